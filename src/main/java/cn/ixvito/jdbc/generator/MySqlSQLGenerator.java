/*
 * Gives the MySQL forms of the statements the base generator leaves open. These are paging with
 * limit, random order with RAND(), ifnull, group_concat, DATE_FORMAT patterns and catalog queries
 * against INFORMATION_SCHEMA.
 */
package cn.ixvito.jdbc.generator;

import cn.ixvito.exception.develop.MethodNotImplException;
import cn.ixvito.jdbc.entity.DateFormatType;

/**
 * mysql SQL生成器
 * 
 */
public class MySqlSQLGenerator extends AbstractSQLGenerator {

	public String queryTables(String databaseName) {
		// One placeholder takes the schema name, compared case-insensitively; the databaseName
		// argument is not placed in the text.
		return "select UPPER(table_name) table_name,TABLE_COMMENT,table_rows row_count from INFORMATION_SCHEMA.tables where upper(table_schema)=upper(?) order by table_name";
	}

	public String queryColumns(String databaseName, String tableName) {
		// Has two placeholders, schema then table, both compared upper-cased; columns come back in
		// their defined order.
		return "select column_name,COLUMN_COMMENT,COLUMN_DEFAULT,is_nullable nullable,ORDINAL_POSITION column_id,data_type column_type,CHARACTER_MAXIMUM_LENGTH column_length,column_type full_column_type,column_key from INFORMATION_SCHEMA.COLUMNS as data_reocrd where upper(table_schema)=upper(?) and upper(table_name)=upper(?) order by ORDINAL_POSITION";

	}

	public String[] getNextSequence(String sequenceName) {
		// Always throws MethodNotImplException.
		throw new MethodNotImplException(getClass(), "getNextSequence");
	}

	public String queryCurrentTime() {
		return "select now() ldt01";
	}

	public String list(String sql, int start, int limit) {
		// MySQL limit takes the offset and then the count. For example, start 0 and limit 5 append
		// " limit 0,5" and return the first five rows.
		return new StringBuilder(String.valueOf(sql)).append(" limit ").append(start)
				.append(",").append(limit).toString();
	}

	public String random(String sql, int rowCount) {
		// The query is shuffled by RAND() inside a derived table, and the outer limit keeps
		// rowCount rows.
		return new StringBuilder("select t.* from (").append(sql)
				.append(" order by RAND()) t limit ").append(rowCount)
				.toString();
	}

	public String isNull(String columnName) {
		// The ? is the fallback value bound for rows where the column is null.
		return new StringBuilder("ifnull(").append(columnName).append(",?)")
				.toString();
	}

	public String isNull(String columnName1, String columnName2) {
		return new StringBuilder(" ifnull(").append(columnName1).append(",")
				.append(columnName2).append(") ").toString();
	}

	public String concatValues(String columnName) {
		return new StringBuilder(" group_concat(").append(columnName).append(
				") ").toString();
	}

	public String random() {
		return " rand() ";
	}

	public String formatDate(String columnName, DateFormatType format) {
		// Any format other than the five checked, including null, falls back to the full date-time
		// pattern.
		if (format == DateFormatType.LongDate) {
			return new StringBuilder(" DATE_FORMAT(").append(columnName).append(
					",'%Y-%m-%d %H:%i:%s') ").toString();
		}
		if (format == DateFormatType.ShortDate) {
			return new StringBuilder(" DATE_FORMAT(").append(columnName).append(
					",'%Y-%m-%d') ").toString();
		}
		if (format == DateFormatType.LongTime) {
			return new StringBuilder(" DATE_FORMAT(").append(columnName).append(
					",'%H:%i:%s') ").toString();
		}
		if (format == DateFormatType.HourMinute) {
			return new StringBuilder(" DATE_FORMAT(").append(columnName).append(
					",'%H:%i') ").toString();
		}
		if (format == DateFormatType.MinuteSecond) {
			return new StringBuilder(" DATE_FORMAT(").append(columnName).append(
					",'%i:%s') ").toString();
		}
		return new StringBuilder(" DATE_FORMAT(").append(columnName).append(
				",'%Y-%m-%d %H:%i:%s') ").toString();

	}

}
