/*
 * Supplies a Baidu OAuth access token through up to three lookups. The first is the value cached
 * in the static fields. The second is the value stored in the module row. The last is a fresh
 * client-credentials request, whose answer is written back into that row. Callers run
 * getBaiduToken() and then read ACCESS_TOKEN to build request URLs, as the Baidu face classes do.
 * The reload, request and update all run inside one serializable transaction.
 */
package cn.ixvito.ai.baidu;

import cn.ixvito.ai.util.AiParamUtil;
import cn.ixvito.frame.data.dao.FrameModuleDao;
import cn.ixvito.frame.data.model.FrameModule;
import cn.ixvito.helper.CollectionHelper;
import cn.ixvito.helper.LocalDateHelper;
import cn.ixvito.helper.StringHelper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.LocalDateTime;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Isolation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Keeps one Baidu access token in static fields, shared by every caller in the JVM, and persists
 * it in the IxvitoAI module parameters.
 */
@Service
public class BaiduTokenService {

    public static String ACCESS_TOKEN = ""; // 外部获取token时访问的token
    /**
     * Starts null, so the first call in a JVM always gets past the cache check and reads the
     * database.
     */
    public static LocalDateTime ACCESS_TOKEN_EXPIRES = null; // token的到期时间

    @Autowired
    private FrameModuleDao daoModule;

    /**
     * 获取Token并放入ACCESS_TOKEN和ACCESS_TOKEN_EXPIRES
     * 
     * @return
     */
    @Transactional(isolation = Isolation.SERIALIZABLE)
    public boolean getBaiduToken() {
	// 未过期，不刷新
	if (ACCESS_TOKEN != null && ACCESS_TOKEN_EXPIRES != null && !ACCESS_TOKEN_EXPIRES.isBefore(LocalDateTime.now())) {
	    // A token is reused while the current time is not past its expiry, so one that expires
	    // exactly now still counts as valid.
	    return true;
	}

	// 参数获取
	FrameModule module = daoModule.find(FrameModule.class, "module_name", AiParamUtil.ModuleName);
	// The token and its expiry time are stored as key:value entries in the module_param text of
	// the IxvitoAI module row.
	Map<String, String> paramMap = StringHelper.toMap(module.getModule_param());

	// A missing key yields an empty string for the token or the expiry text.
	String access_token = CollectionHelper.getParamValue(paramMap, AiParamUtil.ParamName_BaiduIdPhotoToken, "");
	String access_token_expired = CollectionHelper.getParamValue(paramMap, AiParamUtil.ParamName_BaiduIdPhotoTokenExpireTime, "");
	ACCESS_TOKEN = access_token;
	ACCESS_TOKEN_EXPIRES = LocalDateHelper.parseDateTime(access_token_expired);

	// 未过期，从数据库重新加载
	if (ACCESS_TOKEN != null && ACCESS_TOKEN_EXPIRES != null && !ACCESS_TOKEN_EXPIRES.isBefore(LocalDateTime.now())) {
	    return true;
	}

	String authHost = "https://aip.baidubce.com/oauth/2.0/token?";
	// The client id and secret are read from AiParamUtil.ParamMap and trimmed. They do not come
	// from the module row read above.
	String getAccessTokenUrl = authHost
		+ "grant_type=client_credentials" + "&client_id=" + AiParamUtil.ParamMap.get(AiParamUtil.ParamName_BaiduIdPhotoAppKey).trim()
		+ "&client_secret=" + AiParamUtil.ParamMap.get(AiParamUtil.ParamName_BaiduIdPhotoSecretKey).trim();
	try {
	    URL realUrl = new URL(getAccessTokenUrl);
	    // 打开和URL之间的连接
	    HttpURLConnection connection = (HttpURLConnection) realUrl.openConnection();
	    connection.setRequestMethod("GET");
	    connection.connect();

	    // Response lines are joined with no separator between them. This is enough for a single
	    // JSON object.
	    BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
	    String result = "";
	    String line;
	    while ((line = in.readLine()) != null) {
		result += line;
	    }
	    JsonObject jsonObject = new JsonParser().parse(result).getAsJsonObject();
	    ACCESS_TOKEN = jsonObject.get("access_token").getAsString();
	    // The expiry is now plus expires_in seconds; for example, expires_in 2592000 places it
	    // thirty days ahead.
	    ACCESS_TOKEN_EXPIRES = LocalDateTime.now().plusSeconds(jsonObject.get("expires_in").getAsInt());

	    // 参数写入数据库
	    module.setModule_param(module.getModule_param()
		    .replace("BaiduIdPhotoToken:" + access_token, "BaiduIdPhotoToken:" + ACCESS_TOKEN)
		    .replace("BaiduIdPhotoTokenExpireTime:" + access_token_expired,
			    "BaiduIdPhotoTokenExpireTime:" + LocalDateHelper.format(ACCESS_TOKEN_EXPIRES)));
	    // New values are stored by replacing the exact old "key:value" text. Both entries must
	    // already appear in module_param for the update to carry the new token and expiry.
	    daoModule.update(module);

	    return true;
	} catch (Exception e) {
	    System.err.printf("获取token失败！");
	    e.printStackTrace(System.err);
	}
	// Reached after any exception from the request through the update. The callers shown ignore
	// this result and use ACCESS_TOKEN as it stands.
	return false;
    }
}
