/*
 * Maps one FRAME_REPORT row, keyed by the string REPORT_NAME with no sequence named, to a
 * serializable bean. The bean holds a report's alias, resource id, statement and parameter text,
 * suffix, and several flag strings.
 */
package cn.ixvito.frame.data.model;

import cn.ixvito.jdbc.entity.Table;

import java.io.Serializable;

/**
 * 报表表(FRAME_REPORT)的表映射类
 * 表的主键：REPORT_NAME
 */
@Table(tableName="FRAME_REPORT",keyColumn="REPORT_NAME",sequenceName="")
public class FrameReport implements Serializable {

	/** 版本号 */
	private static final long serialVersionUID = 5392019028448273850L;

	/** 报表名称 */
	private String report_name;

	/** 报表名称 */
	public String getReport_name() {
		// The key is the report name itself, so renaming a report changes its key.
		return this.report_name;
	}

	/** 报表名称 */
	public void setReport_name(String report_name) {
		this.report_name = report_name;
	}

	/** 报表别名 */
	private String report_alias;

	/** 报表别名 */
	public String getReport_alias() {
		return this.report_alias;
	}

	/** 报表别名 */
	public void setReport_alias(String report_alias) {
		this.report_alias = report_alias;
	}

	/** 资源标识 */
	private Integer res_id;

	/** 资源标识 */
	public Integer getRes_id() {
		// Integer, so a report without a resource reads as null.
		return this.res_id;
	}

	/** 资源标识 */
	public void setRes_id(Integer res_id) {
		this.res_id = res_id;
	}

	/** 报表语句 */
	private String report_sql;

	/** 报表语句 */
	public String getReport_sql() {
		// Stored as plain text; nothing in this class parses or runs it.
		return this.report_sql;
	}

	/** 报表语句 */
	public void setReport_sql(String report_sql) {
		this.report_sql = report_sql;
	}

	/** 报表参数 */
	private String report_param;

	/** 报表参数 */
	public String getReport_param() {
		return this.report_param;
	}

	/** 报表参数 */
	public void setReport_param(String report_param) {
		this.report_param = report_param;
	}

	/** 报表后缀 */
	private String report_suffix;

	/** 报表后缀 */
	public String getReport_suffix() {
		return this.report_suffix;
	}

	/** 报表后缀 */
	public void setReport_suffix(String report_suffix) {
		this.report_suffix = report_suffix;
	}

	/** 索引标志 */
	private String index_flag;

	/** 索引标志 */
	public String getIndex_flag() {
		// Flags here are Strings rather than booleans, so their accepted values are set by
		// whatever code reads them.
		return this.index_flag;
	}

	/** 索引标志 */
	public void setIndex_flag(String index_flag) {
		this.index_flag = index_flag;
	}

	/** 报表类型 */
	private String report_type;

	/** 报表类型 */
	public String getReport_type() {
		return this.report_type;
	}

	/** 报表类型 */
	public void setReport_type(String report_type) {
		this.report_type = report_type;
	}

	/** 后台执行 */
	private String with_thread;

	/** 后台执行 */
	public String getWith_thread() {
		// Held as a String like the other flags; this class does not start any thread.
		return this.with_thread;
	}

	/** 后台执行 */
	public void setWith_thread(String with_thread) {
		this.with_thread = with_thread;
	}
}
