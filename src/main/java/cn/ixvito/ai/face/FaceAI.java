package cn.ixvito.ai.face;

import cn.ixvito.ai.idcard.IdCardOcr;
import cn.ixvito.ai.util.AiParamUtil;

import java.io.File;

/**
 * 证件照识别引擎
 */
public abstract class FaceAI {
    private static volatile FaceAI ai = null;

    /**
     * Created once from the class named in AiParamUtil.IdPhotoAIClass; if that fails, FaceNoAI is
     * used, and its detection always throws.
     */
    public static FaceAI instance() {
	if (ai == null) {
	    synchronized (IdCardOcr.class) {
		if (ai == null) try {
		    ai = (FaceAI) Class.forName(AiParamUtil.IdPhotoAIClass).newInstance();
		} catch (Exception e) {
		    try {
			ai = FaceNoAI.class.newInstance();
		    } catch (Exception e1) {
		    }
		}
	    }
	}
	return ai;
    }

    /**
     * 匹配证件照
     * 
     * @param idphoto_image_path
     * @return
     */
    public FacePhoto distFace(String idphoto_image_path, String id_card) {
	FacePhoto photo = null;
	try {
	    photo = this.distFaceByFile(new File(idphoto_image_path), id_card);
	} catch (Exception e) {
	    photo = new FacePhoto();
	    photo.setError_msg(e.toString());
	}
	// An exception or a null result becomes a FacePhoto with success false and an error message
	// (the exception's, or "unknow error"), so this method never returns null.
	if (photo == null) {
	    photo = new FacePhoto();
	    photo.setError_msg("unknow error");
	}

	return photo;
    }

    /**
     * 匹配证件照
     * 
     * @param idphoto_image_file
     * @return
     */
    public FacePhoto distFace(File idphoto_image_file, String id_card) {
	return this.distFace(idphoto_image_file.getPath(), id_card);
    }

    /**
     * 实现类请自行实现方法
     * 
     * @param idphoto_image_file 证件照文件图片
     * @param id_card 求人身份证号码
     * @return
     */
    protected abstract FacePhoto distFaceByFile(File idphoto_image_file, String id_card);
}
