/*
 * Pages department rows for a list view, attaching to each row the number of operators whose
 * optr_dept points at it, and narrows the rows by a substring match on dept_name when a search
 * text is given.
 */
package cn.ixvito.frame.data.dao;

import cn.ixvito.frame.data.model.FrameDept;
import cn.ixvito.jdbc.core.PlatformDaoSupport;
import cn.ixvito.jdbc.entity.Pager;
import cn.ixvito.jdbc.entity.QueryOrder;

import org.springframework.stereotype.Repository;
import org.springframework.util.StringUtils;

@Repository
public class FrameDeptDao extends PlatformDaoSupport<FrameDept>{

	
	public Pager pageDept(Integer start,Integer limit,String query,QueryOrder order){
		StringBuilder sql=new StringBuilder();
		sql.append("select a.*,optr.optr_count from frame_dept a ");
		// The left join keeps departments that have no operators; for those rows optr_count comes
		// back null, not 0.
		sql.append("left join (select optr_dept,count(1) optr_count from frame_optr group by optr_dept) optr on a.dept_id=optr.optr_dept ");
		if(StringUtils.isEmpty(query)){
			return pageBySql(order, start,limit,sql.toString());
		}else{
			// The where clause follows both joins, so it filters joined rows; the search text is
			// wrapped as %text% and bound as the only argument.
			sql.append(" where dept_name like ?");
			return super.pageBySql(order,start, limit, sql.toString(),"%"+query+"%");
		}
	}
}
