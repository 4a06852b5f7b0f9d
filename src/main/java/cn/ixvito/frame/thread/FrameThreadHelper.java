/*
 * Static helpers for background task records (FrameThread). createThread rejects a duplicate task
 * and enforces the global and per-operator limits, then stores a Running record at 1% and returns
 * that same object for later calls. updateThread and completeThread set progress, notice, status
 * and times on that shared object and persist it from a newly started thread, so the caller
 * returns before the write. The helpers also build the JSON download parameter and random temp
 * file paths.
 */
package cn.ixvito.frame.thread;

import cn.ixvito.application.SpringHelper;
import cn.ixvito.frame.constants.FrameThreadCallbackType;
import cn.ixvito.frame.constants.FrameThreadStatus;
import cn.ixvito.frame.data.dao.FrameThreadDao;
import cn.ixvito.frame.data.model.FrameOptr;
import cn.ixvito.frame.data.model.FrameThread;
import cn.ixvito.frame.exception.BusinessException;
import cn.ixvito.frame.service.FrameThreadService;
import cn.ixvito.frame.util.FrameParamUtil;
import cn.ixvito.helper.RandomHelper;
import cn.ixvito.jdbc.entity.DataRecord;

import java.io.File;
import java.time.LocalDateTime;

/**
 * 线程帮助类，用于操作FrameThread对象
 */
public abstract class FrameThreadHelper {

	/**
	 * 当前线程休眠指定秒数
	 * 
	 * @param seconds
	 *            秒数
	 */
	public static void sleepSeconds(int seconds) {
		try {
			// seconds * 1000 is int arithmetic; an interrupt ends the sleep early and is
			// swallowed.
			Thread.sleep(seconds * 1000);
		} catch (Exception e) {
		}
	}

	/**
	 * 创建线程
	 * 
	 * @param thread_name
	 *            线程名称
	 * @param thread_notice
	 *            线程提示
	 * @param callback_type
	 *            线程回调策略
	 * @param callback_param
	 *            线程回调参数
	 * @param optr
	 *            线程执行人
	 * @return 线程对象
	 */
	public static FrameThread createThread(String thread_name, String thread_notice,
			FrameThreadCallbackType callback_type, String callback_param, FrameOptr optr) {
		FrameThreadDao daoThread = SpringHelper.getBean(FrameThreadDao.class);
		// Any row found for this name and operator rejects the request before any limit is
		// checked.
		FrameThread td = daoThread.findThread(thread_name, optr.getOptr_id());
		if (td != null) {
			throw new BusinessException("您的同一操作正在后台运行中，请等待操作完成！");
		}
		// In the totals row, I01 is compared with the global limit and I02 with this operator's
		// count.
		DataRecord dr = daoThread.totalThread(optr.getOptr_id());
		// SUM over no running row is NULL: the operator then runs none.
		int optrTotal = dr.getI02() == null ? 0 : dr.getI02();
		// A global limit of zero or less disables the check; with a limit of 10, I01 = 10 rejects
		// and I01 = 9 passes.
		if (FrameParamUtil.FrameThreadGobalMax > 0) {
			if (dr.getI01() >= FrameParamUtil.FrameThreadGobalMax) {
				throw new BusinessException("后台线程数量已达最大限制，请稍候再进行此操作！");
			}
		}
		// An operator's own thread_max replaces the per-operator default; a thread_max of 0 or
		// less means no limit for that operator, and the default is not used then.
		if (optr.getThread_max() == null) {
			if (FrameParamUtil.FrameThreadOptrMax > 0) {
				if (optrTotal >= FrameParamUtil.FrameThreadOptrMax) {
					throw new BusinessException("后台线程数量已达最大限制，请稍候再进行此操作！");
				}
			}

		} else {
			if (optr.getThread_max() > 0 && optrTotal >= optr.getThread_max()) {
				throw new BusinessException("后台线程数量已达最大限制，请稍候再进行此操作！");
			}
		}

		FrameThread thread = new FrameThread();
		thread.setThread_name(thread_name);
		thread.setThread_notice(thread_notice == null ? "线程后台启动 ......" : thread_notice);
		thread.setCreate_optr_id(optr.getOptr_id());
		thread.setCreate_login_name(optr.getLogin_name());
		thread.setCreate_optr_name(optr.getOptr_name());
		thread.setThread_status_time(LocalDateTime.now());
		thread.setThread_percent(1);
		thread.setThread_status(FrameThreadStatus.Running.toString());
		thread.setThread_type("Normal");
		thread.setCallback_type(callback_type.toString());
		thread.setCallback_param(callback_param);
		thread.setThread_start_time(LocalDateTime.now());
		// The object stored here is the one callers later pass to updateThread and completeThread.
		SpringHelper.getBean(FrameThreadService.class).addThread(thread);

		return thread;
	}

	/**
	 * 更新线程的当前状态
	 * 
	 * @param thread
	 *            thread对象
	 * @param thread_percent
	 *            进度
	 * @param thread_notice
	 *            提示语
	 */
	public static void updateThread(FrameThread thread, final Integer thread_percent, final String thread_notice) {
		updateThread(thread, thread_percent, thread_notice, FrameThreadStatus.Running);
	}

	/**
	 * 更新线程的状态
	 * 
	 * @param thread
	 *            thread对象
	 * @param thread_percent
	 *            进度
	 * @param thread_notice
	 *            提示语
	 * @param status
	 *            状态
	 */
	public static void updateThread(FrameThread thread, final Integer thread_percent, final String thread_notice,
			FrameThreadStatus status) {
		if (thread == null) {
			return;
		}
		// The write runs on its own thread; two quick calls start two threads, with no ordering
		// between their writes.
		new Thread(() -> {
			thread.setThread_percent(thread_percent);
			thread.setThread_notice(thread_notice);
			thread.setThread_status(status.toString());
			thread.setThread_status_time(LocalDateTime.now());
			// Only Complete and Error stamp an end time; Running updates leave it as it was.
			if (FrameThreadStatus.Complete.equals(status) || FrameThreadStatus.Error.equals(status)) {
				thread.setThread_end_time(LocalDateTime.now());
			}
			SpringHelper.AppGobalDao.update(thread);
		}).start();

	}

	/**
	 * 完成线程的状态
	 * 
	 * @param thread
	 *            thread对象
	 * @param thread_notice
	 *            提示语
	 */
	public static void completeThread(FrameThread thread, final String thread_notice) {
		try {
			// Waits 3 s on the caller's thread before the final update; an interrupt shortens the
			// wait and is ignored.
			Thread.sleep(3000);
		} catch (Exception e) {
		}
		updateThread(thread, 100, thread_notice, FrameThreadStatus.Complete);
	}

	/**
	 * 完成线程的状态
	 * 
	 * @param thread
	 *            thread对象
	 * @param thread_notice
	 *            提示语
	 * @param status
	 *            状态
	 */
	public static void completeThread(FrameThread thread, final String thread_notice, FrameThreadStatus status) {
		try {
			Thread.sleep(3000);
		} catch (Exception e) {
		}
		updateThread(thread, 100, thread_notice, status);
	}

	/**
	 * 完成线程的状态
	 * 
	 * @param thread
	 *            thread对象
	 * @param thread_notice
	 *            提示语
	 * @param callback_type
	 *            回调策略
	 * @param callback_param
	 *            下载链接
	 */
	public static void completeThread(FrameThread thread, final String thread_notice,
			FrameThreadCallbackType callback_type, String callback_param) {
		if (thread == null) {
			return;
		}
		try {
			Thread.sleep(3000);
		} catch (Exception e) {
		}

		completeThread(thread, thread_notice, callback_type, callback_param, FrameThreadStatus.Complete);
	}

	/**
	 * 完成线程的状态
	 * 
	 * @param thread
	 *            thread对象
	 * @param thread_notice
	 *            提示语
	 * @param callback_type
	 *            回调策略
	 * @param callback_param
	 *            下载链接
	 * @param status
	 *            状态
	 */
	public static void completeThread(FrameThread thread, final String thread_notice,
			FrameThreadCallbackType callback_type, String callback_param, FrameThreadStatus status) {
		if (thread == null) {
			return;
		}
		try {
			Thread.sleep(3000);
		} catch (Exception e) {
		}

		// Unlike updateThread, this also replaces the callback type and parameter, and stamps the
		// end time whatever status is given.
		new Thread(() -> {
			thread.setThread_percent(100);
			thread.setThread_notice(thread_notice);
			thread.setThread_status(status.toString());
			thread.setThread_status_time(LocalDateTime.now());
			thread.setThread_end_time(LocalDateTime.now());
			thread.setCallback_type(callback_type.toString());
			thread.setCallback_param(callback_param);
			SpringHelper.AppGobalDao.update(thread);
		}).start();
	}

	/**
	 * 生成下载链接模型
	 * 
	 * @param file      文件
	 * @param real_name 下载时显示的文件名称
	 * @return 下载参数
	 */
	public static String generateDownloadParam(File file, String real_name) {
		// Only the file's name, not its directory, is used; e.g. /tmp/a.xls with real_name r.xls
		// gives {"file_name":"a.xls", "real_name":"r.xls"}.
		return new StringBuilder("{\"file_name\":\"").append(file.getName()).append("\", \"real_name\":\""+real_name+"\"}")
				.toString();
	}

	/**
	 * 在临时目录下生成随机名称的线程临时文件
	 */
	public static File generateTempFile() {
		// Builds root path + "temporary" + separator + "thread_" + 12 random characters + ".tmp";
		// no separator is added after the root path, so it must end with one. Only the File object
		// is created, not the file on disk.
		return new File(new StringBuilder(String.valueOf(SpringHelper.getRootPath())).append("temporary").append(File.separator)
				.append("thread_").append(RandomHelper.getRandomValue(12)).append(".tmp").toString());
	}

}
