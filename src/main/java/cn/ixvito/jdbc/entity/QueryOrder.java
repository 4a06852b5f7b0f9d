/*
 * Builds an ordered mapping from column name to sort direction. The LinkedHashMap keeps insertion
 * order, so columns keep the order they were given. If a column is given twice, it stays in its
 * first position and takes the last direction given.
 */
package cn.ixvito.jdbc.entity;

import java.util.LinkedHashMap;
import java.util.List;

import org.springframework.util.StringUtils;

public class QueryOrder {

	// 传递进来的排序字段与排序类型
	private LinkedHashMap<String, QueryOrderType> fields = new LinkedHashMap<String, QueryOrderType>();

	/**
	 * Returns the live map, not a copy, so changes to it alter this order.
	 */
	public LinkedHashMap<String, QueryOrderType> getFields() {
		return this.fields;
	}

	public QueryOrder(String columnName) {
		// A null or empty column name leaves the map empty.
		if (!StringUtils.isEmpty(columnName)) {
			this.fields.put(columnName, QueryOrderType.ASC);
		}
	}

	public QueryOrder(String columnName, QueryOrderType orderValue) {
		// Unlike the single-name constructor, this one adds the name without checking for empty.
		this.fields.put(columnName, orderValue);
	}

	public QueryOrder(String[] columnArray) {
		for (String column : columnArray) {
			this.fields.put(column, QueryOrderType.ASC);
		}
	}

	public QueryOrder(List<String> columnList) {
		for (String column : columnList) {
			this.fields.put(column, QueryOrderType.ASC);
		}
	}

	public QueryOrder(LinkedHashMap<String, QueryOrderType> orderMap) {
		// Keeps the caller's own map, so later changes the caller makes to it show up in this
		// order.
		this.fields = orderMap;
	}

	public static enum QueryOrderType {
		ASC("ASC"), DESC("DESC");

		public static enum QueryOrderValue {
			ASC("ASC"), DESC("DESC");

			private String value = "";

			private QueryOrderValue(String value) {
				this.value = value;
			}

			@Override
			public String toString() {
				return this.value;
			}
		}

		private String value = "";

		private QueryOrderType(String value) {
			this.value = value;
		}

		@Override
		public String toString() {
			return this.value;
		}
	}
}
