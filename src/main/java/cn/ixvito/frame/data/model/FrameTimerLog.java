/*
 * Stores one FRAME_TIMER_LOG row: a timer_id, the parameter text and a note, and run start and end
 * times. The annotation gives LOG_ID as key column and FRAME_TIMER_LOG_ID as sequence name.
 */
package cn.ixvito.frame.data.model;

import cn.ixvito.jdbc.entity.Table;

import java.io.Serializable;
import java.time.LocalDateTime;

@Table(tableName = "FRAME_TIMER_LOG", keyColumn = "LOG_ID", sequenceName = "FRAME_TIMER_LOG_ID")
public class FrameTimerLog implements Serializable {
	
	private static final long serialVersionUID = -6167090216698472879L;
	private Integer log_id;
	private String log_note;
	private String log_param;
	private LocalDateTime run_end_time;
	private LocalDateTime run_start_time;
	/**
	 * Has the same name and Integer type as FrameTimer's key field. Nothing here checks that a
	 * matching timer exists, and it may be null.
	 */
	private Integer timer_id;
	
	public Integer getLog_id() {
		return log_id;
	}
	public void setLog_id(Integer log_id) {
		this.log_id = log_id;
	}
	public String getLog_note() {
		return log_note;
	}
	public void setLog_note(String log_note) {
		this.log_note = log_note;
	}
	public String getLog_param() {
        return log_param;
    }
    public void setLog_param(String log_param) {
        this.log_param = log_param;
    }
    public LocalDateTime getRun_end_time() {
		return run_end_time;
	}
	public void setRun_end_time(LocalDateTime run_end_time) {
		this.run_end_time = run_end_time;
	}
	public LocalDateTime getRun_start_time() {
		return run_start_time;
	}
	public void setRun_start_time(LocalDateTime run_start_time) {
		this.run_start_time = run_start_time;
	}
	public Integer getTimer_id() {
        return timer_id;
    }
    public void setTimer_id(Integer timer_id) {
        this.timer_id = timer_id;
    }
}
