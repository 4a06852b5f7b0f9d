/*
 * Admin tests over HTTP. Before every test, a fresh session logs in as admin. Each test then calls
 * the .do endpoints and checks both the JSON answer and the database rows, read directly through
 * the application's DAO. The static helpers ok, refused and row are reused by the other test
 * classes in this package. Names are suffixed with nanoTime, so records created here do not clash
 * with rows left by earlier runs.
 */
package cn.ixvito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.ixvito.application.SpringHelper;
import cn.ixvito.frame.service.FrameParamService;
import cn.ixvito.frame.util.FrameParamUtil;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;

/** Departments, roles, resources, parameters and dictionaries over HTTP. */
public class FrameAdminTest {

	/**
	 * A new instance is created for each test, so every test gets its own name prefix.
	 */
	private final String name = "t" + System.nanoTime();

	@Before
	public void admin() throws Exception {
		// A fresh session keeps the login state of one test from leaking into the next.
		WebApp.newSession();
		ok(WebApp.loginAdmin());
	}

	static Map<String, Object> row(String sql, Object... args) {
		// Returns a single row as a map. The tests expect null when no row matches, as assertNull
		// on deleted rows shows.
		return SpringHelper.AppGobalDao.findMapBySql(sql, args);
	}

	static JsonObject ok(JsonObject answer) {
		// The whole JSON answer becomes the failure message. The answer is returned so that calls
		// can chain straight into its entity.
		assertTrue(answer.toString(), answer.get("success").getAsBoolean());
		return answer;
	}

	static void refused(JsonObject answer, String msg) {
		assertFalse(answer.toString(), answer.get("success").getAsBoolean());
		// Refusal is checked by a substring of errorMsg, so passing an empty msg only checks that
		// the call failed.
		assertTrue(answer.toString(), answer.get("errorMsg").getAsString().contains(msg));
	}

	private static JsonArray rows(JsonObject answer) {
		// Paged endpoints return their records under entity.rows.
		return ok(answer).getAsJsonObject("entity").getAsJsonArray("rows");
	}

	@Test
	public void departmentsKeepTheirTreeRules() throws Exception {
		// A department under pid 0 is top level with dept_level 1. Its child is then read back
		// from the table with level 2.
		JsonObject top = ok(WebApp.json("frame/dept/add.do", "dept_name", name, "dept_pid", 0)).getAsJsonObject("entity");
		int topId = top.get("dept_id").getAsInt();
		assertEquals(1, top.get("dept_level").getAsInt());
		int childId = ok(WebApp.json("frame/dept/add.do", "dept_name", name + "c", "dept_pid", topId))
				.getAsJsonObject("entity").get("dept_id").getAsInt();
		assertEquals(2, row("select dept_level from frame_dept where dept_id=?", childId).get("dept_level"));
		// The same name added again under the same parent is refused, and so is an edit that makes
		// a department its own parent.
		refused(WebApp.json("frame/dept/add.do", "dept_name", name, "dept_pid", 0), "已经存在");
		refused(WebApp.json("frame/dept/edit.do", "dept_id", topId, "dept_name", name, "dept_pid", topId), "上级部门不能为自己");
		// no department may move under its own grandchild
		int grandId = ok(WebApp.json("frame/dept/add.do", "dept_name", name + "g", "dept_pid", childId))
				.getAsJsonObject("entity").get("dept_id").getAsInt();
		refused(WebApp.json("frame/dept/edit.do", "dept_id", topId, "dept_name", name, "dept_pid", grandId), "当前部门");
		ok(WebApp.json("frame/dept/delete.do", "dept_id", grandId));
		// An operator placed in the child makes optr_count 1 on the child's page row and blocks
		// deleting the child. The top department still has a child, so deleting it is refused as
		// well.
		ok(WebApp.json("frame/optr/add.do", "login_name", name, "login_pass", "p", "optr_name", "O", "optr_dept", childId));
		JsonObject page = rows(WebApp.json("frame/dept/page.do", "start", 0, "limit", 5, "query", name + "c")).get(0).getAsJsonObject();
		assertEquals(1, page.get("optr_count").getAsInt());
		refused(WebApp.json("frame/dept/delete.do", "dept_id", childId), "还有操作员");
		refused(WebApp.json("frame/dept/delete.do", "dept_id", topId), "子部门");
		// Cleanup has to follow the dependency order: first the operator, then the child. The top
		// department is left in place for the find and all checks.
		int optrId = (Integer) row("select optr_id from frame_optr where login_name=?", name).get("optr_id");
		ok(WebApp.json("frame/optr/delete.do", "optr_id", optrId));
		ok(WebApp.json("frame/dept/delete.do", "dept_id", childId));
		assertEquals(name, ok(WebApp.json("frame/dept/find.do", "dept_id", topId)).getAsJsonObject("entity").get("dept_name").getAsString());
		assertTrue(ok(WebApp.json("frame/dept/all.do")).get("entity").toString().contains(name));
	}

	@Test
	public void rolesGrantResourcesWithTheirAncestors() throws Exception {
		// A new role carries create_optr 0 and a create_time.
		JsonObject role = ok(WebApp.json("frame/role/add.do", "role_name", name, "role_desc", "d")).getAsJsonObject("entity");
		int roleId = role.get("role_id").getAsInt();
		assertEquals(0, role.get("create_optr").getAsInt());
		assertTrue(role.has("create_time"));
		refused(WebApp.json("frame/role/add.do", "role_name", name), "已经存在");
		// Granting the two ids 1031 and 1012 stores three rows, so one further resource is added
		// along with them. list.do must then mark exactly those three with a non-null role_id.
		ok(WebApp.json("frame/role/res/grant.do", "role_id", roleId, "res_ids", 1031, "res_ids", 1012));
		assertEquals(3L, row("select count(1) c from frame_role_res where role_id=?", roleId).get("c"));
		int marked = 0;
		for (JsonElement e : ok(WebApp.json("frame/role/res/list.do", "role_id", roleId)).getAsJsonArray("entity")) {
			marked += e.getAsJsonObject().has("role_id") && !e.getAsJsonObject().get("role_id").isJsonNull() ? 1 : 0;
		}
		assertEquals(3, marked);
		// Once the role is given to operator 0, it cannot be deleted until recover.do takes it
		// back.
		ok(WebApp.json("frame/optr/role/dist.do", "optr_id", 0, "role_id", roleId));
		JsonObject held = rows(WebApp.json("frame/role/page.do", "optr_id", 0, "start", 0, "limit", 5, "query", name)).get(0).getAsJsonObject();
		assertEquals(0, held.get("optr_id").getAsInt());
		refused(WebApp.json("frame/role/delete.do", "role_id", roleId), "还有操作员");
		ok(WebApp.json("frame/optr/role/recover.do", "optr_id", 0, "role_id", roleId));
		ok(WebApp.json("frame/role/edit.do", "role_id", roleId, "role_name", name + "e"));
		assertEquals(name + "e", ok(WebApp.json("frame/role/find.do", "role_id", roleId)).getAsJsonObject("entity").get("role_name").getAsString());
		assertTrue(ok(WebApp.json("frame/role/all.do")).get("entity").toString().contains(name + "e"));
		ok(WebApp.json("frame/role/delete.do", "role_id", roleId));
		// Deleting the role must also remove all of its frame_role_res rows.
		assertEquals(0L, row("select count(1) c from frame_role_res where role_id=?", roleId).get("c"));
	}

	@Test
	public void resourcesAreManagedAndSynced() throws Exception {
		// Derives an id from nanoTime; for example, nanoTime ending in 437 gives 5437. Leftover
		// rows with this id, and with the synced id 2001, are deleted first so that add.do and
		// sync.do start clean.
		int id = 5000 + (int) (System.nanoTime() % 1000);
		SpringHelper.AppGobalDao.updateBySql("delete from frame_res where res_id in (?,?)", id, 2001);
		ok(WebApp.json("frame/res/add.do", "res_id", id, "res_name", name, "res_pid", 1000, "res_status", "Active"));
		// Under parent 1000 the resource is at level 2, and moving it to pid 0 recomputes the
		// level as 1.
		assertEquals(2, row("select res_level from frame_res where res_id=?", id).get("res_level"));
		refused(WebApp.json("frame/res/edit.do", "res_id", id, "res_name", name, "res_pid", id), "上级资源不能为自己");
		ok(WebApp.json("frame/res/edit.do", "res_id", id, "res_name", name, "res_pid", 0));
		assertEquals(1, row("select res_level from frame_res where res_id=?", id).get("res_level"));
		// find.do takes the camel-case parameter resId, unlike the snake-case parameters of the
		// other calls.
		assertEquals(name, ok(WebApp.json("frame/res/find.do", "resId", id)).getAsJsonObject("entity").get("res_name").getAsString());
		assertTrue(rows(WebApp.json("frame/res/page.do", "start", 0, "limit", 5, "query", name)).size() > 0);
		assertTrue(ok(WebApp.json("frame/res/all.do")).get("entity").toString().contains(name));
		// A grant row for role 99999 is inserted directly, so delete.do must also clear references
		// to the resource from frame_role_res.
		SpringHelper.AppGobalDao.updateBySql("insert into frame_role_res values (?,?)", 99999, id);
		ok(WebApp.json("frame/res/delete.do", "res_id", id));
		assertEquals(0L, row("select count(1) c from frame_role_res where res_id=?", id).get("c"));

		// sync.do is expected to recreate resource 2001 with url app/test/page under parent 1000.
		// The row is removed afterwards.
		ok(WebApp.json("frame/res/sync.do"));
		Map<String, Object> synced = row("select * from frame_res where res_id=2001");
		assertEquals("app/test/page", synced.get("res_url"));
		assertEquals(1000, synced.get("res_pid"));
		SpringHelper.AppGobalDao.updateBySql("delete from frame_res where res_id=?", 2001);
	}

	@Test
	public void parametersAreCheckedByTypeAndReloaded() throws Exception {
		// Values are validated against param_value_type. A non-number for Integer, month 13 for
		// LocalDate and a word for LocalTime are each refused, with the expected text naming the
		// required type or pattern.
		refused(WebApp.json("frame/param/add.do", "param_name", name, "param_value", "x", "param_value_type", "Integer"), "数值");
		refused(WebApp.json("frame/param/add.do", "param_name", name, "param_value", "2020-13-01", "param_value_type", "LocalDate"), "yyyy-MM-dd");
		ok(WebApp.json("frame/param/add.do", "param_name", name, "param_value", "12:30:00", "param_value_type", "LocalTime"));
		// The LocalTime add succeeded, so adding the same name again is refused, and the rejected
		// edit leaves 12:30:00 in place.
		refused(WebApp.json("frame/param/add.do", "param_name", name, "param_value", "1", "param_value_type", "Integer"), "已经存在");
		refused(WebApp.json("frame/param/edit.do", "param_name", name, "param_value", "noon", "param_value_type", "LocalTime"), "HH:mm:ss");
		assertEquals("12:30:00", ok(WebApp.json("frame/param/find.do", "paramName", name)).getAsJsonObject("entity").get("param_value").getAsString());
		assertEquals(1, rows(WebApp.json("frame/param/page.do", "start", 0, "limit", 5, "query", name)).size());
		ok(WebApp.json("frame/param/delete.do", "param_name", name));
		assertNull(row("select * from frame_param where param_name=?", name));

		// FrameThreadGobalMax is recreated as 7, and reload.do must copy it into the static field.
		// The field is reset to 0 afterwards because FrameJobsTest depends on that limit.
		SpringHelper.AppGobalDao.updateBySql("delete from frame_param where param_name='FrameThreadGobalMax'");
		ok(WebApp.json("frame/param/add.do", "param_name", "FrameThreadGobalMax", "param_value", "7", "param_value_type", "Integer"));
		ok(WebApp.json("frame/param/reload.do"));
		assertEquals(7, FrameParamUtil.FrameThreadGobalMax);
		ok(WebApp.json("frame/param/delete.do", "param_name", "FrameThreadGobalMax"));
		FrameParamUtil.FrameThreadGobalMax = 0;

		// a parameter shared by several projects is loaded for each of them
		SpringHelper.AppGobalDao.updateBySql("insert into frame_param (param_name,param_value,project_owner) values (?,?,?)",
				name, "shared", ",Other,Ixvito,");
		try {
			// loadParam with a null class is expected to include the shared entry. The finally
			// block removes the raw row even if the assertion fails.
			assertEquals("shared", SpringHelper.getBean(FrameParamService.class).loadParam((Class<?>) null).get(name));
		} finally {
			SpringHelper.AppGobalDao.updateBySql("delete from frame_param where param_name=?", name);
		}
	}

	@Test
	public void dictionariesAndTheirTypes() throws Exception {
		ok(WebApp.json("frame/dict/all.do"));
		ok(WebApp.json("frame/dict/type/add.do", "dict_name", name, "dict_desc", "d"));
		ok(WebApp.json("frame/dict/add.do", "dict_name", name, "dict_value", "1", "dict_text", "One"));
		ok(WebApp.json("frame/dict/add.do", "dict_name", name, "dict_value", "2", "dict_text", "Two"));
		// A second entry with value 1 in the same dictionary is refused.
		refused(WebApp.json("frame/dict/add.do", "dict_name", name, "dict_value", "1", "dict_text", "One"), "");
		ok(WebApp.json("frame/dict/edit.do", "dict_name", name, "dict_value", "2", "dict_text", name + "Deux", "dict_order", 2));
		assertEquals(1, rows(WebApp.json("frame/dict/page.do", "dict_name", name, "start", 0, "limit", 5, "query", "Deu")).size());
		assertEquals(2, rows(WebApp.json("frame/dict/page.do", "dict_name", name, "start", 0, "limit", 5)).size());
		// all.do serves a cached copy, so the edited text only appears there after reload.do.
		assertFalse(ok(WebApp.json("frame/dict/all.do")).toString().contains(name + "Deux"));
		ok(WebApp.json("frame/dict/reload.do"));
		assertTrue(ok(WebApp.json("frame/dict/all.do")).toString().contains(name + "Deux"));
		// dict_total on the type's page row counts the two entries of this dictionary.
		assertEquals(2, rows(WebApp.json("frame/dict/type/page.do", "start", 0, "limit", 5, "query", name)).get(0)
				.getAsJsonObject().get("dict_total").getAsInt());
		ok(WebApp.json("frame/dict/delete.do", "dict_name", name, "dict_value", "1"));
		ok(WebApp.json("frame/dict/type/edit.do", "dict_name", name, "dict_desc", "e"));
		ok(WebApp.json("frame/dict/type/delete.do", "dict_name", name));
		// Deleting the type removes the entry that remains in it, so no frame_dict rows are left
		// for the name.
		assertEquals(0L, row("select count(1) c from frame_dict where dict_name=?", name).get("c"));
	}
}
