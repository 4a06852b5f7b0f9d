/*
 * Pages roles with the creator's login and name, the number of operators holding each role and the
 * number of resources granted to it. When an operator id is given, each row also carries
 * ff.optr_id, set when that operator holds the role and null otherwise. Other methods list active
 * resources marked for a role and find a role through an operator's links.
 */
package cn.ixvito.frame.data.dao;

import cn.ixvito.frame.constants.FrameStatus;
import cn.ixvito.frame.data.model.FrameRole;
import cn.ixvito.helper.StringHelper;
import cn.ixvito.jdbc.core.PlatformDaoSupport;
import cn.ixvito.jdbc.entity.Pager;
import cn.ixvito.jdbc.entity.QueryOrder;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository
public class FrameRoleDao extends PlatformDaoSupport<FrameRole>{

	public Pager pageRole(Integer optr_id,Integer start,Integer limit,String query,QueryOrder order){
		StringBuilder sql=new StringBuilder();
		sql.append("select r.*,optr.optr_count,res.res_count "+(optr_id==null?"":",ff.optr_id")
				+" from (select o.*,t.login_name create_login_name,t.optr_name create_optr_name from frame_role o,frame_optr t where o.create_optr=t.optr_id) r  ");
		sql.append("left join (select role_id,count(1) optr_count from frame_optr_role group by role_id) optr on r.role_id=optr.role_id ");
		sql.append("left join (select role_id,count(1) res_count from frame_role_res res group by role_id) res on res.role_id=r.role_id ");
		if(optr_id!=null){
			// Restricting frame_optr_role to the operator before the left join keeps every role
			// while filling ff.optr_id only for the roles that operator holds.
			sql.append("left join (select * from frame_optr_role where optr_id="+optr_id+") ff on ff.role_id=r.role_id");
		}
		if(StringHelper.isEmpty(query)){
			return pageMapBySql(order, start,limit,sql.toString());
		}else{
			sql.append(" where role_name like ? or role_desc like ?");
			return pageMapBySql(order, start, limit,sql.toString(),"%"+query+"%","%"+query+"%");
		}
	}
	
	/**
	 * 获取某角色拥有的权限
	 * @param role_id
	 * @return
	 */
	public List<Map<String,Object>> listRoleRes(int role_id){
		String sql="select rr.role_id, res.* from "
				+ "(select * from frame_res res where res_status=?) res "
				+ "LEFT JOIN frame_role_res rr on res.res_id=rr.res_id and rr.role_id=? order by res_level,res_order";
		return listMapBySql(sql,FrameStatus.Active.toString(),role_id);
	}
	
	public FrameRole listRole(Integer optr_id){
		String sql = "select r.* from frame_role r ,frame_optr_role fo where r.role_id = fo.role_id and fo.optr_id = ? ";
		// The join goes through frame_optr_role, so an operator with no role link matches no row.
		return findBySql(sql, optr_id);
	}
}
