/*
 * Maps rows of FRAME_REGION_AREA, keyed by AREA_ID as the Table annotation declares. Identifiers
 * here are text, not numbers, and each area carries its name and the identifier of the province it
 * belongs to.
 */
package cn.ixvito.frame.data.model;

import cn.ixvito.jdbc.entity.Table;

import java.io.Serializable;

/**
 * 地区(FRAME_REGION_AREA)的表映射类
 * 表的主键：AREA_ID
 */
@Table(tableName="FRAME_REGION_AREA",keyColumn="AREA_ID",sequenceName="")
public class FrameRegionArea implements Serializable {

	/** 版本号 */
	private static final long serialVersionUID = 4008395834485692861L;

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

	/** 地区名称 */
	private String area_name;

	/** 地区名称 */
	public String getArea_name() {
		return this.area_name;
	}

	/** 地区名称 */
	public void setArea_name(String area_name) {
		this.area_name = area_name;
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
