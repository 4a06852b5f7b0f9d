/*
 * Builds SQL text for entity classes without running it. Each method looks up the class's table
 * through TableHelper and joins the table name, column names and placeholders into one string.
 * Most statements use positional ? placeholders, while insert and update use :name placeholders
 * named after the map keys. Paging through list(String,int,int) and random selection through
 * random(String,int) are left to dialect subclasses. The paged and random methods here build the
 * base query first and then pass it to those. Several overloads build an order by clause the same
 * way from a QueryOrder's field map.
 */
package cn.ixvito.jdbc.generator;

import cn.ixvito.exception.develop.PrimaryKeyNotDefinedException;
import cn.ixvito.jdbc.entity.QueryOrder;
import cn.ixvito.jdbc.entity.Table;
import cn.ixvito.jdbc.entity.ValueCompareType;
import cn.ixvito.jdbc.exception.JdbcException;
import cn.ixvito.jdbc.exception.UpdateFullTableException;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.util.StringUtils;

/**
 * sql语句
 * 
 */
public abstract class AbstractSQLGenerator implements ISQLGenerator {

	/**
	 * Counts every row of the entity's table and has no placeholders.
	 */
	public String count(Class<?> clazz) {
		return new StringBuilder("select count(1) from ").append(
				TableHelper.getTable(clazz).tableName()).toString();
	}

	/**
	 * Has one ? placeholder compared with =, so the caller binds exactly one value for columnName.
	 */
	public String count(Class<?> clazz, String columnName) {
		return new StringBuilder("select count(1) from ")
				.append(TableHelper.getTable(clazz).tableName())
				.append(" where ").append(columnName).append("=?").toString();
	}

	/**
	 * The text of compareType.toString() becomes the operator between the column and the single ?
	 * placeholder.
	 */
	public String count(Class<?> clazz, String columnName,
			ValueCompareType compareType) {
		return new StringBuilder("select count(1) from ")
				.append(TableHelper.getTable(clazz).tableName())
				.append(" where ").append(columnName).append(" ")
				.append(compareType.toString()).append(" ?").toString();
	}

	/**
	 * Wrapping the query as derived table t1 lets any select be counted, including grouped or
	 * joined ones. For example, "select a from b" becomes "select count(1) from (select a from b)
	 * t1".
	 */
	public String count(String sql) {
		return new StringBuilder("select count(1) from (").append(sql)
				.append(") t1").toString();
	}

	public String delete(Class<?> clazz) {
		Table table = TableHelper.getTable(clazz);
		// StringUtils.isEmpty is true for both null and "", so an entity with no key column fails
		// here. Otherwise the statement deletes rows where the key column equals the single ?
		// value.
		if (StringUtils.isEmpty(table.keyColumn())) {
			throw new PrimaryKeyNotDefinedException(clazz);
		}
		return delete(clazz, table.keyColumn());
	}

	public String delete(Class<?> cla, String columnName) {
		return delete(cla, columnName, ValueCompareType.Equal);
	}

	/**
	 * The compare type's text is placed as the operator, followed by one ? placeholder for the
	 * value.
	 */
	public String delete(Class<?> cla, String columnName,
			ValueCompareType compareType) {
		return new StringBuilder("delete from ")
				.append(TableHelper.getTable(cla).tableName()).append(" where ")
				.append(columnName).append(" ").append(compareType.toString())
				.append(" ?").toString();
	}

	/**
	 * 根据列数据修改记录
	 * 
	 * @param clazz
	 *            实体类
	 * @param columnMap
	 *            要修改的列数据
	 * @param conditionMap
	 *            要修改时需要匹配的条件数据
	 * @return sql 返回需要执行的sql时
	 */
	public String updateByMap(Class<?> clazz,
			Map<String, Object> columnMap, Map<String, Object> conditionMap) {
		// 参数检验
		if (columnMap == null || columnMap.keySet().size() == 0
				|| conditionMap == null || conditionMap.keySet().size() == 0) {
			// Both maps need at least one entry. An empty set list gives invalid SQL, and an empty
			// condition map leaves only "where 1=1", which matches every row. Either case throws
			// code 1000.
			throw new JdbcException(1000, "根据map修改时未初始化map数据");
		}
		// 拼接SQL
		int pos = 0;
		StringBuilder sb = new StringBuilder(new StringBuilder("update ")
				.append(TableHelper.getTable(clazz).tableName()).append(
						" set ").toString());
		// A null value is written as the literal null and takes no placeholder. The values to bind
		// are the non-null ones, set columns first and then conditions, each in its map's
		// iteration order. For example, columns {name:"a", note:null} and conditions {id:5} give
		// "update T set name = ?,note = null where 1=1  and id=?" with binds "a" and 5.
		for (String key : columnMap.keySet()) {
			if (pos == 0) {
				if (columnMap.get(key) == null)
					sb.append(key).append(" = null");
				else
					sb.append(key).append(" = ?");
			} else {
				if (columnMap.get(key) == null)
					sb.append(",").append(key).append(" = null");
				else
					sb.append(",").append(key).append("=?");
			}
			pos++;
		}
		// "where 1=1" lets every condition start with " and " without tracking which condition
		// comes first.
		sb.append(" where 1=1 ");
		for (String key : conditionMap.keySet()) {
			// A null condition becomes "is null" with no placeholder, because "= null" never
			// matches in SQL.
			if (conditionMap.get(key) == null) {
				sb.append(" and ").append(key).append(" is null");
			} else {
				sb.append(" and ").append(key).append("=?");
			}
		}
		return sb.toString();
	}

	/**
	 * 生成插入sql
	 * 
	 * @param clazz
	 *            实体对象
	 * @param columnMap
	 *            列数据
	 * @return sql语句
	 */
	public String insert(Class<?> clazz,
			Map<String, Object> columnMap) {
		// Parameters are named after the map keys (:key), so they are bound by name; the table
		// name is lower-cased here.
		Table table = TableHelper.getTable(clazz);
		String sb = new StringBuilder("insert into ")
				.append(table.tableName().toLowerCase()).append(
						" (~columns~) values (~values~)").toString();
		StringBuilder sc = new StringBuilder();
		StringBuilder sv = new StringBuilder();
		Iterator<String> ite = columnMap.keySet().iterator();
		// For example, keys id and name give "insert into t (id,name) values (:id,:name)".
		while (ite.hasNext()) {
			String key = ite.next();
			sc.append(new StringBuilder(String.valueOf(key)).append(",").toString());
			sv.append(new StringBuilder(":").append(key).append(",").toString());
		}
		// sc and sv grow in step, so checking sv is enough. The trailing comma is cut only when at
		// least one key was added, and an empty map leaves both lists empty.
		if (sv.length() > 0) {
			sv.deleteCharAt(sv.length() - 1);
			sc.deleteCharAt(sc.length() - 1);
		}
		sb = sb.replaceAll("~columns~", sc.toString());
		sb = sb.replaceAll("~values~", sv.toString());
		return sb;
	}

	/**
	 * 更新数据
	 * 
	 * @param clazz
	 *            实体类
	 * @param paramMap
	 *            参数
	 * @return String 修改语句
	 */
	public String update(Class<?> clazz,
			Map<String, Object> paramMap) {
		Table table = TableHelper.getTable(clazz);
		// A table with no key column is refused, because the where clause is built only from the
		// key.
		if (table.keyColumn().equals("")) {
			throw new UpdateFullTableException(clazz.toString());
		}
		String where = "";
		String sb = new StringBuilder("update ")
				.append(table.tableName().toLowerCase()).append(" set ~values~ ")
				.toString();
		StringBuilder sc = new StringBuilder();
		Iterator<String> ite = paramMap.keySet().iterator();
		while (ite.hasNext()) {
			String value = ite.next();
			boolean isKey = false;
			// A map key that matches the key column, ignoring case, goes into the where clause
			// instead of the set list. A second such key, such as both "id" and "ID", is joined
			// with and.
			if (table.keyColumn().toLowerCase().equals(value.toLowerCase())) {
				if (where.length() == 0)
					where = new StringBuilder(" where ").append(value).append(
							"=:").append(value).toString();
				else
					where = new StringBuilder(where).append(" and ").append(
							value).append("=:").append(value).toString();
				isKey = true;
			}
			if (!isKey) {
				sc.append(new StringBuilder(value).append("=:").append(value)
						.append(",").toString());
			}
		}
		// A map with no key entry would give no where clause, so the update is refused instead of
		// touching every row.
		if (where.length() == 0) {
			throw new UpdateFullTableException(clazz.toString());
		}
		if (sc.length() > 0) {
			sc.deleteCharAt(sc.length() - 1);
		}

		// For example, key column id and a map {id, name, age} in that iteration order give
		// "update t set name=:name,age=:age  where id=:id".
		sb = new StringBuilder(sb.replaceAll("~values~", sc.toString()))
				.append(where).toString();
		return sb;
	}

	public String all(Class<?> clazz) {
		return new StringBuilder("select * from ").append(
				TableHelper.getTable(clazz).tableName()).toString();
	}

	public String all(Class<?> clazz, QueryOrder queryOrder) {
		String s = "";
		// Each non-empty field name is followed by the text of its value and a comma. The last
		// comma is then cut and " order by " is put in front. A null order, an empty map or only
		// empty names add nothing.
		if (queryOrder != null && queryOrder.getFields().size() > 0) {
			for (String field : queryOrder.getFields().keySet()) {
				if (!StringUtils.isEmpty(field)) {
					s = new StringBuilder(s)
							.append(field)
							.append(" ")
							.append(queryOrder.getFields().get(field)
									.toString()).append(",").toString();
				}
			}
			if (s.length() > 0)
				s = new StringBuilder(" order by ").append(
						s.substring(0, s.length() - 1)).toString();
		}
		return new StringBuilder(all(clazz)).append(s).toString();
	}

	/**
	 * 生成按等号进行条件过滤的查询语句
	 * 
	 * @param clazz
	 *            实体类
	 * @param columnName
	 *            列条件
	 * @return sql语句
	 */
	public String list(Class<?> clazz, String columnName) {
		return list(clazz, columnName, ValueCompareType.Equal);
	}

	/**
	 * Builds the same order by clause as all(Class, QueryOrder) and appends it after the single =
	 * ? condition.
	 */
	public String list(Class<?> clazz, String columnName, QueryOrder order) {
		String s = "";
		if (order != null && order.getFields().size() > 0) {
			for (String field : order.getFields().keySet()) {
				if (!StringUtils.isEmpty(field)) {
					s = new StringBuilder(s)
							.append(field)
							.append(" ")
							.append(order.getFields().get(field).toString())
							.append(",").toString();
				}
			}
			if (s.length() > 0)
				s = new StringBuilder(" order by ").append(
						s.substring(0, s.length() - 1)).toString();
		}
		return new StringBuilder(list(clazz, columnName)).append(s).toString();
	}

	/**
	 * 生成比较语句
	 * 
	 * @param clazz
	 *            实体类
	 * @param columnName
	 *            实体列名
	 * @param compareType
	 *            比较方式
	 * @return sql语句
	 */
	public String list(Class<?> clazz, String columnName,
			ValueCompareType compareType) {
		Table table = TableHelper.getTable(clazz);
		return new StringBuilder("select * from ")
				.append(table.tableName().toLowerCase()).append(" where ")
				.append(columnName).append(" ").append(compareType.toString())
				.append(" ?").toString();
	}

	/**
	 * The order clause follows the compare condition, so that condition's ? stays the only
	 * placeholder.
	 */
	public String list(Class<?> clazz, String columnName,
			ValueCompareType compareType, QueryOrder order) {
		String s = "";
		if (order != null && order.getFields().size() > 0) {
			for (String field : order.getFields().keySet()) {
				if (!StringUtils.isEmpty(field)) {
					s = new StringBuilder(s)
							.append(field)
							.append(" ")
							.append(order.getFields().get(field).toString())
							.append(",").toString();
				}
			}
			if (s.length() > 0)
				s = new StringBuilder(" order by ").append(
						s.substring(0, s.length() - 1)).toString();
		}
		return new StringBuilder(list(clazz, columnName, compareType))
				.append(s).toString();
	}

	/**
	 * 生成多条件查询语句
	 * 
	 * @param clazz
	 *            实体类
	 * @param columns
	 *            列条件
	 * @return sql语句
	 */
	public String list(Class<?> clazz, List<String> columns) {
		return list(clazz, columns, null);
	}

	/**
	 * 生成多条件查询语句，并带上排序
	 * 
	 * @param clazz
	 *            实体类
	 * @param columns
	 *            列条件
	 * @param order
	 *            排序
	 * @return sql 语句
	 */
	public String list(Class<?> clazz, List<String> columns,
			QueryOrder order) {
		// Each column adds an = ? test, the first after where and the rest after and, so values
		// are bound in list order. An empty list gives an unfiltered select, to which the order
		// clause can still be added.
		StringBuilder sb = new StringBuilder(new StringBuilder(
				"select * from ").append(TableHelper.getTable(clazz).tableName())
				.toString());
		for (int index = 0; index < columns.size(); index++) {
			if (index > 0)
				sb.append(" and ");
			else
				sb.append(" where ");
			sb.append(new StringBuilder(String.valueOf(columns.get(index))).append("=?")
					.toString());
		}
		if (order != null && order.getFields().size() > 0) {
			String s = "";
			for (String field : order.getFields().keySet()) {
				if (!StringUtils.isEmpty(field)) {
					s = new StringBuilder(s)
							.append(field)
							.append(" ")
							.append(order.getFields().get(field).toString())
							.append(",").toString();
				}
			}
			if (s.length() > 0)
				sb.append(new StringBuilder(" order by ").append(
						s.substring(0, s.length() - 1)).toString());
		}
		return sb.toString();
	}

	/**
	 * The full-table select is passed to the dialect's list(String,int,int), which adds the
	 * paging.
	 */
	public String list(Class<?> clazz, int start, int limit) {
		String sql = all(clazz);
		return list(sql, start, limit);
	}

	public String list(Class<?> clazz, int start, int limit,
			QueryOrder order) {
		String sql = all(clazz, order);
		return list(sql, start, limit);
	}

	public String list(String sql, int start, int limit,
			QueryOrder order) {
		StringBuilder sb = new StringBuilder("");
		// The order clause is appended to the raw query before paging wraps it, so rows are sorted
		// before the page is cut.
		if (order != null && order.getFields().size() > 0) {
			String s = "";
			for (String field : order.getFields().keySet()) {
				if (!StringUtils.isEmpty(field)) {
					s = new StringBuilder(s)
							.append(field)
							.append(" ")
							.append(order.getFields().get(field).toString())
							.append(",").toString();
				}
			}
			if (s.length() > 0)
				sb.append(new StringBuilder(" order by ").append(
						s.substring(0, s.length() - 1)).toString());
		}
		return list(new StringBuilder(String.valueOf(sql)).append(sb.toString()).toString(),
				start, limit);
	}

	public String list(Class<?> cla, int start, int limit,
			String columnName) {
		// Builds the = ? filter first and then pages it, so the one value to bind is the column's
		// value.
		return list(list(cla, columnName), start, limit);
	}

	public String list(Class<?> clazz, int start, int limit,
			String columnName, QueryOrder order) {
		// Uses the = comparison.
		return list(clazz, start, limit, columnName, ValueCompareType.Equal,
				order);
	}

	public String list(Class<?> cla, int start, int limit,
			String columnName, ValueCompareType compareType) {
		return list(list(cla, columnName, compareType), start, limit);
	}

	public String list(Class<?> clazz, int start, int limit,
			String columnName, ValueCompareType compareType, QueryOrder order) {
		return list(list(clazz, columnName, compareType, order), start, limit);
	}

	/**
	 * Selects rows by the key column with one ? placeholder.
	 */
	public String find(Class<?> cla) {
		return list(cla, TableHelper.getTable(cla).keyColumn());
	}

	/**
	 * 生成删除所有数据的sql语句
	 * 
	 * @param cla
	 *            相应的对象
	 * @return sql 语句
	 */
	public String deleteAll(Class<?> cla) {
		// Has no where clause and removes every row of the table.
		return new StringBuilder("delete from ").append(
				TableHelper.getTable(cla).tableName()).toString();
	}

	/**
	 * 生成更新大数据字段的sql
	 * 
	 * @param clazz
	 *            属性对象
	 * @param columnName
	 *            大数据字段名称
	 * @return sql
	 */
	public String updateBlob(Class<?> clazz, String columnName) {
		// Has two placeholders: the new large-object value first, then the key value.
		Table table = TableHelper.getTable(clazz);
		return new StringBuilder("update ")
				.append(table.tableName().toLowerCase()).append(" set ")
				.append(columnName).append(" = ? where ")
				.append(table.keyColumn()).append("=?").toString();
	}

	/**
	 * 生成查询大数据字段的sql
	 * 
	 * @param clazz
	 *            属性对象
	 * @param columnName
	 *            大数据字段名称
	 * @return sql
	 */
	public String queryBlob(Class<?> clazz, String columnName) {
		// Has one placeholder for the key value and selects only the named column.
		Table table = TableHelper.getTable(clazz);
		return new StringBuilder("select ").append(columnName).append(" from ")
				.append(table.tableName().toLowerCase()).append(" where ")
				.append(table.keyColumn()).append("=?").toString();
	}

	/**
	 * Random selection over the whole table is passed to the dialect's random(String, int).
	 */
	public String random(Class<?> clazz, int rowCount) {
		return random(all(clazz), rowCount);
	}

	/**
	 * 生成like匹配用的参数值，形如%value%
	 * 
	 * @param value
	 *            参数值
	 * @return 匹配值
	 */
	public String like(String value) {
		// For example, "ab" becomes "%ab%", which in a SQL like test matches any text that
		// contains ab.
		return new StringBuilder("%").append(value).append("%").toString();
	}

	public Table getTable(Class<?> clazz) {
		return TableHelper.getTable(clazz);
	}
}
