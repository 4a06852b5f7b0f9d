/*
 * Implements both identity-card recognition hooks with the Baidu AipOcr client. Each call builds a
 * client from the app id, key and secret in AiParamUtil.ParamMap, sets the connection timeout,
 * sends the image path with side front or back, and copies fields from the JSON reply into a
 * result object. Orientation and the portrait are read leniently, but a missing status or text
 * field throws, which the IdCardOcr wrappers turn into a generic error result.
 */
package cn.ixvito.ai.idcard.baidu;

import cn.ixvito.ai.idcard.IdCard;
import cn.ixvito.ai.idcard.IdCardBack;
import cn.ixvito.ai.idcard.IdCardOcr;
import cn.ixvito.ai.util.AiParamUtil;
import cn.ixvito.helper.CollectionHelper;
import cn.ixvito.helper.LocalDateHelper;

import com.baidu.aip.ocr.AipOcr;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.util.HashMap;

public class BaiduIdCardOcr extends IdCardOcr {
    /**
     * This method is public here, so calling it directly skips the exception handling in
     * IdCardOcr.ocrIdCard. A new client is created on every call.
     */
    @Override
    public IdCard ocrIdCardByFile(File idcard_image_file) {
        // 初始化一个AipOcr
        // 定义APPID, APIKey, SECRETKey
        String APPID = AiParamUtil.ParamMap.get(AiParamUtil.ParamName_BaiduOcrAppId).trim();
        String APIKEY = AiParamUtil.ParamMap.get(AiParamUtil.ParamName_BaiduOcrAppKey).trim();
        String SECRETKEY = AiParamUtil.ParamMap.get(AiParamUtil.ParamName_BaiduOcrSecretKey).trim();
        AipOcr client = new AipOcr(APPID, APIKEY, SECRETKEY);
        // The configured value, 5 when absent, is treated as seconds and multiplied by 1000 below,
        // so 5 gives a 5000 ms connection timeout.
        int timeout = CollectionHelper.getParamValue(AiParamUtil.ParamMap, AiParamUtil.ParamName_BaiduOcrConnectionTimeoutInMillis, 5).intValue();
        //连接超时，默认5秒
        client.setConnectionTimeoutInMillis(1000 * timeout);

        JsonObject res;
        HashMap<String, String> options = new HashMap<String, String>();

        // These options ask the service to report the orientation and return the portrait, which
        // are read into direction and photo below.
        options.put("detect_direction", "true");
        options.put("detect_risk", "true");
        options.put("detect_photo", "true");
        //参数为本地图片路径
        String idCardSide = "front";
        // The SDK answers an org.json object; it is read here as Gson.
        res = JsonParser.parseString(client.idcard(idcard_image_file.getPath(), idCardSide, options).toString()).getAsJsonObject();
        IdCard card = new IdCard();
        //将返回的方向编号1、2、3换算为90、180、270度
        try {
            // A missing or non-numeric direction throws and is swallowed, leaving 0. Codes outside
            // 1 to 3 are kept unchanged, so 0 stays 0.
            card.setDirection(res.get("direction").getAsInt());
            if (card.getDirection() == 1) {
                card.setDirection(90);
            } else if (card.getDirection() == 2) {
                card.setDirection(180);
            } else if (card.getDirection() == 3) {
                card.setDirection(270);
            }
        } catch (Exception ex) {

        }
        try {
            // The portrait is optional: if the reply has no photo, the field stays null.
            card.setPhoto(res.get("photo").getAsString());
        } catch (Exception ex) {

        }
        // Only the status text normal leads to reading fields; any other status is stored as the
        // error message, with success left false. A missing status or a missing text entry throws
        // out of this method.
        if (res.get("image_status").getAsString().equals("normal")) {
            card.setPerson_name(res.get("words_result").getAsJsonObject().get("姓名").getAsJsonObject().get("words").getAsString());
            card.setPerson_nation(res.get("words_result").getAsJsonObject().get("民族").getAsJsonObject().get("words").getAsString());
            card.setPerson_addr(res.get("words_result").getAsJsonObject().get("住址").getAsJsonObject().get("words").getAsString());
            card.setPerson_code(res.get("words_result").getAsJsonObject().get("公民身份号码").getAsJsonObject().get("words").getAsString());
            // Birthday is the only field converted, through LocalDateHelper.parseDateNoSplit; the
            // other fields are kept as recognised text.
            card.setBirthday(LocalDateHelper.parseDateNoSplit(res.get("words_result").getAsJsonObject().get("出生").getAsJsonObject().get("words").getAsString()));
            card.setPerson_sex(res.get("words_result").getAsJsonObject().get("性别").getAsJsonObject().get("words").getAsString());
            // Success is set last, after every field lookup has passed.
            card.setOcr_success(true);
        } else {
            card.setError_msg(res.get("image_status").getAsString());
        }

        return card;
    }

    /**
     * Follows the same flow as the front side, with side back and no photo lookup.
     */
    @Override
    public IdCardBack ocrIdCardBackByFile(File idcard_image_file) {
        // 初始化一个AipOcr
                // 定义APPID, APIKey, SECRETKey
        String APPID =AiParamUtil.ParamMap.get(AiParamUtil.ParamName_BaiduOcrAppId).trim();
        String APIKEY = AiParamUtil.ParamMap.get(AiParamUtil.ParamName_BaiduOcrAppKey).trim();
        String SECRETKEY = AiParamUtil.ParamMap.get(AiParamUtil.ParamName_BaiduOcrSecretKey).trim();
        AipOcr client = new AipOcr(APPID, APIKEY, SECRETKEY);
        int timeout = CollectionHelper.getParamValue(AiParamUtil.ParamMap, AiParamUtil.ParamName_BaiduOcrConnectionTimeoutInMillis, 5).intValue();
        //连接超时，默认5秒
        client.setConnectionTimeoutInMillis(1000 * timeout);

        JsonObject res;
        HashMap<String, String> options = new HashMap<String, String>();

        options.put("detect_direction", "true");
        options.put("detect_risk", "true");
        options.put("detect_photo", "true");
        //参数为本地图片路径
        String idCardSide = "back";
        // The SDK answers an org.json object; it is read here as Gson.
        res = JsonParser.parseString(client.idcard(idcard_image_file.getPath(), idCardSide, options).toString()).getAsJsonObject();
        IdCardBack back = new IdCardBack();
        //将返回的方向编号1、2、3换算为90、180、270度
        try {
            back.setDirection(res.get("direction").getAsInt());
            if (back.getDirection() == 1) {
                back.setDirection(90);
            } else if (back.getDirection() == 2) {
                back.setDirection(180);
            } else if (back.getDirection() == 3) {
                back.setDirection(270);
            }
        } catch (Exception ex) {

        }
        // Reads issuing authority, issue date and expiry date only for a normal status. As on the
        // front, a missing entry throws and the wrapper replaces the result.
        if (res.get("image_status").getAsString().equals("normal")) {
            back.setSign_organization(res.get("words_result").getAsJsonObject().get("签发机关").getAsJsonObject().get("words").getAsString());
            back.setIssue_date(res.get("words_result").getAsJsonObject().get("签发日期").getAsJsonObject().get("words").getAsString());
            back.setExpire_date(res.get("words_result").getAsJsonObject().get("失效日期").getAsJsonObject().get("words").getAsString());
            back.setOcr_success(true);
        } else {
            back.setError_msg(res.get("image_status").getAsString());
        }

        return back;
    }
}
