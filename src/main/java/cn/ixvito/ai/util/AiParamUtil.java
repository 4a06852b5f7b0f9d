/*
 * Holds the AI module's settings as statics: fixed identity constants, the parameter map filled by
 * AiModuleConfig.start, class names selecting each AI implementation, and the parameter keys for
 * the Baidu OCR and ID-photo settings.
 */
package cn.ixvito.ai.util;

import java.util.Map;

public class AiParamUtil {

	public static final String ModuleName="IxvitoAI";
	public static final String ModuleVersion="1.0.0";
	public static final String ModuleAlias="Acme ai";
	
	//AI配置属性
	public static Map<String,String> ParamMap;
	
	//身份证识别的实现类
	public static String IdCardOcrClass="";
	/**
	 * These class names are non-final plain strings, so they can be reassigned at runtime and the
	 * compiler does not check them.
	 */
	public static String IdPhotoAIClass="cn.ixvito.ai.face.baidu.BaiduIdPhotoAI";
	public static String PhotoSearchAIClass="cn.ixvito.ai.face.baidu.BaiduPhotoSearchAI";
	public static String IdentityAIClass="cn.ixvito.ai.identity.baidu.BaiduIdentityAI";


	
	//配置参数名称
	public static final String ParamName_BaiduOcrAppId="BaiduOcrAppId";
	public static final String ParamName_BaiduOcrAppKey="BaiduOcrAppKey";
	public static final String ParamName_BaiduOcrSecretKey="BaiduOcrSecretKey";
	public static final String ParamName_BaiduOcrConnectionTimeoutInMillis="BaiduOcrConnectionTimeoutInMillis";
	public static final String ParamName_BaiduOcrSocketTimeoutInMillis="BaiduOcrSocketTimeoutInMillis";
	
	/**
	 * The ID-photo keys add a token and its expiry time to the app id, key and secret that the OCR
	 * keys also cover.
	 */
	public static final String ParamName_BaiduIdPhotoAppId="BaiduIdPhotoAppId";
	public static final String ParamName_BaiduIdPhotoAppKey="BaiduIdPhotoAppKey";
	public static final String ParamName_BaiduIdPhotoSecretKey="BaiduIdPhotoSecretKey";
	public static final String ParamName_BaiduIdPhotoToken="BaiduIdPhotoToken";
	public static final String ParamName_BaiduIdPhotoTokenExpireTime="BaiduIdPhotoTokenExpireTime";

}
