/*
 * Serves as the base for database-driven timed jobs, with subclasses supplying execute(). Quartz
 * calls execute(JobExecutionContext), which takes the FrameTimer from the job data map.
 * execute(FrameTimer) runs the job once on a new thread. Both reach one private path that may
 * reload the timer, calls start(), runs the job, folds any exception message into the log note,
 * sets the next fire time, and calls end().
 */
package cn.ixvito.frame.timer;

import cn.ixvito.application.SpringHelper;
import cn.ixvito.frame.constants.FrameStatus;
import cn.ixvito.frame.data.dao.FrameTimerDao;
import cn.ixvito.frame.data.model.FrameTimer;
import cn.ixvito.frame.data.model.FrameTimerLog;
import cn.ixvito.helper.LocalDateHelper;
import cn.ixvito.log.LogHelper;

import java.time.LocalDateTime;
import java.util.Date;

import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

/**
 * 通过继承Job类，并且扩展FrameTimerConfig，获取中间件数据库，通过数据库进行统一的业务定时任务管理
 */
public abstract class FrameTimerConfig implements Job {

	/**
	 * 后台任务
	 */
	protected FrameTimer timer;

	/**
	 * 后台运行日志
	 */
	protected FrameTimerLog log;

	/**
	 * 后台任务同步
	 */
	protected FrameTimerDao daoTimer;

	/**
	 * 执行后台业务方法
	 * 
	 * @return
	 * @throws Exception
	 */
	protected abstract boolean execute() throws Exception;

	/**
	 * 在新线程中执行一次定时任务
	 */
	public void execute(FrameTimer timer) {
		this.timer = timer;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The one-off run has no Quartz context, so no next fire time is set.
				execute(timer, null);
			}
		}).start();
	}

	private void execute(FrameTimer timer, JobExecutionContext jobContext) {
		daoTimer = SpringHelper.getBean(FrameTimerDao.class);
		// The timer is reloaded from the database only when reload_param_flag is Active; on any
		// failure the timer passed in stays in this.timer.
		if (FrameStatus.Active.toString().equals(timer.getReload_param_flag()) && daoTimer != null) {
			try {
				FrameTimer t = daoTimer.find(FrameTimer.class, timer.getTimer_id());
				t.prepareParamMap();
				this.timer = t;
			} catch (Exception e) {
				// 重新加载失败时沿用原有参数
			}
		}
		// start() inserts a log row only when log_flag is Active, and marks the timer as running.
		start();
		try {
			execute();
		} catch (Exception e) {
			if (log != null) {
				// The exception message is put before any note the job already wrote, joined by
				// "|"; message "timeout" with note "step2" gives "timeout|step2", and a null
				// message becomes "null".
				log.setLog_note(new StringBuilder(String.valueOf(e.getMessage()))
						.append(log.getLog_note() == null ? "" : new StringBuilder("|").append(log.getLog_note()).toString())
						.toString());
			}
			// 记录日志
			LogHelper.error(e);
		}
		if (jobContext != null) {
			Date date = jobContext.getNextFireTime();
			if (date != null) {
				// This sets the next time on the timer passed in, not on this.timer, which may be
				// the reloaded copy.
				timer.setTimer_next_time(LocalDateHelper.toLocalDateTime(date));
			}
		}
		// end() also runs after a failed job, because the job's exception is caught above.
		end();
	}

	/**
	 * 系统控制方法入口
	 */
	public void execute(JobExecutionContext jobContext) throws JobExecutionException {
		timer = (FrameTimer) jobContext.getJobDetail().getJobDataMap().get(FrameTimerUtil.TimerJobParamName);
		execute(timer, jobContext);
	}

	/**
	 * 开始运行时候调用此方法
	 */
	protected void start() {
		if (daoTimer != null) {
			// getLog_flag() must be non-null here.
			if (timer.getLog_flag().equals(FrameStatus.Active.toString())) {
				log = new FrameTimerLog();
				log.setTimer_id(timer.getTimer_id());
				log.setRun_start_time(LocalDateTime.now());
				log.setLog_param(timer.getTimer_param());
				daoTimer.insert(log);
			}
			daoTimer.updateRunningStatus(timer.getTimer_id(), FrameStatus.Active);
		}
	}

	/**
	 * 结束运行时候调用此方法
	 */
	protected void end() {
		if (daoTimer != null) {
			if (log != null) {
				log.setRun_end_time(LocalDateTime.now());
				daoTimer.update(log);
			}
			// Clears the running mark set in start().
			daoTimer.updateRunningStatus(timer.getTimer_id(), FrameStatus.InActive);
		}
	}

}
