package cn.ixvito.ai.face.baidu;

import cn.ixvito.ai.baidu.BaiduTokenService;
import cn.ixvito.ai.face.FaceGroup;
import cn.ixvito.application.SpringHelper;

public class BaiduFaceGroup extends FaceGroup {

    private static final String url_group_add = "https://aip.baidubce.com/rest/2.0/face/v3/faceset/group/add";

    /**
     * Refreshes the shared token first, then appends it as the access_token query parameter.
     */
    private String url_group_add() {
	BaiduTokenService token = SpringHelper.getBean(BaiduTokenService.class);
	token.getBaiduToken();
	return url_group_add + "?access_token=" + BaiduTokenService.ACCESS_TOKEN;
    }

    @Override
    protected String addGroup(String groupIds) {
	return null;

    }

}
