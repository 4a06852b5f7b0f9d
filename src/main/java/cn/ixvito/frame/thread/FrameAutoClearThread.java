/*
 * Runs as an endless daily cleanup loop: once at start it asks the thread DAO to initialise its
 * records. Each pass hands the DAO midnight of yesterday for clearing thread records, clears
 * running records, and deletes yesterday's web temporary directory and its files.
 */
package cn.ixvito.frame.thread;

import cn.ixvito.application.SpringHelper;
import cn.ixvito.frame.data.dao.FrameThreadDao;
import cn.ixvito.log.LogHelper;

import java.io.File;
import java.time.LocalDate;

public class FrameAutoClearThread implements Runnable {

	@Override
	public void run() {
		FrameThreadDao daoThread = SpringHelper.getBean(FrameThreadDao.class);
		try {
			// A failed initialisation is swallowed so the cleanup loop still starts.
			daoThread.initThread();
		} catch (Exception e) {
		}
		while (true) {
			LocalDate date = LocalDate.now().minusDays(1);
			try {
				daoThread.clearThread(date.atStartOfDay());
				daoThread.clearRunnningThread();
			} catch (Exception e) {
				LogHelper.error(e);
			}
			try {
				File path = SpringHelper.getFile(SpringHelper.getWebTemporaryPath(date));
				if (path.exists()) {
					for (File f : path.listFiles()) {
						try {
							f.delete();
						} catch (Exception e2) {
						}
					}
				}
				try {
					path.delete();
				} catch (Exception e2) {
				}
			} catch (Exception e) {
				LogHelper.error(e);
			}
			try {
				// 24 * 60 * 60 * 1000 = 86,400,000 ms, one day, counted from the end of each pass
				// rather than from midnight.
				Thread.sleep(24 * 60 * 60 * 1000);
			} catch (Exception e) {
			}
		}
	}
}
