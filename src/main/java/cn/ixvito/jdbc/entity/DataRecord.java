/*
 * Holds a generic query row: three strings, two integers and one date-time, filled by aliasing SQL
 * columns to the field names, e.g. queryCurrentTime returns its time as ldt01.
 */
package cn.ixvito.jdbc.entity;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * 通用数据记录：按类型编号的字段，SQL中以别名(如s01、i01、ldt01)对应
 */
public class DataRecord implements Serializable {

	/**
	 * Fixed version id, so serialized records stay compatible while the fields are unchanged.
	 */
	private static final long serialVersionUID = 1L;

	private String s01;

	public String getS01() {
		return s01;
	}

	public void setS01(String s01) {
		this.s01 = s01;
	}

	private String s02;

	public String getS02() {
		return s02;
	}

	public void setS02(String s02) {
		this.s02 = s02;
	}

	private String s03;

	public String getS03() {
		return s03;
	}

	public void setS03(String s03) {
		this.s03 = s03;
	}

	private Integer i01;

	public Integer getI01() {
		return i01;
	}

	public void setI01(Integer i01) {
		this.i01 = i01;
	}

	private Integer i02;

	public Integer getI02() {
		return i02;
	}

	public void setI02(Integer i02) {
		this.i02 = i02;
	}

	private LocalDateTime ldt01;

	public LocalDateTime getLdt01() {
		return ldt01;
	}

	public void setLdt01(LocalDateTime ldt01) {
		this.ldt01 = ldt01;
	}
}
