/*
 * Holds a table's name and comment, matching the aliases of queryTables.
 */
package cn.ixvito.jdbc.entity;

/**
 * 数据库表信息，字段对应queryTables的别名
 */
public class TableEntity {

	private String table_name;

	private String table_comment;

	public String getTable_name() {
		return table_name;
	}

	public String getTable_comment() {
		return table_comment;
	}
}
