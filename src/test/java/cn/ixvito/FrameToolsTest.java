/*
 * Tests, as admin, the region and zone caches, the nation list, the debug code generator and key
 * handler, and the Druid statistics servlet. It also starts the app in a second JVM with encrypted
 * database settings. Test rows are keyed by a short numeric suffix from the clock. They are
 * written straight into the tables, and the caches pick them up only after the reload handlers are
 * called. The imported ok returns the answer it checks, so a call can be checked and then read in
 * one expression. The @After method restores AppDebug, which the debug test turns off.
 */
package cn.ixvito;

import static cn.ixvito.FrameAdminTest.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.ixvito.application.AppHelper;
import cn.ixvito.application.SpringHelper;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Regions, zones, nations, debug tools, encrypted database settings and the Druid servlet. */
public class FrameToolsTest {

	private final String id = Long.toString(System.nanoTime() % 100000000L);

	@Before
	public void admin() throws Exception {
		WebApp.newSession();
		ok(WebApp.loginAdmin());
	}

	@After
	public void debugBack() {
		AppHelper.AppDebug = true;
	}

	@Test
	public void regionsAndZonesServeTheirCache() throws Exception {
		// The province, area and city rows are linked by their ids: the area names its province,
		// and the city names both.
		SpringHelper.AppGobalDao.updateBySql("insert into frame_region_province values (?,?,?,?,?)", "P" + id, "Prov" + id, "A" + id, "Cap" + id, "S" + id);
		SpringHelper.AppGobalDao.updateBySql("insert into frame_region_area values (?,?,?)", "A" + id, "Area" + id, "P" + id);
		SpringHelper.AppGobalDao.updateBySql("insert into frame_region_city values (?,?,?,?)", "C" + id, "City" + id, "A" + id, "P" + id);
		ok(WebApp.json("frame/region/province/list.do"));
		// The reload makes the cached lists include the rows just inserted.
		ok(WebApp.json("frame/region/reload.do"));
		for (String root : new String[] { "frame/region/", "frame/zone/" }) {
			// Each root is read in a fresh session that has not logged in, so these handlers must
			// answer without one. The region and zone roots must serve the same data.
			WebApp.newSession();
			assertTrue(WebApp.text(root + "province/list.do").contains("Prov" + id));
			assertTrue(WebApp.text(root + "province/array.do").contains("Prov" + id));
			// Map answers are keyed by id, so the quoted id appears as a key.
			assertTrue(WebApp.text(root + "province/map.do").contains("\"P" + id + "\""));
			assertTrue(WebApp.text(root + "area/list.do", "province_id", "P" + id).contains("Area" + id));
			assertTrue(WebApp.text(root + "area/province.do", "province_id", "P" + id).contains("Area" + id));
			assertTrue(WebApp.text(root + "area/array.do").contains("Area" + id));
			assertTrue(WebApp.text(root + "city/list.do", "area_id", "A" + id).contains("City" + id));
			assertTrue(WebApp.text(root + "city/area.do", "area_id", "A" + id).contains("City" + id));
			assertTrue(WebApp.text(root + "city/array.do").contains("City" + id));
			assertTrue(WebApp.text(root + "city/map.do").contains("\"C" + id + "\""));
		}
		ok(WebApp.json("frame/zone/reload.do"));
		// A query can match part of the name, the capital or the whole short name; each finds only
		// this test's province.
		for (String query : new String[] { "rov" + id, "Cap" + id, "S" + id }) {
			JsonObject page = ok(WebApp.json("frame/region/province/page.do", "start", 0, "limit", 5, "query", query));
			assertEquals(page.toString(), 1, page.getAsJsonObject("entity").get("total").getAsInt());
		}
		// the short name must match whole
		assertEquals(0, ok(WebApp.json("frame/region/province/page.do", "start", 0, "limit", 5, "query", "9" + id + "9"))
				.getAsJsonObject("entity").get("total").getAsInt());
		// The nation id is numeric, which is why the suffix is parsed.
		SpringHelper.AppGobalDao.updateBySql("insert into frame_nation values (?,?,?,?)", Integer.parseInt(id), "Nation" + id, "R", "C");
		assertTrue(WebApp.text("frame/nation/list.do").contains("Nation" + id));
	}

	@Test
	public void debugToolsAnswerOnlyInDebugMode() throws Exception {
		assertTrue(WebApp.text("debug/index.htm").contains("<option value='FRAME_DEPT'>"));
		String cls = WebApp.text("debug/code/generate.htm", "tableName", "FRAME_DEPT", "type", "class");
		assertTrue(cls, cls.contains("FRAME_DEPT") && cls.contains("dept_name") && cls.contains("keyColumn =  \"DEPT_ID\""));
		// A temporary table with a float column checks that the generator maps it to Float.
		SpringHelper.AppGobalDao.updateBySql("create table if not exists test_kind (kind_id int primary key, kind_rate float)");
		String kind = WebApp.text("debug/code/generate.htm", "tableName", "TEST_KIND", "type", "class");
		SpringHelper.AppGobalDao.updateBySql("drop table test_kind");
		assertTrue(kind, kind.contains("private Float kind_rate;"));
		// The field form lists the column names quoted and separated by commas.
		assertTrue(WebApp.text("debug/code/generate.htm", "tableName", "FRAME_DEPT", "type", "field").contains("'dept_id','dept_name'"));
		String json = WebApp.text("debug/code/generate.htm", "tableName", "FRAME_DEPT", "type", "json");
		assertTrue(json, json.contains("\"dept_id\":\"int,非空\"") && json.contains("\"dept_desc\":\"varchar,可空\""));
		AppHelper.AppDebug = false;
		// With debug off, the debug pages answer an empty body.
		assertEquals("", WebApp.text("debug/index.htm"));
		assertEquals("", WebApp.text("debug/code/generate.htm", "tableName", "FRAME_DEPT", "type", "class"));
		// The key handler still reports success but returns no entity.
		assertTrue(ok(WebApp.json("debug/secure/key.do", "value", "x")).get("entity") == null);
	}

	/** Starts the app in a JVM of its own with the given database settings; answers its output. */
	private static String startWith(String url, String user, String password) throws Exception {
		// The temp directory is placed ahead of the test classpath, so its two property files are
		// the ones that sit first in the child's classpath.
		File dir = Files.createTempDirectory("secure").toFile();
		String app = new String(Files.readAllBytes(new File("src/test/resources/app.properties").toPath()), StandardCharsets.UTF_8);
		try (FileWriter w = new FileWriter(new File(dir, "app.properties"))) {
			// Secure mode is on, Redis is off and the app name is changed; everything else is
			// copied from the test settings.
			w.write(app.replace("DatabaseSecure=false", "DatabaseSecure=true").replace("RedisOpen=true", "RedisOpen=false")
					.replace("AppName=Ixvito", "AppName=IxvitoSecure"));
		}
		try (FileWriter w = new FileWriter(new File(dir, "jdbc.properties"))) {
			w.write("JdbcDriverClass=com.mysql.cj.jdbc.Driver\nJdbcUrl=" + url + "\nJdbcUser=" + user + "\nJdbcPassword=" + password + "\n");
		}
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				dir + File.pathSeparator + System.getProperty("java.class.path"), WebApp.class.getName())
						.redirectErrorStream(true).start();
		// The output is read to its end before waitFor, so a full pipe cannot block the child; the
		// wait is then capped at 60 seconds.
		byte[] out = IOUtils.toByteArray(p.getInputStream());
		p.waitFor(60, TimeUnit.SECONDS);
		return new String(out, StandardCharsets.UTF_8);
	}

	private static String encrypt(String value) throws Exception {
		// This only works while AppDebug is true, since the handler returns no entity with debug
		// off.
		return ok(WebApp.json("debug/secure/key.do", "value", value)).get("entity").getAsString();
	}

	@Test
	public void encryptedDatabaseSettingsStartTheApp() throws Exception {
		java.util.Properties jdbc = new java.util.Properties();
		jdbc.load(new java.io.FileReader("src/test/resources/jdbc.properties"));
		// All three settings are encrypted, so the child must decrypt each one to reach the
		// database.
		String out = startWith(encrypt(jdbc.getProperty("JdbcUrl")), encrypt(jdbc.getProperty("JdbcUser")),
				encrypt(jdbc.getProperty("JdbcPassword")));
		// The AppStartTime field appears in the output only if the child started.
		assertTrue(out, out.contains("\"AppStartTime\":\"20"));
		// Plain values in secure mode cannot be decrypted, so the child reports that and never
		// prints a start time.
		out = startWith(jdbc.getProperty("JdbcUrl"), "ixvito", "ixvito");
		assertTrue(out, out.contains("but can't decrypt") && !out.contains("\"AppStartTime\""));
	}

	@Test
	public void druidStatisticsAreServed() throws Exception {
		assertTrue(WebApp.text("druid/index.html").toLowerCase().contains("druid"));
		// only this machine may read them unless DruidAllow says otherwise
		assertEquals("127.0.0.1", WebApp.context.getServletContext().getServletRegistration("DruidStatView").getInitParameter("allow"));
	}
}
