/*
 * Queries operators and what they can reach. Paging joins each operator with its comma-joined role
 * names, its department name and the login and name of the operator who created it. Listing
 * returns active resources granted through roles or assigned directly. One method removes a single
 * operator-role link.
 */
package cn.ixvito.frame.data.dao;

import cn.ixvito.frame.data.model.FrameOptr;
import cn.ixvito.frame.data.model.FrameOptrRole;
import cn.ixvito.frame.data.model.FrameRes;
import cn.ixvito.helper.StringHelper;
import cn.ixvito.jdbc.core.PlatformDaoSupport;
import cn.ixvito.jdbc.entity.Pager;
import cn.ixvito.jdbc.entity.QueryOrder;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class FrameOptrDao extends PlatformDaoSupport<FrameOptr>{

	public Pager pageOptr(int optr_id,Integer start,Integer limit,String query,QueryOrder order){
		String sql = "SELECT optr.*,fo.login_name create_login_name,fo.optr_name create_optr_name FROM" + 
				"\t(SELECT op.*, role_names,"+isNull("d.dept_name")+" dept_name FROM frame_optr op LEFT JOIN (SELECT "+concatValues("role_name")+" role_names, optr_id FROM frame_role r, frame_optr_role fo" + 
				"\tWHERE r.role_id = fo.role_id GROUP BY optr_id) role ON role.optr_id = op.optr_id left join frame_dept d on d.dept_id=op.optr_dept" + 
				"\t) optr, frame_optr fo WHERE fo.optr_id=optr.create_optr AND (optr.create_optr =? OR 1 =?)";
		if(StringHelper.isEmpty(query)){
			// The fixed label is bound first, ahead of optr_id and a flag. An optr_id of 0 binds
			// 1, so 1=1 lets every operator through; any other id binds 2, and only operators it
			// created match.
			return pageMapBySql(order, start, limit,sql, "顶级部门",optr_id,optr_id==0?1:2);
		}else{
			// The search value is bound three times, once each for name, login name and
			// description, after the creator filter arguments.
			sql+=" and  (optr.optr_name like ? or optr.login_name like ? or optr.optr_desc like ?)";
			String value=generateLikeParamter(query);
			return pageMapBySql(order, start, limit,sql, "顶级部门",optr_id,optr_id==0?1:2,value,value,value);
		}
	}
	
	/**
	 * The distinct subquery keeps a resource once even when several of the operator's roles grant
	 * it; results follow res_level, then res_order, then res_id.
	 */
	private static final String LIST_ROLES_RES="select r.* from frame_res r where res_status='Active' and res_id in (select distinct frr.res_id from frame_role_res frr,frame_optr_role optr where frr.role_id=optr.role_id and optr.optr_id=?) order by res_level,res_order,res_id";
	public List<FrameRes> listRolesRes(int optr_id){
		return listBySql(FrameRes.class, LIST_ROLES_RES, optr_id);
	}
	
	/**
	 * Exposes each direct assignment's type column as type_status on the returned resource.
	 */
	private static final String LIST_OPTR_RES="select r.*,o.type type_status from frame_res r ,frame_optr_res o where r.res_status='Active' and  r.res_id=o.res_id and optr_id=?";
	public List<FrameRes> listOptrRes(int optr_id){
		return listBySql(FrameRes.class,LIST_OPTR_RES,optr_id);
	}
	
	public void deleteOptrRole(FrameOptrRole or){
		String sql="delete from frame_optr_role  where optr_id=? and role_id=?";
		// Removes only the link matching both ids; the role and operator rows stay.
		updateBySql(sql, or.getOptr_id(),or.getRole_id());
	}
}
