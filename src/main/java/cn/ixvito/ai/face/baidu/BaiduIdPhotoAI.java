/*
 * Detects faces in an ID photo through the Baidu face detect endpoint and maps the first face in
 * the answer onto a FacePhoto. The image is sent Base64-encoded in a JSON body, with the token
 * from BaiduTokenService in the URL. The photo's own pixel size is read locally with ImageIO and
 * used to turn the face box into percentages. Any exception gives null, which FaceAI.distFace
 * turns into an "unknow error" result.
 */
package cn.ixvito.ai.face.baidu;

import cn.ixvito.ai.baidu.BaiduTokenService;
import cn.ixvito.ai.face.FaceAI;
import cn.ixvito.ai.face.FacePhoto;
import cn.ixvito.application.SpringHelper;
import cn.ixvito.frame.constants.FrameSex;
import cn.ixvito.helper.FileHelper;
import cn.ixvito.helper.http.HttpHelper;

import com.baidu.aip.util.Base64Util;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public class BaiduIdPhotoAI extends FaceAI {

    @Override
    protected FacePhoto distFaceByFile(File idphoto_image_file, String id_card) {
	BaiduTokenService token = SpringHelper.getBean(BaiduTokenService.class);
	token.getBaiduToken();

	// 请求url
	String url = "https://aip.baidubce.com/rest/2.0/face/v3/detect" + "?access_token=" + BaiduTokenService.ACCESS_TOKEN;
	try {
	    Map<String, Object> map = new HashMap<>();
	    map.put("image", Base64Util.encode(FileHelper.readFileByBytes(idphoto_image_file.getPath())));
	    // Up to 10 faces may be returned and face_num records how many, but only the first face's
	    // details are kept.
	    map.put("max_face_num", "10");
	    map.put("image_type", "BASE64");
	    // 人脸类型
	    map.put("face_type", "CERT");
	    map.put("face_field", "faceshape,facetype,age,gender,beauty");

	    String param = new GsonBuilder().create().toJson(map);
	    String result = HttpHelper.post(url, "application/json", param);

	    JsonObject json = new JsonParser().parse(result).getAsJsonObject();

	    FacePhoto photo = new FacePhoto();

	    // ImageIO.read answers null when no reader handles the format. getWidth then throws, and
	    // the method returns null.
	    BufferedImage sourceImg = ImageIO.read(idphoto_image_file);
	    photo.setPhoto_width(sourceImg.getWidth());
	    photo.setPhoto_height(sourceImg.getHeight());

	    int error_code = json.get("error_code").getAsInt();
	    if (error_code == 0) {
		photo.setSuccess(true);
		JsonObject rs = json.getAsJsonObject("result");
		photo.setPerson_total(rs.get("face_num").getAsInt());
		if (photo.getPerson_total() > 0) {

		    // The first entry of face_list is taken as the person in the photo.
		    JsonObject p = rs.getAsJsonArray("face_list").get(0).getAsJsonObject();
		    photo.setPhoto_id(p.get("face_token").getAsString());
		    // Probabilities arrive as 0-1 values and are stored times 100, truncated; e.g. 0.75
		    // gives 75. The age arrives in years.
		    photo.setFace_probability((int) (p.get("face_probability").getAsDouble() * 100));
		    photo.setPerson_age((int) p.get("age").getAsDouble());
		    // 性别
		    JsonObject g = p.get("gender").getAsJsonObject();
		    String sex = g.get("type").getAsString();
		    if ("male".equals(sex)) {
			photo.setPerson_sex(FrameSex.Male);
		    } else {
			photo.setPerson_sex(FrameSex.Female);
		    }
		    // Scaled like face_probability, so a probability of 0.99 is stored as 99.
		    photo.setPerson_sex_probability((int) (g.get("probability").getAsDouble() * 100));

		    photo.setPerson_beauty(p.get("beauty").getAsDouble());
		    // 位置
		    JsonObject loc = p.get("location").getAsJsonObject();
		    photo.setFace_rotation(loc.get("rotation").getAsInt());
		    // 位置信息
		    photo.setFace_height(loc.get("height").getAsDouble());
		    photo.setFace_width(loc.get("width").getAsDouble());
		    photo.setFace_left(loc.get("left").getAsDouble());
		    photo.setFace_top(loc.get("top").getAsDouble());
		    // 计算百分比位置
		    photo.setFace_height_percent(photo.getFace_height() / photo.getPhoto_height() * 100);
		    // A 150 px wide face in a 300 px wide photo gives 50.0.
		    photo.setFace_width_percent(photo.getFace_width() / photo.getPhoto_width() * 100);
		}
	    } else {
		photo.setSuccess(false);
		// Only this code gets a message. Other non-zero codes return a photo with success false
		// and no error_msg.
		if (error_code == 222202) {
		    photo.setError_msg("未识别出头像信息，请重新上传照片！");
		}
	    }

	    return photo;
	} catch (Exception e) {
	}
	// Reached only from the catch, which drops the exception without logging it.
	return null;
    }

}
