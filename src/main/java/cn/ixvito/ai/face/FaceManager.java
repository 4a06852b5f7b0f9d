/*
 * An abstract face-library manager. instance() supplies the Baidu implementation, and subclasses
 * add a face from an ID-photo file or delete one by face ID.
 */
package cn.ixvito.ai.face;

import cn.ixvito.ai.face.baidu.BaiduFaceManager;

import java.io.File;

public abstract class FaceManager {

    private static FaceManager ai = null;

    /**
     * Creates a BaiduFaceManager by reflection while the cached field is null. A creation failure
     * only prints its stack trace, so null is returned.
     */
    public static FaceManager instance() {
	if (ai == null) {
	    synchronized (FaceManager.class) {
		try {
		    ai = BaiduFaceManager.class.newInstance();
		} catch (InstantiationException | IllegalAccessException e) {
		    e.printStackTrace();
		}
	    }
	}
	return ai;
    }

    /////////////////////// 要实现的内容///////////////////////////////
    /**
     * 添加人脸(要求图片必须是证件照)
     * 
     * @param faceImgFile 人脸照片文件
     * @param idcard 身份证号码
     * @return 失败返回NULL,成功返回人脸ID
     */
    protected abstract String addFace(File faceImgFile, String idcard);

    /**
     * 删除一个人脸
     * 
     * @param faceId 人脸ID
     * @return
     */
    protected abstract String delFace(String faceId);

}
