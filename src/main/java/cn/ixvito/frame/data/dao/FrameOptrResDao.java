/*
 * Lists active resources available to an operator. Two methods read resources assigned directly in
 * frame_optr_res, one of them also filtering by assignment type. The third reads resources granted
 * through the operator's roles, where both the resource type and the operator are optional
 * filters.
 */
package cn.ixvito.frame.data.dao;

import cn.ixvito.frame.data.model.FrameOptrRes;
import cn.ixvito.frame.data.model.FrameRes;
import cn.ixvito.jdbc.core.PlatformDaoSupport;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class FrameOptrResDao extends PlatformDaoSupport<FrameOptrRes>{

	public List<FrameRes> listOptrRes(int optr_id){
		String sql="select r.* from frame_res r,frame_optr_res op where r.res_status='Active' and op.res_id=r.res_id and op.optr_id=? order by op.res_id";
		return listBySql(FrameRes.class, sql,optr_id);
	}

	public List<FrameRes> listOptrRes(int optr_id,String type){
		String sql="select r.* from frame_res r,frame_optr_res op where r.res_status='Active' and op.res_id=r.res_id and op.optr_id=? and op.type=? order by op.res_id";
		return listBySql(FrameRes.class, sql,optr_id,type);
	}
	/**
	 * 获取登录用户可用的资源列表
	 * @param optr_id
	 * @return 
	 */
	public List<FrameRes> listFrameResList(Integer optr_id,String resType) {
		// SQL text and bound values are built side by side, so each appended placeholder must be
		// followed by adding its value in the same order.
		List<Object> listParam=new ArrayList<Object>();
		StringBuilder sbSql=new StringBuilder();
		sbSql.append("select * from frame_res where res_status=? ");
		listParam.add("Active");
		// A null resType keeps resources of every type.
		if(resType!=null) {
			sbSql.append(" and res_type=? ");
			listParam.add(resType);
		}
		// With a null optr_id the role filter is dropped, and every active resource of the
		// requested type is returned.
		if(optr_id!=null){
			sbSql.append(" and res_id in (select DISTINCT RES_ID from frame_role_res where ROLE_ID in (select role_id from frame_optr_role where optr_id=?))");
			listParam.add(optr_id);
		}
		sbSql.append(" order by res_level,res_order");
		return super.listBySql(FrameRes.class, sbSql.toString(),listParam.toArray());
	}
}
