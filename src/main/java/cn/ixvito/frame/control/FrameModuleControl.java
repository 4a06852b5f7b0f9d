/*
 * Exposes paging of system modules with no role check, plus add, edit and delete. Each write calls
 * authAdminRole first, so FrameModuleService is reached only after that check. Reads go straight
 * to FrameModuleDao, which receives the start and limit values together with the order that
 * getQueryOrder builds from order and type.
 */
package cn.ixvito.frame.control;

import cn.ixvito.application.web.Ajax;
import cn.ixvito.frame.data.dao.FrameModuleDao;
import cn.ixvito.frame.data.model.FrameModule;
import cn.ixvito.frame.service.FrameModuleService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 系统模块控制器
 */
@RestController
public class FrameModuleControl extends FrameControl{
	@Autowired
	private FrameModuleService sModule;
	@Autowired
	private FrameModuleDao daoModule;
	/**
	 * 分页查询模块
	 * @param query
	 * @param limit
	 * @param start
	 * @param order
	 * @param type
	 * @return
	 */
	@RequestMapping(value="frame/module/page")
	public Ajax page(String query,Integer limit,Integer start,String order,String type) {
		return new Ajax(daoModule.pageModule(start, limit, query,getQueryOrder(order, type)));
	}
	
	/**
	 * 添加新模块
	 * @param module
	 * @return
	 */
	@RequestMapping(value="frame/module/add")
	public Ajax add(FrameModule module) {
		authAdminRole();
		sModule.addModule(module);
		// The response returns the same module object that was given to the service, so it
		// reflects whatever state the service left on it.
		return new Ajax(module);
	}
	
	/**
	 * 修改模块
	 * @param module
	 * @return
	 */
	@RequestMapping(value="frame/module/edit")
	public Ajax edit(FrameModule module) {
		authAdminRole();
		sModule.editModule(module);
		return new Ajax();
	}
	
	/**
	 * 删除模块
	 * @param module_id
	 * @return
	 */
	@RequestMapping(value="frame/module/delete")
	public Ajax delete(int module_id) {
		// Deletion takes only the id; a missing module_id cannot bind to the primitive int.
		authAdminRole();
		sModule.deleteModule(module_id);
		return new Ajax();
	}
}
