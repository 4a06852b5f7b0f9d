/*
 * Exercises modules, timers, background threads, reports and downloads, both over HTTP and through
 * FrameModuleUtil and FrameThreadHelper directly. Asynchronous work is checked by polling the
 * database with waitFor until a status or a count appears. Tests that change the static limits in
 * FrameParamUtil set them back to 0 in finally blocks. Before every test, a fresh session logs in
 * as admin.
 */
package cn.ixvito;

import static cn.ixvito.FrameAdminTest.ok;
import static cn.ixvito.FrameAdminTest.refused;
import static cn.ixvito.FrameAdminTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cn.ixvito.application.SpringHelper;
import cn.ixvito.frame.constants.FrameThreadCallbackType;
import cn.ixvito.frame.data.model.FrameOptr;
import cn.ixvito.frame.exception.BusinessException;
import cn.ixvito.frame.thread.FrameThreadHelper;
import cn.ixvito.frame.data.model.FrameModule;
import cn.ixvito.frame.module.FrameModuleUtil;
import cn.ixvito.frame.util.FrameParamUtil;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.linuxense.javadbf.DBFReader;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.concurrent.Callable;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Before;
import org.junit.Test;

/** Modules, timers, background threads, reports and downloads. */
public class FrameJobsTest {

	private final String name = "j" + System.nanoTime();

	@Before
	public void admin() throws Exception {
		WebApp.newSession();
		ok(WebApp.loginAdmin());
	}

	static void waitFor(int seconds, Callable<Boolean> done) throws Exception {
		// Makes up to seconds*2 tries, half a second apart, stopping early once done is true, and
		// then asserts done one last time. For example, 5 seconds means at most 10 sleeps of 500
		// ms. An exception thrown by done fails the test.
		for (int i = 0; i < seconds * 2 && !done.call(); i++) {
			Thread.sleep(500);
		}
		assertTrue("waited " + seconds + "s", done.call());
	}

	private static Map<String, Object> thread(int id) {
		return row("select * from frame_thread where thread_id=?", id);
	}

	@Test
	public void modulesAreManagedAndLoadedByNameAndVersion() throws Exception {
		// add.do refuses a module that has no module_class, and also refuses a second module with
		// the same name.
		refused(WebApp.json("frame/module/add.do", "module_name", name, "module_version", "1.0.0"), "模块实现类为空");
		ok(WebApp.json("frame/module/add.do", "module_name", name, "module_version", "9.9",
				"module_class", "cn.ixvito.frame.timer.TimerModuleConfig", "module_status", "InActive"));
		refused(WebApp.json("frame/module/add.do", "module_name", name, "module_version", "1",
				"module_class", "x.Y"), "已经存在");
		Map<String, Object> m = row("select * from frame_module where module_name=?", name);
		int id = (Integer) m.get("module_id");
		ok(WebApp.json("frame/module/edit.do", "module_id", id, "module_name", name, "module_version", "9.8",
				"module_class", "cn.ixvito.frame.timer.TimerModuleConfig"));
		assertEquals("9.8", row("select module_version from frame_module where module_id=?", id).get("module_version"));
		assertTrue(ok(WebApp.json("frame/module/page.do", "start", 0, "limit", 50)).toString().contains(name));

		FrameModule module = SpringHelper.AppGobalDao.find(FrameModule.class, id);
		// loadModule returns null while the row's name and version differ from the class's own.
		// Changing them to FrameTimer and 1.0.0 lets it load.
		assertNull("name and version must match the class", FrameModuleUtil.getInstance().loadModule(module));
		module.setModule_name("FrameTimer");
		module.setModule_version("1.0.0");
		assertNotNull(FrameModuleUtil.getInstance().loadModule(module));
		ok(WebApp.json("frame/module/delete.do", "module_id", id));
		assertNull(row("select * from frame_module where module_id=?", id));

		// a module turned off is not started again by a reload of the running ones
		module.setModule_name("CountingModule");
		module.setModule_version("1");
		module.setModule_class(CountingModule.class.getName());
		module.setModule_status("Active");
		// Reloading the module as Active and then as InActive leaves CountingModule stopped. The
		// starts count taken after that must not change when the running modules are reloaded.
		assertTrue(FrameModuleUtil.getInstance().reloadModule(module));
		module.setModule_status("InActive");
		assertTrue(FrameModuleUtil.getInstance().reloadModule(module));
		int starts = CountingModule.starts;
		FrameModuleUtil.getInstance().reloadModuleFromRunning();
		assertEquals(starts, CountingModule.starts);
	}

	@Test
	public void timersAreScheduledAtStartAndManaged() throws Exception {
		// The rows test-cron, test-once and test-bad are expected to exist before the test, so
		// that the scheduler picks them up when the application starts.
		int cron = (Integer) row("select timer_id from frame_timer where timer_name='test-cron'").get("timer_id");
		int once = (Integer) row("select timer_id from frame_timer where timer_name='test-once'").get("timer_id");
		int bad = (Integer) row("select timer_id from frame_timer where timer_name='test-bad'").get("timer_id");
		// Counts only finished runs whose note starts with ran, which is the note CountingTimer
		// writes.
		String count = "select count(1) c from frame_timer_log where timer_id=? and log_note like 'ran %' and run_end_time is not null";
		// The cron timer needs at least two finished runs within 20 s, the one-shot timer exactly
		// one within 5 s, and the bad timer none. Afterwards the one-shot timer must be InActive.
		waitFor(20, () -> (Long) row(count, cron).get("c") >= 2);
		waitFor(5, () -> (Long) row(count, once).get("c") == 1);
		assertEquals(0L, row(count, bad).get("c"));
		assertEquals("InActive", row("select running_status from frame_timer where timer_id=?", once).get("running_status"));
		JsonObject logs = ok(WebApp.json("frame/timer/log/page.do", "timer_id", cron, "start", 0, "limit", 5));
		assertTrue(logs.getAsJsonObject("entity").get("total").getAsInt() >= 2);

		// add.do refuses a timer without a class, and also refuses a duplicate name.
		refused(WebApp.json("frame/timer/add.do", "timer_name", name), "实现类为空");
		ok(WebApp.json("frame/timer/add.do", "timer_name", name, "timer_class", "cn.ixvito.CountingTimer",
				"timer_status", "InActive"));
		int id = (Integer) row("select timer_id from frame_timer where timer_name=?", name).get("timer_id");
		refused(WebApp.json("frame/timer/add.do", "timer_name", name, "timer_class", "x"), "已经存在");
		// edit.do accepts the class name x.Y, which does not resolve to a class, together with a
		// new cron expression, and stores the class exactly as given.
		ok(WebApp.json("frame/timer/edit.do", "timer_id", id, "timer_name", name, "timer_class", "x.Y", "timer_cron", "0 0 1 * * ?"));
		assertEquals("x.Y", row("select timer_class from frame_timer where timer_id=?", id).get("timer_class"));
		assertTrue(ok(WebApp.json("frame/timer/page.do", "start", 0, "limit", 50, "query", name)).toString().contains(name));
		ok(WebApp.json("frame/timer/delete.do", "timer_id", id));
		assertNull(row("select * from frame_timer where timer_id=?", id));
	}

	@Test
	public void backgroundThreadsRunAndComplete() throws Exception {
		// FrameAutoClearThread cleared the old rows and yesterday's folder at start
		waitFor(5, () -> (Long) row("select count(1) c from frame_thread where thread_name='test-old'").get("c") == 0);
		waitFor(5, () -> !new File("src/main/webapp/temporary/"
				+ LocalDate.now().minusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE)).exists());

		// test.do starts a background thread and returns its threadId at the top level of the
		// answer.
		JsonObject run = ok(WebApp.json("frame/thread/test.do", "thread_name", name, "callback_type", "Download"));
		int id = run.get("threadId").getAsInt();
		JsonObject failing = ok(WebApp.json("frame/thread/test.do", "thread_name", name + "e", "callback_type", "Swal",
				"error_flag", "Active"));
		int errorId = failing.get("threadId").getAsInt();
		// Starting a thread with the same thread_name while the first one still runs is refused.
		refused(WebApp.json("frame/thread/test.do", "thread_name", name, "callback_type", "Download"), "正在后台运行");
		// With a global cap of 2 and the two threads above still running, a third thread is
		// refused. The cap is reset in finally.
		FrameParamUtil.FrameThreadGobalMax = 2;
		try {
			refused(WebApp.json("frame/thread/test.do", "thread_name", name + "x"), "最大限制");
		} finally {
			FrameParamUtil.FrameThreadGobalMax = 0;
		}
		// The first upload is handled inline with an extra form field s01. The second upload
		// starts a thread, which must reach Complete within 20 s.
		ok(WebApp.upload("frame/upload/test.do", "file", "a.txt", "abc".getBytes(), "s01", "value"));
		int uploadId = ok(WebApp.upload("frame/upload/thread/test.do", "file", "a.txt", "abc".getBytes()))
				.get("threadId").getAsInt();
		assertEquals(name, ok(WebApp.json("frame/thread/find.do", "thread_id", id)).getAsJsonObject("entity").get("thread_name").getAsString());
		assertTrue(ok(WebApp.json("frame/thread/page.do", "start", 0, "limit", 5, "query", name)).getAsJsonObject("entity")
				.get("total").getAsInt() >= 2);

		// The thread with error_flag must end in Error. The other must end in Complete at 100
		// percent, with a Download callback whose parameter names ThreadTest.txt.
		waitFor(60, () -> "Error".equals(thread(errorId).get("thread_status")));
		waitFor(60, () -> "Complete".equals(thread(id).get("thread_status")));
		Map<String, Object> done = thread(id);
		assertEquals(100, done.get("thread_percent"));
		assertEquals("Download", done.get("callback_type"));
		assertTrue(((String) done.get("callback_param")).contains("ThreadTest.txt"));
		waitFor(20, () -> "Complete".equals(thread(uploadId).get("thread_status")));
		WebApp.newSession();
		// Without a login, delete.do answers errorCode 10301 and the row survives. After logging
		// in again, the same call deletes it.
		assertEquals(10301, WebApp.json("frame/thread/delete.do", "thread_id", id).get("errorCode").getAsInt());
		assertNotNull(thread(id));
		ok(WebApp.loginAdmin());
		ok(WebApp.json("frame/thread/delete.do", "thread_id", id));
		assertNull(thread(id));
	}

	@Test
	public void operatorThreadLimitsRefuseAThreadPastThem() throws Exception {
		FrameOptr optr = new FrameOptr();
		// An id from 900000 upward keeps the threads of existing operators out of the count. The
		// finally block deletes every thread created under this id.
		optr.setOptr_id(900000 + (int) (System.nanoTime() % 90000));
		// With thread_max null, FrameThreadOptrMax of 1 applies: the first thread is allowed and
		// the second is refused with BusinessException.
		optr.setThread_max(null);
		FrameParamUtil.FrameThreadOptrMax = 1;
		try {
			FrameThreadHelper.createThread(name, null, FrameThreadCallbackType.None, null, optr);
			try {
				FrameThreadHelper.createThread(name + "2", null, FrameThreadCallbackType.None, null, optr);
				fail();
			} catch (BusinessException e) {
				assertTrue(e.getMessage().contains("最大限制"));
			}
			// the operator's own limit overrides the parameter
			optr.setThread_max(2);
			// The thread that was refused earlier was never created, so this is the operator's
			// second thread, which the limit of 2 allows. The third is then refused.
			FrameThreadHelper.createThread(name + "2", null, FrameThreadCallbackType.None, null, optr);
			try {
				FrameThreadHelper.createThread(name + "3", null, FrameThreadCallbackType.None, null, optr);
				fail();
			} catch (BusinessException e) {
				assertTrue(e.getMessage().contains("最大限制"));
			}
		} finally {
			FrameParamUtil.FrameThreadOptrMax = 0;
			SpringHelper.AppGobalDao.updateBySql("delete from frame_thread where create_optr_id=?", optr.getOptr_id());
		}
	}

	private void addReport(String type, String sql, String param) throws Exception {
		// Registers one report named name plus type with four fields: LOGIN_NAME in upper case,
		// create_time formatted as LocalDate, optr_status translated through the dictionary named
		// name, and optr_id marked InActive. The JSON is concatenated, so sql and param must not
		// contain quotes. The escaped \r\n in param reaches the JSON as a line break between
		// parameter declarations.
		String report = "[{\"report_name\":\"" + name + type + "\",\"report_sql\":\"" + sql + "\",\"report_param\":\""
				+ param + "\",\"index_flag\":\"Active\",\"report_type\":\"" + type + "\"}]";
		String fields = "[{\"report_name\":\"" + name + type + "\",\"field_order\":1,\"field_name\":\"LOGIN_NAME\",\"field_text\":\"Login\",\"field_status\":\"Active\"},"
				+ "{\"report_name\":\"" + name + type + "\",\"field_order\":2,\"field_name\":\"create_time\",\"field_text\":\"Created\",\"field_date_type\":\"LocalDate\",\"field_status\":\"Active\"},"
				+ "{\"report_name\":\"" + name + type + "\",\"field_order\":3,\"field_name\":\"optr_status\",\"field_text\":\"Status\",\"dict_name\":\"" + name + "\",\"field_status\":\"Active\"},"
				+ "{\"report_name\":\"" + name + type + "\",\"field_order\":4,\"field_name\":\"optr_id\",\"field_text\":\"Hidden\",\"field_status\":\"InActive\"}]";
		ok(WebApp.json("frame/report/add.do", "report", report, "json_value", fields));
	}

	@Test
	public void reportsDownloadAsExcelAndDbf() throws Exception {
		ok(WebApp.json("frame/dict/type/add.do", "dict_name", name));
		ok(WebApp.json("frame/dict/add.do", "dict_name", name, "dict_value", "Active", "dict_text", "启用"));
		ok(WebApp.json("frame/dict/reload.do"));
		// The Excel report declares login and an optional status? parameter for its SQL. The DBF
		// report declares only login.
		String sql = "select * from frame_optr where login_name=? and (optr_status=? or 1=?)";
		addReport("Excel", sql, "login:String\\r\\nstatus?:String");
		addReport("DBF", "select * from frame_optr where login_name=?", "login:String");
		// Statements that delete or alter are refused as SQL injection, including one whose words
		// are separated by a tab instead of a space.
		for (String write : new String[] { "delete from frame_optr", "delete\\tfrom frame_optr", "alter table frame_optr add x int" }) {
			refused(WebApp.json("frame/report/add.do", "report", "[{\"report_name\":\"" + name + "x\",\"report_sql\":\"" + write + "\"}]",
					"json_value", "[]"), "SQL注入");
		}
		assertEquals(3, ok(WebApp.json("frame/report/detail/list.do", "report_name", name + "Excel")).getAsJsonArray("entity").size() - 1);
		assertTrue(ok(WebApp.json("frame/report/page.do", "start", 0, "limit", 5, "query", name)).toString().contains(name));

		try (XSSFWorkbook wb = new XSSFWorkbook(new ByteArrayInputStream(
				WebApp.bytes("frame/report/download.do", "report_name", name + "Excel", "login", "admin")))) {
			Sheet sheet = wb.getSheetAt(0);
			assertEquals("Login", sheet.getRow(0).getCell(1).getStringCellValue());
			assertEquals("admin", sheet.getRow(1).getCell(1).getStringCellValue());
			assertEquals(10, sheet.getRow(1).getCell(2).getStringCellValue().length());
			assertEquals("启用", sheet.getRow(1).getCell(3).getStringCellValue());
			assertEquals(2, sheet.getRow(0).getLastCellNum() - 2);
		}
		File dbf = File.createTempFile("report", ".dbf");
		// The DBF bytes are written to a temp file and read as UTF-8. They must hold 4 fields and
		// one record for admin, with the login in the second field.
		java.nio.file.Files.write(dbf.toPath(), WebApp.bytes("frame/report/download.do", "report_name", name + "DBF", "login", "admin"));
		try (DBFReader reader = new DBFReader(new java.io.FileInputStream(dbf), StandardCharsets.UTF_8)) {
			assertEquals(4, reader.getFieldCount());
			assertEquals(1, reader.getRecordCount());
			assertEquals("admin", reader.nextRecord()[1].toString().trim());
		}
		// A missing parameter or an unknown report is answered with error text in the body instead
		// of a file.
		assertTrue(WebApp.text("frame/report/download.do", "report_name", name + "Excel").contains("参数丢失"));
		assertTrue(WebApp.text("frame/report/download.do", "report_name", name + "none").contains("未找到指定的报表"));

		// The threaded download without login fails asynchronously, and thread_notice then carries
		// the missing-parameter text.
		int failed = ok(WebApp.json("frame/report/download/thread.do", "report_name", name + "Excel"))
				.getAsJsonObject("entity").get("thread_id").getAsInt();
		waitFor(30, () -> "Error".equals(thread(failed).get("thread_status")));
		assertTrue(((String) thread(failed).get("thread_notice")).contains("参数丢失"));
		JsonObject run = ok(WebApp.json("frame/report/download/thread.do", "report_name", name + "Excel", "report_title", "r", "login", "admin"));
		int id = run.getAsJsonObject("entity").get("thread_id").getAsInt();
		waitFor(30, () -> "Complete".equals(thread(id).get("thread_status")));
		// The completed thread's callback_param is JSON holding file_name and real_name, which
		// temporary/download.do uses to return the workbook.
		JsonObject param = JsonParser.parseString((String) thread(id).get("callback_param")).getAsJsonObject();
		try (XSSFWorkbook wb = new XSSFWorkbook(new ByteArrayInputStream(WebApp.bytes("frame/temporary/download.do",
				"file_name", param.get("file_name").getAsString(), "real_name", param.get("real_name").getAsString())))) {
			assertEquals("admin", wb.getSheetAt(0).getRow(1).getCell(1).getStringCellValue());
		}
		assertTrue(WebApp.text("frame/template/download.do", "file_name", "ThreadTest.txt").contains("thread test"));
		// A file_name that climbs out of the template folder is answered with the not-found text
		// instead of the file's contents.
		assertTrue(WebApp.text("frame/template/download.do", "file_name", "../WEB-INF/web.xml").contains("未找到模版文件"));
		// Deleting the Excel report removes its frame_report row. The DBF report and the
		// dictionary remain.
		ok(WebApp.json("frame/report/delete.do", "report_name", name + "Excel"));
		assertNull(row("select * from frame_report where report_name=?", name + "Excel"));
	}
}
