package cn.ixvito;

import cn.ixvito.frame.timer.FrameTimerConfig;

/** A timer of the application: each run notes its parameter in the run's log row. */
public class CountingTimer extends FrameTimerConfig {

	@Override
	protected boolean execute() throws Exception {
		if (log != null) {
			log.setLog_note("ran " + timer.getTimer_name());
		}
		return true;
	}
}
