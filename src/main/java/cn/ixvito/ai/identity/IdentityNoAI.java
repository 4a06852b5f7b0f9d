/*
 * Fallback engine whose three hooks each throw BusinessException with a not-implemented message,
 * so any verify call fails instead of returning a result.
 */
package cn.ixvito.ai.identity;

import cn.ixvito.frame.exception.BusinessException;

import java.io.File;

public class IdentityNoAI extends IdentityAI {
    @Override
    protected IdentifiedResult verifyByFile(File idphoto_image_file, String id_card, String std_name) {
        throw new BusinessException("尚未实现该ai算法");
    }

    @Override
    protected IdentifiedResult verifyFiles(File id_photo, File snap_photo) {
        throw new BusinessException("尚未实现该ai算法");
    }

    @Override
    protected IdentifiedResult verifyFiles(String id_photo, String snap_photo) {
        throw new BusinessException("尚未实现该ai算法");
    }
}
