/*
 * Pages resource rows with a substring search over name, URL and description, and lists resources
 * for a role ordered by res_level and then res_order.
 */
package cn.ixvito.frame.data.dao;

import cn.ixvito.frame.data.model.FrameRes;
import cn.ixvito.helper.StringHelper;
import cn.ixvito.jdbc.core.PlatformDaoSupport;
import cn.ixvito.jdbc.entity.Pager;
import cn.ixvito.jdbc.entity.QueryOrder;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class FrameResDao extends PlatformDaoSupport<FrameRes>{

	public Pager pageRes(Integer start,Integer limit,String query,QueryOrder order){
		String sql="select * from frame_res where 1=1";
		if(StringHelper.isEmpty(query)){
			return pageBySql(FrameRes.class,order, start, limit,sql);
		}else{
			sql+=" and (res_name like ? or res_url like ? or res_desc like ?)";
			return pageBySql(FrameRes.class,order, start, limit,sql,"%"+query+"%","%"+query+"%","%"+query+"%");
		}
	}
	
	/**
	 * 根据角色ID查询资源列表
	 * @param roleId
	 * @return
	 */
	public List<FrameRes> listRoleRes(int roleId){
		// A positive roleId returns only resources linked to that role; 0 or a negative id returns
		// all resources. Neither branch filters by status.
		if(roleId>0){
			String sql="select r.* from frame_res r,frame_role_res rr where r.res_id=rr.res_id and rr.role_id=? order by r.res_level,r.res_order";
			return listBySql( sql,roleId);
		}else{
			String sql="select * from frame_res r order by r.res_level,r.res_order";
			return listBySql( sql);
		}
	}
	
}
