/*
 * Starts the web application when the servlet container starts. onStartup loads app.properties,
 * and redis.properties when RedisOpen is true, into static settings classes. Only if a JDBC config
 * file yields values does it go on: it decrypts credentials when required, picks the database type
 * from the driver class and refreshes the Spring root context. It then merges database parameters
 * into the settings, loads modules and timers, and registers the Druid servlet, the dispatcher,
 * the encoding filter and listeners. The two static helpers read the HTTP/1.1 connector port
 * through JMX.
 */
package cn.ixvito.application.web;

import cn.ixvito.application.AppHelper;
import cn.ixvito.application.SpringHelper;
import cn.ixvito.application.config.ConfigHelper;
import cn.ixvito.application.config.JdbcConfig;
import cn.ixvito.frame.data.dao.FrameTimerDao;
import cn.ixvito.frame.data.model.FrameParam;
import cn.ixvito.frame.data.model.FrameTimer;
import cn.ixvito.frame.module.FrameModuleUtil;
import cn.ixvito.frame.thread.FrameAutoClearThread;
import cn.ixvito.frame.timer.FrameTimerUtil;
import cn.ixvito.helper.BeanHelper;
import cn.ixvito.helper.LocalDateHelper;
import cn.ixvito.helper.SecureHelper;
import cn.ixvito.helper.StringHelper;
import cn.ixvito.jdbc.core.DatabaseDao;
import cn.ixvito.jdbc.core.JdbcProperty;
import cn.ixvito.jdbc.entity.DatabaseType;
import cn.ixvito.log.LogHelper;

import com.alibaba.druid.util.StringUtils;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.time.LocalDateTime;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.Query;
import javax.servlet.DispatcherType;
import javax.servlet.FilterRegistration;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRegistration;

import org.apache.commons.logging.LogFactory;
import org.springframework.web.WebApplicationInitializer;
import org.springframework.web.context.ContextLoaderListener;
import org.springframework.web.context.support.AnnotationConfigWebApplicationContext;
import org.springframework.web.filter.CharacterEncodingFilter;
import org.springframework.web.servlet.DispatcherServlet;

public class WebAppStart implements WebApplicationInitializer {
	@Override
	public void onStartup(ServletContext sc) throws ServletException {
		// 设置随机数源，加速启动
		System.setProperty("java.security.egd", "file:///dev/./urandom");
		SpringHelper.WebServletContext = sc;
		// 用于将配置文件app.properites写入到对应的变量中，不需要配置文件的可以不用管
		File configPath = null;
		try {
			// Decoding turns %20 and similar escapes in the class path root URL into a usable file
			// path. If this fails, configPath is null and the file names built below begin with
			// the text "null".
			configPath = new File(URLDecoder.decode(this.getClass().getResource("/").getFile(), "utf-8"));
		} catch (Exception ex) {
			configPath = null;
		}
		Map<String, String> appConfigMap = ConfigHelper.loadProperites(configPath + File.separator + "app.properties");
		// The same map is applied to WebAppHelper and to the class named by AppParamUtil. A class
		// name that cannot be loaded is only logged.
		if (appConfigMap.size() > 0) {
			System.out.println("found file [app.properties],set frame params from file");
			BeanHelper.setStaticFields(WebAppHelper.class, appConfigMap);
			if (!StringHelper.isEmpty(AppHelper.AppParamUtil)) {
				try {
					BeanHelper.setStaticFields(Class.forName(AppHelper.AppParamUtil), appConfigMap);
				} catch (Exception ex) {
					LogHelper.error(ex);
				}
			}
		}
		/*
		 * 读取Redis配置进行初始化
		 */
		if (StringHelper.isNotEmpty(appConfigMap.get("RedisOpen")) && appConfigMap.get("RedisOpen").equals("true")) {
			Map<String, String> redisConfigMap = ConfigHelper
					.loadProperites(configPath + File.separator + "redis.properties");
			if (redisConfigMap.size() > 0) {
				System.out.println("found file [redis.properties],set frame params from file");
				BeanHelper.setStaticFields(RedisConfigHelper.class, redisConfigMap);
			}
		}

		LogHelper.log("====System Starting====");
		LogHelper.log("log4j2 for frame log,log_type:" + LogHelper.LOGTYPE.toString());
		// 初始化
		System.setProperty("org.apache.commons.logging.LogFactory", "org.apache.commons.logging.impl.LogFactoryImpl");
		LogFactory.getFactory().setAttribute("org.apache.commons.logging.Log",
				"org.apache.commons.logging.impl.SimpleLog");
		LogFactory.getFactory().setAttribute("org.apache.commons.logging.simplelog.defaultlog", "error");
		// 写入数据库配置
		Map<String, String> jdbcConfigMap = new HashMap<String, String>();
		// A failure while loading the file is swallowed and leaves the map empty, which leads to
		// the no-database branch at the end.
		if (!StringHelper.isEmpty(AppHelper.JdbcConfigFileName)) {
			try {
				jdbcConfigMap = ConfigHelper
						.loadProperites(configPath + File.separator + AppHelper.JdbcConfigFileName);
			} catch (Exception ex) {
				// CHECKSTYLE IGNORE THIS LINE: 空代码
			}
		}
		if (jdbcConfigMap.size() != 0) {
			LogHelper.log("found database file[" + AppHelper.JdbcConfigFileName + "],initialize database connection");
			try {
				BeanHelper.setStaticFields(JdbcProperty.class, jdbcConfigMap);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			// The key is built from the context path with slashes removed, so "/shop" uses "shop"
			// and a root context uses "". It is computed even when DatabaseSecure is false.
			AppHelper.DatabaseSecureKey = SecureHelper.getSecureKey(sc.getContextPath().replace("/", ""));
			if (AppHelper.DatabaseSecure) {
				JdbcProperty.JdbcUrl = SecureHelper.des3Decrypt(JdbcProperty.JdbcUrl, AppHelper.DatabaseSecureKey);
				JdbcProperty.JdbcUser = SecureHelper.des3Decrypt(JdbcProperty.JdbcUser, AppHelper.DatabaseSecureKey);
				JdbcProperty.JdbcPassword = SecureHelper.des3Decrypt(JdbcProperty.JdbcPassword,
						AppHelper.DatabaseSecureKey);
				// Only the decrypted URL is checked, and an empty one aborts startup.
				if (StringHelper.isEmpty(JdbcProperty.JdbcUrl)) {
					LogHelper.error("database config with encrypt，but can't decrypt");
					throw new ServletException("database config with encrypt，but can't decrypt");
				}
			}
			// Driver class prefixes choose the DatabaseType. An unmatched driver leaves
			// DATABAETYPE unchanged, and the database block below runs only when it is not None.
			if (JdbcProperty.JdbcDriverClass.startsWith("oracle.jdbc")) {
				JdbcProperty.DATABAETYPE = DatabaseType.Oracle;
			} else if (JdbcProperty.JdbcDriverClass.startsWith("com.mysql")) {
				JdbcProperty.DATABAETYPE = DatabaseType.MySql;
			} else if (JdbcProperty.JdbcDriverClass.startsWith("org.sqlite")) {
				JdbcProperty.DATABAETYPE = DatabaseType.Sqlite;
			} else if (JdbcProperty.JdbcDriverClass.startsWith("com.microsoft.sqlserver")) {
				JdbcProperty.DATABAETYPE = DatabaseType.SQLServer;
			} else if (JdbcProperty.JdbcDriverClass.startsWith("com.hxtt.sql.access.AccessDriver")) {
				JdbcProperty.DATABAETYPE = DatabaseType.Access;
			}
			// 初始化Spring上下文
			AnnotationConfigWebApplicationContext rootContext = new AnnotationConfigWebApplicationContext();
			rootContext.register(WebAppConfig.class);
			rootContext.register(JdbcConfig.class);
			sc.addListener(new ContextLoaderListener(rootContext));
			rootContext.setServletContext(sc);
			rootContext.refresh();
			LogHelper.log("initialized spring context version 5.1.6, scan cn.ixvito.*..* to autowrid complete");
			SpringHelper.SpringContext = rootContext;
			SpringHelper.AppGobalDao = rootContext.getBean(DatabaseDao.class);
			// A failure anywhere in this try, such as an unreachable database in getCurrentTime,
			// also skips parameter caching, modules, timers and the Druid servlet. The dispatcher
			// below is still registered.
			if (JdbcProperty.DATABAETYPE != DatabaseType.None) {
				try {
					//获取数据库时间
					 String databaseTime = LocalDateHelper.format(SpringHelper.AppGobalDao.getCurrentTime());
					 LogHelper.log("database type [" + JdbcProperty.DATABAETYPE.toString() + "]，database current time [" + databaseTime + "]");
					// ③缓存数据库中的参数到全局变量中
					try {
						// Database rows are put after the file values, so a name found in both
						// ends up with the database value. Names and values are trimmed.
						AppHelper.FrameParamArray = SpringHelper.AppGobalDao.all(FrameParam.class);
						for (FrameParam t : AppHelper.FrameParamArray) {
							appConfigMap.put(t.getParam_name().trim(), t.getParam_value().trim());
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					// ③缓存到 GobalParamMap,注意：可能被数据库中的覆盖掉
					AppHelper.GobalParamMap = appConfigMap;
					// ④写入参数到各个App的APP.xAppParam对象里面
					BeanHelper.setStaticFields(WebAppHelper.class, appConfigMap);
					if (!StringUtils.isEmpty(AppHelper.AppParamUtil)) {
						try {
							BeanHelper.setStaticFields(Class.forName(AppHelper.AppParamUtil), appConfigMap);
							AppHelper.LoadParamTime = LocalDateTime.now();
						} catch (Exception ex) {
							LogHelper.error(ex);
						}
					}
					
					/*
					 * 4.进行模块初始化
					 */
					if (!StringUtils.isEmpty(AppHelper.AppName)) {
						try {
							FrameModuleUtil.getInstance().loadModule();
						} catch (Exception ex) {
							LogHelper.error(ex);
						}

						/*
						 * 4.进行定时器加载
						 */
						try {
							FrameTimerDao frameTimerDao = SpringHelper.getBean(FrameTimerDao.class);
							List<FrameTimer> timerArray = frameTimerDao.listTimer(AppHelper.AppName);
							// getInstance is called only when this app has at least one timer row,
							// and its result is not kept.
							if (timerArray.size() > 0) {
								FrameTimerUtil.getInstance();
							}
						} catch (Exception ex) {
							LogHelper.error(ex);
						}
					}

					ServletRegistration.Dynamic druidServlet = sc.addServlet("DruidStatView",
							"com.alibaba.druid.support.http.StatViewServlet");
					druidServlet.setLoadOnStartup(1);
					druidServlet.setInitParameter("allow", WebAppHelper.DruidAllow);
					druidServlet.addMapping("/druid/*");
				} catch (Exception ex) {
					ex.printStackTrace();
					LogHelper.error(
							"database type [" + JdbcProperty.DATABAETYPE.toString() + "],connect database error,"
									+ "url[" + JdbcProperty.JdbcUrl + "],user name [" + JdbcProperty.JdbcUser
									+ "],user pass [******]");
				}
			}
			// Dispatcher
			ServletRegistration.Dynamic dispatcher = sc.addServlet(WebAppHelper.GobalServletName,
					new DispatcherServlet(rootContext));
			dispatcher.setLoadOnStartup(1);
			String[] array = WebAppHelper.SpringUrlSuffix.split(",");
			LogHelper.log("initialize spring mvc");
			if (array.length != 1 || !StringUtils.isEmpty(array[0])) {
				for (String url : array) {
					dispatcher.addMapping("*." + url);
					LogHelper.log("spring dispatcher request with " + url);
				}
			} else {
				dispatcher.addMapping("/*");
				LogHelper.log("spring dispatcher all request");
			}

			CharacterEncodingFilter f = new CharacterEncodingFilter();
			f.setEncoding("utf-8");
			f.setForceEncoding(true);
			FilterRegistration.Dynamic filter = sc.addFilter("encodingFilter", f);
			// The true flag orders this mapping after filter mappings declared in the deployment
			// descriptor. It covers direct REQUEST dispatches only, not forwards or includes.
			filter.addMappingForUrlPatterns(EnumSet.of(DispatcherType.REQUEST), true, "/*");
			// 全局监听器
			for (String listener : WebAppHelper.AppListener.split(",")) {
				if (StringUtils.isEmpty(listener)) {
					continue;
				}
				try {
					sc.addListener(listener);
					LogHelper.log("fonud listener from config file , load [" + listener + "] complete");
				} catch (Exception ex) {
					LogHelper.log("fonud listener from config file ,but [" + listener
							+ "] not found,or is not a listener class");
				}
			}

			LogHelper.log("====System Started====");
			AppHelper.AppStartTime = LocalDateTime.now();
			// The clearing thread starts only on the database path, after the start time is
			// recorded.
			new Thread(new FrameAutoClearThread()).start();
		} else {
			LogHelper.warn("database config not found,frame run with none database");
		}
	}

	/**
	 * Takes the local host address and the port of the first HTTP/1.1 Connector MBean. If there
	 * are several, the set's iteration order decides which one. Any failure, including no matching
	 * connector, returns an empty string.
	 */
	public static String getIpAddressAndPort() {
		try {
			MBeanServer beanServer = ManagementFactory.getPlatformMBeanServer();
			Set<ObjectName> objectNames = beanServer.queryNames(new ObjectName("*:type=Connector,*"),
					Query.match(Query.attr("protocol"), Query.value("HTTP/1.1")));
			String host = InetAddress.getLocalHost().getHostAddress();
			String port = objectNames.iterator().next().getKeyProperty("port");
			return "http://" + host + ":" + port;
		} catch (Exception ex) {
			return "";
		}
	}

	/**
	 * Uses the same connector lookup but returns only the port, with -1 when no connector matches
	 * or the port is not numeric.
	 */
	public static int getTomcatPort() {
		try {
			MBeanServer beanServer = ManagementFactory.getPlatformMBeanServer();
			Set<ObjectName> objectNames = beanServer.queryNames(new ObjectName("*:type=Connector,*"),
					Query.match(Query.attr("protocol"), Query.value("HTTP/1.1")));
			String port = objectNames.iterator().next().getKeyProperty("port");
			return Integer.valueOf(port);
		} catch (Exception ex) {
			return -1;
		}
	}

}
