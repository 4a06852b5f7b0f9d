/*
 * Holds one page of rows with the total count, the start offset and the page size.
 */
package cn.ixvito.jdbc.entity;

import java.util.List;

/**
 * 分页结果：当前页的数据、总数与分页位置
 */
public class Pager<T> {

	private List<T> rows;

	private int total;

	private int start;

	private int limit;

	public Pager(List<T> rows) {
		// Treats the list as a single full page: 5 rows give total 5, start 0 and limit 5; a null
		// list throws here.
		this(rows, rows.size(), 0, rows.size());
	}

	public Pager(List<T> rows, int total, int start, int limit) {
		this.rows = rows;
		this.total = total;
		this.start = start;
		this.limit = limit;
	}

	public List<T> getRows() {
		return rows;
	}

	public int getTotal() {
		return total;
	}

	public int getStart() {
		return start;
	}

	public int getLimit() {
		return limit;
	}
}
