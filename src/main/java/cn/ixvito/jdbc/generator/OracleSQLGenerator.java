/*
 * Gives the Oracle forms of the dialect-specific statements. These are rownum-based paging and
 * random picks, nvl, wm_concat, to_char date patterns, sequence nextval and catalog queries
 * against the connected user's dictionary views.
 */
package cn.ixvito.jdbc.generator;

import cn.ixvito.jdbc.entity.DateFormatType;

/**
 * Oracle SQL生成器
 * 
 */
public class OracleSQLGenerator extends AbstractSQLGenerator {

	public String queryCurrentTime() {
		// Uses the alias ldt01, as in the MySQL generator.
		return "select sysdate ldt01 from dual";
	}

	/**
	 * rownum is numbered in an inner query so the outer filter can use both bounds. As in the
	 * MySQL generator, start rows are skipped and limit rows are returned: rownum_ above start up
	 * to start+limit. For example, start 20 and limit 10 give rows 21–30.
	 */
	public String list(String sql, int start, int limit) {
		return new StringBuilder(
				"select * from ( select row_.*, rownum rownum_ from ( ")
				.append(sql).append(" ) row_ )").append(" where rownum_ <= ")
				.append(start + limit).append(" and").append(" rownum_ > ")
				.append(start).toString();
	}

	public String random(String sql, int rowCount) {
		// rownum is tested in the outer query after dbms_random.value() has shuffled the inner
		// one, so the first rowCount shuffled rows are kept.
		return new StringBuilder("select t.* from (").append(sql).append(
				" order by dbms_random.value()) t where rownum<= ").append(
				rowCount).toString();

	}

	public String isNull(String columnName) {
		// The ? is the fallback value bound for rows where the column is null.
		return new StringBuilder("nvl(").append(columnName).append(",?)")
				.toString();

	}

	public String isNull(String columnName1, String columnName2) {
		return new StringBuilder("nvl(").append(columnName1).append(",")
				.append(columnName2).append(")").toString();

	}

	public String concatValues(String columnName) {
		return new StringBuilder("to_char(wmsys.wm_concat(").append(columnName)
				.append("))").toString();

	}

	public String random() {
		return " dbms_random.value() ";
	}

	public String formatDate(String columnName, DateFormatType format) {
		// Any format other than the five checked, including null, falls back to the full date-time
		// pattern.
		if (format == DateFormatType.LongDate) {
			return new StringBuilder(" to_char(").append(columnName).append(
					",'yyyy-MM-dd HH24:mi:ss') ").toString();
		}
		if (format == DateFormatType.ShortDate) {
			return new StringBuilder(" to_char(").append(columnName).append(
					",'yyyy-MM-dd') ").toString();
		}
		if (format == DateFormatType.LongTime) {
			return new StringBuilder(" to_char(").append(columnName).append(
					",'HH24:mi:ss') ").toString();
		}
		if (format == DateFormatType.HourMinute) {
			return new StringBuilder(" to_char(").append(columnName).append(
					",'HH24:mi') ").toString();
		}
		if (format == DateFormatType.MinuteSecond) {
			return new StringBuilder(" to_char(").append(columnName).append(
					",'mi:ss') ").toString();
		}
		return new StringBuilder(" to_char(").append(columnName).append(
				",'yyyy-MM-dd HH24:mi:ss') ").toString();

	}

	public String[] getNextSequence(String sequenceName) {
		// Returns one statement in a one-element array. For example, sequence S gives "select
		// S.nextval from dual".
		String[] array = new String[1];
		array[0] = new StringBuilder("select ").append(sequenceName).append(
				".nextval from dual").toString();
		return array;
	}

	public String queryTables(String databaseName) {
		// The condition in parentheses is true whatever value is bound, so its placeholder takes
		// the database-name argument without filtering on it. Tables come from the connected
		// user's own views, joined to their comments.
		return "select t1.table_name table_name,t2.comments table_comment,num_rows row_count from user_all_tables t1,user_tab_comments t2 where t1.table_name=t2.table_name and  (1=1 or ''=?)  order by t1.table_name";
	}

	public String queryColumns(String databaseName, String tableName) {
		// Has two placeholders: the first is absorbed the same way as in queryTables, and the
		// second is the table name compared upper-cased. The scalar subquery gives 'PRI' when the
		// column belongs to a primary-key constraint and null otherwise. Aliases such as
		// column_id, nullable, column_length, column_type and column_key match the MySQL query.
		return "select t2.column_name column_name,column_id,nullable,data_length column_length,data_type as s04,data_type column_type,t2.comments column_comment,(select max('PRI') from user_constraints uc,user_cons_columns cc where uc.constraint_name=cc.constraint_name and uc.constraint_type='P' and cc.table_name=t1.table_name and cc.column_name=t1.column_name) column_key from user_tab_columns t1,user_col_comments t2 where (1=1 or ''=?) and t1.table_name=t2.table_name and t1.COLUMN_NAME=t2.column_name and upper(t1.table_name)=upper(?) order by t1.COLUMN_ID";
	}

}
