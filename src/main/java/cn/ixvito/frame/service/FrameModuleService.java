/*
 * Validates and stores module configuration records; it only changes storage and does not start or
 * stop running module instances. Name, version and implementation class are all required on add
 * and edit, and module names must stay unique.
 */
package cn.ixvito.frame.service;

import cn.ixvito.frame.data.dao.FrameModuleDao;
import cn.ixvito.frame.data.model.FrameModule;
import cn.ixvito.frame.util.FrameAssertUtil;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 模块配置服务
 */
@Service
public class FrameModuleService extends FrameService{
	
	@Autowired
	private FrameModuleDao frameModuleDao;

	public List<FrameModule> listModule(String project_name){
		return frameModuleDao.listModule(project_name);
	}
	
	public void addModule(FrameModule module) {
		//1.检查信息
		FrameAssertUtil.isNotEmpty(module.getModule_name(),"模块名称为空");
		FrameAssertUtil.isNotEmpty(module.getModule_version(),"模块版本为空");
		FrameAssertUtil.isNotEmpty(module.getModule_class(),"模块实现类为空");
		
		//2.去除左右空格
		module.setModule_name(module.getModule_name().trim());
		
		//3.检查模块名称是否重复
		FrameModule tr=frameModuleDao.find("module_name", module.getModule_name());
		FrameAssertUtil.isNull(tr,"模块名称 "+module.getModule_name()+" 已经存在，请重新输入");
		
		//4.加入模块
		frameModuleDao.insert(module);
	}
	
	public void editModule(FrameModule module) {
		//1.检查信息
		FrameAssertUtil.isNotEmpty(module.getModule_name(),"模块名称为空");
		FrameAssertUtil.isNotEmpty(module.getModule_version(),"模块版本为空");
		FrameAssertUtil.isNotEmpty(module.getModule_class(),"模块实现类为空");
		
		//2.检查模块名称是否重复
		FrameModule tr=frameModuleDao.find("module_name", module.getModule_name());

		if(tr!=null) {
			// An existing record with this name is allowed only if it is the record being edited;
			// here the name is compared as given, without trimming.
			FrameAssertUtil.isEqual(tr.getModule_id(), module.getModule_id(),"模块 "+module.getModule_name()+" 已经存在，请重新输入");
		}
		
		//3.编辑模块
		frameModuleDao.update(module);
	}
	
	public  void deleteModule(int module_id) {
		
		//1.删除模块
		frameModuleDao.delete(module_id);
	}
	
}
