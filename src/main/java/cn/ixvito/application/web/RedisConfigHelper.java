/*
 * Holds Redis connection and pool settings as public static defaults, which WebAppStart overwrites
 * from redis.properties only when app.properties sets RedisOpen to true.
 */
package cn.ixvito.application.web;

import cn.ixvito.application.AppHelper;

public class RedisConfigHelper extends AppHelper{
	/**
	 *  主机
	 */
	public static String Host ="127.0.0.1";
	/**
	 * 端口号
	 */
	public static int Port =6379;
	/**
	 *  密码
	 */
	public static String Password ="";
	/**
	 *  超时
	 */
	public static int Timeout =300;
	
	public static int PoolMaxTotal=100;
	
	public static int PoolMaxIdle=100;
	
	public static int PoolMinIdle=10;
	
	public static long PoolMaxWait=1000;
}
