/*
 * Chooses one shared identity-verification engine and forwards verify calls to it. instance()
 * loads the class named by AiParamUtil.IdentityAIClass and falls back to IdentityNoAI. Each verify
 * overload routes to one of three abstract hooks: a photo checked against an id number and name,
 * or two photos compared either as files or as strings.
 */
package cn.ixvito.ai.identity;

import cn.ixvito.ai.idcard.IdCardOcr;
import cn.ixvito.ai.util.AiParamUtil;

import java.io.File;

public abstract class IdentityAI {
    private static volatile IdentityAI ai = null;

    public static IdentityAI instance() {
        if (ai == null) {
            // The lock is IdCardOcr's class object, the same one IdCardOcr.instance() uses, so
            // first calls of the two factories wait on each other.
            synchronized (IdCardOcr.class) {
                if (ai == null) try {
                    ai = (IdentityAI) Class.forName(AiParamUtil.IdentityAIClass).newInstance();
                } catch (Exception ex) {
                    //如果无法实例化，就使用未实现算法的IdentityNoAI
                    try {
                        ai = IdentityNoAI.class.newInstance();
                    } catch (Exception innerEx) {
                    }
                }
            }
        }
        return ai;
    }

    public IdentifiedResult verify(String idphoto_image_path, String id_card, String std_name) {
        return verifyByFile(new File(idphoto_image_path), id_card, std_name);
    }

    public IdentifiedResult verify(File idphoto_image_file, String id_card, String std_name) {
        return verify(idphoto_image_file.getPath(), id_card, std_name);
    }

    public IdentifiedResult verify(File id_photo, File snap_photo) {
        return verifyFiles(id_photo, snap_photo);
    }

    public IdentifiedResult verify(String url1, String url2) {
        return verifyFiles(url1, url2);
    }

    protected abstract IdentifiedResult verifyByFile(File idphoto_image_file, String id_card, String std_name);

    protected abstract IdentifiedResult verifyFiles(File id_photo, File snap_photo);

    protected abstract IdentifiedResult verifyFiles(String id_photo, String snap_photo);
}
