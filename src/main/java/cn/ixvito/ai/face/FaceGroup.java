/*
 * An abstract face-group creator. Its public addFaceGroup hands the group id straight to the
 * subclass's addGroup, and instance() supplies the Baidu implementation.
 */
package cn.ixvito.ai.face;

import cn.ixvito.ai.face.baidu.BaiduFaceGroup;

/**
 * 人脸分组
 */
public abstract class FaceGroup {
    private static FaceGroup ai = null;

    /**
     * Creates a BaiduFaceGroup by reflection while the field is null. A creation failure is
     * printed, and null is returned.
     */
    public static FaceGroup instance() {
	if (ai == null) {
	    synchronized (FaceGroup.class) {
		try {
		    ai = BaiduFaceGroup.class.newInstance();
		} catch (InstantiationException | IllegalAccessException e) {
		    e.printStackTrace();
		}
	    }
	}
	return ai;
    }

    public String addFaceGroup(String groupId) {
	return this.addGroup(groupId);
    }

    ////////////////////////// 要实现的内容///////////////////////////////
    /**
     * 新增分组(组ID是在对应服务器保存一个对应关系)
     * 
     * @param groupId 分组ID
     * @return
     */
    protected abstract String addGroup(String groupId);

}
