/*
 * Gives static code access to the Spring context, the servlet context and a shared DatabaseDao,
 * and turns paths relative to the web root into absolute ones. getBean throws a
 * NullPointerException until SpringContext is assigned; the path helpers fall back to the working
 * directory while WebServletContext is null.
 */
package cn.ixvito.application;

import cn.ixvito.helper.LocalDateHelper;
import cn.ixvito.jdbc.core.DatabaseDao;

import java.io.File;
import java.time.LocalDate;

import javax.servlet.ServletContext;

import org.springframework.context.ApplicationContext;

public class SpringHelper {

	public static ServletContext WebServletContext=null;
	public static ApplicationContext SpringContext=null;
	
	/**私有公共的数据访问对象*/
	public static DatabaseDao AppGobalDao=null;
	
	/**********************************************************
	 * Spring
	 **********************************************************/
	public static <T> T getBean(Class<T> clazz){
		return SpringHelper.SpringContext.getBean(clazz);
	}
	
	/**********************************************************
	 * Web
	 **********************************************************/
	/**
	 * 获取Web程序的根目录
	 * @return String
	 */
	public static String getRootPath(){
		if(WebServletContext!=null){
			// Some containers (Jetty) answer the real path without the trailing separator.
			String root=WebServletContext.getRealPath("/");
			// Either way the root ends with a separator, for example /opt/app becomes /opt/app/.
			return root.endsWith(File.separator)?root:root+File.separator;
		}else{
			return new File("").getAbsolutePath()+File.separator;
		}
	}
	
	public static String getWebTemporaryPath(LocalDate date){
		// The result is relative to the root and ends with a separator; a null date means today.
		// The folder is created here so callers can write into it at once.
		String path="temporary"+File.separator+LocalDateHelper.formatNoSplit(date!=null?date:LocalDate.now())+File.separator;
		
		File file=new File(getRootPath()+path);
		if(!file.exists())file.mkdirs();
		return path;
	}
	public static String getWebTemporaryPath(){
		return getWebTemporaryPath(LocalDate.now());
	}

	
	public static String getFilePath(String path){
		// The path is appended as given, so a leading separator would double the one the root
		// already ends with.
		return getRootPath()+path;
	}
	
	public static File getFile(String path){
		return new File(getFilePath(path));
	}
}
