/*
 * Reads and writes dictionary items in frame_dict, where each item is keyed by the pair dict_name
 * and dict_value and dict_order ranks the items within one name. Lookup, update and delete all
 * select rows by that pair. Adding derives both the value and the order instead of taking them
 * from the caller.
 */
package cn.ixvito.frame.data.dao;

import cn.ixvito.frame.data.model.FrameDict;
import cn.ixvito.helper.StringHelper;
import cn.ixvito.jdbc.core.PlatformDaoSupport;
import cn.ixvito.jdbc.entity.Pager;
import cn.ixvito.jdbc.entity.QueryOrder;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class FrameDictDao extends PlatformDaoSupport<FrameDict>{

	public List<FrameDict> getAllConfig(){
		String sql="select * from frame_dict order by dict_name,dict_order";
		return listBySql(sql);
	}
	
	public Pager pageDict(Integer start,Integer limit,String type_name,String query,QueryOrder order){
		String sql="select * from frame_dict where dict_name=?";
		
		if(StringHelper.isEmpty(query)){
			return pageBySql(FrameDict.class,order,start, limit, sql,type_name);
		}
		// The search text is wrapped as %text% and bound twice, once for dict_value and once for
		// dict_text, after type_name, matching the placeholder order.
		sql+=" and (dict_value like ? or dict_text like ?) ";
		return pageMapBySql(order,start,limit,sql,type_name,"%"+query+"%","%"+query+"%");
	}
	
	/**
	 * 根据字典名和字典值查询字典项
	 * @param dict_name
	 * @param dict_value
	 * @return
	 */
	public FrameDict getFrameDict(String dict_name,String dict_value){
		String sql="select * from frame_dict where dict_name=? and dict_value=?";
		return findBySql(sql, dict_name,dict_value);
	}
	
	public void updateFrameDict(FrameDict config){
		// Only dict_text and dict_order change; the name and value pair selects the row and cannot
		// itself be changed here.
		String sql="update frame_dict set dict_text = ?,dict_order=? where dict_name=? and dict_value=?";
		updateBySql(sql, config.getDict_text(),config.getDict_order(),config.getDict_name(),config.getDict_value());
	}
	
	public void deleteFrameDict(FrameDict dict){
		String sql="delete from frame_dict where dict_name=? and dict_value=?";
		this.updateBySql(sql, dict.getDict_name(),dict.getDict_value());
	}
	
	public void addFrameDict(String dict_name,String dict_text){
		FrameDict fc=new FrameDict();
		fc.setDict_name(dict_name);
		fc.setDict_text(dict_text);
		// The new item's value is the same as its text.
		fc.setDict_value(dict_text);
		// Appends the item at the end of its name: if count returns 3 for this dict_name,
		// dict_order becomes 4.
		fc.setDict_order(count("dict_name", dict_name)+1);
		insert(fc);
	}
	public FrameDict getFrameDictBysql(String dict_name,String dict_value,String dict_text){
		// Matches when either the value or the text equals the given one, so an item can be found
		// by its text alone.
		String sql="select * from frame_dict where dict_name=? and (dict_value=? or dict_text=?)";
		return findBySql(FrameDict.class,sql,dict_name,dict_value,dict_text);
	}
	
}
