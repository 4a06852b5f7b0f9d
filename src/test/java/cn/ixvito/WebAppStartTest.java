package cn.ixvito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cn.ixvito.application.AppHelper;
import cn.ixvito.application.SpringHelper;
import cn.ixvito.jdbc.core.JdbcProperty;
import cn.ixvito.jdbc.entity.DatabaseType;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.quartz.impl.StdSchedulerFactory;

public class WebAppStartTest {

	@Test
	public void startsAgainstMariaDbAndAnswersInfo() throws Exception {
		JsonObject info = WebApp.json("frame/info.do");
		assertTrue(info.get("success").getAsBoolean());
		assertNotNull(info.getAsJsonObject("entity").get("AppStartTime"));
		assertNotNull(SpringHelper.SpringContext);
		assertEquals(DatabaseType.MySql, JdbcProperty.DATABAETYPE);
		assertNotNull(SpringHelper.AppGobalDao.getCurrentTime());
		assertNotNull(AppHelper.GobalParamMap);
		// the seeded FrameTimer module started the Quartz scheduler
		assertTrue(new StdSchedulerFactory().getAllSchedulers().size() > 0);
	}
}
