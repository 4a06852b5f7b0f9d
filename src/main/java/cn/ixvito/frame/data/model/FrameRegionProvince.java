/*
 * Maps one FRAME_REGION_PROVINCE row, keyed by PROVINCE_ID with no sequence named, to a
 * serializable bean of province names and abbreviations.
 */
package cn.ixvito.frame.data.model;

import cn.ixvito.jdbc.entity.Table;

import java.io.Serializable;

/**
 * 省份地区(FRAME_REGION_PROVINCE)的表映射类
 * 表的主键：PROVINCE_ID
 */
@Table(tableName="FRAME_REGION_PROVINCE",keyColumn="PROVINCE_ID",sequenceName="")
public class FrameRegionProvince implements Serializable {

	/** 版本号 */
	private static final long serialVersionUID = -4210566174751297813L;

	/** 省份标识 */
	private String province_id;

	/** 省份标识 */
	public String getProvince_id() {
		// The key is a String, unlike the Integer ids in the other beans, so any leading zeros are
		// kept.
		return this.province_id;
	}

	/** 省份标识 */
	public void setProvince_id(String province_id) {
		this.province_id = province_id;
	}

	/** 省份名称 */
	private String province_name;

	/** 省份名称 */
	public String getProvince_name() {
		return this.province_name;
	}

	/** 省份名称 */
	public void setProvince_name(String province_name) {
		this.province_name = province_name;
	}

	/** 省份缩写 */
	private String province_abbr;

	/** 省份缩写 */
	public String getProvince_abbr() {
		return this.province_abbr;
	}

	/** 省份缩写 */
	public void setProvince_abbr(String province_abbr) {
		this.province_abbr = province_abbr;
	}

	/** 省会名 */
	private String province_capital;

	/** 省会名 */
	public String getProvince_capital() {
		// The capital is stored by name as text, not as a link to another row.
		return this.province_capital;
	}

	/** 省会名 */
	public void setProvince_capital(String province_capital) {
		this.province_capital = province_capital;
	}

	/** 省份简称 */
	private String province_short_name;

	/** 省份简称 */
	public String getProvince_short_name() {
		return this.province_short_name;
	}

	/** 省份简称 */
	public void setProvince_short_name(String province_short_name) {
		this.province_short_name = province_short_name;
	}
}
