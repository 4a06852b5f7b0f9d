/*
 * Keeps process-wide application settings and runtime flags as public static fields that any class
 * can read or reassign; there are no methods, and the defaults here apply until something
 * overwrites them.
 */
package cn.ixvito.application;

import cn.ixvito.frame.data.model.FrameParam;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppHelper {

	public static String AppName="Acme";
	public static boolean AppDebug=false;
	
	/**日志存储的目录*/
	public static String LogFilePath="";
	
	/**加载配置的类名*/
	public static String AppParamUtil="";
	
	//加密相关
	public static boolean DatabaseSecure=false;
	public static String JdbcConfigFileName="jdbc.properties";

	public static byte[] DatabaseSecureKey=new byte[8];
	
	/**
	 * Both timestamps start null, so readers must handle that until they are assigned.
	 */
	public static LocalDateTime AppStartTime=null;
	public static LocalDateTime LoadParamTime=null;
	
	/*
	 * 全局性参数
	 */
	public static Map<String,String> GobalParamMap=null;
	
	/*
	 * 服务启动的参数获取及缓存
	 */
	public static List<FrameParam> FrameParamArray=new ArrayList<>();
	
	
	/************************************************************
	 * Var
	 ***********************************************************/
	/**判断是否已经开启Redis*/
	public static boolean RedisOpen=false;
	
}
