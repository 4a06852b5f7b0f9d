/*
 * The Baidu face-search implementation. It posts the Base64 image, a match threshold of 50 and the
 * comma-separated group list to the search endpoint. It answers the user_id of the first entry in
 * user_list.
 */
package cn.ixvito.ai.face.baidu;

import cn.ixvito.ai.baidu.BaiduTokenService;
import cn.ixvito.ai.face.FaceSearch;
import cn.ixvito.application.SpringHelper;
import cn.ixvito.helper.FileHelper;
import cn.ixvito.helper.http.HttpHelper;

import com.baidu.aip.util.Base64Util;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class BaiduPhotoSearchAI extends FaceSearch {

    private static final String url = "https://aip.baidubce.com/rest/2.0/face/v3/search";

    /**
     * Refreshes the shared token before reading it, so each search URL carries the current
     * ACCESS_TOKEN.
     */
    private String url() {
	BaiduTokenService token = SpringHelper.getBean(BaiduTokenService.class);
	token.getBaiduToken();
	return url + "?access_token=" + BaiduTokenService.ACCESS_TOKEN;
    }

    @Override
    public String searchFace(File faceImgFile, String groupIds) {
	Map<String, Object> options = new HashMap<>();
	try {

	    options.put("image", Base64Util.encode(FileHelper.readFileByBytes(faceImgFile.getPath())));
	    options.put("image_type", "BASE64");
	    options.put("match_threshold", "50");
	    options.put("liveness_control", "NORMAL");
	    options.put("quality_control", "LOW");
	    options.put("group_id_list", groupIds);

	    String param = new GsonBuilder().create().toJson(options);
	    String result = HttpHelper.post(url(), "application/json", param);
	    JsonObject json = new JsonParser().parse(result).getAsJsonObject();

	    int error_code = json.get("error_code").getAsInt();
	    // Any non-zero error_code means no match, and null is returned.
	    if (error_code != 0)
		return null;

	    JsonObject r = json.get("result").getAsJsonObject();
	    // The first user_list entry is taken as the match. An empty or missing list throws, which
	    // is printed and ends in null.
	    JsonObject p = r.getAsJsonArray("user_list").get(0).getAsJsonObject();
	    return p.get("user_id").getAsString();

	} catch (Exception e) {
	    e.printStackTrace();
	}
	return null;
    }
}
