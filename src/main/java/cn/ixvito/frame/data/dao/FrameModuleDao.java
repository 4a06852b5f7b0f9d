/*
 * Reads module rows from frame_module, ordered by load_order. Paging ignores its query argument.
 * Listing can restrict modules to one project by matching the name inside a comma-delimited
 * project_name list.
 */
package cn.ixvito.frame.data.dao;

import cn.ixvito.frame.data.model.FrameModule;
import cn.ixvito.helper.StringHelper;
import cn.ixvito.jdbc.core.PlatformDaoSupport;
import cn.ixvito.jdbc.entity.Pager;
import cn.ixvito.jdbc.entity.QueryOrder;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class FrameModuleDao extends PlatformDaoSupport<FrameModule>{

	public Pager pageModule(Integer start,Integer limit,String query,QueryOrder order){
		return super.pageBySql(order,start, limit, "select * from frame_module order by load_order ");
	}
	
	private static final String LIST_MODULE_SQL="select * from frame_module where project_name like ? or 1=? order by load_order";
	public List<FrameModule> listModule(String project_name){
		// The 1=? flag switches the filter: with no project name, 1 is bound and every row passes;
		// for "crm", "%,crm,%" and 2 are bound, so only rows whose project_name contains ",crm,"
		// match.
		return listBySql(LIST_MODULE_SQL, StringHelper.isNotEmpty(project_name)?"%,"+project_name+",%":"",StringHelper.isNotEmpty(project_name)?2:1);
	}
}
