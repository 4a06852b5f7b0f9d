/*
 * Manages system parameters: paging and lookup by name are open, while add, edit and delete call
 * authAdminRole before delegating to FrameParamService. Reload checks the session operator with
 * FrameAssertUtil.adminOptr and then asks FrameParamUtil to reload. Values such as FrameParamArray
 * and FrameLoginValidCode, which other controllers read, are held in static fields on
 * FrameParamUtil.
 */
package cn.ixvito.frame.control;

import cn.ixvito.application.web.Ajax;
import cn.ixvito.frame.data.dao.FrameParamDao;
import cn.ixvito.frame.data.model.FrameParam;
import cn.ixvito.frame.service.FrameParamService;
import cn.ixvito.frame.util.FrameAssertUtil;
import cn.ixvito.frame.util.FrameParamUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 系统参数控制器
 */
@RestController
public class FrameParamContorl extends FrameControl{
	@Autowired
	private FrameParamService sFrameParam;
	@Autowired
	private FrameParamDao daoFrameParam;
	
	/**
	 * 查询参数
	 * @param query
	 * @param limit
	 * @param start
	 * @param order
	 * @param type
	 * @return
	 */
	@RequestMapping(value="frame/param/page")
	public Ajax page(String query,Integer limit,Integer start,String order,String type) {
		return new Ajax(daoFrameParam.pageParam(start, limit, query,getQueryOrder(order, type)));
	}
	/**
	 * 查找参数
	 * @param paramName
	 * @return
	 */
	@RequestMapping(value="frame/param/find")
	public Ajax find(String paramName) {
		// The lookup matches on the param_name column using the value of the paramName request
		// argument.
		return new Ajax(daoFrameParam.find("param_name", paramName));
	}
	/**
	 * 修改参数
	 * @param param
	 * @return
	 */
	@RequestMapping(value="frame/param/edit")
	public Ajax edit(FrameParam param) {
		authAdminRole();
		sFrameParam.editParam(param);
		return new Ajax();
	}
	
	/**
	 * 新增参数
	 * @param param
	 * @return
	 */
	@RequestMapping(value="frame/param/add")
	public Ajax add(FrameParam param) {
		authAdminRole();
		sFrameParam.addParam(param);
		return new Ajax();
	}
	
	/**
	 * 删除参数
	 * @param param
	 * @return
	 */
	@RequestMapping(value="frame/param/delete")
	public Ajax delete(FrameParam param) {
		// Deletion binds a whole FrameParam from the request rather than a single id, and the
		// service decides which fields identify the row.
		authAdminRole();
		sFrameParam.deleteParam(param);
		return new Ajax();
	}
	
	/**
	 * 重新加载
	 * @return
	 */
	@RequestMapping(value="frame/param/reload")
	public Ajax reload() {
		FrameAssertUtil.adminOptr(getFrameOptr());
		// This runs only after the admin assertion on the session operator.
		FrameParamUtil.ReloadFrameParams();
		return new Ajax();
	}
}
