package cn.ixvito.jdbc.generator;

import cn.ixvito.jdbc.entity.DateFormatType;
import cn.ixvito.jdbc.entity.QueryOrder;
import cn.ixvito.jdbc.entity.Table;
import cn.ixvito.jdbc.entity.ValueCompareType;

import java.util.List;
import java.util.Map;

/**
 * sql语句
 * 
 */
public interface ISQLGenerator {
	/**
	 * Each dialect implementation returns SQL text only. Callers bind the parameters and run the
	 * statement.
	 */
	public String count(Class<?> clazz);

	public String count(Class<?> clazz, String columnName);

	public String count(Class<?> clazz, String columnName,
			ValueCompareType compareType);

	/**
	 * Wraps an arbitrary query, so the inner sql must be usable as a subquery.
	 */
	public String count(String sql);

	public String delete(Class<?> cla);

	public String delete(Class<?> cla, String columnName);

	public String delete(Class<?> cla, String columnName,
			ValueCompareType compareType);

	public String updateByMap(Class<?> cls,
			Map<String, Object> columnValueMap,
			Map<String, Object> conditionValueMap);

	public String insert(Class<?> cls,
			Map<String, Object> valueMap);

	/**
	 * paramMap must include the table's key column. The key value is bound by name like every
	 * other entry.
	 */
	public String update(Class<?> cls,
			Map<String, Object> paramMap);

	public String all(Class<?> cla);

	public String all(Class<?> cls, QueryOrder queryOrder);

	public String list(Class<?> cla, String columnName);

	public String list(Class<?> cla, String columnName, QueryOrder order);

	public String list(Class<?> cla, String columnName,
			ValueCompareType compareType);

	public String list(Class<?> cla, String columnName,
			ValueCompareType compareType, QueryOrder order);

	public String list(Class<?> cla, List<String> columnNames);

	public String list(Class<?> cls, List<String> columnNames,
			QueryOrder order);

	/**
	 * start and limit are spliced into the SQL as numbers. Each dialect maps them onto its own
	 * paging syntax.
	 */
	public String list(Class<?> clazz, int start, int limit);

	public String list(String sql, int start, int limit);

	public String list(String sql, int start, int limit, QueryOrder order);

	public String list(Class<?> cla, int start, int limit, QueryOrder order);

	public String list(Class<?> cla, int start, int limit,
			String columnName);

	public String list(Class<?> cls, int start, int limit,
			String columnName, QueryOrder order);

	public String list(Class<?> cla, int start, int limit,
			String columnName, ValueCompareType compareType);

	public String list(Class<?> cls, int start, int limit,
			String columnName, ValueCompareType compareType, QueryOrder order);

	/**
	 * 获取下一个序列
	 * 
	 * @param sequenceName
	 *            序列名称
	 * @return 序列数据
	 */
	public String[] getNextSequence(String sequenceName);

	/**
	 * 获取表名数据
	 * 
	 * @param databaseName
	 *            过滤库名
	 * 
	 * @return sql 有表名，注解，行数
	 */
	public String queryTables(String databaseName);

	/**
	 * 获取列数据
	 * 
	 * @param databaseName
	 *            过滤库名
	 * @param tableName
	 *            表名
	 * @return sql 有列名，注解，列ID，最大长度，完整列数据类型，列数据类型
	 */
	public String queryColumns(String databaseName, String tableName);

	/**
	 * sql查询当前时间
	 * 
	 * @return sql
	 */
	public String queryCurrentTime();

	/**
	 * Produces a delete without any condition.
	 */
	public String deleteAll(Class<?> cla);

	/**
	 * Parameter order is the blob value first, then the key.
	 */
	public String updateBlob(Class<?> cla, String columnName);

	public String queryBlob(Class<?> cla, String columnName);

	/**
	 * Selects one table by its key column with a single ? parameter.
	 */
	public String find(Class<?> cla);

	/**
	 * 随机获取
	 * 
	 * @param clazz
	 *            属性类
	 * @param rowCount
	 *            行数
	 * @return sql语句
	 */
	public String random(Class<?> clazz, int rowCount);

	/**
	 * 组合成随机获取的sql
	 * 
	 * @param sql
	 *            组合的SQL
	 * @param rowCount
	 *            行数
	 * @return sql
	 */
	public String random(String sql, int rowCount);

	/**
	 * 生成like匹配用的参数值，形如%value%
	 * 
	 * @param value
	 *            参数值
	 * @return 匹配值
	 */
	public String like(String value);

	/**
	 * sql当字段为null时替为?
	 * 
	 * @param columnName
	 *            列名
	 * @return sql
	 */
	public String isNull(String columnName);

	/**
	 * sql当字段为null时替为另外一个字段
	 * 
	 * @param columnName1
	 *            列名1
	 * @param columnName2
	 *            列名2
	 * @return sql
	 */
	public String isNull(String columnName1, String columnName2);

	/**
	 * 生成随机数
	 * 
	 * @return 随机数表达式
	 */
	public String random();

	/**
	 * sql生成拼接列数据
	 * 
	 * @param columnName
	 *            列名
	 * @return sql语句
	 */
	public String concatValues(String columnName);

	/**
	 * 生成对日期类型数据的格式化
	 * 
	 * @param columnName
	 *            列名
	 * @param format
	 *            要进行的格式化类型
	 * @return 生成的字段，用于替换列名直接使用
	 */
	public String formatDate(String columnName, DateFormatType format);

	/**
	 * Exposes the mapping metadata the statements are built from.
	 */
	public Table getTable(Class<?> clazz);
}
