/*
 * Describes one FRAME_TIMER row, keyed by TIMER_ID with no sequence name: a class name, a cron
 * expression, a start and end window, last and next run times, status flags and a raw parameter
 * string. Besides the column fields it keeps paramMap, a map that prepareParamMap builds from
 * timer_param through StringHelper.toMap. setTimer_param does not refresh the map. Callers must
 * set timer_param and then call prepareParamMap before reading getParamMap, and call it again
 * after any change to the parameter string.
 */
package cn.ixvito.frame.data.model;

import cn.ixvito.helper.StringHelper;
import cn.ixvito.jdbc.entity.Table;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.Map;

@Table(tableName = "FRAME_TIMER", keyColumn = "TIMER_ID", sequenceName = "")
public class FrameTimer implements Serializable {
	
	/**
	 * Pinned serial version; changing it stops older serialized timers from being read back.
	 */
	private static final long serialVersionUID = -6242888001559955711L;
	private String auto_run_flag;// 是否开机自动运行(EQ10)
	private String log_flag;//是否需要写运行记录
	private String project_name;//项目名称
	private String reload_param_flag;// 是否重载时重载参数
	private String running_status;// 运行状态(EQ03)
	private String single_run_flag;// 是否单例运行
    private String timer_class;// 类名
	/**
	 * Held as plain text; nothing in this class parses or validates the expression, so a malformed
	 * value only shows up where it is used.
	 */
	private String timer_cron;// 表达式 秒 分 时 日 月 周(0/2 * * * * ?)
	private String timer_desc;// 备注
	private LocalDateTime timer_end_time;// 截止时间
	private Integer timer_id;// 调度序号
	private LocalDateTime timer_last_time;// 上次运行时间
	private String timer_name;// 调度描述
	private LocalDateTime timer_next_time;// 下次运行时间
	private Integer timer_order;// 运行顺序
	private String timer_param;// 运行参数
	private LocalDateTime timer_start_time;// 开始时间
	private String timer_status;// 状态(EQ01)
	//非数据库属性
	protected Map<String, String> paramMap;
	
	public String getAuto_run_flag() {
		return auto_run_flag;
	}
	public void setAuto_run_flag(String auto_run_flag) {
		this.auto_run_flag = auto_run_flag;
	}
	public String getLog_flag() {
        return log_flag;
    }
    public void setLog_flag(String log_flag) {
        this.log_flag = log_flag;
    }
	public String getProject_name() {
		return project_name;
	}
	public void setProject_name(String project_name) {
		this.project_name = project_name;
	}
	public String getReload_param_flag() {
		return reload_param_flag;
	}
	public void setReload_param_flag(String reload_param_flag) {
		this.reload_param_flag = reload_param_flag;
	}
	public String getRunning_status() {
		return running_status;
	}
	public void setRunning_status(String running_status) {
		this.running_status = running_status;
	}
	public String getSingle_run_flag() {
		return single_run_flag;
	}
	public void setSingle_run_flag(String single_run_flag) {
		this.single_run_flag = single_run_flag;
	}
	public String getTimer_class() {
		return timer_class;
	}
	public void setTimer_class(String timer_class) {
		this.timer_class = timer_class;
	}
	public String getTimer_cron() {
		return timer_cron;
	}
	public void setTimer_cron(String timer_cron) {
		this.timer_cron = timer_cron;
	}
	public String getTimer_desc() {
		return timer_desc;
	}
	public void setTimer_desc(String timer_desc) {
		this.timer_desc = timer_desc;
	}
	public LocalDateTime getTimer_end_time() {
		return timer_end_time;
	}
	public void setTimer_end_time(LocalDateTime timer_end_time) {
		this.timer_end_time = timer_end_time;
	}
	public Integer getTimer_id() {
		return timer_id;
	}
	public void setTimer_id(Integer timer_id) {
		this.timer_id = timer_id;
	}
	public LocalDateTime getTimer_last_time() {
		return timer_last_time;
	}
	public void setTimer_last_time(LocalDateTime timer_last_time) {
		this.timer_last_time = timer_last_time;
	}
	public String getTimer_name() {
		return timer_name;
	}
	public void setTimer_name(String timer_name) {
		this.timer_name = timer_name;
	}
	public LocalDateTime getTimer_next_time() {
		return timer_next_time;
	}
	public void setTimer_next_time(LocalDateTime timer_next_time) {
		this.timer_next_time = timer_next_time;
	}
	public Integer getTimer_order() {
		return timer_order;
	}
	public void setTimer_order(Integer timer_order) {
		this.timer_order = timer_order;
	}
	public String getTimer_param() {
		return timer_param;
	}
	public void setTimer_param(String timer_param) {
		this.timer_param = timer_param;
	}
	public LocalDateTime getTimer_start_time() {
		return timer_start_time;
	}
	public void setTimer_start_time(LocalDateTime timer_start_time) {
		this.timer_start_time = timer_start_time;
	}
	public String getTimer_status() {
		return timer_status;
	}
	public void setTimer_status(String timer_status) {
		this.timer_status = timer_status;
	}
	/**
	 * Returns the stored map reference itself, or null if prepareParamMap has not run. Its
	 * contents reflect timer_param as it was at the last prepareParamMap call.
	 */
	public Map<String, String> getParamMap() {
		return paramMap;
	}
	public void prepareParamMap() {
		// Replaces the whole map each time rather than merging, so entries from an earlier
		// parameter string do not survive. How the string is split, and what null or empty input
		// gives, is decided by StringHelper.toMap.
		paramMap = StringHelper.toMap(this.timer_param);
	}
}
