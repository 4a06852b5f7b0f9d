/*
 * Scores faces against the Baidu face v3 REST API: one method checks a photo file against an
 * ID-card number and a name through person/verify, and two compare a pair of images, given as
 * local files or as URLs, through match. Every method follows the same path: ask the
 * BaiduTokenService bean for a token, build the endpoint URL from the static
 * BaiduTokenService.ACCESS_TOKEN, serialise a request map or list with Gson, post it as JSON, and
 * parse the reply. An error_code of 0 sets success and copies result.score into percent; any other
 * code sets failure and copies error_msg.
 */
package cn.ixvito.ai.identity.baidu;

import cn.ixvito.ai.baidu.BaiduTokenService;
import cn.ixvito.ai.identity.IdentifiedResult;
import cn.ixvito.ai.identity.IdentityAI;
import cn.ixvito.application.SpringHelper;
import cn.ixvito.helper.FileHelper;
import cn.ixvito.helper.http.HttpHelper;

import com.baidu.aip.util.Base64Util;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;

/**
 * Face identity checks through the Baidu face v3 REST API. Any exception inside a method leaves
 * the result unsuccessful, with the exception as its error message.
 */
public class BaiduIdentityAI extends IdentityAI{

	@Override
	protected IdentifiedResult verifyByFile(File file, String id_card, String std_name) {
		// The return value is ignored; the URL on the next line reads the static ACCESS_TOKEN
		// instead, so this call stays ahead of it.
		SpringHelper.getBean(BaiduTokenService.class).getBaiduToken();
		String url="https://aip.baidubce.com/rest/2.0/face/v3/person/verify?access_token="+BaiduTokenService.ACCESS_TOKEN;
		
		// Created outside the try so the catch block can put the exception text on it and still
		// return it.
		IdentifiedResult vResult=new IdentifiedResult();
		try {
			Map<String,Object> map=new HashMap<>();
			// The whole file is read into memory and Base64-encoded, which grows it by about a
			// third: a 300 KB photo posts roughly 400 KB of text.
			map.put("image",Base64Util.encode(FileHelper.readFileByBytes(file.getPath())));
			map.put("image_type","BASE64");
			map.put("liveness_control","NONE");
			map.put("name",std_name);
			map.put("id_card_number",id_card);
			String param=new GsonBuilder().create().toJson(map);
			String result=HttpHelper.post(url,"application/json",param);
			JsonObject json=new JsonParser().parse(result).getAsJsonObject();
			// A reply without error_code makes get return null and getAsInt throw a
			// NullPointerException, which ends up in the catch block as the error message.
			int error_code=json.get("error_code").getAsInt();
			if(error_code==0){
				vResult.setSuccess(true);
				double score = json.getAsJsonObject("result").get("score").getAsDouble();
				// The score is stored as returned, with no scaling.
				vResult.setPercent(score);
			}else{
				vResult.setSuccess(false);
				vResult.setError_msg(json.get("error_msg").getAsString());
			}
		} catch (Exception e) {
			// Only the message is set here; success keeps whatever value the IdentifiedResult
			// constructor gave it.
			vResult.setError_msg(e.toString());
		}
		return vResult;
	}

	@Override
	protected IdentifiedResult verifyFiles(File sourceFile, File destFile) {
		SpringHelper.getBean(BaiduTokenService.class).getBaiduToken();
		String url = "https://aip.baidubce.com/rest/2.0/face/v3/match?access_token="+BaiduTokenService.ACCESS_TOKEN;
	
		IdentifiedResult vResult = new IdentifiedResult();
		try {
			// The two image maps are sent in order, even when both files hold the same bytes.
			List<Object> paramSet=new ArrayList<>();
			Map<String,Object> sourceMap=new HashMap<>();
			// Each file is read whole and encoded with the JDK Base64 encoder; a missing or
			// unreadable file throws from commons-io and is reported through the catch block.
			sourceMap.put("image",Base64.getEncoder().encodeToString(FileUtils.readFileToByteArray(sourceFile)));
			sourceMap.put("image_type","BASE64");
			// Both images get the same options: face type LIVE and no quality or liveness
			// filtering.
			sourceMap.put("face_type","LIVE");
			sourceMap.put("quality_control","NONE");
			sourceMap.put("liveness_control","NONE");

			Map<String,Object> destMap=new HashMap<>();
			destMap.put("image",Base64.getEncoder().encodeToString(FileUtils.readFileToByteArray(destFile)));
			destMap.put("image_type","BASE64");
			destMap.put("face_type","LIVE");
			destMap.put("quality_control","NONE");
			destMap.put("liveness_control","NONE");
			paramSet.add(sourceMap);
			paramSet.add(destMap);
			
			// Serialises as a JSON array of the two image objects.
			String param=new GsonBuilder().create().toJson(paramSet);
			String result=HttpHelper.post(url,"application/json",param);
			JsonObject json=new JsonParser().parse(result).getAsJsonObject();
			int error_code=json.get("error_code").getAsInt();
			if(error_code==0){
				vResult.setSuccess(true);
				double score = json.getAsJsonObject("result").get("score").getAsDouble();
				vResult.setPercent(score);
			}else{
				vResult.setSuccess(false);
				vResult.setError_msg(json.get("error_msg").getAsString());
			}
		} catch (Exception e) {
			vResult.setError_msg(e.toString());
		}
		return vResult;
	}

	@Override
	protected IdentifiedResult verifyFiles(String url1, String url2) {
		SpringHelper.getBean(BaiduTokenService.class).getBaiduToken();
		String url = "https://aip.baidubce.com/rest/2.0/face/v3/match?access_token="+BaiduTokenService.ACCESS_TOKEN;
	
		IdentifiedResult vResult = new IdentifiedResult();
		try {
			List<Object> paramSet=new ArrayList<>();
			Map<String,Object> sourceMap=new HashMap<>();
			// The URLs go into the body unchanged with image_type URL; unlike the File overload,
			// nothing is read locally.
			sourceMap.put("image",url1);
			sourceMap.put("image_type","URL");
			sourceMap.put("face_type","LIVE");
			sourceMap.put("quality_control","NONE");
			sourceMap.put("liveness_control","NONE");

			Map<String,Object> destMap=new HashMap<>();
			destMap.put("image",url2);
			destMap.put("image_type","URL");
			destMap.put("face_type","LIVE");
			destMap.put("quality_control","NONE");
			destMap.put("liveness_control","NONE");
			paramSet.add(sourceMap);
			paramSet.add(destMap);
			
			String param=new GsonBuilder().create().toJson(paramSet);
			String result=HttpHelper.post(url,"application/json",param);
			JsonObject json=new JsonParser().parse(result).getAsJsonObject();
			int error_code=json.get("error_code").getAsInt();
			if(error_code==0){
				vResult.setSuccess(true);
				double score = json.getAsJsonObject("result").get("score").getAsDouble();
				vResult.setPercent(score);
			}else{
				vResult.setSuccess(false);
				vResult.setError_msg(json.get("error_msg").getAsString());
			}
		} catch (Exception e) {
			vResult.setError_msg(e.toString());
		}
		return vResult;
	}

}
