/*
 * Adds, edits and deletes dictionary entries for an administrator operator. Each method first
 * asserts the operator through adminOptr, then looks up the entry's dictionary type by name and
 * returns without change when the type is missing, before checking the entry itself.
 */
package cn.ixvito.frame.service;

import cn.ixvito.frame.data.dao.FrameDictDao;
import cn.ixvito.frame.data.dao.FrameDictNameDao;
import cn.ixvito.frame.data.model.FrameDict;
import cn.ixvito.frame.data.model.FrameDictName;
import cn.ixvito.frame.data.model.FrameOptr;
import cn.ixvito.frame.util.FrameAssertUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 *  字典数据层服务
 */
@Service
public class FrameDictService extends FrameService{
	
	@Autowired
	private FrameDictDao frameDictDao;
	@Autowired
	private FrameDictNameDao dictNameDao;
	
	public void addFrameDict(FrameDict config,FrameOptr optr) {
		
		FrameAssertUtil.adminOptr(optr);
		
		FrameDictName type=dictNameDao.find(FrameDictName.class, "dict_name", config.getDict_name());
		if(type==null) {
			// A missing type is ignored silently rather than raising an error.
			return;
		}
		// The lookup uses name, value and text together; any match aborts the insert with a
		// duplicate message.
		FrameDict dict= frameDictDao.getFrameDictBysql(config.getDict_name(), config.getDict_value(),config.getDict_text());
		FrameAssertUtil.isNull(dict,"字典  "+type.getDict_name()+" 已经存在字典 "+config.getDict_value());
		frameDictDao.insert(config);
	}

	public void editFrameDict(FrameDict dict,FrameOptr frameOptr) {
		
		FrameAssertUtil.adminOptr(frameOptr);
		
		FrameDictName type=frameDictDao.find(FrameDictName.class, "dict_name", dict.getDict_name());
		if(type==null) {
			return;
		}
		// Edit and delete look up by name and value only, and require the entry to exist.
		FrameDict cg= frameDictDao.getFrameDict(dict.getDict_name(), dict.getDict_value());
		FrameAssertUtil.isNotNull(cg,"字典  "+type.getDict_name()+" 不存在字典 "+dict.getDict_value());
		frameDictDao.updateFrameDict(dict);

	}
	

	public void deleteFrameDict(FrameDict config,FrameOptr optr) {
		
		FrameAssertUtil.adminOptr(optr);
		
		FrameDictName type=dictNameDao.find(FrameDictName.class, "dict_name", config.getDict_name());
		if(type==null) {
			return;
		}
		FrameDict cg=frameDictDao.getFrameDict(config.getDict_name(), config.getDict_value());
		FrameAssertUtil.isNotNull(cg,"字典  "+type.getDict_name()+" 不存在字典 "+config.getDict_value());
		frameDictDao.deleteFrameDict(config);
	}
	
}
