/*
 * Front door for identity-card recognition: instance() lazily builds one shared engine from the
 * class name configured in AiParamUtil, falling back to BaiduIdCardOcr, and the public ocr methods
 * hand an image file to the subclass hooks. The String-path wrappers turn any exception or null
 * from a hook into a result whose error message is set, so they always return a non-null card.
 */
package cn.ixvito.ai.idcard;

import cn.ixvito.ai.idcard.baidu.BaiduIdCardOcr;
import cn.ixvito.ai.util.AiParamUtil;

import java.io.File;

public abstract class IdCardOcr {
    private static volatile IdCardOcr ocr = null;

    public static IdCardOcr instance() {
        if (ocr == null) {
            synchronized (IdCardOcr.class) {
                if (ocr == null) try {
                    // Double-checked locking on the volatile field makes concurrent first calls
                    // share one instance. If both this and the fallback fail, null is returned and
                    // the next call tries again.
                    ocr = (IdCardOcr) Class.forName(AiParamUtil.IdCardOcrClass).newInstance();
                } catch (Exception ex) {
                    //如果无法实例化，就默认百度云
                    try {
                        ocr = BaiduIdCardOcr.class.newInstance();
                    } catch (Exception innerEx) {
                    }
                }
            }
        }
        return ocr;
    }

    public IdCard ocrIdCard(String idcard_image_path) {
        IdCard card = null;
        try {
            File image = new File(idcard_image_path);
            card = ocrIdCardByFile(image);
        } catch (Exception e) {
        }
        if (card == null) {
            card = new IdCard();
            card.setError_msg("unknow error");
        }
        return card;
    }

    public IdCard ocrIdCard(File idcard_image_file) {
        // A null file throws NullPointerException here, outside the wrapper's catch.
        return ocrIdCard(idcard_image_file.getPath());
    }

    protected abstract IdCard ocrIdCardByFile(File idcard_image_file);

    public IdCardBack ocrIdCardBack(String idcard_image_path) {
        IdCardBack card = null;
        try {
            File image = new File(idcard_image_path);
            card = ocrIdCardBackByFile(image);
        } catch (Exception e) {
        }
        if (card == null) {
            card = new IdCardBack();
            card.setError_msg("unknow error");
        }
        return card;
    }

    public IdCardBack ocrIdCardBack(File idcard_image_file) {
        return ocrIdCardBack(idcard_image_file.getPath());
    }

    protected abstract IdCardBack ocrIdCardBackByFile(File idcard_image_file);
}
