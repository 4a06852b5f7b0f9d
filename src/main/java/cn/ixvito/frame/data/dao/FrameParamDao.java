/*
 * Reads system parameters for one project owner and pages them for editing. listParam selects the
 * parameters owned by that project or by nobody, mapParams folds that list into a name-to-value
 * map, and paging searches name, value and description.
 */
package cn.ixvito.frame.data.dao;

import cn.ixvito.frame.data.model.FrameParam;
import cn.ixvito.helper.StringHelper;
import cn.ixvito.jdbc.core.PlatformDaoSupport;
import cn.ixvito.jdbc.entity.Pager;
import cn.ixvito.jdbc.entity.QueryOrder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository
public class FrameParamDao extends PlatformDaoSupport<FrameParam>{

	/**
	 * Rows with a null or empty project_owner are always included. The owner list is stored as
	 * ",a,b,", so the owner is matched as "%,name,%".
	 */
	private static final String LIST_PARAM_SQL="select * from frame_param where project_owner like ? or project_owner is null or project_owner='' order by param_name";
	public List<FrameParam> listParam(String projectOwner){
		// With no owner the pattern is empty, so only rows with a null or empty project_owner come
		// back.
		return listBySql(LIST_PARAM_SQL,StringHelper.isNotEmpty(projectOwner)?"%,"+projectOwner+",%":"");
	}
	
	public Map<String,String> mapParams(String appName){
		Map<String,String> paramMap=new HashMap<String,String>();
		// Rows arrive sorted by param_name; if two names are equal after trimming, the later row's
		// value wins. Each name and value must be non-null, because both are trimmed.
		for(FrameParam t:listParam(appName)){
			paramMap.put(t.getParam_name().trim(), t.getParam_value().trim());
		}
		return paramMap;
	}
	
	public Pager pageParam(Integer start,Integer limit,String query,QueryOrder order){
		String sql="select * from frame_param ";
		if(StringHelper.isEmpty(query)){
			return super.pageMapBySql(order, start, limit, sql);
		}else{
			sql+=" where param_name like ? or param_value like ? or param_desc like ?";
			return pageMapBySql(order, start, limit,sql,"%"+query+"%","%"+query+"%","%"+query+"%");
		}
	}
}
