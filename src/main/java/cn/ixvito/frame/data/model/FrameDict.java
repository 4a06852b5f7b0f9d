/*
 * Maps rows of FRAME_DICT through the Table annotation, each row holding a dictionary name, a
 * value, a display text and an order, every field paired with a getter and setter. The order is an
 * Integer, so a row without one reads back as null rather than 0.
 */
package cn.ixvito.frame.data.model;

import cn.ixvito.jdbc.entity.Table;

import java.io.Serializable;

/**
 * 字典项表(FRAME_DICT)的表映射类
 */
@Table(tableName="FRAME_DICT",keyColumn="",sequenceName="")
public class FrameDict implements Serializable {

	/** 版本号 */
	private static final long serialVersionUID = 3599360412443399767L;

	/** 字典名称 */
	private String dict_name;

	/** 字典名称 */
	public String getDict_name() {
		return this.dict_name;
	}

	/** 字典名称 */
	public void setDict_name(String dict_name) {
		this.dict_name = dict_name;
	}

	/** 字典值 */
	private String dict_value;

	/** 字典值 */
	public String getDict_value() {
		return this.dict_value;
	}

	/** 字典值 */
	public void setDict_value(String dict_value) {
		this.dict_value = dict_value;
	}

	/** 字典文本 */
	private String dict_text;

	/** 字典文本 */
	public String getDict_text() {
		return this.dict_text;
	}

	/** 字典文本 */
	public void setDict_text(String dict_text) {
		this.dict_text = dict_text;
	}

	/** 字典排序 */
	private Integer dict_order;

	/** 字典排序 */
	public Integer getDict_order() {
		return this.dict_order;
	}

	/** 字典排序 */
	public void setDict_order(Integer dict_order) {
		this.dict_order = dict_order;
	}
}
