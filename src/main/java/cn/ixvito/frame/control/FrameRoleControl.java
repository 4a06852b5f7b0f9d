/*
 * HTTP endpoints for roles. Reads go straight to FrameRoleDao: paging, listing, a single lookup
 * and a role's resources. Add, edit, delete and resource grants go through FrameRoleService after
 * authOptrRole is called with the Role_Manage resource id. Every endpoint wraps its result, or
 * nothing, in an Ajax object.
 */
package cn.ixvito.frame.control;

import cn.ixvito.application.web.Ajax;
import cn.ixvito.frame.constants.FrameResIdConstants;
import cn.ixvito.frame.data.dao.FrameRoleDao;
import cn.ixvito.frame.data.model.FrameRole;
import cn.ixvito.frame.service.FrameRoleService;

import java.time.LocalDateTime;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class FrameRoleControl extends FrameControl {
	// Service
	@Autowired
	private FrameRoleService sFrameRole;
	// Dao
	@Autowired
	private FrameRoleDao daoRole;

	/**
	 * 分页查询
	 */
	@RequestMapping("frame/role/page")
	public Ajax page(Integer optr_id, int start, int limit, String query, String order, String type) {
		// optr_id is boxed, so it may arrive as null, and it is passed on unchanged; order and
		// type are merged by the inherited getQueryOrder before reaching the query.
		return new Ajax(daoRole.pageRole(optr_id, start, limit, query, getQueryOrder(order, type)));
	}

	/**
	 * 查询所有
	 */
	@RequestMapping("frame/role/all")
	public Ajax all(String order, String type) {
		return new Ajax(daoRole.all(getQueryOrder(order, type)));
	}

	/**
	 * 添加实体
	 */
	@RequestMapping("frame/role/add")
	public Ajax add(FrameRole entity) {
		// The permission call comes first, so no field is stamped and nothing is written before it
		// has run.
		authOptrRole(FrameResIdConstants.Role_Manage);

		// Creator, creation time and thread_max are copied from the session operator, overwriting
		// whatever the request bound into these fields.
		entity.setCreate_optr(getFrameOptr().getOptr_id());
		entity.setCreate_time(LocalDateTime.now());
		entity.setThread_max(getFrameOptr().getThread_max());
		
		sFrameRole.addRole(entity);
		// Returns the same object that was passed to addRole, so any values the service set on it
		// are included.
		return new Ajax(entity);
	}

	/**
	 * 编辑实体
	 */
	@RequestMapping("frame/role/edit")
	public Ajax edit(FrameRole entity) {
		authOptrRole(FrameResIdConstants.Role_Manage);

		sFrameRole.editRole(entity);
		return new Ajax();
	}

	/**
	 * 获得实体
	 */
	@RequestMapping("frame/role/find")
	public Ajax find(int role_id) {
		return new Ajax(daoRole.find(role_id));
	}

	/**
	 * 删除实体
	 */
	@RequestMapping("frame/role/delete")
	public Ajax delete(int role_id) {
		authOptrRole(FrameResIdConstants.Role_Manage);

		sFrameRole.deleteRole(role_id);
		return new Ajax();
	}

	/**
	 * 查询角色资源
	 */
	@RequestMapping("frame/role/res/list")
	public Ajax listRes(int role_id) {
		return new Ajax(daoRole.listRoleRes(role_id));
	}

	/**
	 * 授权角色资源
	 */
	@RequestMapping("frame/role/res/grant")
	public Ajax grantRes(int role_id, @RequestParam("res_ids") Integer[] res_ids) {
		authOptrRole(FrameResIdConstants.Role_Manage);

		sFrameRole.grantRole(role_id, res_ids);
		return new Ajax();
	}
}
