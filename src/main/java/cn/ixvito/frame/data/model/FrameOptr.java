/*
 * Maps one FRAME_OPTR row, keyed by OPTR_ID with ids from the FRAME_OPTR_ID sequence, to a
 * serializable bean of operator details. Alongside the fields that carry table comments, it holds
 * two protected extras with their own accessors. resMap starts null and thread_max starts at 0.
 */
package cn.ixvito.frame.data.model;

import cn.ixvito.jdbc.entity.Table;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.Map;

/**
 * 操作员表(FRAME_OPTR)的表映射类
 * 表的主键：OPTR_ID
 */
@Table(tableName="FRAME_OPTR",keyColumn="OPTR_ID",sequenceName="FRAME_OPTR_ID")
public class FrameOptr implements Serializable {

	/** 版本号 */
	private static final long serialVersionUID = 5786200346190393031L;

	/** 操作员标识 */
	private Integer optr_id;

	/** 操作员标识 */
	public Integer getOptr_id() {
		// Integer, so it reads null on a new object until it is set or filled from the sequence.
		return this.optr_id;
	}

	/** 操作员标识 */
	public void setOptr_id(Integer optr_id) {
		this.optr_id = optr_id;
	}

	/** 操作员名称 */
	private String optr_name;

	/** 操作员名称 */
	public String getOptr_name() {
		return this.optr_name;
	}

	/** 操作员名称 */
	public void setOptr_name(String optr_name) {
		this.optr_name = optr_name;
	}

	/** 登录账号 */
	private String login_name;

	/** 登录账号 */
	public String getLogin_name() {
		return this.login_name;
	}

	/** 登录账号 */
	public void setLogin_name(String login_name) {
		this.login_name = login_name;
	}

	/** 登陆密码 */
	private String login_pass;

	/** 登陆密码 */
	public String getLogin_pass() {
		return this.login_pass;
	}

	/** 登陆密码 */
	public void setLogin_pass(String login_pass) {
		this.login_pass = login_pass;
	}

	/** 操作员别名 */
	private String optr_alias;

	/** 操作员别名 */
	public String getOptr_alias() {
		return this.optr_alias;
	}

	/** 操作员别名 */
	public void setOptr_alias(String optr_alias) {
		this.optr_alias = optr_alias;
	}

	/** 操作员性别 */
	private String optr_sex;

	/** 操作员性别 */
	public String getOptr_sex() {
		return this.optr_sex;
	}

	/** 操作员性别 */
	public void setOptr_sex(String optr_sex) {
		this.optr_sex = optr_sex;
	}

	/** 操作员状态 */
	private String optr_status;

	/** 操作员状态 */
	public String getOptr_status() {
		return this.optr_status;
	}

	/** 操作员状态 */
	public void setOptr_status(String optr_status) {
		this.optr_status = optr_status;
	}

	/** 操作员邮箱 */
	private String optr_email;

	/** 操作员邮箱 */
	public String getOptr_email() {
		return this.optr_email;
	}

	/** 操作员邮箱 */
	public void setOptr_email(String optr_email) {
		this.optr_email = optr_email;
	}

	/** 操作员手机 */
	private String optr_mobile;

	/** 操作员手机 */
	public String getOptr_mobile() {
		return this.optr_mobile;
	}

	/** 操作员手机 */
	public void setOptr_mobile(String optr_mobile) {
		this.optr_mobile = optr_mobile;
	}

	/** 操作员电话 */
	private String optr_tel;

	/** 操作员电话 */
	public String getOptr_tel() {
		return this.optr_tel;
	}

	/** 操作员电话 */
	public void setOptr_tel(String optr_tel) {
		this.optr_tel = optr_tel;
	}

	/** 操作员地址 */
	private String optr_addr;

	/** 操作员地址 */
	public String getOptr_addr() {
		return this.optr_addr;
	}

	/** 操作员地址 */
	public void setOptr_addr(String optr_addr) {
		this.optr_addr = optr_addr;
	}

	/** 操作员传真 */
	private String optr_fax;

	/** 操作员传真 */
	public String getOptr_fax() {
		return this.optr_fax;
	}

	/** 操作员传真 */
	public void setOptr_fax(String optr_fax) {
		this.optr_fax = optr_fax;
	}

	/** 所属部门 */
	private Integer optr_dept;

	/** 所属部门 */
	public Integer getOptr_dept() {
		// The department is held as an Integer id, not as a name.
		return this.optr_dept;
	}

	/** 所属部门 */
	public void setOptr_dept(Integer optr_dept) {
		this.optr_dept = optr_dept;
	}

	/** 操作员职位 */
	private String optr_post;

	/** 操作员职位 */
	public String getOptr_post() {
		return this.optr_post;
	}

	/** 操作员职位 */
	public void setOptr_post(String optr_post) {
		this.optr_post = optr_post;
	}

	/** 操作员级别 */
	private String optr_level;

	/** 操作员级别 */
	public String getOptr_level() {
		return this.optr_level;
	}

	/** 操作员级别 */
	public void setOptr_level(String optr_level) {
		this.optr_level = optr_level;
	}

	/** 操作员描述 */
	private String optr_desc;

	/** 操作员描述 */
	public String getOptr_desc() {
		return this.optr_desc;
	}

	/** 操作员描述 */
	public void setOptr_desc(String optr_desc) {
		this.optr_desc = optr_desc;
	}

	/** 创建人标识 */
	private Integer create_optr;

	/** 创建人标识 */
	public Integer getCreate_optr() {
		// The creator is held as an Integer id, the same type as optr_id.
		return this.create_optr;
	}

	/** 创建人标识 */
	public void setCreate_optr(Integer create_optr) {
		this.create_optr = create_optr;
	}

	/** 创建时间 */
	private LocalDateTime create_time;

	/** 创建时间 */
	public LocalDateTime getCreate_time() {
		// LocalDateTime carries no time zone, so the value is taken as-is in whatever zone wrote
		// it.
		return this.create_time;
	}

	/** 创建时间 */
	public void setCreate_time(LocalDateTime create_time) {
		this.create_time = create_time;
	}

	/** 操作员头像 */
	private String optr_image;

	/** 操作员头像 */
	public String getOptr_image() {
		return this.optr_image;
	}

	/** 操作员头像 */
	public void setOptr_image(String optr_image) {
		this.optr_image = optr_image;
	}
	/**
	 * Integer-to-Integer map held by reference. The setter keeps the caller's map and the getter
	 * hands back that same object, so a change made through either side is seen by both. It is
	 * null until set.
	 */
	protected Map<Integer,Integer> resMap;
	
	public Map<Integer,Integer> getResMap(){
		return resMap;
	}
	public void setResMap(Map<Integer,Integer> resMap){
		this.resMap=resMap;
	}
	/**
	 * Starts at 0 rather than null, so a new object reports 0. Calling setThread_max(null) still
	 * makes it null.
	 */
	protected Integer thread_max=0;

	public Integer getThread_max() {
		return thread_max;
	}

	public void setThread_max(Integer thread_max) {
		this.thread_max = thread_max;
	}
}
