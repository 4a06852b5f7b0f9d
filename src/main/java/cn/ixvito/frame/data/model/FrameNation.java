/*
 * Maps one FRAME_NATION row, keyed by NATION_ID with no sequence named, to a serializable bean of
 * a nation's id, name and two code strings.
 */
package cn.ixvito.frame.data.model;

import cn.ixvito.jdbc.entity.Table;

import java.io.Serializable;

/**
 * 民族表(FRAME_NATION)的表映射类
 * 表的主键：NATION_ID
 */
@Table(tableName="FRAME_NATION",keyColumn="NATION_ID",sequenceName="")
public class FrameNation implements Serializable {

	/** 版本号 */
	private static final long serialVersionUID = 4883779546994220575L;

	/** 民族标识 */
	private Integer nation_id;

	/** 民族标识 */
	public Integer getNation_id() {
		// Integer rather than int, so an id that was never set reads as null.
		return this.nation_id;
	}

	/** 民族标识 */
	public void setNation_id(Integer nation_id) {
		this.nation_id = nation_id;
	}

	/** 民族名称 */
	private String nation_name;

	/** 民族名称 */
	public String getNation_name() {
		return this.nation_name;
	}

	/** 民族名称 */
	public void setNation_name(String nation_name) {
		this.nation_name = nation_name;
	}

	/** 罗马代码 */
	private String rome_code;

	/** 罗马代码 */
	public String getRome_code() {
		return this.rome_code;
	}

	/** 罗马代码 */
	public void setRome_code(String rome_code) {
		this.rome_code = rome_code;
	}

	/** 字符代码 */
	private String char_code;

	/** 字符代码 */
	public String getChar_code() {
		return this.char_code;
	}

	/** 字符代码 */
	public void setChar_code(String char_code) {
		this.char_code = char_code;
	}
}
