/*
 * Records one frame_thread row as a plain Serializable bean: a status with the time that status
 * was set, start and end times, a notice text, a percent value, a callback type with its
 * parameter, and the creating operator's id, login name and display name. The annotation gives
 * THREAD_ID as key column and FRAME_THREAD_ID as sequence name, with the table name written in
 * lower case. All members are plain accessors that store values as given.
 */
package cn.ixvito.frame.data.model;

import cn.ixvito.jdbc.entity.Table;

import java.io.Serializable;
import java.time.LocalDateTime;

@Table(tableName = "frame_thread", keyColumn = "THREAD_ID", sequenceName = "FRAME_THREAD_ID")
public class FrameThread implements Serializable {

	/**
	 * Keep this value unchanged while the field layout stays compatible; a different value makes
	 * previously serialized objects fail to load.
	 */
	private static final long serialVersionUID = 1410300887757082970L;
	private Integer thread_id;
	private String thread_name;
	private String thread_status;
	/**
	 * LocalDateTime carries no time zone or offset, so every reader and writer of these times must
	 * agree on the zone they are taken in.
	 */
	private LocalDateTime thread_status_time;
	private String thread_type;
	private LocalDateTime thread_start_time;
	private LocalDateTime thread_end_time;
	private String thread_notice;
	/**
	 * Stored unchecked: the setter accepts null, negative values or values above 100, so any range
	 * has to be kept by the code that updates it.
	 */
	private Integer thread_percent;
	private String callback_type;
	private String callback_param;
	private Integer create_optr_id;
	private String create_login_name;
	private String create_optr_name;
	
	public Integer getThread_id() {
		return thread_id;
	}
	public void setThread_id(Integer thread_id) {
		this.thread_id = thread_id;
	}
	public String getThread_name() {
		return thread_name;
	}
	public void setThread_name(String thread_name) {
		this.thread_name = thread_name;
	}
	public String getThread_status() {
		return thread_status;
	}
	public void setThread_status(String thread_status) {
		this.thread_status = thread_status;
	}
	public LocalDateTime getThread_status_time() {
        return thread_status_time;
    }
    public void setThread_status_time(LocalDateTime thread_status_time) {
        this.thread_status_time = thread_status_time;
    }
    public String getThread_type() {
		return thread_type;
	}
	public void setThread_type(String thread_type) {
		this.thread_type = thread_type;
	}
	public LocalDateTime getThread_start_time() {
        return thread_start_time;
    }
    public void setThread_start_time(LocalDateTime thread_start_time) {
        this.thread_start_time = thread_start_time;
    }
    public LocalDateTime getThread_end_time() {
		return thread_end_time;
	}
	public void setThread_end_time(LocalDateTime thread_end_time) {
		this.thread_end_time = thread_end_time;
	}
	public String getThread_notice() {
		return thread_notice;
	}
	public void setThread_notice(String thread_notice) {
		this.thread_notice = thread_notice;
	}
	public Integer getThread_percent() {
		return thread_percent;
	}
	public void setThread_percent(Integer thread_percent) {
		this.thread_percent = thread_percent;
	}
	public String getCallback_type() {
		return callback_type;
	}
	public void setCallback_type(String callback_type) {
		this.callback_type = callback_type;
	}
	public String getCallback_param() {
		return callback_param;
	}
	public void setCallback_param(String callback_param) {
		this.callback_param = callback_param;
	}
	public Integer getCreate_optr_id() {
		return create_optr_id;
	}
	public void setCreate_optr_id(Integer create_optr_id) {
		this.create_optr_id = create_optr_id;
	}
	public String getCreate_login_name() {
		return create_login_name;
	}
	public void setCreate_login_name(String create_login_name) {
		this.create_login_name = create_login_name;
	}
	public String getCreate_optr_name() {
		return create_optr_name;
	}
	public void setCreate_optr_name(String create_optr_name) {
		this.create_optr_name = create_optr_name;
	}
}
