/*
 * Reads schema metadata and the server clock through the DataRecord-typed base DAO. getTables and
 * getColumns first get the catalog name from getDatabaseName, ask the SQL generator for a matching
 * query and then run it. getColumns chooses how to map rows from the global
 * JdbcProperty.DATABAETYPE. Failures are rethrown as ExecuteSqlException.
 */
package cn.ixvito.jdbc.core;

import cn.ixvito.jdbc.entity.ColumnEntity;
import cn.ixvito.jdbc.entity.DataRecord;
import cn.ixvito.jdbc.entity.DatabaseType;
import cn.ixvito.jdbc.entity.TableEntity;
import cn.ixvito.jdbc.exception.ExecuteSqlException;

import java.sql.Connection;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository
public class DatabaseDao extends PlatformDaoSupport<DataRecord> {
	public DatabaseDao() {
	}

	/**
	 * 获取已配置的数据库的表名列表
	 */
	public List<TableEntity> getTables() {
		// Declared before the try so the catch can report the SQL built so far; a failure before
		// the query is generated reports an empty string.
		String sql = "";
		try {
			String databaseName = this.getDatabaseName();
			sql = this.getSqlGenerator().queryTables(databaseName);

			// The catalog name is the single bind argument passed with the generated query.
			return this.listBySql(TableEntity.class, sql, databaseName);
		} catch (Exception e) {
			throw new ExecuteSqlException(sql, e);
		}
	}

	/**
	 * 获取指定表名的字段名与字段类型列表
	 * 
	 * @param tableName 表名
	 */
	public List<ColumnEntity> getColumns(String tableName) {
		String sql = "";
		String databaseName = this.getDatabaseName();
		sql = this.getSqlGenerator().queryColumns(databaseName, tableName);

		try {
			// SQLite rows come back as maps and are copied by their "name", "type" and "pk" keys. Other
			// databases map rows straight to ColumnEntity, with the database name and tableName
			// bound as parameters.
			if (JdbcProperty.DATABAETYPE == DatabaseType.Sqlite) {
				List<ColumnEntity> array = new ArrayList<>();
				List<Map<String, Object>> list = this.listMapBySql(sql);
				for (Map<String, Object> map : list) {
					ColumnEntity col = new ColumnEntity();
					col.setColumn_name(map.get("name").toString());
					col.setColumn_type(map.get("type").toString());
					// Any positive pk counts as a key column: pk 1 or 2 gives "PRI", and pk 0
					// gives an empty string.
					col.setColumn_key(((Number) map.get("pk")).intValue() > 0 ? "PRI" : "");
					array.add(col);
				}
				return array;
			} else {
				return this.listBySql(ColumnEntity.class, sql, new Object[] { databaseName, tableName });
			}
		} catch (Exception e) {
			throw new ExecuteSqlException(sql, e);
		}
	}

	public LocalDateTime getCurrentTime() {
		String sql = this.getSqlGenerator().queryCurrentTime();
		try {
			// Goes through the DataRecord-bound findBySql, so the row maps to DataRecord and its
			// getLdt01 value is returned.
			DataRecord dr = this.findBySql(sql);
			return dr.getLdt01();
		} catch (Exception e) {
			throw new ExecuteSqlException(sql, e);
		}
	}

	public String getDatabaseName() {
		// Each call takes a new connection from the template's DataSource, and try-with-resources
		// closes it as soon as the catalog is read.
		try (Connection connection = this.getJdbcTemplate().getDataSource().getConnection()) {
			return connection.getCatalog();
		} catch (Exception e) {
			throw new ExecuteSqlException(e.getMessage());
		}
	}
}
