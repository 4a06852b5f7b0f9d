/*
 * Maps one FRAME_DICT_NAME row, keyed by DICT_NAME with no sequence named, to a serializable bean
 * whose getters and setters mirror the column names.
 */
package cn.ixvito.frame.data.model;

import cn.ixvito.jdbc.entity.Table;

import java.io.Serializable;

/**
 * 字典表(FRAME_DICT_NAME)的表映射类
 * 表的主键：DICT_NAME
 */
@Table(tableName="FRAME_DICT_NAME",keyColumn="DICT_NAME",sequenceName="")
public class FrameDictName implements Serializable {

	/** 版本号 */
	private static final long serialVersionUID = 1612948696361694811L;

	/** 字典名称 */
	private String dict_name;

	/** 字典名称 */
	public String getDict_name() {
		// The field is null until it is set; no default is supplied here.
		return this.dict_name;
	}

	/** 字典名称 */
	public void setDict_name(String dict_name) {
		this.dict_name = dict_name;
	}

	/** 字典描述 */
	private String dict_desc;

	/** 字典描述 */
	public String getDict_desc() {
		return this.dict_desc;
	}

	/** 字典描述 */
	public void setDict_desc(String dict_desc) {
		this.dict_desc = dict_desc;
	}

	/** 修改权限 */
	private String modify_flag;

	/** 修改权限 */
	public String getModify_flag() {
		return this.modify_flag;
	}

	/** 修改权限 */
	public void setModify_flag(String modify_flag) {
		this.modify_flag = modify_flag;
	}

	/** 框架标志 */
	private String frame_flag;

	/** 框架标志 */
	public String getFrame_flag() {
		return this.frame_flag;
	}

	/** 框架标志 */
	public void setFrame_flag(String frame_flag) {
		this.frame_flag = frame_flag;
	}

	/** 字典条目 */
	protected Integer dict_total;

	/** 字典条目 */
	public Integer getDict_total() {
		// dict_total is protected, unlike the private fields above, so subclasses can read and
		// write it directly.
		return this.dict_total;
	}

	/** 字典条目 */
	public void setDict_total(Integer dict_total) {
		// Integer rather than int, so null can stand for a count that was never filled.
		this.dict_total = dict_total;
	}
}
