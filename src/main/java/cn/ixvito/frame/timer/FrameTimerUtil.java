/*
 * Holds one Quartz scheduler, built and started in the static initializer with settings from
 * TimerModuleConfig, plus a lazily created singleton that loads this application's timers on
 * creation. initTimer runs a timer that has no cron expression once, on its own thread, through
 * FrameTimerConfig. A timer with a cron expression instead gets a job and trigger keyed by its id,
 * is stored in the job data map and the timer map, and may be fired at once. shutdown stops the
 * scheduler.
 */
package cn.ixvito.frame.timer;

import cn.ixvito.application.AppHelper;
import cn.ixvito.application.SpringHelper;
import cn.ixvito.frame.constants.FrameStatus;
import cn.ixvito.frame.data.dao.FrameTimerDao;
import cn.ixvito.frame.data.model.FrameTimer;
import cn.ixvito.helper.LocalDateHelper;
import cn.ixvito.helper.StringHelper;
import cn.ixvito.log.LogHelper;

import java.time.LocalDateTime;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.quartz.CronExpression;
import org.quartz.CronScheduleBuilder;
import org.quartz.CronTrigger;
import org.quartz.Job;
import org.quartz.JobBuilder;
import org.quartz.JobDetail;
import org.quartz.JobKey;
import org.quartz.SchedulerFactory;
import org.quartz.TriggerBuilder;
import org.quartz.impl.StdSchedulerFactory;

/**
 * 定时器工具类
 */
public final class FrameTimerUtil {

	private FrameTimerUtil() {
		TimerMap = new LinkedHashMap<>();
	}

	/**
	 * 定时器任务分组
	 */
	private static final String JobGroupName = "IxviToJobGroup";

	/**
	 * 定时器任务名称-前缀
	 */
	private static final String JobNameStartWith = "IxviToJobName";

	/**
	 * 任务的参数
	 */
	public static final String TimerJobParamName = "TimerJobParamName";

	/**
	 * 定时器任务工厂
	 */
	private static SchedulerFactory JobSchedulerFactory = null;

	/**
	 * 定时器任务列表
	 */
	private static Map<Integer, FrameTimer> TimerMap = null;

	/**
	 * 定时器工具状态
	 */
	private static boolean FrameTimerStatus = false;

	/**
	 * 定时器数据库状态
	 */
	private static boolean TimerDatabaseFlag = false;

	static {
		// Runs once at class load, so TimerModuleConfig's static settings must be assigned before
		// this class is first used.
		synchronized (FrameTimerUtil.class) {
			if (JobSchedulerFactory == null) {
				// 设置定时器线程是否为Daemon属性
				Properties p = new Properties();
				p.setProperty("org.quartz.scheduler.makeSchedulerThreadDaemon",
						TimerModuleConfig.FrameTimerThreadDaemon);
				p.setProperty("org.quartz.threadPool.class", "org.quartz.simpl.SimpleThreadPool");
				p.setProperty("org.quartz.threadPool.threadCount", TimerModuleConfig.FrameTimerThreadCount + "");
				p.setProperty("org.quartz.threadPool.makeThreadsDaemons", TimerModuleConfig.FrameTimerThreadDaemon);
				TimerMap = new LinkedHashMap<>();
				try {
					JobSchedulerFactory = new StdSchedulerFactory(p);
					JobSchedulerFactory.getScheduler().start();
					// Stays false if Quartz fails to start; getInstance then loads no timers.
					FrameTimerStatus = true;
				} catch (Exception e) {
					LogHelper.error("frame timer module load error , please check quartz's file");
				}
			}
		}
	}

	private static volatile FrameTimerUtil util = null;

	/**
	 * 获取工具实例
	 * 
	 * @return 工具实例
	 */
	public static FrameTimerUtil getInstance() {
		// The volatile field and the second check under the lock build one instance, which is
		// published only after its timers are loaded.
		if (util == null) {
			synchronized (FrameTimerUtil.class) {
				if (util == null) {
					FrameTimerUtil created = new FrameTimerUtil();
					// Timers for AppHelper.AppName are loaded only on the call that creates the
					// instance, which is published once they are.
					if (FrameTimerStatus) {
						List<FrameTimer> timerArray = SpringHelper.getBean(FrameTimerDao.class)
								.listTimer(AppHelper.AppName);
						for (FrameTimer timer : timerArray) {
							created.initTimer(timer);
						}
					}
					util = created;
				}
			}
		}
		return util;
	}

	/**
	 * 初始化定时器
	 * 
	 * @param timer 定时器数据对象
	 * @return 是否成功
	 */
	@SuppressWarnings("unchecked")
	public boolean initTimer(FrameTimer timer) {
		// Only Active timers whose end time, if any, has not passed are started; the others return
		// false. getTimer_status() must be non-null.
		if (!timer.getTimer_status().equals(FrameStatus.Active.toString())) {
			return false;
		}
		// 判断是否结束
		if (timer.getTimer_end_time() != null && timer.getTimer_end_time().isBefore(LocalDateTime.now())) {
			return false;
		}

		String timer_cron = timer.getTimer_cron();
		// Without a cron expression, the class is built by reflection and run once now; it must
		// extend FrameTimerConfig and have a public no-argument constructor.
		if (StringHelper.isEmpty(timer_cron)) {
			FrameTimerConfig config = null;
			try {
				config = (FrameTimerConfig) Class.forName(timer.getTimer_class()).newInstance();
			} catch (Exception e) {
				// 定时任务执行类不可用
				LogHelper.error(new StringBuilder("frame timer [").append(timer.getTimer_name())
						.append("] timer_class instanct fail,please check code !").toString());
				return false;
			}
			timer.prepareParamMap();
			try {
				config.execute(timer);
			} catch (Exception e) {
				// 记录日志
				LogHelper.log(e);
				return false;
			}
		} else {
			// An invalid cron expression returns false before anything is scheduled.
			if (!CronExpression.isValidExpression(timer_cron)) {
				// cron表达式不合法
				LogHelper.error(new StringBuilder("frame timer [").append(timer.getTimer_name())
						.append("]，cron expression [").append(timer.getTimer_cron()).append("] is error !").toString());
				return false;
			}
			try {
				// 定时任务开始
				JobKey key = new JobKey(new StringBuilder(JobNameStartWith).append(timer.getTimer_id()).toString(),
						JobGroupName);
				// The job and trigger share the name IxviToJobName plus the timer id, e.g.
				// IxviToJobName7 for timer 7; an id already scheduled makes scheduleJob throw,
				// which is caught below and returned as false.
				JobDetail jobDetail = JobBuilder.newJob((Class<? extends Job>) Class.forName(timer.getTimer_class()))
						.withIdentity(key).build();
				// The timer object itself is stored; FrameTimerConfig reads it back under
				// TimerJobParamName.
				jobDetail.getJobDataMap().put(TimerJobParamName, timer);

				// 定时任务开始时间和结束时间
				LocalDateTime start_time = timer.getTimer_start_time();
				LocalDateTime end_time = timer.getTimer_end_time();
				// A missing end time defaults to 30 years from now, and a missing start time to 10
				// seconds from now.
				if (end_time == null) {
					end_time = LocalDateTime.now().plusYears(30);
				}
				if (start_time == null) {
					start_time = LocalDateTime.now().plusSeconds(10);
				}

				CronTrigger trigger = TriggerBuilder.newTrigger()
						.withIdentity(new StringBuilder(JobNameStartWith).append(timer.getTimer_id()).toString(),
								JobGroupName)
						.withSchedule(CronScheduleBuilder.cronSchedule(timer_cron))
						.startAt(LocalDateHelper.toDate(start_time)).endAt(LocalDateHelper.toDate(end_time)).build();

				JobSchedulerFactory.getScheduler().scheduleJob(jobDetail, trigger);

				// 设置定时任务下次执行时间
				if (trigger.getNextFireTime() != null) {
					timer.setTimer_next_time(LocalDateHelper.toLocalDateTime(trigger.getNextFireTime()));
				}

				if (TimerDatabaseFlag) {
					// 定时器更新
					SpringHelper.AppGobalDao.update(timer);
				}
				LogHelper.info(new StringBuilder("frame timer [").append(timer.getTimer_name()).append("] init:")
						.append(timer.getTimer_class()).toString());
				// The timer enters the map only after scheduling succeeded.
				TimerMap.put(timer.getTimer_id(), timer);

				// An Active auto_run_flag fires the job once right away, on top of its cron
				// schedule; getAuto_run_flag() must be non-null.
				if (timer.getAuto_run_flag().equals(FrameStatus.Active.toString())) {
					JobSchedulerFactory.getScheduler().triggerJob(key);
				}

			} catch (Exception e) {
				LogHelper.error(e);
				return false;
			}
		}
		return true;
	}

	/**
	 * 关闭所有正在运行的定时器任务
	 * 
	 * @return 是否成功
	 */
	public boolean shutdown() {
		try {
			// Any failure to stop the shared scheduler is logged and reported as false.
			JobSchedulerFactory.getScheduler().shutdown();
			return true;
		} catch (Exception e) {
			LogHelper.error(e);
			return false;
		}
	}

}
