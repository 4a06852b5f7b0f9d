/*
 * A generic base DAO that fixes the entity class T once, at construction, and then passes that
 * class to the class-taking overloads of AbstractDaoSupport. Counting, deleting, listing, paging
 * and finding all follow the same path: caller arguments plus the stored class go to the matching
 * inherited overload. Overloads without a comparison type default to ValueCompareType.Equal, and
 * some without an order pass null. DatabaseDao extends this class with DataRecord, so its
 * findBySql and listBySql calls without a class argument map rows to DataRecord.
 */
package cn.ixvito.jdbc.core;

import cn.ixvito.exception.develop.GenericNotDefineException;
import cn.ixvito.helper.ClassHelper;
import cn.ixvito.jdbc.entity.Pager;
import cn.ixvito.jdbc.entity.QueryOrder;
import cn.ixvito.jdbc.entity.ValueCompareType;

import java.util.List;
import java.util.Map;

//基类的DAO
public class PlatformDaoSupport<T> extends AbstractDaoSupport {

	/**
	 * Assigned only in the constructor and read by every forwarding method, so all calls on one
	 * instance target the same entity class.
	 */
	private Class<T> clazz;

	/**
	 * The runtime subclass, not this base class, is passed to ClassHelper.getGenericsClass. Any
	 * exception it throws becomes GenericNotDefineException, so a subclass whose entity class
	 * can't be resolved fails when constructed rather than on its first query.
	 */
	@SuppressWarnings("unchecked")
	public PlatformDaoSupport() {

		try {
			this.clazz = (Class<T>) ClassHelper.getGenericsClass(this.getClass());
		} catch (Exception e) {
			throw new GenericNotDefineException(this.getClass());
		}
	}

	public int count() {
		return this.count(this.clazz);
	}

	public int count(String columnName, Object columnValue) {
		// A column and value without a comparison type are counted with Equal, for example
		// count("state", 1) forwards Equal as the comparison.
		return this.count(this.clazz, columnName, columnValue, ValueCompareType.Equal);
	}

	public int count(String columnName, Object columnValue, ValueCompareType compareType) {
		return this.count(this.clazz, columnName, columnValue, compareType);
	}

	/**
	 * Forwards the single key value together with the stored class. Which column it matches is
	 * decided by the inherited overload.
	 */
	public int delete(Object keyValue) {
		return this.delete(this.clazz, keyValue);
	}

	public int delete(String columnName, Object columnValue) {
		return this.delete(this.clazz, columnName, columnValue, ValueCompareType.Equal);
	}

	public int delete(String columnName, Object columnValue, ValueCompareType compareType) {
		return this.delete(this.clazz, columnName, columnValue, compareType);
	}

	/**
	 * Both maps are forwarded unchanged; the inherited overload builds the update from them.
	 */
	public int updateByMap(Map<String, Object> columnMap, Map<String, Object> conditionMap) {
		return this.updateByMap(this.clazz, columnMap, conditionMap);
	}

	public int deleteAll() {
		return this.deleteAll(this.clazz);
	}

	/**
	 * Uses the stored class to map the result of caller-supplied SQL; the varargs are passed on as
	 * bind arguments.
	 */
	public T findObject(String sql, Object... args) {
		return this.findObject(this.clazz, sql, args);
	}

	public List<T> listBySql(String sql, Object... args) {
		return this.listBySql(this.clazz, sql, args);
	}

	public List<T> listBySql(QueryOrder order, String sql, Object... args) {
		return this.listBySql(this.clazz, order, sql, args);
	}

	public List<T> listBySql(int start, int limit, String sql, Object... args) {
		return this.listBySql(this.clazz, start, limit, sql, args);
	}

	public List<T> listBySql(QueryOrder order, int start, int limit, String sql, Object... args) {
		return this.listBySql(this.clazz, order, start, limit, sql, args);
	}

	public List<T> list(String columnName, Object columnValue) {
		return this.list(this.clazz, columnName, columnValue, ValueCompareType.Equal);
	}

	public List<T> list(String columnName, Object columnValue, QueryOrder queryOrder) {
		return this.list(this.clazz, columnName, columnValue, ValueCompareType.Equal, queryOrder);
	}

	public List<T> list(String columnName, Object columnValue, ValueCompareType compareType) {
		// A comparison type without an order passes null as the order to the inherited overload.
		return this.list(this.clazz, columnName, columnValue, compareType, null);
	}

	public List<T> list(String columnName, Object columnValue, ValueCompareType compareType, QueryOrder queryOrder) {
		return this.list(this.clazz, columnName, columnValue, compareType, queryOrder);
	}

	/**
	 * No comparison type is passed here, so the start and limit version of the inherited list
	 * chooses how the column is compared.
	 */
	public List<T> list(String columnName, Object columnValue, int start, int limit) {
		return this.list(this.clazz, columnName, columnValue, start, limit);
	}

	public List<T> list(String columnName, Object columnValue, QueryOrder order, int start, int limit) {
		return this.list(this.clazz, columnName, columnValue, order, start, limit);
	}

	public List<T> list(String columnName, Object columnValue, ValueCompareType compareType, int start, int limit,
			QueryOrder queryOrder) {
		return this.list(this.clazz, columnName, columnValue, compareType, start, limit, queryOrder);
	}

	public List<T> all() {
		return this.all(this.clazz);
	}

	public List<T> all(QueryOrder order) {
		return this.all(this.clazz, order);
	}

	public List<T> all(int start, int limit) {
		return this.all(this.clazz, start, limit);
	}

	public List<T> all(int start, int limit, QueryOrder order) {
		return this.all(this.clazz, start, limit, order);
	}

	/**
	 * Paging without a column or SQL uses only the stored class and the start and limit values.
	 */
	public Pager page(int start, int limit) {
		return this.page(this.clazz, start, limit);
	}

	public Pager page(int start, int limit, QueryOrder queryOrder) {
		return this.page(this.clazz, start, limit, queryOrder);
	}

	public Pager pageByColumn(String columnName, Object columnValue, int start, int limit) {
		// Fills in Equal and a null order, so pageByColumn("name", "a", 0, 10) forwards (clazz,
		// "name", "a", Equal, 0, 10, null).
		return this.pageByColumn(this.clazz, columnName, columnValue, ValueCompareType.Equal, start, limit, null);
	}

	public Pager pageByColumn(String columnName, Object columnValue, int start, int limit, QueryOrder queryOrder) {
		return this.pageByColumn(this.clazz, columnName, columnValue, ValueCompareType.Equal, start, limit,
				queryOrder);
	}

	public Pager pageByColumn(String columnName, Object columnValue, ValueCompareType compareType, int start, int limit,
			QueryOrder queryOrder) {
		return this.pageByColumn(this.clazz, columnName, columnValue, compareType, start, limit, queryOrder);
	}

	public Pager pageBySql(int start, int limit, String sql, Object... args) {
		return this.pageBySql(this.clazz, start, limit, sql, args);
	}

	public Pager pageBySql(QueryOrder order, int start, int limit, String sql, Object... args) {
		return this.pageBySql(this.clazz, order, start, limit, sql, args);
	}

	public T find(Object keyValue) {
		return this.find(this.clazz, keyValue);
	}

	public T find(String columnName, Object columnValue) {
		// Column lookups without a comparison or order forward Equal and null.
		return this.find(this.clazz, columnName, columnValue, ValueCompareType.Equal, null);
	}

	public T find(String columnName, Object columnValue, QueryOrder queryOrder) {
		return this.find(this.clazz, columnName, columnValue, ValueCompareType.Equal, queryOrder);
	}

	public T find(String columnName, Object columnValue, ValueCompareType compareType, QueryOrder queryOrder) {
		return this.find(this.clazz, columnName, columnValue, compareType, queryOrder);
	}

	/**
	 * DatabaseDao.getCurrentTime calls this overload, so its row maps to the stored class.
	 */
	public T findBySql(String sql, Object... args) {
		return this.findBySql(this.clazz, sql, args);
	}

}
