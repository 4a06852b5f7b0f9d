/*
 * The Baidu face-set implementation of FaceGroup. Each addGroup call refreshes the shared token if
 * needed. It then posts a JSON body holding group_id to the group-add endpoint, with the token as
 * a query parameter.
 */
package cn.ixvito.ai.face.baidu;

import cn.ixvito.ai.baidu.BaiduTokenService;
import cn.ixvito.ai.face.FaceGroup;
import cn.ixvito.application.SpringHelper;
import cn.ixvito.helper.http.HttpHelper;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

public class BaiduFaceGroup extends FaceGroup {

    private static final String url_group_add = "https://aip.baidubce.com/rest/2.0/face/v3/faceset/group/add";

    /**
     * getBaiduToken runs before ACCESS_TOKEN is read, so the URL carries any refreshed value. Its
     * boolean result is ignored.
     */
    private String url_group_add() {
	BaiduTokenService token = SpringHelper.getBean(BaiduTokenService.class);
	token.getBaiduToken();
	return url_group_add + "?access_token=" + BaiduTokenService.ACCESS_TOKEN;
    }

    /**
     * Posts the group id; answers it when the service reports error_code 0, null otherwise.
     */
    @Override
    protected String addGroup(String groupId) {
	try {
	    Map<String, Object> options = new HashMap<>();
	    options.put("group_id", groupId);
	    String param = new GsonBuilder().create().toJson(options);
	    String result = HttpHelper.post(url_group_add(), "application/json", param);
	    JsonObject json = JsonParser.parseString(result).getAsJsonObject();
	    // A response without error_code, or any other exception, is printed and leads to null.
	    if (json.get("error_code").getAsInt() == 0)
		return groupId;
	} catch (Exception e) {
	    e.printStackTrace();
	}
	return null;
    }

}
