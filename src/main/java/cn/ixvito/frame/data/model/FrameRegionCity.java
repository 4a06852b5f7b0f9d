/*
 * Maps rows of FRAME_REGION_CITY, keyed by CITY_ID as the Table annotation declares. Each city
 * carries its name plus the text identifiers of both its area and its province, so a city can be
 * grouped by province without first loading its area.
 */
package cn.ixvito.frame.data.model;

import cn.ixvito.jdbc.entity.Table;

import java.io.Serializable;

/**
 * 城市(FRAME_REGION_CITY)的表映射类
 * 表的主键：CITY_ID
 */
@Table(tableName="FRAME_REGION_CITY",keyColumn="CITY_ID",sequenceName="")
public class FrameRegionCity implements Serializable {

	/** 版本号 */
	private static final long serialVersionUID = 3205879024260486425L;

	/** 城市标识 */
	private String city_id;

	/** 城市标识 */
	public String getCity_id() {
		return this.city_id;
	}

	/** 城市标识 */
	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	/** 城市名称 */
	private String city_name;

	/** 城市名称 */
	public String getCity_name() {
		return this.city_name;
	}

	/** 城市名称 */
	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	/** 地区标识 */
	private String area_id;

	/** 地区标识 */
	public String getArea_id() {
		return this.area_id;
	}

	/** 地区标识 */
	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}

	/** 省份标识 */
	private String province_id;

	/** 省份标识 */
	public String getProvince_id() {
		return this.province_id;
	}

	/** 省份标识 */
	public void setProvince_id(String province_id) {
		this.province_id = province_id;
	}
}
