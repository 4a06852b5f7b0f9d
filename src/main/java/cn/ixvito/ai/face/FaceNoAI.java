/*
 * A fallback recognizer whose every call throws a BusinessException. FaceAI.distFace turns that
 * exception into a failed FacePhoto.
 */
package cn.ixvito.ai.face;

import cn.ixvito.frame.exception.BusinessException;

import java.io.File;

public class FaceNoAI extends FaceAI {

    @Override
    protected FacePhoto distFaceByFile(File idphoto_image_file, String id_card) {
	throw new BusinessException("尚未实现该ai算法");
    }
}
