/*
 * Holds process-wide mutable static JDBC settings: the database type, URL, driver, credentials and
 * connection-pool sizes and timeouts.
 */
package cn.ixvito.jdbc.core;

import cn.ixvito.jdbc.entity.DatabaseType;

public class JdbcProperty {

	/**
	 * Starts as None, so DatabaseDao.getColumns uses the non-SQLite mapping until this is
	 * assigned.
	 */
	public static DatabaseType DATABAETYPE = DatabaseType.None;

	public static String JdbcUrl = "";

	public static String JdbcDriverClass = "";

	public static int JdbcMaxidletime = 60000;

	public static int JdbcCheckouttimeout = 30000;

	public static int JdbcAcquireincrement = 10;

	public static int JdbcMaxpoolsize = 50;

	public static String JdbcUser = "";

	public static int JdbcMaxstatments = 0;

	public static int JdbcMinpoolsize = 3;

	public static int JdbcInitialpoolsize = 3;

	public static String JdbcPassword = "";

	public static int JdbcAcquireertydelay = 5000;

}
