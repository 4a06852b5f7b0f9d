/*
 * Holds web-layer settings as public static defaults. WebAppStart overwrites matching fields from
 * app.properties and again from the database parameter table. WebAppConfig and WebAppStart read
 * them for upload limits, interceptors, servlet name, URL suffixes, listeners and Druid access.
 */
package cn.ixvito.application.web;

import cn.ixvito.application.AppHelper;

public class WebAppHelper extends AppHelper {

	public static String AppInterceptors ="";
	/**
	 *  上传文件的大小：1024M
	 */
	public static int MaxUploadSize = 1073741824;
	
	/**
	 *  内存使用的大小：10M
	 */
	public static int MaxInMemorySize = 10240000;
	
	/**
	 *  会话过期时间（半小时）
	 */
	public static Integer SessionTimeOutSecond = 1800;
	/**
	 * 超时返回:请求返回登录时，{@code Session} 过期会提示
	 */
	public static String LoginTimeoutMsg="由于长时间未操作，请退出后重新登录";
	/**
	 * Servlet名称
	 */
	public static String GobalServletName = "Platform";
	/**
	 *  Spring路径
	 */
	public static String SpringUrlSuffix = "do,htm";
	/**
	 * 全局监听器
	 */
	public static String AppListener = "";
	/**
	 * 允许访问Druid统计页面的地址(逗号分隔)，默认只允许本机
	 */
	public static String DruidAllow = "127.0.0.1";
}
