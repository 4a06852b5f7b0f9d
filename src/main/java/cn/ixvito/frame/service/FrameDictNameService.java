/*
 * Manages dictionary types keyed by dict_name: adding rejects an existing name, editing updates
 * without checks, and deleting a type also deletes the dictionary entries stored under that name.
 */
package cn.ixvito.frame.service;

import cn.ixvito.frame.data.dao.FrameDictNameDao;
import cn.ixvito.frame.data.model.FrameDict;
import cn.ixvito.frame.data.model.FrameDictName;
import cn.ixvito.frame.util.FrameAssertUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 *  字典类别服务层
 */
@Service
public class FrameDictNameService extends FrameService{
	
	@Autowired
	private FrameDictNameDao daoName;
	
	
	public  void addDictType(FrameDictName type) {
		
		//1.检查是否重名
		FrameDictName ty=daoName.find(FrameDictName.class, "dict_name", type.getDict_name());
		FrameAssertUtil.isNull(ty,"字典  "+type.getDict_name()+" 已经存在，请检查");
		daoName.insert(type);
	}
	
	public  void editDictType(FrameDictName type) {
		daoName.update(type);
	}
	
	public  void deleteDictType(String type_name) {
		daoName.delete(FrameDictName.class,"dict_name",type_name);
		// Entries are matched by the same dict_name value, so the type's entries are removed along
		// with it.
		daoName.delete(FrameDict.class,"dict_name",type_name);
	}
}
