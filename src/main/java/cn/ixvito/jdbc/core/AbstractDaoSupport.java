/*
 * Turns entity classes, column conditions and raw SQL into statements through an injected SQL
 * generator, and runs them on Spring's JdbcTemplate. Most methods wrap any failure in
 * ExecuteSqlException, which carries the SQL text. Paging methods take the unpaged base SQL, run a
 * count query derived from it, then run a limited query and combine the rows and total into a
 * Pager. Insert picks one of three ways to get the key: keep a key the caller already set, take an
 * Oracle sequence value before the insert, or read a generated key after it. The CLOB helpers
 * write and read large text through a connection from the same data source.
 */
package cn.ixvito.jdbc.core;

import cn.ixvito.exception.develop.PrimaryKeyLostException;
import cn.ixvito.helper.BeanHelper;
import cn.ixvito.jdbc.entity.DatabaseType;
import cn.ixvito.jdbc.entity.DateFormatType;
import cn.ixvito.jdbc.entity.Pager;
import cn.ixvito.jdbc.entity.QueryOrder;
import cn.ixvito.jdbc.entity.Table;
import cn.ixvito.jdbc.entity.ValueCompareType;
import cn.ixvito.jdbc.exception.ExecuteSqlException;
import cn.ixvito.jdbc.exception.InsertNullRecordException;
import cn.ixvito.jdbc.exception.SequenceNotExistException;
import cn.ixvito.jdbc.generator.ISQLGenerator;
import cn.ixvito.jdbc.generator.TableHelper;
import cn.ixvito.jdbc.mapper.BeanMapper;
import cn.ixvito.jdbc.mapper.MapMapper;

import java.io.Writer;
import java.lang.reflect.Field;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import oracle.sql.CLOB;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.datasource.DataSourceUtils;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.JdbcUtils;
import org.springframework.jdbc.support.KeyHolder;
import org.springframework.util.StringUtils;

/**
 * DaoSupport 对象
 */
public class AbstractDaoSupport {
	/***************************************************************************
	 * 变量定义
	 **************************************************************************/
	// SQL生成器
	@Autowired
	private ISQLGenerator sqlGenerator;
	/**
	 * Both injected fields are shared by every method; insert and update also build a
	 * NamedParameterJdbcTemplate over this template's data source on each call.
	 */
	@Autowired
	private JdbcTemplate jdbcTemplate;

	/***************************************************************************
	 * 操作函数
	 **************************************************************************/
	public JdbcTemplate getJdbcTemplate() {
		return jdbcTemplate;
	}

	/**
	 * @return the sqlGenerator
	 */
	public ISQLGenerator getSqlGenerator() {
		return sqlGenerator;
	}

	/**
	 * 统计实体总数
	 * 
	 * @param clazz
	 * @return
	 */
	public int count(Class<?> clazz) {
		String sql = sqlGenerator.count(clazz);
		try {
			// queryForObject needs exactly one row holding one column; zero or several rows raise
			// an exception, which is wrapped with the SQL.
			return jdbcTemplate.queryForObject(sql, Integer.class);
		} catch (Exception e) {
			throw new ExecuteSqlException(sql, e);
		}
	}

	/**
	 * 根据指定字段统计实体数
	 * 
	 * @param clazz
	 * @param columnName
	 * @param columnValue
	 * @return
	 */
	public <K> int count(Class<K> clazz, String columnName, Object columnValue) {
		// Delegates with an equality comparison.
		return this.count(clazz, columnName, columnValue, ValueCompareType.Equal);
	}

	/***
	 * 根据指定字段统计实体数
	 * 
	 * @param clazz
	 * @param columnName
	 * @param columnValue
	 * @param compareType
	 * @return
	 */
	public <K> int count(Class<K> clazz, String columnName, Object columnValue, ValueCompareType compareType) {
		String sql = sqlGenerator.count(clazz, columnName, compareType);
		try {
			// The column value is bound as the only positional argument, so the generated SQL
			// carries a single placeholder for it.
			return jdbcTemplate.queryForObject(sql, Integer.class, columnValue);
		} catch (Exception e) {
			throw new ExecuteSqlException(sql, e);
		}
	}

	/**
	 * 执行更新型SQL
	 * 
	 * @param sql
	 * @return
	 */
	public int updateBySql(String sql, Object... objects) {
		try {
			// The varargs are passed straight through as positional parameters; the result is the
			// affected-row count.
			return jdbcTemplate.update(sql, objects);
		} catch (Exception e) {
			throw new ExecuteSqlException(sql, e);
		}

	}

	/**
	 * 删除实体
	 * 
	 * @param clazz
	 * @param keyValue
	 * @return
	 */
	public int delete(Class<?> clazz, Object keyValue) {
		String sql = sqlGenerator.delete(clazz);
		try {
			// The key value is bound as the sole parameter of the generator's delete-by-key SQL.
			return jdbcTemplate.update(sql, keyValue);
		} catch (Exception e) {
			throw new ExecuteSqlException(sql, e);
		}
	}

	/**
	 * 删除实体
	 * 
	 * @param clazz
	 * @param columnName
	 * @param columnValue
	 * @return
	 */
	public int delete(Class<?> clazz, String columnName, Object columnValue) {
		// Delegates with an equality comparison.
		return this.delete(clazz, columnName, columnValue, ValueCompareType.Equal);
	}

	/**
	 * 删除实体
	 * 
	 * @param clazz
	 * @param columnName
	 * @param columnValue
	 * @return
	 */
	public int delete(Class<?> clazz, String columnName, Object columnValue, ValueCompareType compareType) {
		String sql = sqlGenerator.delete(clazz, columnName, compareType);
		try {
			return jdbcTemplate.update(sql, columnValue);
		} catch (Exception e) {
			throw new ExecuteSqlException(sql, e);
		}
	}

	/**
	 * 按条件更新实体
	 * 
	 * @param clazz
	 * @param columnMap
	 * @param conditionMap
	 * @return
	 */
	public int updateByMap(Class<?> clazz, Map<String, Object> columnMap, Map<String, Object> conditionMap) {
		String sql = sqlGenerator.updateByMap(clazz, columnMap, conditionMap);
		// The argument array has to line up with the generated placeholders: first the non-null
		// set values, then the non-null condition values, each in map iteration order. Null
		// entries get no argument, so columnMap {name:"a", age:null} with conditionMap {id:5}
		// binds ["a", 5].
		List<Object> array = new ArrayList<>();
		for (Object value : columnMap.values()) {
			if (value != null) {
				array.add(value);
			}
		}
		for (Object value : conditionMap.values()) {
			if (value != null) {
				array.add(value);
			}
		}
		try {
			return jdbcTemplate.update(sql, array.toArray(new Object[0]));
		} catch (Exception e) {
			throw new ExecuteSqlException(sql, e);
		}
	}

	/**
	 * 删除指定类型所有实体
	 * 
	 * @param clazz
	 * @return
	 */
	public int deleteAll(Class<?> clazz) {
		String sql = sqlGenerator.deleteAll(clazz);
		try {
			// No parameters are bound; every row of the mapped table is targeted.
			return jdbcTemplate.update(sql);
		} catch (Exception e) {
			throw new ExecuteSqlException(sql, e);
		}
	}

	/**
	 * 新增实体
	 * 
	 * @param entity
	 * @return
	 */
	public Integer insert(Object entity) {
		// Stays null unless a key is assigned below, so the caller gets null back when it supplied
		// its own key or the table has no sequence.
		Integer keyValue = null;
		if (entity == null) {
			throw new InsertNullRecordException();
		}
		// When true, the key is read from the driver's generated keys after the insert. Each
		// branch below that supplies the key another way, or needs no key, clears it.
		boolean seq_flag = true;
		Class<?> clazz = entity.getClass();
		Map<String, Object> paramMap = BeanHelper.toMap(entity);
		Table table = TableHelper.getTable(clazz);
		Field field = null;
		// Key handling runs only when the table metadata names both a key column and a sequence.
		// The entity field is found by the key column name in lower case, so column ID maps to
		// field id.
		if (!StringUtils.isEmpty(table.keyColumn()) && !StringUtils.isEmpty(table.sequenceName())) {
			try {
				field = clazz.getDeclaredField(table.keyColumn().toLowerCase());
				field.setAccessible(true);
			} catch (Exception e) {
			}
			// A lookup failure is swallowed above and leaves the field null; that case and a
			// failed read both become PrimaryKeyLostException.
			if (field == null) {
				throw new PrimaryKeyLostException(clazz);
			}

			Object value = null;
			try {
				value = field.get(entity);
			} catch (Exception e) {
				throw new PrimaryKeyLostException(clazz);
			}
			// A key the caller already set is inserted as is and nothing is generated.
			if (value != null) {
				seq_flag = false;
			} else {
				// On Oracle the next sequence value is fetched before the insert and placed both
				// in the parameter map (under the field name) and on the entity. On other
				// databases seq_flag stays true and the key comes back from the KeyHolder.
				if (JdbcProperty.DATABAETYPE == DatabaseType.Oracle) {
					seq_flag = false;
					// oracle 主键采用sequnece提前索引的方式
					keyValue = this.getNextSequence(table.sequenceName());
					paramMap.put(field.getName(), keyValue);
					BeanHelper.setFiledValue(entity, field, keyValue);
				}
			}
		} else {
			// With no key column or no sequence, the insert runs without any key handling and the
			// method returns null.
			seq_flag = false;
		}

		// The SQL is generated after the parameter map is final, so an Oracle sequence key is
		// included as a column.
		String sql = sqlGenerator.insert(clazz, paramMap);
		MapSqlParameterSource source = new MapSqlParameterSource(paramMap);
		try {
			// 新增记录
			KeyHolder keyHolder = new GeneratedKeyHolder();
			// Named parameters are resolved from the bean's property map, and the KeyHolder
			// collects the keys the driver reports.
			new NamedParameterJdbcTemplate(jdbcTemplate.getDataSource()).update(sql, source, keyHolder);
			if (seq_flag) {
				// getKey expects a single generated key; a missing or multiple key throws inside
				// the try and is wrapped. The value is narrowed to int before it is written back
				// to the entity field.
				keyValue = keyHolder.getKey().intValue();
				BeanHelper.setFiledValue(entity, field, keyValue);
			}
		} catch (Exception e) {
			throw new ExecuteSqlException(sql, e);
		}
		return keyValue;
	}

	/**
	 * 更新实体
	 * 
	 * @param entity
	 */
	public void update(Object entity) {
		// The entity's property map supplies the named parameters for the UPDATE statement the
		// generator builds for its class.
		Map<String, Object> paramMap = BeanHelper.toMap(entity);
		String sql = sqlGenerator.update(entity.getClass(), paramMap);
		try {
			new NamedParameterJdbcTemplate(jdbcTemplate.getDataSource()).update(sql, paramMap);
		} catch (Exception e) {
			throw new ExecuteSqlException(sql, e);
		}
	}

	/**
	 * 执行更新型SQL
	 * 
	 * @param sql
	 * @return
	 */
	public int updateBySql(String sql) {
		try {
			// Runs the statement with no bound parameters.
			return jdbcTemplate.update(sql);
		} catch (Exception e) {
			throw new ExecuteSqlException(sql, e);
		}
	}

	/**
	 * 查询单实体对象
	 * 
	 * @param clazz
	 * @param sql
	 * @return
	 */
	public <K> K findObject(Class<K> clazz, String sql, Object... args) {
		try {
			// queryForObject with a Class maps a single-column result to that type rather than to
			// a bean; zero or several rows throw, and the exception is wrapped.
			return jdbcTemplate.queryForObject(sql, clazz, args);
		} catch (Exception e) {
			throw new ExecuteSqlException(sql, e);
		}
	}

	/**
	 * 通过sql通用语句查找得到结果集
	 * 
	 * @param sql
	 * @param params
	 * @return
	 */
	public <K> List<K> listBySql(Class<K> clazz, String sql, Object... args) {
		try {
			// BeanMapper turns each row into an instance of clazz.
			return jdbcTemplate.query(sql, new BeanMapper<K>(clazz), args);
		} catch (Exception e) {
			throw new ExecuteSqlException(sql, e);
		}
	}

	/**
	 * 通过sql通用语句查找得到排序结果集
	 * 
	 * @param sql
	 * @param orderProperty
	 * @param params
	 * @return
	 */
	public <K> List<K> listBySql(Class<K> clazz, QueryOrder order, String sql, Object... args) {
		// Ordering is applied through the paging generator with start 0 and limit
		// Integer.MAX_VALUE, so no rows are cut off in practice.
		sql = sqlGenerator.list(sql, 0, Integer.MAX_VALUE, order);
		try {
			return jdbcTemplate.query(sql, new BeanMapper<K>(clazz), args);
		} catch (Exception e) {
			throw new ExecuteSqlException(sql, e);
		}
	}

	/**
	 * 通过sql通用语句查找得到结果集
	 * 
	 * @param sql
	 * @param params
	 * @return
	 */
	public <K> List<K> listBySql(Class<K> clazz, int start, int limit, String sql, Object... args) {
		// The generator wraps the caller's SQL with paging; the arguments are bound unchanged, so
		// the paging clause adds no placeholders of its own here.
		String limitSql = sqlGenerator.list(sql, start, limit);
		try {
			return jdbcTemplate.query(limitSql, new BeanMapper<K>(clazz), args);
		} catch (Exception e) {
			throw new ExecuteSqlException(sql, e);
		}
	}

	/**
	 * 通过sql通用语句查找得到排序结果集
	 * 
	 * @param sql
	 * @param orderProperty
	 * @param params
	 * @return
	 */
	public <K> List<K> listBySql(Class<K> clazz, QueryOrder order, int start, int limit, String sql, Object... args) {
		String limitSql = sqlGenerator.list(sql, start, limit, order);
		try {
			return jdbcTemplate.query(limitSql, new BeanMapper<K>(clazz), args);
		} catch (Exception e) {
			throw new ExecuteSqlException(sql, e);
		}
	}

	/**
	 * 通过sql通用语句查找得到结果集
	 * 
	 * @param sql
	 * @param params
	 * @return
	 */
	public List<Map<String, Object>> listMapBySql(String sql, Object... args) {
		try {
			return jdbcTemplate.query(sql, new MapMapper(), args);
		} catch (Exception e) {
			throw new ExecuteSqlException(sql, e);
		}
	}

	/**
	 * Same as the varargs form, except the arguments come as an array ahead of the SQL.
	 */
	public List<Map<String, Object>> listMapBySql(Object[] args, String sql) {
		try {
			return jdbcTemplate.query(sql, args, new MapMapper());
		} catch (Exception e) {
			throw new ExecuteSqlException(sql, e);
		}
	}
	/**
	 * 通过sql通用语句查找得到“分页排序”结果集
	 * 
	 * @param sql
	 * @param start
	 * @param limit
	 * @param orderProperty
	 * @param params
	 * @return
	 */
	public List<Map<String, Object>> listMapBySql(QueryOrder order, int start, int limit, String sql,
			Object... args) {
		// order may be null; pageMapBySql passes null when no ordering is wanted.
		String limitSql = sqlGenerator.list(sql, start, limit, order);
		try {
			return jdbcTemplate.query(limitSql, new MapMapper(), args);
		} catch (Exception e) {
			throw new ExecuteSqlException(sql, e);
		}
	}

	/**
	 * 列出指定条件的实体
	 * 
	 * @param clazz
	 * @param columnName
	 * @param columnValue
	 * @return
	 */
	public <K> List<K> list(Class<K> clazz, String columnName, Object columnValue) {
		// Delegates with equality and no ordering.
		return this.list(clazz, columnName, columnValue, ValueCompareType.Equal); 
	}

	/**
	 * 列出指定条件的实体
	 * 
	 * @param clazz
	 * @param columnName
	 * @param columnValue
	 * @return
	 */
	public <K> List<K> list(Class<K> clazz, String columnName, Object columnValue, QueryOrder queryOrder) {
		// Delegates with an equality comparison.
		return this.list(clazz, columnName, columnValue, ValueCompareType.Equal, queryOrder);
	}

	/**
	 * 列出指定条件的实体
	 * 
	 * @param clazz
	 * @param columnName
	 * @param columnValue
	 * @return
	 */
	public <K> List<K> list(Class<K> clazz, String columnName, Object columnValue, ValueCompareType compareType) {
		// Delegates with no ordering.
		return this.list(clazz, columnName, columnValue, compareType, null);
	}

	/**
	 * 列出指定条件的实体
	 * 
	 * @param clazz
	 * @param columnName
	 * @param columnValue
	 * @return
	 */
	public <K> List<K> list(Class<K> clazz, String columnName, Object columnValue, ValueCompareType compareType,
			QueryOrder queryOrder) {
		// The generated condition holds one placeholder, bound to columnValue.
		String sql = sqlGenerator.list(clazz, columnName, compareType, queryOrder);
		try {
			return jdbcTemplate.query(sql, new BeanMapper<K>(clazz), columnValue);
		} catch (Exception e) {
			throw new ExecuteSqlException(sql, e);
		}
	}

	/**
	 * 列出指定条件的实体，指定起始位置
	 * 
	 * @param clazz
	 * @param columnName
	 * @param columnValue
	 * @param start
	 * @param limit
	 * @return
	 */
	public <K> List<K> list(Class<K> clazz, String columnName, Object columnValue, int start, int limit) {
		// Delegates with equality, no ordering and the given window.
		return this.list(clazz, columnName, columnValue, ValueCompareType.Equal, start, limit, null);
	}

	/**
	 * 列出指定条件的实体，指定起始位置
	 * 
	 * @param clazz
	 * @param columnName
	 * @param columnValue
	 * @param start
	 * @param limit
	 * @return
	 */
	public <K> List<K> list(Class<K> clazz, String columnName, Object columnValue, QueryOrder order, int start,
			int limit) {
		// Delegates with equality and the given ordering and window.
		return this.list(clazz, columnName, columnValue, ValueCompareType.Equal, start, limit, order);
	}

	/**
	 * 列出指定条件的实体，指定起始位置
	 * 
	 * @param clazz
	 * @param columnName
	 * @param columnValue
	 * @param start
	 * @param limit
	 * @return
	 */
	public <K> List<K> list(Class<K> clazz, String columnName, Object columnValue, ValueCompareType compareType,
			int start, int limit, QueryOrder queryOrder) {
		// Builds the filtered, ordered SELECT first and then wraps it with paging, so the window
		// applies after the ordering.
		String sql = sqlGenerator.list(sqlGenerator.list(clazz, columnName, compareType, queryOrder), start, limit);
		try {
			return jdbcTemplate.query(sql, new BeanMapper<K>(clazz), columnValue);
		} catch (Exception e) {
			throw new ExecuteSqlException(sql, e);
		}
	}

	/**
	 * 列出所有的实体
	 * 
	 * @param clazz
	 * @return
	 */
	public <K> List<K> all(Class<K> clazz) {
		// Lists every row without a condition.
		String sql = sqlGenerator.all(clazz);
		try {
			return jdbcTemplate.query(sql, new BeanMapper<K>(clazz));
		} catch (Exception e) {
			throw new ExecuteSqlException(sql, e);
		}
	}

	/**
	 * 列出所有实体
	 * 
	 * @param clazz
	 * @param order
	 * @return
	 */
	public <K> List<K> all(Class<K> clazz, QueryOrder order) {
		// The ordering is part of the generated SELECT.
		String sql = sqlGenerator.all(clazz, order);
		try {
			return jdbcTemplate.query(sql, new BeanMapper<K>(clazz));
		} catch (Exception e) {
			throw new ExecuteSqlException(sql, e);
		}
	}

	/**
	 * 列出所有的实体，指定起始位置
	 * 
	 * @param clazz
	 * @param start
	 * @param limit
	 * @return
	 */
	public <K> List<K> all(Class<K> clazz, int start, int limit) {
		// Paging wraps the unordered full-table SELECT.
		String sqlLimit = sqlGenerator.list(sqlGenerator.all(clazz), start, limit);
		try {
			return jdbcTemplate.query(sqlLimit, new BeanMapper<K>(clazz));
		} catch (Exception e) {
			throw new ExecuteSqlException(sqlLimit);
		}
	}

	/**
	 * 列出分页排序数据
	 * 
	 * @param clazz
	 * @param start
	 * @param limit
	 * @param order
	 * @return
	 */
	public <K> List<K> all(Class<K> clazz, int start, int limit, QueryOrder order) {
		// Paging wraps the ordered SELECT, so the window is taken from the sorted rows.
		String sqlLimit = sqlGenerator.list(sqlGenerator.all(clazz, order), start, limit);
		try {
			return jdbcTemplate.query(sqlLimit, new BeanMapper<K>(clazz));
		} catch (Exception e) {
			throw new ExecuteSqlException(sqlLimit);
		}
	}

	/**
	 * 返回实体分页对象
	 * 
	 * @param clazz
	 * @param start
	 * @param limit
	 * @return
	 */
	public Pager page(Class<?> clazz, int start, int limit) {
		// The count query is derived from the same unpaged SELECT, so total covers every row and
		// not just the page. With 53 rows, start 20 and limit 10, the Pager gets up to 10 entities
		// and total 53.
		String sql = sqlGenerator.all(clazz);
		String countSql = sqlGenerator.count(sql);
		try {
			int total = jdbcTemplate.queryForObject(countSql, Integer.class);
			return new Pager(this.all(clazz, start, limit), total, start, limit);
		} catch (Exception e) {
			throw new ExecuteSqlException(sql, e);
		}
	}

	/**
	 * 返回实体分页排序对象
	 * 
	 * @param clazz
	 * @param start
	 * @param limit
	 * @param order
	 * @return
	 */
	public Pager page(Class<?> clazz, int start, int limit, QueryOrder queryOrder) {
		// Counts the ordered SELECT; the total is the same as without ordering, and the ordered
		// list is fetched afterwards.
		String sql = sqlGenerator.all(clazz, queryOrder);
		String countSql = sqlGenerator.count(sql);
		try {
			int total = jdbcTemplate.queryForObject(countSql, Integer.class);
			return new Pager(this.all(clazz, start, limit, queryOrder), total, start, limit);
		} catch (Exception e) {
			throw new ExecuteSqlException(sql, e);
		}
	}

	/**
	 * 返回指定条件的实体集合的分页结果
	 * 
	 * @param clazz
	 * @param columnName
	 * @param columnValue
	 * @param start
	 * @param limit
	 * @return
	 */
	public Pager pageByColumn(Class<?> clazz, String columnName, Object columnValue, int start, int limit) {
		return this.pageByColumn(clazz, columnName, columnValue, ValueCompareType.Equal, start, limit, null);
	}

	/**
	 * 返回指定条件的实体集合的分页结果
	 * 
	 * @param clazz
	 * @param columnName
	 * @param columnValue
	 * @param start
	 * @param limit
	 * @param order
	 * @return
	 */
	public Pager pageByColumn(Class<?> clazz, String columnName, Object columnValue, int start, int limit,
			QueryOrder queryOrder) {
		return this.pageByColumn(clazz, columnName, columnValue, ValueCompareType.Equal, start, limit, queryOrder);
	}

	/**
	 * 返回指定条件的实体集合的分页结果
	 * 
	 * @param clazz
	 * @param columnName
	 * @param columnValue
	 * @param start
	 * @param limit
	 * @param order
	 * @return
	 */
	public Pager pageByColumn(Class<?> clazz, String columnName, Object columnValue, ValueCompareType compareType,
			int start, int limit, QueryOrder queryOrder) {
		// The count is taken over the unpaged filtered query with the same column value bound.
		// list() then rebuilds that query and applies the window.
		String sql = sqlGenerator.list(clazz, columnName, compareType, queryOrder);
		String countSql = sqlGenerator.count(sql);
		try {
			int total = jdbcTemplate.queryForObject(countSql, Integer.class, columnValue);
			return new Pager(this.list(clazz, columnName, columnValue, compareType, start, limit, queryOrder), total,
					start, limit);
		} catch (Exception e) {
			throw new ExecuteSqlException(sql, e);
		}
	}

	/**
	 * 返回sql分页结果对象
	 * 
	 * @param clazz
	 * @param start
	 * @param limit
	 * @param sql
	 * @param args
	 * @return
	 */
	public Pager pageBySql(Class<?> clazz, int start, int limit, String sql, Object... args) {
		// The same arguments are bound to both the count query and the paged query, so the derived
		// count SQL must keep the original placeholders.
		String countSql = sqlGenerator.count(sql);
		try {
			int total = jdbcTemplate.queryForObject(countSql, Integer.class, args);
			return new Pager(this.listBySql(clazz, start, limit, sql, args), total, start, limit);
		} catch (Exception e) {
			throw new ExecuteSqlException(sql, e);
		}
	}

	/**
	 * 返回sql分页排序结果对象
	 * 
	 * @param clazz
	 * @param start
	 * @param limit
	 * @param order
	 * @param sql
	 * @param args
	 * @return
	 */
	public Pager pageBySql(Class<?> clazz, QueryOrder order, int start, int limit, String sql, Object... args) {
		String countSql = sqlGenerator.count(sql);
		try {
			int total = jdbcTemplate.queryForObject(countSql, Integer.class, args);
			// The order and window are passed to listBySql, which applies both in one generator
			// call.
			return new Pager(this.listBySql(clazz, order, start, limit, sql, args), total, start, limit);
		} catch (Exception e) {
			throw new ExecuteSqlException(sql, e);
		}
	}

	/**
	 * 返回sql分页结果对象
	 * 
	 * @param sql
	 * @param start
	 * @param limit
	 * @param args
	 * @return
	 */
	public Pager pageMapBySql(int start, int limit, String sql, Object... args) {
		String countSql = sqlGenerator.count(sql);
		try {
			int total = jdbcTemplate.queryForObject(countSql, Integer.class, args);
			// A null order means the map rows are paged without extra ordering.
			return new Pager(this.listMapBySql(null, start, limit, sql, args), total, start, limit);
		} catch (Exception e) {
			throw new ExecuteSqlException(sql, e);
		}
	}

	/**
	 * 返回sql进行排序的分页结果对象
	 * 
	 * @param sql
	 * @param order
	 * @param start
	 * @param limit
	 * @param args
	 * @return
	 */
	public Pager pageMapBySql(QueryOrder order, int start, int limit, String sql, Object... args) {
		String countSql = sqlGenerator.count(sql);
		try {
			int total = jdbcTemplate.queryForObject(countSql, Integer.class, args);
			// The same args feed the count and the ordered, paged map query.
			return new Pager(this.listMapBySql(order, start, limit, sql, args), total, start, limit);
		} catch (Exception e) {
			throw new ExecuteSqlException(sql, e);
		}
	}

	/**
	 * 返回指定主键的实体
	 * 
	 * @param clazz
	 * @param keyValue
	 * @return
	 */
	public <K> K find(Class<K> clazz, Object keyValue) {
		// Uses listBySql rather than queryForObject, so a missing key returns null instead of
		// throwing, and if several rows match only the first is returned.
		String sql = sqlGenerator.find(clazz);
		try {
			List<K> list = this.listBySql(clazz, sql, keyValue);
			return list.size() > 0 ? list.get(0) : null;
		} catch (Exception e) {
			throw new ExecuteSqlException(sql, e);
		}
	}

	/**
	 * 返回指定字段单个实体对象
	 * 
	 * @param clazz
	 * @param columnName
	 * @param columnValue
	 * @return
	 */
	public <K> K find(Class<K> clazz, String columnName, Object columnValue) {
		// Delegates with equality and no ordering.
		return this.find(clazz, columnName, columnValue, ValueCompareType.Equal, null);
	}

	/**
	 * 返回指定字段单个实体对象
	 * 
	 * @param clazz
	 * @param columnName
	 * @param columnValue
	 * @param queryOrder
	 * @return
	 */
	public <K> K find(Class<K> clazz, String columnName, Object columnValue, QueryOrder queryOrder) {
		// Delegates with an equality comparison.
		return this.find(clazz, columnName, columnValue, ValueCompareType.Equal, queryOrder);
	}

	/**
	 * 返回指定字段单个实体对象
	 * 
	 * @param clazz
	 * @param columnName
	 * @param columnValue
	 * @param queryOrder
	 * @return
	 */
	public <K> K find(Class<K> clazz, String columnName, Object columnValue, ValueCompareType compareType,
			QueryOrder queryOrder) {
		// The generator builds a query already limited to start 0 and one row; the single
		// placeholder is bound to columnValue.
		String sql = sqlGenerator.list(clazz, 0, 1, columnName, compareType, queryOrder);
		try {
			List<K> list = this.listBySql(clazz, sql, columnValue);
			return list.size() > 0 ? list.get(0) : null;
		} catch (Exception e) {
			throw new ExecuteSqlException(sql, e);
		}
	}

	/**
	 * 通过sql获取单个实体对象，如果有多个对象返回，则返回第一个对象
	 * 
	 * @param clazz
	 * @param sql
	 * @return
	 */
	public <K> K findBySql(Class<K> clazz, String sql, Object... args) {
		try {
			// Limits the caller's SQL to its first row; an empty result returns null.
			List<K> list = this.listBySql(clazz, 0, 1, sql, args);
			if (list.size() == 0) {
				return null;
			}
			return list.get(0);
		} catch (Exception e) {
			throw new ExecuteSqlException(sql, e);
		}
	}

	/**
	 * 通过sql获取单个的MAP对象，如果有多个对象返回，则返回第一个对象
	 * 
	 * @param clazz
	 * @param sql
	 * @return
	 */
	public Map<String, Object> findMapBySql(String sql, Object... args) {
		try {
			// Fetches at most the first row through the ordered, paged map query; no row gives
			// null.
			List<Map<String, Object>> list = this.listMapBySql(new QueryOrder(""), 0, 1, sql, args);
			if (list.size() == 0) {
				return null;
			} else {
				return list.get(0);
			}
		} catch (Exception e) {
			throw new ExecuteSqlException(sql, e);
		}
	}

	/**
	 * 获取序列号
	 * 
	 * @param sequenceName
	 * @return
	 */
	public Integer getNextSequence(String sequenceName) {
		// The generator returns a list of statements. Each one except the last is executed, and
		// the last is queried for the integer value; with three entries, [0] and [1] are executed
		// and [2] is read.
		String[] array = sqlGenerator.getNextSequence(sequenceName);
		int keyValue = 0;
		// 创建序列
		synchronized (sequenceName) {
			for (int i = 0; i < array.length - 1; i++) {
				jdbcTemplate.execute(array[i]);
			}
			try {
				// Only a failure of the final query becomes SequenceNotExistException. Errors from
				// the earlier statements propagate as thrown by JdbcTemplate.
				keyValue = jdbcTemplate.queryForObject(array[array.length - 1], Integer.class);
			} catch (Exception e) {
				throw new SequenceNotExistException(sequenceName);
			}
		}
		return keyValue;
	}

	/**
	 * 设置指定实体CLOB字段的内容
	 * 
	 * @param clazz
	 * @param keyValue
	 * @param columnName
	 * @param columnValue
	 */
	public <K> void setClobColumn(Class<K> clazz, Object keyValue, String columnName, String columnValue) {
		// Writes in three steps using Oracle constructs (empty_clob(), SELECT FOR UPDATE,
		// oracle.sql.CLOB): reset the column to an empty CLOB, lock the row and stream the text
		// into the locator, then store the locator back. Table, column and key names are
		// concatenated into the SQL; only the key value is bound.
		Table table = sqlGenerator.getTable(clazz);
		// 第一句，更改sql
		String sql = "";
		// Declared outside the try so the finally block can close the statement and release the
		// connection.
		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			sql = new StringBuilder("update ").append(table.tableName()).append(" set ").append(columnName)
					.append(" = empty_clob() where ").append(table.keyColumn()).append(" = ?").toString();
			// This runs through jdbcTemplate, which obtains its connection from the same data
			// source as the connection fetched below.
			jdbcTemplate.update(sql, keyValue);
			// 第二句，锁定记录并读取CLOB字段
			sql = new StringBuilder("select ").append(columnName).append(" from ").append(table.tableName())
					.append(" where  ").append(table.keyColumn()).append(" = ? for update").toString();
			// DataSourceUtils returns the connection bound to the current Spring transaction if
			// there is one, so the lock and the writes share that transaction.
			conn = DataSourceUtils.getConnection(jdbcTemplate.getDataSource());
			stmt = conn.prepareStatement(sql);
			stmt.setObject(1, keyValue);
			ResultSet rset = stmt.executeQuery();
			CLOB clob = null;
			// If no row has the key, nothing is written; the statement is closed and the
			// connection is committed.
			if (rset.next()) {
				// The cast needs the Oracle driver's CLOB type; other drivers' Clob objects would
				// fail here with ClassCastException, which is wrapped.
				clob = (CLOB) rset.getClob(1);
				rset.close(); // 将游标关闭，下面可以在次使用。
				// 获取CLOB对象流
				Writer outStream = clob.getCharacterOutputStream();
				// 将内容字符串转化为字符数组
				char[] c = columnValue.toCharArray();
				// 将字符数组写入流
				outStream.write(c, 0, c.length);
				// 刷新缓存区流
				outStream.flush();
				// 关闭流
				outStream.close();
				// Closed before the variable is reused. closeStatement in finally still runs on it
				// and on whatever statement is open at that point.
				stmt.close();
				sql = new StringBuilder("update ").append(table.tableName()).append(" set ").append(columnName)
						.append(" = ? where ").append(table.keyColumn()).append(" = ?").toString();
				stmt = conn.prepareStatement(sql);
				stmt.setClob(1, clob);
				stmt.setObject(2, keyValue);
				// Stores the CLOB locator that now holds the written text back into the same row.
				stmt.executeUpdate();
				stmt.close();
			} else {
				stmt.close();
				conn.commit();
			}
		} catch (Exception e) {
			throw new ExecuteSqlException(sql, e);
		} finally {
			// 关闭未关闭的语句(连同其结果集)并释放连接
			JdbcUtils.closeStatement(stmt);
			// Releases the connection to the pool, or leaves it open when it belongs to an active
			// transaction.
			DataSourceUtils.releaseConnection(conn, jdbcTemplate.getDataSource());
		}
	}

	/**
	 * 获取指定实体CLOB字段的字符串
	 * 
	 * @param clazz
	 * @param keyValue
	 * @param columnName
	 */
	public <K> String getClobColumn(Class<K> clazz, Object keyValue, String columnName) {
		// The generator's query takes the key as its one parameter. The mapper reads column 1 as a
		// Clob and returns its whole text, since getSubString counts positions from 1 and the full
		// length is requested.
		String sql = sqlGenerator.queryBlob(clazz, columnName);
		List<String> list = jdbcTemplate.query(sql, new Object[] { keyValue }, new RowMapper<String>() {
			@Override
			public String mapRow(ResultSet rs, int rowNum) throws SQLException {
				Clob clob = rs.getClob(1);
				if (clob != null) {
					long len = clob.length();
					return clob.getSubString(1, (int) len);
				}
				// A NULL column value maps to null.
				return null;
			}
		});
		// No matching row returns null; if several rows match, the first one wins.
		return (list == null || list.size() == 0) ? null : list.get(0);
	}

	/**
	 * 执行SQL语句,列出单对象
	 * 
	 * @param clazz
	 * @param sql
	 * @param args
	 * @return
	 */
	public <K> List<K> listObject(Class<K> clazz, String sql, Object... args) {
		// Each row yields its first column as the raw JDBC object, cast to K without a runtime
		// check, so a type mismatch only shows up where the caller uses the element. Failures here
		// propagate unwrapped.
		List<K> list = jdbcTemplate.query(sql, args, new RowMapper<K>() {

			@Override
			@SuppressWarnings("unchecked")
			public K mapRow(ResultSet rs, int rowNum) throws SQLException {
				return (K) rs.getObject(1);
			}
		});
		return list;
	}

	/***************************************************************************
	 * 其它函数
	 **************************************************************************/

	/**
	 * 构造LIKE参数
	 * 
	 * @param value
	 * @return
	 */
	public String generateLikeParamter(String value) {
		// Delegates to the generator, which builds the LIKE pattern for the value.
		return sqlGenerator.like(value);
	}

	/**
	 * 构造ISNULL的SQL
	 * 
	 * @param columnName
	 * @return
	 */
	public String isNull(String columnName) {
		// Returns the generator's SQL fragment for a null test on the column.
		return sqlGenerator.isNull(columnName);
	}

	/**
	 * 构造ISNULL的SQL
	 * 
	 * @param columnName
	 * @param otherColumnName
	 * @return
	 */
	public String isNullWithColumn(String columnName, String otherColumnName) {
		// Passes both columns to the generator's two-argument isNull fragment.
		return sqlGenerator.isNull(columnName, otherColumnName);
	}

	/**
	 * 构造Concat的SQL
	 * 
	 * @param columnName
	 * @return
	 */
	public String concatValues(String columnName) {
		// Returns the generator's concatenation expression for the column.
		return sqlGenerator.concatValues(columnName);
	}

	/**
	 * 格式化日期
	 * 
	 * @param columnName
	 * @param format
	 * @return
	 */
	public String formatDate(String columnName, DateFormatType format) {
		// Returns the generator's date-format expression for the column and format type.
		return sqlGenerator.formatDate(columnName, format);
	}

	/**
	 * 生产随机数
	 * 
	 * @return
	 */
	public String random() {
		// Returns the generator's random-value expression.
		return sqlGenerator.random();
	}

	/**
	 * 利用列名和类型生成排序表达式（提供给controller使用）
	 * 
	 * @param order
	 *            列名
	 * @param type
	 *            排序类型
	 * @return
	 */
	public static QueryOrder generateQueryOrder(String order, String type) {
		// An empty or null column name yields no ordering (null), which the order-taking methods
		// accept.
		if (StringUtils.isEmpty(order)) {
			return null;
		}
		// An empty type or "asc" in any case gives ascending order; any other text, such as "DESC"
		// or "down", gives descending.
		if (StringUtils.isEmpty(type) || type.toLowerCase().toString().equals("asc")) {
			return new QueryOrder(order, QueryOrder.QueryOrderType.ASC);
		} else {
			return new QueryOrder(order, QueryOrder.QueryOrderType.DESC);
		}
	}

}
