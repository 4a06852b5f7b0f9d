/*
 * Returns the roles linked to one operator through frame_optr_role, joining each link to its
 * frame_role row and ordering the result by role_id.
 */
package cn.ixvito.frame.data.dao;

import cn.ixvito.frame.data.model.FrameOptrRole;
import cn.ixvito.frame.data.model.FrameRole;
import cn.ixvito.jdbc.core.PlatformDaoSupport;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class FrameOptrRoleDao extends PlatformDaoSupport<FrameOptrRole>{

	public List<FrameRole> listOptrRole(int optr_id){
		String sql="select ro.* from frame_role ro, frame_optr_role op where op.role_id=ro.role_id and op.optr_id=? order by role_id";
		return listBySql(FrameRole.class, sql,optr_id);
	}
}
