/*
 * Maps rows of FRAME_ROLE, keyed by ROLE_ID and numbered from the FRAME_ROLE_ID sequence named in
 * the Table annotation. Each role has a name, a description, a home page, the creating operator's
 * id, a creation time and a maximum thread count. The numeric fields are Integer and the time is a
 * LocalDateTime, so any of them may be null when not set.
 */
package cn.ixvito.frame.data.model;

import cn.ixvito.jdbc.entity.Table;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * 角色表(FRAME_ROLE)的表映射类
 * 表的主键：ROLE_ID
 */
@Table(tableName="FRAME_ROLE",keyColumn="ROLE_ID",sequenceName="FRAME_ROLE_ID")
public class FrameRole implements Serializable {

	/** 版本号 */
	private static final long serialVersionUID = 3377507510829200676L;

	/** 角色标识 */
	private Integer role_id;

	/** 角色标识 */
	public Integer getRole_id() {
		return this.role_id;
	}

	/** 角色标识 */
	public void setRole_id(Integer role_id) {
		this.role_id = role_id;
	}

	/** 角色名称 */
	private String role_name;

	/** 角色名称 */
	public String getRole_name() {
		return this.role_name;
	}

	/** 角色名称 */
	public void setRole_name(String role_name) {
		this.role_name = role_name;
	}

	/** 角色描述 */
	private String role_desc;

	/** 角色描述 */
	public String getRole_desc() {
		return this.role_desc;
	}

	/** 角色描述 */
	public void setRole_desc(String role_desc) {
		this.role_desc = role_desc;
	}

	/** 角色首页 */
	private String home_page;

	/** 角色首页 */
	public String getHome_page() {
		return this.home_page;
	}

	/** 角色首页 */
	public void setHome_page(String home_page) {
		this.home_page = home_page;
	}

	/** 创建人 */
	private Integer create_optr;

	/** 创建人 */
	public Integer getCreate_optr() {
		return this.create_optr;
	}

	/** 创建人 */
	public void setCreate_optr(Integer create_optr) {
		this.create_optr = create_optr;
	}

	/** 创建时间 */
	private LocalDateTime create_time;

	/** 创建时间 */
	public LocalDateTime getCreate_time() {
		return this.create_time;
	}

	/** 创建时间 */
	public void setCreate_time(LocalDateTime create_time) {
		// LocalDateTime has no zone, so the value is stored and read back as the same wall-clock
		// time.
		this.create_time = create_time;
	}

	/** 最大线程数 */
	private Integer thread_max;

	/** 最大线程数 */
	public Integer getThread_max() {
		return this.thread_max;
	}

	/** 最大线程数 */
	public void setThread_max(Integer thread_max) {
		// Integer, so null is possible and callers comparing it must check for null first.
		this.thread_max = thread_max;
	}
}
