/*
 * Acts as the timer module's hook. start() reads the daemon flag and thread count from the module
 * parameters, then creates the FrameTimerUtil instance, which loads and schedules timers; stop()
 * shuts the scheduler down.
 */
package cn.ixvito.frame.timer;

import cn.ixvito.frame.module.FrameModuleConfig;

/**
 * 后台定时器模块
 */
public class TimerModuleConfig extends FrameModuleConfig {

	@Override
	public String setModule_name() {
		return "FrameTimer";
	}

	@Override
	public String setModule_version() {
		return "1.0.0";
	}

	/**
	 * 定时器线程是否为Daemon，使用与定时器【quartz】参数配置，默认值为true
	 */
	public static String FrameTimerThreadDaemon = "true";

	/**
	 * 定时器线程最大并发数，默认：100
	 */
	public static int FrameTimerThreadCount = 100;

	@Override
	protected boolean start() throws Exception {
		FrameTimerThreadDaemon = (String) getModule().getParamMap().getOrDefault("FrameTimerThreadDaemon",
				FrameTimerThreadDaemon);
		try {
			// A count that is not numeric leaves the previous value, 100 by default.
			FrameTimerThreadCount = Integer.parseInt((String) getModule().getParamMap()
					.getOrDefault("FrameTimerThreadCount", FrameTimerThreadCount + ""));
		} catch (Exception e) {

		}
		// This call must come after both assignments, because FrameTimerUtil's static initializer
		// reads them when the class first loads.
		FrameTimerUtil.getInstance();
		return true;
	}

	@Override
	protected boolean stop() throws Exception {
		return FrameTimerUtil.getInstance().shutdown();
	}

}
