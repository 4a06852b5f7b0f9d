/*
 * Pages province rows, optionally narrowed by a search text that is pattern-matched against name,
 * abbreviation and capital but compared exactly against the short name.
 */
package cn.ixvito.frame.data.dao;

import cn.ixvito.frame.data.model.FrameRegionProvince;
import cn.ixvito.helper.StringHelper;
import cn.ixvito.jdbc.core.PlatformDaoSupport;
import cn.ixvito.jdbc.entity.Pager;
import cn.ixvito.jdbc.entity.QueryOrder;

import org.springframework.stereotype.Repository;

@Repository
public class FrameRegionDao extends PlatformDaoSupport<FrameRegionProvince>{

	public Pager pageProvince(Integer start,Integer limit,String query,QueryOrder order){
		String sql="select * from frame_region_province where 1=1  ";
		if(StringHelper.isEmpty(query)){
			return pageMapBySql(order, start, limit,sql);
		}else{
			String value=generateLikeParamter(query);
			sql+=" and  (province_name like ? or province_abbr like ? or province_capital like ? or province_short_name=?)";
			// The raw query, not the like pattern, is bound to province_short_name, so that column
			// matches only an exact value.
			return pageMapBySql(order, start, limit,sql,value,value,value,query);
		}
	}
}
