/*
 * Exposes endpoints for dictionary types and their entries. Reads go to the DAOs or to
 * FrameDictUtil with no role check. Every write and the reload call authAdminRole first, so only
 * operator id 0 gets through, and entry writes also pass the session operator to FrameDictService.
 */
package cn.ixvito.frame.control;

import cn.ixvito.application.web.Ajax;
import cn.ixvito.frame.data.dao.FrameDictDao;
import cn.ixvito.frame.data.dao.FrameDictNameDao;
import cn.ixvito.frame.data.model.FrameDict;
import cn.ixvito.frame.data.model.FrameDictName;
import cn.ixvito.frame.service.FrameDictNameService;
import cn.ixvito.frame.service.FrameDictService;
import cn.ixvito.frame.util.FrameDictUtil;
import cn.ixvito.jdbc.entity.QueryOrder;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class FrameDictControl extends FrameControl {
	
	@Autowired
	private FrameDictService dictService;
	
	@Autowired
	private FrameDictNameService sName;
	
	@Autowired
	private FrameDictNameDao daoName;
	
	@Autowired
	private FrameDictDao daoDict;
	
	@RequestMapping(value = "frame/dict/all")
	public Ajax all() {
		// Served by FrameDictUtil.allDict() without arguments, unlike reload, which passes true.
		return new Ajax(FrameDictUtil.allDict());
	}
	
	@RequestMapping(value = "frame/dict/type/page")
	public Ajax pageDictType(String query, Integer limit, Integer start, String order, String type) {
		return new Ajax(daoName.pageDictType(start, limit, query, getQueryOrder(order, type)));
	}

	@RequestMapping(value = "frame/dict/type/add")
	public Ajax addType(FrameDictName type) {
		authAdminRole();
		sName.addDictType(type);

		return new Ajax();
	}

	@RequestMapping(value = "frame/dict/type/edit")
	public Ajax editType(FrameDictName config) {
		authAdminRole();
		sName.editDictType(config);

		return new Ajax();
	}

	@RequestMapping(value = "frame/dict/type/delete")
	public Ajax delType(String dict_name) {
		authAdminRole();
		sName.deleteDictType(dict_name);

		return new Ajax();
	}
	
	@RequestMapping(value = "frame/dict/add")
	public Ajax add(FrameDict dict) {
		authAdminRole();
		
		dictService.addFrameDict(dict, getFrameOptr());
		
		return new Ajax();
	}
	
	@RequestMapping(value = "frame/dict/edit")
	public Ajax edit(FrameDict dict) {
		authAdminRole();
		
		dictService.editFrameDict(dict, getFrameOptr());
		
		return new Ajax();
	}
	
	@RequestMapping(value = "frame/dict/delete")
	public Ajax delete(String dict_name,String dict_value) {
		authAdminRole();
		// The FrameDict passed to the service carries only the name and value; its other fields
		// stay unset.
		FrameDict config = new FrameDict();
		config.setDict_name(dict_name);
		config.setDict_value(dict_value);
		dictService.deleteFrameDict(config, getFrameOptr());
		
		return new Ajax();
	}
	
	@RequestMapping(value = "frame/dict/page")
	public Ajax pageConfig(String query, String dict_name, Integer limit, Integer start, String order, String type) {
		// The order and type parameters are ignored here; entries are always sorted by dict_order.
		return new Ajax(daoDict.pageDict(start, limit, dict_name, query, new QueryOrder("dict_order")));
	}

	@RequestMapping(value = "frame/dict/reload")
	public Ajax reload() {
		authAdminRole();
		
		// Calls allDict with true and discards the result; the response carries no data.
		FrameDictUtil.allDict(true);

		return new Ajax();
	}


}
