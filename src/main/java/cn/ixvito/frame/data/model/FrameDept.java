/*
 * Maps rows of FRAME_DEPT: the Table annotation names the table, its DEPT_ID key column and the
 * FRAME_DEPT_ID sequence, and each field pairs with a getter and setter. All numeric fields are
 * Integer, so an unset value stays null rather than 0. The operator count is the one protected
 * field, so subclasses can reach it directly. The fixed serialVersionUID keeps serialized forms of
 * this class compatible while the fields are unchanged.
 */
package cn.ixvito.frame.data.model;

import cn.ixvito.jdbc.entity.Table;

import java.io.Serializable;

/**
 * 部门表(FRAME_DEPT)的表映射类
 * 表的主键：DEPT_ID
 */
@Table(tableName="FRAME_DEPT",keyColumn="DEPT_ID",sequenceName="FRAME_DEPT_ID")
public class FrameDept implements Serializable {

	/** 版本号 */
	private static final long serialVersionUID = 4105558836786614726L;

	/** 部门标识 */
	private Integer dept_id;

	/** 部门标识 */
	public Integer getDept_id() {
		return this.dept_id;
	}

	/** 部门标识 */
	public void setDept_id(Integer dept_id) {
		this.dept_id = dept_id;
	}

	/** 部门名称 */
	private String dept_name;

	/** 部门名称 */
	public String getDept_name() {
		return this.dept_name;
	}

	/** 部门名称 */
	public void setDept_name(String dept_name) {
		this.dept_name = dept_name;
	}

	/** 上级部门 */
	private Integer dept_pid;

	/** 上级部门 */
	public Integer getDept_pid() {
		return this.dept_pid;
	}

	/** 上级部门 */
	public void setDept_pid(Integer dept_pid) {
		this.dept_pid = dept_pid;
	}

	/** 部门级别 */
	private Integer dept_level;

	/** 部门级别 */
	public Integer getDept_level() {
		return this.dept_level;
	}

	/** 部门级别 */
	public void setDept_level(Integer dept_level) {
		this.dept_level = dept_level;
	}

	/** 部门描述 */
	private String dept_desc;

	/** 部门描述 */
	public String getDept_desc() {
		return this.dept_desc;
	}

	/** 部门描述 */
	public void setDept_desc(String dept_desc) {
		this.dept_desc = dept_desc;
	}

	/** 操作员数 */
	protected Integer optr_count;

	/** 操作员数 */
	public Integer getOptr_count() {
		return this.optr_count;
	}

	/** 操作员数 */
	public void setOptr_count(Integer optr_count) {
		this.optr_count = optr_count;
	}
}
