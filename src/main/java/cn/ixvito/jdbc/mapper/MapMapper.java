/*
 * Builds one LinkedHashMap per row for Spring's RowMapper. DATE, TIME and TIMESTAMP columns are
 * read through getTimestamp, and every other column through getObject.
 */
package cn.ixvito.jdbc.mapper;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.jdbc.core.RowMapper;

/**
 * 将记录转换为Map，键为小写列名，按列顺序；日期与时间以Timestamp返回
 */
public class MapMapper implements RowMapper<Map<String, Object>> {

	@Override
	public Map<String, Object> mapRow(ResultSet rs, int rowNum) throws SQLException {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		ResultSetMetaData md = rs.getMetaData();
		for (int i = 1; i <= md.getColumnCount(); i++) {
			int type = md.getColumnType(i);
			Object value;
			if (type == Types.DATE || type == Types.TIME || type == Types.TIMESTAMP) {
				value = rs.getTimestamp(i);
			} else {
				value = rs.getObject(i);
			}
			// Labels that are repeated, or that differ only in case, collapse onto one key, and
			// the last such column's value is the one kept.
			map.put(md.getColumnLabel(i).toLowerCase(), value);
		}
		return map;
	}
}
