/*
 * Holds one row of report field settings as a plain Serializable bean. The @Table annotation names
 * FRAME_REPORT_DETAIL and leaves keyColumn and sequenceName empty. Each column value sits in its
 * own field, and its getter and setter read or store it unchanged, with no checks.
 */
package cn.ixvito.frame.data.model;

import cn.ixvito.jdbc.entity.Table;

import java.io.Serializable;

@Table(tableName = "FRAME_REPORT_DETAIL", keyColumn = "", sequenceName = "")
public class FrameReportDetail implements Serializable{

	/**
	 * Fixed stream version; changing it makes previously serialized instances fail to deserialize
	 * with InvalidClassException.
	 */
	private static final long serialVersionUID = -2477383338812026392L;
	private String report_name;// 报表名
	/**
	 * Boxed Integer, so it may be null; unboxing it for sorting or arithmetic throws
	 * NullPointerException when it is unset.
	 */
	private Integer field_order;// 字段顺序
	private String field_name;// 字段
	private Integer field_length;// 字段宽度
	private String field_text;// 字段名称
	private String field_date_type;// 日期类型
	private String field_status;// 字段属性
	private String dict_name;//字典名称

	public String getReport_name() {
		return report_name;
	}
	public void setReport_name(String report_name) {
		this.report_name = report_name;
	}
	public Integer getField_order() {
		return field_order;
	}
	public void setField_order(Integer field_order) {
		this.field_order = field_order;
	}
	public String getField_name() {
		return field_name;
	}
	public void setField_name(String field_name) {
		this.field_name = field_name;
	}
	public Integer getField_length() {
		return field_length;
	}
	public void setField_length(Integer field_length) {
		this.field_length = field_length;
	}
	public String getField_text() {
		return field_text;
	}
	public void setField_text(String field_text) {
		this.field_text = field_text;
	}
	public String getField_date_type() {
		return field_date_type;
	}
	public void setField_date_type(String field_date_type) {
		this.field_date_type = field_date_type;
	}
	public String getField_status() {
		return field_status;
	}
	public void setField_status(String field_status) {
		this.field_status = field_status;
	}
	public String getDict_name() {
		return dict_name;
	}
	public void setDict_name(String dict_name) {
		this.dict_name = dict_name;
	}
}
