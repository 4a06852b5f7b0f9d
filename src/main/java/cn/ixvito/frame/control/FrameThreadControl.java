/*
 * HTTP endpoints over background-task records in FrameThreadDao, plus demo endpoints that exercise
 * FrameThreadHelper. Each demo creates a task record, starts a plain Java thread that updates
 * progress on that record every five seconds and then completes it with a callback. The record and
 * its id are returned at once, so the client can follow the task while it runs. Deletion reads the
 * operator from the HTTP session and checks it against the record's creator.
 */
package cn.ixvito.frame.control;

import cn.ixvito.application.SpringHelper;
import cn.ixvito.application.web.Ajax;
import cn.ixvito.application.web.AjaxControl;
import cn.ixvito.exception.web.LoginTimeoutException;
import cn.ixvito.frame.constants.FrameStatus;
import cn.ixvito.frame.constants.FrameThreadCallbackType;
import cn.ixvito.frame.constants.FrameThreadStatus;
import cn.ixvito.frame.data.dao.FrameThreadDao;
import cn.ixvito.frame.data.model.FrameOptr;
import cn.ixvito.frame.data.model.FrameThread;
import cn.ixvito.frame.exception.OptrAuthException;
import cn.ixvito.frame.thread.FrameThreadHelper;
import cn.ixvito.frame.util.FrameParamUtil;
import cn.ixvito.jdbc.entity.DataRecord;

import java.io.File;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
public class FrameThreadControl extends AjaxControl {
	// Dao
	@Autowired
	private FrameThreadDao daoThread;

	/**
	 * 分页查询
	 */
	@RequestMapping("frame/thread/page")
	public Ajax page(String query, Integer limit, Integer start, String order, String type) {
		return new Ajax(daoThread.pageThread(start, limit, query, getQueryOrder(order, type)));
	}

	/**
	 * 删除记录
	 */
	@RequestMapping("frame/thread/delete")
	public Ajax delete(int thread_id) {
		// 只有线程的创建人或超级管理员可以删除
		FrameOptr optr = (FrameOptr) getSession().getAttribute(FrameParamUtil.SessionName_FrameOptr);
		// A missing session operator is treated as an expired login before the record is even
		// looked up.
		if (optr == null) throw new LoginTimeoutException();
		FrameThread thread = daoThread.find(thread_id);
		// Operator id 0 skips the creator check; any other operator must match create_optr_id,
		// e.g. operator 5 deleting a task created by 7 throws OptrAuthException. When no record is
		// found the check is skipped and delete still runs.
		if (thread != null && optr.getOptr_id() != 0 && !optr.getOptr_id().equals(thread.getCreate_optr_id())) throw new OptrAuthException();
		daoThread.delete(thread_id);
		return new Ajax();
	}

	/**
	 * 查询记录
	 */
	@RequestMapping("frame/thread/find")
	public Ajax find(int thread_id) {
		return new Ajax(daoThread.find(thread_id));
	}

	/**
	 * 测试线程
	 */
	@RequestMapping("frame/thread/test")
	public Ajax testThread(FrameThread entity, String error_flag) throws Exception {
		// The operator is built in memory with id 0 rather than read from the session, so the task
		// is recorded as created by that id.
		FrameOptr optr = new FrameOptr();
		optr.setOptr_id(0);
		optr.setOptr_name("Admin");
		optr.setLogin_name("admin");

		FrameThreadCallbackType type = FrameThreadCallbackType.Download;
		// Only an exact match on Swal changes the type given to createThread, and anything else,
		// null included, uses Download. The completion below compares the raw string again and
		// ends with None for values that are neither.
		if (FrameThreadCallbackType.Swal.toString().equals(entity.getCallback_type())) {
			type = FrameThreadCallbackType.Swal;
		}

		// 创建线程日志
		final FrameThread run = FrameThreadHelper.createThread(entity.getThread_name(), entity.getThread_notice(), type, entity.getCallback_param(), optr);

		// 启动一个线程
		new Thread(() -> {
			// 更新进度
			FrameThreadHelper.updateThread(run, 1, "后台线程开始运行！", FrameThreadStatus.Running);
			// 循环处理
			for (int i = 1; i < 10; i++) {

				// When error_flag equals the Active status text, the task stops on the sixth pass
				// after five progress updates (the last at 51) and about 25 seconds of sleep, and
				// is completed with Error status.
				if (FrameStatus.Active.toString().equals(error_flag) && i == 6) {
					// 更新失败
					FrameThreadHelper.completeThread(run, "线程运行出现错误！", FrameThreadCallbackType.None, "后台线程未正常结束，这里将展示错误提示！", FrameThreadStatus.Error);
					return;
				}

				// 更新进度
				FrameThreadHelper.updateThread(run, 1 + i * 10, "第【" + i + "】次更新线程运行信息！");

				// 等待5秒
				FrameThreadHelper.sleepSeconds(5);
			}

			if (FrameThreadCallbackType.Download.toString().equals(entity.getCallback_type())) {
				FrameThreadHelper.completeThread(run, "所需文件已经准备完毕，请注意允许浏览器打开新网页！", FrameThreadCallbackType.Download, FrameThreadHelper.generateDownloadParam(new File(SpringHelper.getRootPath() + "template" + File.separator + "ThreadTest.txt"), "线程测试文件"));
			} else if (FrameThreadCallbackType.Swal.toString().equals(entity.getCallback_type())) {
				FrameThreadHelper.completeThread(run, "后台线程运行完毕！", FrameThreadCallbackType.Swal, "这是回调函数 -> 弹出框");
			} else {
				FrameThreadHelper.completeThread(run, "后台线程运行完毕！无其他多余操作", FrameThreadCallbackType.None, null);
			}
		}).start();

		// The response is built right after start() without waiting, and carries the same record
		// the worker keeps updating.
		Ajax ajax = new Ajax();
		ajax.setEntity(run);
		ajax.setThreadId(run.getThread_id());

		return ajax;
	}

	/**
	 * 测试文件上传
	 */
	@RequestMapping("frame/upload/test")
	public Ajax testUpload(DataRecord data, MultipartFile file) throws Exception {
		// Writes the S01 field of the bound record to standard output and returns an empty Ajax.
		System.out.println(data.getS01());

		return new Ajax();
	}

	/**
	 * 测试文件上传带线程
	 */
	@RequestMapping("frame/upload/thread/test")
	public Ajax testUploadWithThread(DataRecord data, MultipartFile file) throws Exception {

		FrameOptr optr = new FrameOptr();
		optr.setOptr_id(0);
		optr.setOptr_name("Admin");
		optr.setLogin_name("admin");

		// Same flow as testThread, with a fixed name and notice and no callback parameter at
		// creation; the loop has no error branch and finishes with a download callback.
		final FrameThread run = FrameThreadHelper.createThread("框架文件上传测试", "上传后后台线程处理", FrameThreadCallbackType.Download, null, optr);

		// 启动一个线程
		new Thread(() -> {
			// 更新进度
			FrameThreadHelper.updateThread(run, 1, "后台线程开始运行！", FrameThreadStatus.Running);
			// 循环处理
			for (int i = 1; i < 10; i++) {
				// 更新进度
				FrameThreadHelper.updateThread(run, 1 + i * 10, "第【" + i + "】次更新线程运行信息！");

				// 等待5秒
				FrameThreadHelper.sleepSeconds(5);
			}

			FrameThreadHelper.completeThread(run, "所需文件已经准备完毕，请注意允许浏览器打开新网页！", FrameThreadCallbackType.Download, FrameThreadHelper.generateDownloadParam(new File(SpringHelper.getRootPath() + "template" + File.separator + "ThreadTest.txt"), "线程测试文件"));
		}).start();

		Ajax ajax = new Ajax();
		ajax.setEntity(run);
		ajax.setThreadId(run.getThread_id());

		return ajax;
	}
}
