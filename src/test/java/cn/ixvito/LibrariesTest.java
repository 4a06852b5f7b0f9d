/*
 * Tests the helper libraries directly, with WebApp used only to load the Redis settings. The
 * SQLite test points the static JdbcProperty fields at a temporary file and restores them in a
 * finally block, because those statics are shared with every later test in the JVM. The Oracle and
 * SQL Server generators are checked as plain SQL text, with no database behind them. The DBF and
 * Excel helpers write temporary files and read them back.
 */
package cn.ixvito;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cn.ixvito.application.config.JdbcConfig;
import cn.ixvito.exception.io.AppIOException;
import cn.ixvito.frame.data.model.FrameDept;
import cn.ixvito.helper.DateHelper;
import cn.ixvito.helper.RedisHelper;
import cn.ixvito.helper.dbf.DbfHelper;
import cn.ixvito.helper.excel.Excel2007Writer;
import cn.ixvito.jdbc.core.DatabaseDao;
import cn.ixvito.jdbc.core.JdbcProperty;
import cn.ixvito.jdbc.entity.ColumnEntity;
import cn.ixvito.jdbc.entity.DatabaseType;
import cn.ixvito.jdbc.entity.Pager;
import cn.ixvito.jdbc.entity.QueryOrder;
import cn.ixvito.jdbc.entity.TableEntity;
import cn.ixvito.jdbc.generator.ISQLGenerator;
import cn.ixvito.jdbc.generator.OracleSQLGenerator;
import cn.ixvito.jdbc.generator.SQLServerSQLGenerator;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.mock.web.MockMultipartFile;

/** RedisHelper on a real Redis, the SQL generators, and the DBF and Excel helpers. */
public class LibrariesTest {

	@Test
	public void redisHelperAnswersWhatRedisHolds() throws Exception {
		WebApp.start(); // reads redis.properties into RedisConfigHelper (RedisOpen=true)
		String key = "ixvito:test:" + System.nanoTime();
		// A missing key answers an empty string, and its ttl is 0.
		assertEquals("", RedisHelper.get(key));
		assertEquals(0L, RedisHelper.ttl(key));
		// The expiry is in seconds: a ttl above 90 shortly after setting 100 shows it was applied.
		RedisHelper.set(key, 100, "v");
		assertEquals("v", RedisHelper.get(key));
		assertTrue(RedisHelper.ttl(key) > 90);
		// expire answers 1 for an existing key.
		assertEquals(1L, RedisHelper.expire(key, 500));
		assertTrue(RedisHelper.ttl(key) > 400);
		// incr on a new key starts at 1.
		assertEquals(1L, RedisHelper.incr(key + ":n"));
		assertEquals(2L, RedisHelper.incr(key + ":n"));
		RedisHelper.hset(key + ":h", "f", "x");
		assertEquals("x", RedisHelper.hget(key + ":h", "f"));
		assertTrue(RedisHelper.hexists(key + ":h", "f", null));
		assertEquals(Collections.singletonMap("f", "x"), RedisHelper.hgetAll(key + ":h"));
		// keys treats its argument as a prefix: it finds all 3 keys made here.
		assertEquals(3, RedisHelper.keys(key).size());
		RedisHelper.del(key, key + ":n", key + ":h");
		assertFalse(RedisHelper.exists(key));
		// An empty pattern answers null, not an empty set.
		assertNull(RedisHelper.keys(""));
	}

	@Test
	public void sqliteGeneratorRunsOnASqliteFile() throws Exception {
		File db = File.createTempFile("ixvito", ".db");
		// The originals are saved so the finally block can put the shared statics back.
		String url = JdbcProperty.JdbcUrl, driver = JdbcProperty.JdbcDriverClass;
		DatabaseType type = JdbcProperty.DATABAETYPE;
		JdbcProperty.JdbcUrl = "jdbc:sqlite:" + db.getPath();
		JdbcProperty.JdbcDriverClass = "org.sqlite.JDBC";
		JdbcProperty.DATABAETYPE = DatabaseType.Sqlite;
		// The context builds the data source from the swapped statics, so this DAO works on the
		// SQLite file only.
		try (AnnotationConfigApplicationContext ctx = new AnnotationConfigApplicationContext(JdbcConfig.class, DatabaseDao.class)) {
			DatabaseDao dao = ctx.getBean(DatabaseDao.class);
			dao.updateBySql("create table frame_dept (dept_id integer primary key autoincrement, dept_name text not null,"
					+ " dept_pid integer, dept_level integer, dept_desc text)");
			for (String name : new String[] { "a", "b", "c", "d" }) {
				FrameDept d = new FrameDept();
				d.setDept_name(name);
				d.setDept_pid(0);
				// insert answers the generated key and also sets it on the entity.
				Integer key = dao.insert(d);
				assertEquals(key, d.getDept_id());
			}
			FrameDept b = dao.find(FrameDept.class, "dept_name", "b");
			b.setDept_desc("second");
			dao.update(b);
			assertEquals("second", dao.find(FrameDept.class, b.getDept_id()).getDept_desc());
			Map<String, Object> set = Collections.singletonMap("dept_level", (Object) 7);
			assertEquals(1, dao.updateByMap(FrameDept.class, set, Collections.singletonMap("dept_name", (Object) "c")));
			assertEquals(1, dao.count(FrameDept.class, "dept_level", 7));
			assertEquals(4, dao.count(FrameDept.class));
			// The four names in descending order are d, c, b, a; start 1 and count 2 give c, b.
			List<FrameDept> page = dao.all(FrameDept.class, 1, 2, new QueryOrder("dept_name", QueryOrder.QueryOrderType.DESC));
			assertEquals(Arrays.asList("c", "b"), Arrays.asList(page.get(0).getDept_name(), page.get(1).getDept_name()));
			// The arguments act as an offset and a limit: offset 2 of 4 rows leaves 2 rows, while
			// the total still counts all 4.
			Pager<?> pager = dao.page(FrameDept.class, 2, 10, new QueryOrder("dept_id"));
			assertEquals(4, pager.getTotal());
			assertEquals(2, pager.getRows().size());
			assertEquals(1, dao.delete(FrameDept.class, b.getDept_id()));
			assertNull(dao.find(FrameDept.class, b.getDept_id()));

			List<String> tables = new ArrayList<>();
			for (TableEntity t : dao.getTables()) {
				tables.add(t.getTable_name());
			}
			// Table names come back in upper case, though the table was created in lower case.
			assertTrue(tables.toString(), tables.contains("FRAME_DEPT"));
			List<ColumnEntity> columns = dao.getColumns("frame_dept");
			assertEquals("dept_id", columns.get(0).getColumn_name());
			// Column names keep their case, while types come back in upper case.
			assertEquals("TEXT", columns.get(1).getColumn_type());
			assertTrue(columns.get(0).isPrimaryKey() && !columns.get(1).isPrimaryKey());
			assertNotNull(dao.getCurrentTime());
		} finally {
			JdbcProperty.JdbcUrl = url;
			JdbcProperty.JdbcDriverClass = driver;
			JdbcProperty.DATABAETYPE = type;
			db.delete();
		}
	}

	@Test
	public void sqlServerAndOracleGeneratorsPageCountAndDescribe() {
		ISQLGenerator oracle = new OracleSQLGenerator();
		assertEquals("select * from ( select row_.*, rownum rownum_ from ( select * from t ) row_ ) where rownum_ <= 30 and rownum_ > 20",
				oracle.list("select * from t", 20, 10));
		assertTrue(oracle.list(FrameDept.class, 0, 1, "dept_name").endsWith("rownum_ <= 1 and rownum_ > 0"));
		assertEquals("select count(1) from (select * from t) t1", oracle.count("select * from t"));
		assertEquals("select sysdate ldt01 from dual", oracle.queryCurrentTime());
		// The limit -1 keeps trailing empty strings, so the split count minus one is the number of
		// ? placeholders, even when the SQL ends with one.
		assertEquals(1, oracle.queryTables("db").split("\\?", -1).length - 1);
		assertEquals(2, oracle.queryColumns("db", "t").split("\\?", -1).length - 1);

		ISQLGenerator sqlServer = new SQLServerSQLGenerator();
		// SQL Server needs an ORDER BY before OFFSET, so a query without an order gets order by
		// (select 0).
		assertEquals("select * from t order by (select 0) offset 20 rows fetch next 10 rows only",
				sqlServer.list("select * from t", 20, 10));
		assertEquals("select * from FRAME_DEPT order by dept_name ASC offset 0 rows fetch next 5 rows only",
				sqlServer.list(FrameDept.class, 0, 5, new QueryOrder("dept_name")));
		assertEquals("select count(1) from FRAME_DEPT", sqlServer.count(FrameDept.class));
		assertEquals("select getdate() ldt01", sqlServer.queryCurrentTime());
		assertEquals(1, sqlServer.queryTables("db").split("\\?", -1).length - 1);
		assertEquals(2, sqlServer.queryColumns("db", "t").split("\\?", -1).length - 1);
	}

	@Test
	public void dbfAndExcelFilesReadBack() throws Exception {
		// The map keys are the column titles and the values are their widths; LinkedHashMap keeps
		// the column order.
		Map<String, Integer> titles = new LinkedHashMap<>();
		titles.put("name", 10);
		titles.put("city", 12);
		// The second row has a null city, which the writer must accept.
		List<List<Object>> rows = Arrays.asList(Arrays.<Object>asList("张三", "北京"), Arrays.<Object>asList("Li", null));
		File byRow = File.createTempFile("rows", ".dbf");
		DbfHelper.saveAsDbf(byRow, rows, titles);
		List<String> columns = new ArrayList<>();
		List<List<String>> read = DbfHelper.readDbf(byRow, columns);
		// readDbf fills the given list with the column names, in upper case.
		assertEquals(Arrays.asList("NAME", "CITY"), columns);
		// Fixed-width DBF fields come back padded, hence trim.
		assertEquals("张三", read.get(0).get(0).trim());
		assertEquals("北京", read.get(0).get(1).trim());
		assertEquals("Li", read.get(1).get(0).trim());

		Map<String, Object> row = new LinkedHashMap<>();
		row.put("name", "王五");
		row.put("city", "上海");
		File byMap = File.createTempFile("maps", ".dbf");
		// This overload takes the titles first and rows as maps keyed by title.
		DbfHelper.saveAsDbf(byMap, titles, Collections.singletonList(row));
		List<List<String>> upload = DbfHelper.readDbf(new MockMultipartFile("file", Files.readAllBytes(byMap.toPath())),
				new ArrayList<>());
		assertEquals("上海", upload.get(0).get(1).trim());

		Map<String, List<List<Object>>> sheets = new LinkedHashMap<>();
		sheets.put("one", rows);
		sheets.put("two", Collections.singletonList(Arrays.<Object>asList("x", 3)));
		// Each map entry becomes a sheet in order; row 0 holds the titles and data starts at row
		// 1.
		try (XSSFWorkbook wb = Excel2007Writer.createExcel(sheets, titles)) {
			assertEquals("two", wb.getSheetName(1));
			assertEquals("name", wb.getSheet("one").getRow(0).getCell(0).getStringCellValue());
			assertEquals("张三", wb.getSheet("one").getRow(1).getCell(0).getStringCellValue());
			assertEquals("x", wb.getSheet("two").getRow(1).getCell(0).getStringCellValue());
		}
		File xlsx = File.createTempFile("rows", ".xlsx");
		Excel2007Writer.saveAsExcel(xlsx, rows, titles);
		try (XSSFWorkbook wb = new XSSFWorkbook(xlsx)) {
			assertArrayEquals(new String[] { "city", "北京" }, new String[] { wb.getSheetAt(0).getRow(0).getCell(1).getStringCellValue(),
					wb.getSheetAt(0).getRow(1).getCell(1).getStringCellValue() });
		}
		try {
			// The parent directory does not exist, so the write fails with AppIOException.
			Excel2007Writer.saveAsExcel(new File(xlsx.getPath() + ".missing", "rows.xlsx"), rows, titles);
			fail("a file that can't be written must fail");
		} catch (AppIOException e) {
		}
		// a gap of 30 days, past an int of milliseconds
		assertEquals("30d", DateHelper.getTicketTimes(new Date(30L * 24 * 3600 * 1000), new Date(0)));
	}
}
