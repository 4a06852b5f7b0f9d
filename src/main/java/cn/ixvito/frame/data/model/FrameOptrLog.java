/*
 * Maps one FRAME_OPTR_LOG row, keyed by LOG_ID with ids from the FRAME_OPTR_LOG_ID sequence, to a
 * serializable bean. The bean records which operator did what, when, and with what parameter text.
 */
package cn.ixvito.frame.data.model;

import cn.ixvito.jdbc.entity.Table;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * 操作日志表(FRAME_OPTR_LOG)的表映射类
 * 表的主键：LOG_ID
 */
@Table(tableName="FRAME_OPTR_LOG",keyColumn="LOG_ID",sequenceName="FRAME_OPTR_LOG_ID")
public class FrameOptrLog implements Serializable {

	/** 版本号 */
	private static final long serialVersionUID = -4433624353167994904L;

	/** 日志标识 */
	private Integer log_id;

	/** 日志标识 */
	public Integer getLog_id() {
		return this.log_id;
	}

	/** 日志标识 */
	public void setLog_id(Integer log_id) {
		this.log_id = log_id;
	}

	/** 操作人标识 */
	private Integer optr_id;

	/** 操作人标识 */
	public Integer getOptr_id() {
		// The operator is held as an Integer id, matching the optr_id type in FrameOptr.
		return this.optr_id;
	}

	/** 操作人标识 */
	public void setOptr_id(Integer optr_id) {
		this.optr_id = optr_id;
	}

	/** 日志类型 */
	private String log_type;

	/** 日志类型 */
	public String getLog_type() {
		return this.log_type;
	}

	/** 日志类型 */
	public void setLog_type(String log_type) {
		this.log_type = log_type;
	}

	/** 日志时间 */
	private LocalDateTime log_time;

	/** 日志时间 */
	public LocalDateTime getLog_time() {
		// LocalDateTime has no zone, so the stored time is read back exactly as written.
		return this.log_time;
	}

	/** 日志时间 */
	public void setLog_time(LocalDateTime log_time) {
		this.log_time = log_time;
	}

	/** 日志参数 */
	private String log_param;

	/** 日志参数 */
	public String getLog_param() {
		// Free text; nothing here parses or checks it.
		return this.log_param;
	}

	/** 日志参数 */
	public void setLog_param(String log_param) {
		this.log_param = log_param;
	}
}
