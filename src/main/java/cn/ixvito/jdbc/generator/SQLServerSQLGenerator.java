/*
 * Builds SQL Server statements for the shared generator interface: metadata queries for tables and
 * columns, sequence values, the current time, paging, random rows and expressions for null
 * defaults, string aggregation and date formatting. The metadata queries alias their columns to
 * the TableEntity and ColumnEntity field names, and the time query uses the DataRecord alias
 * ldt01. The parameter names are not used in the returned SQL; values are bound to "?"
 * placeholders.
 */
package cn.ixvito.jdbc.generator;

import cn.ixvito.jdbc.entity.DateFormatType;

/**
 * SQL Server SQL生成器（2012及以上）
 * 
 */
public class SQLServerSQLGenerator extends AbstractSQLGenerator {

	/**
	 * The database name is bound to ? and compared with db_name().
	 */
	public String queryTables(String databaseName) {
		// Table names are upper-cased; the comment is the table-level MS_Description property,
		// found at minor_id 0, and is null when absent.
		return "select upper(t.name) table_name,cast(ep.value as nvarchar(500)) table_comment from sys.tables t left join sys.extended_properties ep on ep.major_id=t.object_id and ep.minor_id=0 and ep.name='MS_Description' where upper(db_name())=upper(?) order by t.name";
	}

	public String queryColumns(String databaseName, String tableName) {
		// Binds the database name, then the table name, both compared case-insensitively.
		// column_key is 'PRI' for primary-key members, which is what isPrimaryKey checks, and
		// is_nullable gives YES or NO.
		return "select c.column_name,cast(ep.value as nvarchar(500)) column_comment,c.is_nullable nullable,c.data_type column_type,case when exists(select 1 from INFORMATION_SCHEMA.TABLE_CONSTRAINTS tc join INFORMATION_SCHEMA.KEY_COLUMN_USAGE k on k.constraint_name=tc.constraint_name where tc.constraint_type='PRIMARY KEY' and k.table_name=c.table_name and k.column_name=c.column_name) then 'PRI' else '' end column_key from INFORMATION_SCHEMA.COLUMNS c left join sys.extended_properties ep on ep.major_id=object_id(c.table_name) and ep.minor_id=columnproperty(object_id(c.table_name),c.column_name,'ColumnId') and ep.name='MS_Description' where upper(c.table_catalog)=upper(?) and upper(c.table_name)=upper(?) order by c.ordinal_position";
	}

	public String[] getNextSequence(String sequenceName) {
		// The name is appended as written, giving one statement in the returned array.
		return new String[] { new StringBuilder("select next value for ").append(sequenceName).toString() };
	}

	public String queryCurrentTime() {
		// The alias ldt01 lets the value fill DataRecord's date-time field.
		return "select getdate() ldt01";
	}

	/**
	 * Uses "offset ... fetch next": start rows are skipped and limit rows are returned. The clause
	 * needs an order by, so a statement without one is ordered by a constant.
	 */
	public String list(String sql, int start, int limit) {
		// The order-by check runs on a lower-case copy, so any letter case matches.
		StringBuilder sb = new StringBuilder(String.valueOf(sql));
		String lower = sb.toString().toLowerCase();
		// An order by before the last ")" sits inside a subquery and does not count: "select *
		// from (select a from t order by a) x" gets a constant order appended, and with neither
		// present both indexes are -1, so one is appended too.
		if (lower.lastIndexOf(" order by ") <= lower.lastIndexOf(")")) {
			sb.append(" order by (select 0)");
		}
		// E.g. start 20 and limit 10 give "... offset 20 rows fetch next 10 rows only", rows 21 to
		// 30.
		return sb.append(" offset ").append(start).append(" rows fetch next ").append(limit)
				.append(" rows only").toString();
	}

	public String random(String sql, int rowCount) {
		// Wraps the query as derived table t and sorts by newid(), so each call returns up to
		// rowCount rows in a fresh random order.
		return new StringBuilder("select top ").append(rowCount).append(" t.* from (").append(sql)
				.append(") t order by newid()").toString();
	}

	public String isNull(String columnName) {
		// The "?" takes the fallback value, so callers must bind one extra parameter here.
		return new StringBuilder("isnull(").append(columnName).append(",?)").toString();
	}

	public String isNull(String columnName1, String columnName2) {
		return new StringBuilder(" isnull(").append(columnName1).append(",")
				.append(columnName2).append(") ").toString();
	}

	public String concatValues(String columnName) {
		// Joins the values with a comma and no space between them.
		return new StringBuilder(" string_agg(").append(columnName).append(",',') ").toString();
	}

	public String random() {
		// rand() alone is evaluated once per query; seeding it from checksum(newid()) gives each
		// row its own value.
		return " rand(checksum(newid())) ";
	}

	/**
	 * A format not matched below, including null, falls back to the full date-time pattern.
	 */
	public String formatDate(String columnName, DateFormatType format) {
		if (format == DateFormatType.ShortDate) {
			// Style 23 yields yyyy-mm-dd, exactly 10 characters.
			return new StringBuilder(" convert(varchar(10),").append(columnName).append(",23) ").toString();
		}
		if (format == DateFormatType.LongTime) {
			// Style 108 yields hh:mi:ss, 8 characters.
			return new StringBuilder(" convert(varchar(8),").append(columnName).append(",108) ").toString();
		}
		if (format == DateFormatType.HourMinute) {
			// The same style 108, cut to 5 characters, keeps only hh:mi.
			return new StringBuilder(" convert(varchar(5),").append(columnName).append(",108) ").toString();
		}
		if (format == DateFormatType.MinuteSecond) {
			// Takes 5 characters from position 4 of hh:mi:ss, so "13:45:07" gives "45:07".
			return new StringBuilder(" substring(convert(varchar(8),").append(columnName).append(",108),4,5) ").toString();
		}
		// Style 120 yields yyyy-mm-dd hh:mi:ss, 19 characters.
		return new StringBuilder(" convert(varchar(19),").append(columnName).append(",120) ").toString();
	}

}
