/*
 * Maps each result row to a fresh instance of the given class. Every column value is handed to
 * BeanHelper under its lower-cased column label, and Timestamp values are first converted to
 * LocalDateTime.
 */
package cn.ixvito.jdbc.mapper;

import cn.ixvito.helper.BeanHelper;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;

import org.springframework.jdbc.core.RowMapper;

/**
 * 将记录按列名(小写)赋值给实体的同名字段，包括继承的字段
 */
public class BeanMapper<K> implements RowMapper<K> {

	private Class<K> clazz;

	public BeanMapper(Class<K> clazz) {
		this.clazz = clazz;
	}

	@Override
	public K mapRow(ResultSet rs, int rowNum) throws SQLException {
		K entity;
		try {
			// The class needs an accessible no-argument constructor. Any reflection failure is
			// rethrown as SQLException so that mapRow keeps to the RowMapper contract.
			entity = clazz.newInstance();
		} catch (Exception e) {
			throw new SQLException(e);
		}
		ResultSetMetaData md = rs.getMetaData();
		for (int i = 1; i <= md.getColumnCount(); i++) {
			Object value = rs.getObject(i);
			if (value instanceof Timestamp) {
				value = ((Timestamp) value).toLocalDateTime();
			}
			BeanHelper.beanFromDataRecord(entity, md.getColumnLabel(i).toLowerCase(), value);
		}
		return entity;
	}
}
