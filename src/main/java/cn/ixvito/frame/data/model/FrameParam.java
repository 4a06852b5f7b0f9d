/*
 * Maps one FRAME_PARAM row, keyed by the string PARAM_NAME with no sequence named, to a
 * serializable bean. The bean holds a parameter's value text, a separate value-type string, its
 * owning project and a protect status.
 */
package cn.ixvito.frame.data.model;

import cn.ixvito.jdbc.entity.Table;

import java.io.Serializable;

/**
 * 参数表(FRAME_PARAM)的表映射类
 * 表的主键：PARAM_NAME
 */
@Table(tableName="FRAME_PARAM",keyColumn="PARAM_NAME",sequenceName="")
public class FrameParam implements Serializable {

	/** 版本号 */
	private static final long serialVersionUID = -5614726229137438483L;

	/** 参数描述 */
	private String param_desc;

	/** 参数描述 */
	public String getParam_desc() {
		return this.param_desc;
	}

	/** 参数描述 */
	public void setParam_desc(String param_desc) {
		this.param_desc = param_desc;
	}

	/** 参数名称 */
	private String param_name;

	/** 参数名称 */
	public String getParam_name() {
		// The key is a String name, not a numeric id.
		return this.param_name;
	}

	/** 参数名称 */
	public void setParam_name(String param_name) {
		this.param_name = param_name;
	}

	/** 参数值 */
	private String param_value;

	/** 参数值 */
	public String getParam_value() {
		// The value is always held as a String, whatever param_value_type says; nothing here
		// converts it.
		return this.param_value;
	}

	/** 参数值 */
	public void setParam_value(String param_value) {
		this.param_value = param_value;
	}

	/** 参数值类型 */
	private String param_value_type;

	/** 参数值类型 */
	public String getParam_value_type() {
		return this.param_value_type;
	}

	/** 参数值类型 */
	public void setParam_value_type(String param_value_type) {
		this.param_value_type = param_value_type;
	}

	/** 项目标识 */
	private String project_owner;

	/** 项目标识 */
	public String getProject_owner() {
		// The project is held as a String, not as a numeric id.
		return this.project_owner;
	}

	/** 项目标识 */
	public void setProject_owner(String project_owner) {
		this.project_owner = project_owner;
	}

	/** 保护标识 */
	private String protect_status;

	/** 保护标识 */
	public String getProtect_status() {
		return this.protect_status;
	}

	/** 保护标识 */
	public void setProtect_status(String protect_status) {
		this.protect_status = protect_status;
	}
}
