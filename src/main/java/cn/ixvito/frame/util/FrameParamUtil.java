/*
 * Holds platform settings as public static fields, along with the session attribute keys used by
 * the login and captcha code, and refreshes the settings from FrameParam rows. A reload reads
 * every row into a name-to-value map and hands it to BeanHelper.setStaticFields for a target
 * class.
 */
package cn.ixvito.frame.util;

import cn.ixvito.application.AppHelper;
import cn.ixvito.application.SpringHelper;
import cn.ixvito.frame.data.model.FrameParam;
import cn.ixvito.helper.BeanHelper;
import cn.ixvito.helper.StringHelper;
import cn.ixvito.log.LogHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * 标题：平台参数配置项
 * </p>
 * <p>
 * 描述：该配置类主要是后台平台功能的配置参数。
 * </p>
 * <p>
 * 参见：
 * <ul>
 * <li>{@link AppHelper}</li>
 * <li>{@link StringHelper}</li>
 * <li>{@link SpringHelper}</li>
 * <li>{@link BeanHelper}</li>
 * <li>{@link FrameParam}</li>
 * </ul>
 * </p>
 */
public abstract class FrameParamUtil extends AppHelper {

	public static final String SessionName_FrameOptr = "SessionName_FrameOptr";

	public static final String SessionName_RandomCode = "SessionName_RandomCode";

	// 系统配置密码
	public static String ParamReloadPasswd = "<PARAM_RELOAD_PASSWORD>";
	// 系统开发厂商
	public static String FrameCompanyName = "示例企业";
	// 系统名称
	public static String FrameName = "示例";
	// 系统标题
	public static String FrameTitle = "后台管理-示例企业";
	// 登录页标题
	public static String FrameLoginTitle = "请登录";
	// 登录页是否启用了登录验证码
	public static boolean FrameLoginValidCode = false;
	// 底部版权
	public static String FrameCopyRight = "示例";
	// 全局使用的最大线程数
	public static int FrameThreadGobalMax = 0;
	// 操作人使用的最大线程数
	public static int FrameThreadOptrMax = 0;

	/**
	 * AppParamUtil, inherited from AppHelper, names the target class. An empty name, or a class
	 * that cannot be found, ends the reload without an exception; the missing class is logged.
	 */
	public static void ReloadFrameParams() {
		Class<?> clazz = null;
		if (StringHelper.isEmpty(AppParamUtil)) {
			return;
		}
		try {
			clazz = Class.forName(AppParamUtil);
		} catch (ClassNotFoundException e) {
			LogHelper.error(e);
			return;
		}
		ReloadFrameParams(clazz);
	}

	public static void ReloadFrameParams(Class<?> clazz) {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		for (FrameParam t : SpringHelper.AppGobalDao.all(FrameParam.class)) {
			// A repeated param_name keeps the value of the last row read.
			paramMap.put(t.getParam_name(), t.getParam_value());
		}
		// The database read happens outside the lock; only the static-field update is serialized
		// across threads.
		synchronized (FrameParamUtil.class) {
			BeanHelper.setStaticFields(clazz, paramMap);
		}
	}

}
