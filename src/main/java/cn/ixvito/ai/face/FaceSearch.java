package cn.ixvito.ai.face;

import cn.ixvito.ai.face.baidu.BaiduPhotoSearchAI;
import cn.ixvito.ai.util.AiParamUtil;

import java.io.File;

/**
 * 照片搜索人员信息
 */
public abstract class FaceSearch {
    private static FaceSearch ai = null;

    /**
     * Created from the class named in AiParamUtil.PhotoSearchAIClass; if that fails, the Baidu
     * implementation is used.
     */
    public static FaceSearch instance() {
	if (ai == null) {
	    synchronized (FaceSearch.class) {
		try {
		    ai = (FaceSearch) Class.forName(AiParamUtil.PhotoSearchAIClass).newInstance();
		} catch (Exception e) {
		    try {
			ai = BaiduPhotoSearchAI.class.newInstance();
		    } catch (Exception e1) {
		    }
		}
	    }
	}
	return ai;
    }

    ////////////////////////// 要实现的内容///////////////////////////////
    /**
     * 照片 搜索人脸。
     * 
     * @param faceImgFile 人脸照片文件
     * @param groupIds 人脸数据库 使用,分割
     * @return 失败返回NULL,成功返回人脸ID
     */
    public abstract String searchFace(File faceImgFile, String groupIds);
}
