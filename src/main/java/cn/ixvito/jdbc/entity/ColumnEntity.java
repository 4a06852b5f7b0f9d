/*
 * Holds column details read by queryColumns, the aliases of that query matching these field names.
 */
package cn.ixvito.jdbc.entity;

/**
 * 数据库列信息，字段对应queryColumns的别名
 */
public class ColumnEntity {

	private String column_name;

	private String column_comment;

	/** YES/NO(Oracle为Y/N) */
	private String nullable;

	private String column_type;

	/** PRI为主键列 */
	private String column_key;

	public String getColumn_name() {
		return column_name;
	}

	public void setColumn_name(String column_name) {
		this.column_name = column_name;
	}

	public String getColumn_comment() {
		return column_comment;
	}

	public String getColumn_type() {
		return column_type;
	}

	public void setColumn_type(String column_type) {
		this.column_type = column_type;
	}

	public void setColumn_key(String column_key) {
		this.column_key = column_key;
	}

	public boolean isPrimaryKey() {
		// The match is exact and case-sensitive; null or an empty string gives false.
		return "PRI".equals(column_key);
	}

	public boolean isNullable() {
		// Any value starting with Y after upper-casing counts, so "YES", "Y" and "yes" are all
		// true; null is false.
		return nullable != null && nullable.toUpperCase().startsWith("Y");
	}
}
