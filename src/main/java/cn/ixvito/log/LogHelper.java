/*
 * Static logging entry points over a single log4j2 logger named cn.ixvito. log and info both write
 * at INFO level, and the Exception overloads pass both the message and the stack trace.
 */
package cn.ixvito.log;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 框架日志，基于log4j2
 */
public class LogHelper {

	/** 日志类型 */
	public static String LOGTYPE = "log4j2";

	private static final Logger LOGGER = LogManager.getLogger("cn.ixvito");

	public static void log(String msg) {
		LOGGER.info(msg);
	}

	public static void log(Exception e) {
		LOGGER.info(e.getMessage(), e);
	}

	public static void info(String msg) {
		LOGGER.info(msg);
	}

	public static void warn(String msg) {
		LOGGER.warn(msg);
	}

	public static void error(String msg) {
		LOGGER.error(msg);
	}

	public static void error(Exception e) {
		LOGGER.error(e.getMessage(), e);
	}
}
