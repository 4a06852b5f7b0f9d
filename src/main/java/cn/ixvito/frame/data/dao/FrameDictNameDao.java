/*
 * Pages dictionary names from frame_dict_name, each with dict_total, the count of frame_dict rows
 * that share that dict_name; names without items get a null total. A search text narrows the rows
 * to names or descriptions containing it.
 */
package cn.ixvito.frame.data.dao;

import cn.ixvito.frame.data.model.FrameDictName;
import cn.ixvito.helper.StringHelper;
import cn.ixvito.jdbc.core.PlatformDaoSupport;
import cn.ixvito.jdbc.entity.Pager;
import cn.ixvito.jdbc.entity.QueryOrder;

import org.springframework.stereotype.Repository;

@Repository
public class FrameDictNameDao extends PlatformDaoSupport<FrameDictName>{

	public Pager pageDictType(Integer start,Integer limit,String query,QueryOrder order){
		String sql="select a.*,b.dict_total from frame_dict_name a "
				+ "left join (select dict_name,count(1) dict_total from frame_dict group by dict_name) b on a.dict_name=b.dict_name ";
		if(StringHelper.isEmpty(query)){
			return pageBySql(FrameDictName.class, order,start, limit, sql);
		}
		sql+=" where a.dict_name like ? or dict_desc like ? ";
		return pageMapBySql(order,start, limit, sql,"%"+query+"%","%"+query+"%");
	}
}
