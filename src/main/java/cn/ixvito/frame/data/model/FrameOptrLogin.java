/*
 * Maps one FRAME_OPTR_LOGIN row, keyed by LOGIN_ID with ids from the FRAME_OPTR_LOGIN_ID sequence,
 * to a serializable bean of one login. The bean records who logged in and when, the browser and
 * platform details, and the login address.
 */
package cn.ixvito.frame.data.model;

import cn.ixvito.jdbc.entity.Table;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * 操作员登录日志(FRAME_OPTR_LOGIN)的表映射类
 * 表的主键：LOGIN_ID
 */
@Table(tableName="FRAME_OPTR_LOGIN",keyColumn="LOGIN_ID",sequenceName="FRAME_OPTR_LOGIN_ID")
public class FrameOptrLogin implements Serializable {

	/** 版本号 */
	private static final long serialVersionUID = -4839828242415668982L;

	/** 操作标识 */
	private Integer login_id;

	/** 操作标识 */
	public Integer getLogin_id() {
		// Integer, so it stays null until set or filled from the sequence.
		return this.login_id;
	}

	/** 操作标识 */
	public void setLogin_id(Integer login_id) {
		this.login_id = login_id;
	}

	/** 操作人标识 */
	private Integer optr_id;

	/** 操作人标识 */
	public Integer getOptr_id() {
		// Both the numeric operator id and the login name are kept, each in its own field. Setting
		// one does not update the other.
		return this.optr_id;
	}

	/** 操作人标识 */
	public void setOptr_id(Integer optr_id) {
		this.optr_id = optr_id;
	}

	/** 登录名称 */
	private String login_name;

	/** 登录名称 */
	public String getLogin_name() {
		return this.login_name;
	}

	/** 登录名称 */
	public void setLogin_name(String login_name) {
		this.login_name = login_name;
	}

	/** 登录时间 */
	private LocalDateTime login_time;

	/** 登录时间 */
	public LocalDateTime getLogin_time() {
		// LocalDateTime has no zone attached.
		return this.login_time;
	}

	/** 登录时间 */
	public void setLogin_time(LocalDateTime login_time) {
		this.login_time = login_time;
	}

	/** 浏览器类型 */
	private String browser_type;

	/** 浏览器类型 */
	public String getBrowser_type() {
		// Browser and platform details are kept as separate strings for type, series and version,
		// with no parsing here.
		return this.browser_type;
	}

	/** 浏览器类型 */
	public void setBrowser_type(String browser_type) {
		this.browser_type = browser_type;
	}

	/** 浏览器版本 */
	private String browser_version;

	/** 浏览器版本 */
	public String getBrowser_version() {
		return this.browser_version;
	}

	/** 浏览器版本 */
	public void setBrowser_version(String browser_version) {
		this.browser_version = browser_version;
	}

	/** 平台类型 */
	private String platform_type;

	/** 平台类型 */
	public String getPlatform_type() {
		return this.platform_type;
	}

	/** 平台类型 */
	public void setPlatform_type(String platform_type) {
		this.platform_type = platform_type;
	}

	/** 平台系列 */
	private String platform_series;

	/** 平台系列 */
	public String getPlatform_series() {
		return this.platform_series;
	}

	/** 平台系列 */
	public void setPlatform_series(String platform_series) {
		this.platform_series = platform_series;
	}

	/** 平台版本 */
	private String platform_version;

	/** 平台版本 */
	public String getPlatform_version() {
		return this.platform_version;
	}

	/** 平台版本 */
	public void setPlatform_version(String platform_version) {
		this.platform_version = platform_version;
	}

	/** 登陆地址 */
	private String login_addr;

	/** 登陆地址 */
	public String getLogin_addr() {
		// Kept as a plain string; nothing here checks its format.
		return this.login_addr;
	}

	/** 登陆地址 */
	public void setLogin_addr(String login_addr) {
		this.login_addr = login_addr;
	}
}
