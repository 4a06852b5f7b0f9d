/*
 * Runs a demo task that fakes work for a FrameThread record. Every interval it sleeps, appends a
 * progress line to the file and reports the percentage through FrameThreadHelper. It ends as
 * Complete once the elapsed seconds reach the total. From the fourth run on, each run instead has
 * about a 20% chance of ending as Error.
 */
package cn.ixvito.frame.thread;

import cn.ixvito.frame.constants.FrameThreadStatus;
import cn.ixvito.frame.data.model.FrameThread;
import cn.ixvito.helper.LocalDateHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.time.LocalDateTime;

public class FrameThreadTest implements Runnable {

	private int total_seconds = 0;

	private int interval_seconds = 0;

	private File file;

	FrameThread thread;

	public FrameThreadTest(FrameThread thread, Integer total_seconds, Integer interval_seconds, File file) {
		// Null arguments fall back to 30 seconds in total and 5-second intervals; a total of 0
		// skips the loop and completes at once.
		this.total_seconds = total_seconds == null ? 30 : total_seconds;
		this.interval_seconds = interval_seconds == null ? 5 : interval_seconds;
		this.file = file;
		this.thread = thread;
	}

	@Override
	public void run() {
		int v = 0;
		int runs = 0;
		try {
			// Deleted first so each run's log starts empty; every later line is appended.
			file.delete();
		} catch (Exception e) {
		}
		while (v < total_seconds) {
			runs++;
			v += interval_seconds;
			try {
				Thread.sleep(interval_seconds * 1000);
			} catch (Exception e) {
			}
			try {
				// The file is reopened in append mode for each line and closed right away; write
				// errors are ignored.
				PrintWriter out = new PrintWriter(new FileOutputStream(file, true));
				out.println(new StringBuilder().append(LocalDateHelper.format(LocalDateTime.now())).append("：")
						.append("线程运行中：已经运行了【").append(runs).append("】次，耗时【").append(v).append("】秒").toString());
				out.close();
			} catch (Exception e) {
			}

			// runs > 3 means the fourth run at the earliest; Math.random() > 0.8 holds about one
			// time in five.
			if (runs > 3 && Math.random() > 0.8) {
				FrameThreadHelper.updateThread(thread, 100,
						new StringBuilder().append("线程异常结束：").append("共运行了【").append(runs).append("】次，耗时【").append(v)
								.append("】秒").toString(),
						FrameThreadStatus.Error);
				return;
			}
			// Example: total 30, interval 5, after run 2 gives v=10 and 10*100/30 = 33. With total
			// 12 and interval 5, v reaches 15 and progress stops at 100.
			FrameThreadHelper.updateThread(thread, Math.min(v, total_seconds) * 100 / total_seconds, new StringBuilder().append("线程运行中：")
					.append("已经运行了【").append(runs).append("】次，耗时【").append(v).append("】秒").toString());

		}
		// Reached only when v >= total_seconds; the trailing sleep keeps this Runnable alive one
		// more interval after reporting Complete.
		FrameThreadHelper.updateThread(thread, 100,
				new StringBuilder().append("线程正常结束：").append("共运行了【").append(runs).append("】次，耗时【").append(v).append("】秒")
						.toString(),
				FrameThreadStatus.Complete);
		try {
			Thread.sleep(interval_seconds * 1000);
		} catch (Exception e) {
		}
	}

}
