package cn.ixvito.jdbc.generator;

import cn.ixvito.exception.develop.MethodNotImplException;
import cn.ixvito.jdbc.entity.DateFormatType;

/**
 * Sqlite SQL生成器
 * 
 */
public class SqliteSQLGenerator extends AbstractSQLGenerator {

	/**
	 * "(1=1 or ''=?)" consumes the database-name parameter, as in the Oracle generator: a SQLite
	 * file holds one database.
	 */
	public String queryTables(String databaseName) {
		return "select upper(name) table_name,'' table_comment from sqlite_master where type='table' and name not like 'sqlite_%' and (1=1 or ''=?) order by name";
	}

	/**
	 * PRAGMA takes no parameters, so the table name is quoted into the statement. Rows carry name
	 * and type.
	 */
	public String queryColumns(String databaseName, String tableName) {
		return new StringBuilder("PRAGMA table_info('").append(tableName.replace("'", "''")).append("')").toString();
	}

	/**
	 * This generator has no sequence support, so the call always throws.
	 */
	public String[] getNextSequence(String sequenceName) {
		throw new MethodNotImplException(getClass(), "getNextSequence");
	}

	public String queryCurrentTime() {
		return "select datetime('now','localtime') ldt01";
	}

	public String list(String sql, int start, int limit) {
		return new StringBuilder(String.valueOf(sql)).append(" limit ").append(limit)
				.append(" offset ").append(start).toString();
	}

	public String random(String sql, int rowCount) {
		return new StringBuilder("select t.* from (").append(sql)
				.append(" order by random()) t limit ").append(rowCount).toString();
	}

	public String isNull(String columnName) {
		return new StringBuilder("ifnull(").append(columnName).append(",?)").toString();
	}

	public String isNull(String columnName1, String columnName2) {
		return new StringBuilder(" ifnull(").append(columnName1).append(",")
				.append(columnName2).append(") ").toString();
	}

	public String concatValues(String columnName) {
		return new StringBuilder(" group_concat(").append(columnName).append(") ").toString();
	}

	public String random() {
		return " random() ";
	}

	/**
	 * A format not matched below, including null, falls back to the full date-time pattern.
	 */
	public String formatDate(String columnName, DateFormatType format) {
		String pattern = "%Y-%m-%d %H:%M:%S";
		if (format == DateFormatType.ShortDate) {
			pattern = "%Y-%m-%d";
		} else if (format == DateFormatType.LongTime) {
			pattern = "%H:%M:%S";
		} else if (format == DateFormatType.HourMinute) {
			pattern = "%H:%M";
		} else if (format == DateFormatType.MinuteSecond) {
			pattern = "%M:%S";
		}
		return new StringBuilder(" strftime('").append(pattern).append("',").append(columnName)
				.append(") ").toString();
	}

}
