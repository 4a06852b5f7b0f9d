/*
 * Drives the operator handlers over HTTP through WebApp and checks both the JSON answers and the
 * database rows, which it reads back through SpringHelper.AppGobalDao. Each test begins in a fresh
 * session logged in as admin. Each test ends by restoring the two static switches that the captcha
 * test turns, so that test does not change how later tests log in. The helpers ok and refused
 * check the success flag and the error text. addOptr creates an operator through the add handler
 * and returns the new id for the later steps.
 */
package cn.ixvito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cn.ixvito.application.AppHelper;
import cn.ixvito.application.SpringHelper;
import cn.ixvito.frame.data.model.FrameOptr;
import cn.ixvito.frame.exception.BusinessException;
import cn.ixvito.frame.service.FrameOptrService;
import cn.ixvito.frame.util.FrameAgentUtil;
import cn.ixvito.frame.util.FrameParamUtil;
import cn.ixvito.helper.SecureHelper;

import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Login, captcha, the login check and operator management over HTTP. */
public class FrameOptrTest {

	private final String name = "op" + System.nanoTime();

	@Before
	public void admin() throws Exception {
		WebApp.newSession();
		// Every test relies on this admin login: add, edit, grant and delete are refused to a
		// session without a login or without rights.
		assertTrue(WebApp.loginAdmin().get("success").getAsBoolean());
	}

	@After
	public void debugBack() {
		// These are static flags, so they outlive the test; captchaGuardsLoginWhenTheParameterIsOn
		// turns them the other way and relies on this reset.
		AppHelper.AppDebug = true;
		FrameParamUtil.FrameLoginValidCode = false;
	}

	private static Map<String, Object> row(String sql, Object... args) {
		return SpringHelper.AppGobalDao.findMapBySql(sql, args);
	}

	private static void ok(JsonObject answer) {
		// The whole answer is the assertion message, so a failure shows the server's errorMsg.
		assertTrue(answer.toString(), answer.get("success").getAsBoolean());
	}

	private static void refused(JsonObject answer, String msg) {
		assertFalse(answer.toString(), answer.get("success").getAsBoolean());
		// An answer without an errorMsg field fails here with an exception, not an assertion,
		// because get returns null.
		assertTrue(answer.toString(), answer.get("errorMsg").getAsString().contains(msg));
	}

	/** Adds an operator through the handler and answers its id. */
	private int addOptr(String login) throws Exception {
		JsonObject a = WebApp.json("frame/optr/add.do", "login_name", login, "login_pass", "pw1", "optr_name", "Op",
				"optr_dept", 0, "optr_status", "Active");
		ok(a);
		return a.getAsJsonObject("entity").get("optr_id").getAsInt();
	}

	@Test
	public void captchaGuardsLoginWhenTheParameterIsOn() throws Exception {
		// A fresh session makes the code that random.do stores in the session attribute belong to
		// this login attempt only.
		WebApp.newSession();
		// Decoding the bytes proves the handler wrote a real image, not an error page.
		BufferedImage image = ImageIO.read(new java.io.ByteArrayInputStream(WebApp.bytes("frame/verification/random.do")));
		assertTrue(image.getWidth() > 0);
		String code = (String) WebApp.session().getAttribute("SessionName_RandomCode");
		// The code is only checked with debug off and the login-code parameter on; the @After
		// method restores both.
		AppHelper.AppDebug = false;
		FrameParamUtil.FrameLoginValidCode = true;
		refused(WebApp.json("frame/optr/login.do", "loginName", "admin", "loginPass", SecureHelper.md5("admin"),
				"loginCode", "wrong"), "验证码错误,请重试");
		// The lowercase form of the stored code is accepted.
		ok(WebApp.json("frame/optr/login.do", "loginName", "admin", "loginPass", SecureHelper.md5("admin"),
				"loginCode", code.toLowerCase()));
	}

	@Test
	public void loginWritesTheLoginRowAndRefusesBadInput() throws Exception {
		int id = addOptr(name);
		WebApp.newSession();
		// A login name with no password is answered with error code 10302 rather than a message.
		assertEquals(10302, WebApp.json("frame/optr/login.do", "loginName", name).get("errorCode").getAsInt());
		refused(WebApp.json("frame/optr/login.do", "loginName", name + "x", "loginPass", "x"), "不存在");
		refused(WebApp.json("frame/optr/login.do", "loginName", name, "loginPass", "x"), "密码错误");
		// without a role the operator has no resource
		refused(WebApp.json("frame/optr/login.do", "loginName", name, "loginPass", SecureHelper.md5("pw1")), "未初始化");
		// The status is changed directly in the table, so the next login reads the disabled state
		// with no handler involved.
		SpringHelper.AppGobalDao.updateBySql("update frame_optr set optr_status='InActive' where optr_id=?", id);
		refused(WebApp.json("frame/optr/login.do", "loginName", name, "loginPass", SecureHelper.md5("pw1")), "禁用");

		ok(WebApp.loginAdmin());
		// The newest login row of operator 0, the one just written by the admin login, records the
		// browser type.
		assertEquals("Chrome", row("select * from frame_optr_login where optr_id=0 order by login_id desc").get("browser_type"));
		assertEquals("Mac", FrameAgentUtil.getBrowserAgent("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) Chrome/120.0.0.0 Safari/537.36").getPlatformType());
		ok(WebApp.json("frame/optr/logout.do"));
		assertEquals(10301, WebApp.json("frame/optr/init.do").get("errorCode").getAsInt());
	}

	@Test
	public void handlersNeedALoginExceptPublicOnes() throws Exception {
		WebApp.newSession();
		JsonObject a = WebApp.json("frame/optr/page.do", "start", 0, "limit", 10);
		assertEquals(10301, a.get("errorCode").getAsInt());
		// The not-logged-in answer also carries login=false, which is a separate field from
		// errorCode.
		assertFalse(a.get("login").getAsBoolean());
		// These two handlers answer a session that never logged in.
		ok(WebApp.json("frame/info.do"));
		ok(WebApp.json("frame/region/province/list.do"));
	}

	@Test
	public void initAnswersTheOperatorWithItsMaskedPassword() throws Exception {
		JsonObject e = WebApp.json("frame/optr/init.do").getAsJsonObject("entity");
		// The password is always masked to six asterisks, never sent as stored.
		assertEquals("******", e.getAsJsonObject("FrameOptr").get("login_pass").getAsString());
		// The admin's resource array holds at least 8 entries; the exact count is not fixed by
		// this test.
		assertTrue(e.getAsJsonArray("FrameResArray").size() >= 8);
		assertEquals("ixvito", e.get("FrameServletName").getAsString());
		assertTrue(e.has("FrameSessionId") && e.has("FrameCurrentTime") && e.has("HomePage"));
	}

	@Test
	public void operatorsAreManagedWithTheirRules() throws Exception {
		int id = addOptr(name);
		// The stored value is the MD5 of the plain value sent to add.do.
		assertEquals(SecureHelper.md5("pw1"), row("select login_pass from frame_optr where optr_id=?", id).get("login_pass"));
		// The same login_name is refused even though the other fields differ.
		refused(WebApp.json("frame/optr/add.do", "login_name", name, "login_pass", "p", "optr_name", "O", "optr_dept", 0), "已经存在");
		// Querying by the unique name finds exactly one row, and the row is joined with its
		// department name.
		JsonObject page = WebApp.json("frame/optr/page.do", "start", 0, "limit", 10, "query", name).getAsJsonObject("entity");
		assertEquals(1, page.get("total").getAsInt());
		assertEquals("顶级部门", page.getAsJsonArray("rows").get(0).getAsJsonObject().get("dept_name").getAsString());
		// There are at least 2 operators: the admin and the one just added.
		assertTrue(WebApp.json("frame/optr/all.do").getAsJsonObject("entity").get("total").getAsInt() >= 2);
		JsonObject found = WebApp.json("frame/optr/find.do", "optr_id", id).getAsJsonObject("entity");
		assertEquals(name, found.get("login_name").getAsString());
		assertEquals("******", found.get("login_pass").getAsString());
		ok(WebApp.json("frame/optr/edit.do", "optr_id", id, "optr_name", "Renamed", "optr_dept", 0));
		assertEquals("Renamed", row("select optr_name from frame_optr where optr_id=?", id).get("optr_name"));

		// a role with the operator page resource, handed to the new operator
		JsonObject role = WebApp.json("frame/role/add.do", "role_name", name, "home_page", "main.htm");
		int roleId = role.getAsJsonObject("entity").get("role_id").getAsInt();
		// The role is granted a single resource, so the new operator sees only what that resource
		// opens.
		ok(WebApp.json("frame/role/res/grant.do", "role_id", roleId, "res_ids", 1031));
		ok(WebApp.json("frame/optr/role/dist.do", "optr_id", id, "role_id", roleId));
		// Giving the same role twice is refused rather than adding a duplicate link.
		refused(WebApp.json("frame/optr/role/dist.do", "optr_id", id, "role_id", roleId), "已经属于角色");
		// The admin sets another operator's password without an old_password.
		ok(WebApp.json("frame/optr/passwd.do", "optr_id", id, "new_pass", "pw2"));
		// Setting the password to its current value is refused.
		refused(WebApp.json("frame/optr/passwd.do", "optr_id", id, "new_pass", "pw2"), "一致");
		// Operator 0 cannot be deleted because it has created other operators.
		refused(WebApp.json("frame/optr/delete.do", "optr_id", 0), "创建了其他操作员");

		// the new operator: its own page, no right to manage, its own password needs the old one
		WebApp.newSession();
		ok(WebApp.json("frame/optr/login.do", "loginName", name, "loginPass", SecureHelper.md5("pw2")));
		assertEquals("main.htm", WebApp.json("frame/optr/init.do").getAsJsonObject("entity").get("HomePage").getAsString());
		// A page request by an operator without the right to manage is answered with zero rows,
		// not an error.
		assertEquals(0, WebApp.json("frame/optr/page.do", "start", 0, "limit", 10).getAsJsonObject("entity").get("total").getAsInt());
		// Here the refusal is error code 1201, not a message.
		assertEquals(1201, WebApp.json("frame/optr/find.do", "optr_id", id).get("errorCode").getAsInt());
		refused(WebApp.json("frame/param/reload.do"), "超级管理员");
		refused(WebApp.json("frame/res/sync.do"), "超级管理员");
		// When an operator changes its own password, the old password is checked.
		refused(WebApp.json("frame/optr/passwd.do", "optr_id", id, "old_password", "bad", "new_pass", "pw3"), "旧密码不正确");
		ok(WebApp.json("frame/optr/passwd.do", "optr_id", id, "old_password", "pw2", "new_pass", "pw3"));
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", png);
		ok(WebApp.upload("frame/optr/image/upload.do", "file", "me.png", png.toByteArray()));
		// The image is stored inline as a base64 data URL in the operator row.
		String image = (String) row("select optr_image from frame_optr where optr_id=?", id).get("optr_image");
		assertTrue(image.startsWith("data:image/png;base64,"));
		BufferedImage stored = ImageIO.read(new java.io.ByteArrayInputStream(
				java.util.Base64.getDecoder().decode(image.substring(image.indexOf(',') + 1))));
		// The stored width is 128 even though the upload was 300 pixels wide.
		assertEquals(128, stored.getWidth());

		// A fresh session drops the new operator's login, so the cleanup runs as admin.
		WebApp.newSession();
		ok(WebApp.loginAdmin());
		// The role link is removed first; the count is a Long, hence 0L.
		ok(WebApp.json("frame/optr/role/recover.do", "optr_id", id, "role_id", roleId));
		assertEquals(0L, row("select count(1) c from frame_optr_role where optr_id=?", id).get("c"));
		ok(WebApp.json("frame/optr/delete.do", "optr_id", id));
		// After delete, the row is gone.
		assertEquals(null, row("select * from frame_optr where optr_id=?", id));
	}

	@Test
	public void onlyTheCreatorChangesAnotherOperator() throws Exception {
		// Only the id is set, which is all the service's rights check reads here. Because admin
		// created the target, the actor is not its creator.
		FrameOptr actor = new FrameOptr();
		actor.setOptr_id(addOptr(name));
		int target = addOptr(name + "t");
		FrameOptrService service = SpringHelper.getBean(FrameOptrService.class);
		try {
			// the rights check comes first, so the answer tells nothing of the current password
			expectRefused(() -> service.modifyPasswd(target, "pw1", null, actor), "创建人");
			// This overload takes the acting operator first; it is also refused.
			expectRefused(() -> service.modifyPasswd(actor, target, null, "pw9"), "创建人");
			FrameOptr edit = new FrameOptr();
			edit.setOptr_id(target);
			edit.setOptr_name("Renamed");
			edit.setOptr_dept(0);
			expectRefused(() -> service.editOptr(edit, actor), "创建");
			// None of the refused calls changed the target's stored password.
			assertEquals(SecureHelper.md5("pw1"), row("select login_pass from frame_optr where optr_id=?", target).get("login_pass"));
		} finally {
			// The rows are removed directly, whether or not the assertions passed.
			SpringHelper.AppGobalDao.updateBySql("delete from frame_optr where optr_id in (?,?)", actor.getOptr_id(), target);
		}
	}

	private static void expectRefused(Runnable call, String msg) {
		try {
			call.run();
			// fail() throws an AssertionError, which the catch below does not take, so a call that
			// returns normally fails the test. Other exceptions also pass straight through.
			fail();
		} catch (BusinessException e) {
			assertTrue(e.getMessage(), e.getMessage().contains(msg));
		}
	}
}
