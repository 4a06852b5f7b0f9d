/*
 * Manages roles and the resources granted to them. Role names are kept unique, and a role can be
 * deleted only after an operator count check. grantRole replaces a role's grants in full: it
 * removes the old links, then adds each requested resource together with every ancestor that
 * checkResPid finds, so a granted page always brings its parent menus with it.
 */
package cn.ixvito.frame.service;

import cn.ixvito.frame.data.dao.FrameRoleDao;
import cn.ixvito.frame.data.dao.FrameRoleResDao;
import cn.ixvito.frame.data.model.FrameOptrRole;
import cn.ixvito.frame.data.model.FrameRes;
import cn.ixvito.frame.data.model.FrameRole;
import cn.ixvito.frame.data.model.FrameRoleRes;
import cn.ixvito.frame.util.FrameAssertUtil;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 系统框架角色服务类
 */
@Service
public class FrameRoleService extends FrameService {
	@Autowired
	private FrameRoleDao daoRole;

	@Autowired
	private FrameRoleResDao daoRes;

	public void addRole(FrameRole role) {
		FrameAssertUtil.isNotEmpty(role.getRole_name(), "角色名称不允许为空");
		// The name is trimmed before the duplicate lookup, so " admin " and "admin" count as the
		// same name.
		role.setRole_name(role.getRole_name().trim());
		FrameRole tr = daoRole.find("role_name", role.getRole_name());
		FrameAssertUtil.isNull(tr, "角色名称 " + role.getRole_name() + " 已经存在，请重新输入");
		daoRole.insert(role);
	}

	public void editRole(FrameRole role) {
		FrameAssertUtil.isNotEmpty(role.getRole_name(), "角色名称不允许为空");
		// A match is allowed only when it is this same role keeping its name; a different role_id
		// with that name is rejected. The name is not trimmed here.
		FrameRole tr = daoRole.find("role_name", role.getRole_name());
		if (tr != null) {
			FrameAssertUtil.isEqual(tr.getRole_id(), role.getRole_id(), "角色名称 " + role.getRole_name() + " 已经存在，请重新输入");
		}
		daoRole.update(role);
	}

	public void deleteRole(int role_id) {
		// The count of operator links for this role is checked with FrameAssertUtil.moreThen
		// before the role and its resource links are deleted.
		int count = daoRole.count(FrameOptrRole.class, "role_id", role_id);
		FrameAssertUtil.moreThen(1, count, "还有操作员属于该角色，不允许删除此角色");
		daoRole.delete(role_id);
		daoRes.delete(FrameRoleRes.class, "role_id", role_id);
	}

	public void grantRole(int role_id, Integer[] res_ids) {
		// A null array leaves the existing grants as they are, while an empty array removes them
		// all and adds none.
		if (res_ids == null) {
			return;
		}
		daoRole.delete(FrameRoleRes.class, "role_id", role_id);
		// The map works as a set of resource ids. For example, granting 5 (parent 3) and 3 (parent
		// 0) stores 5 and 3 only once each.
		Map<Integer, Integer> map = new HashMap<>();
		for (Integer id : res_ids) {
			checkResPid(id, map);
		}
		for (int res_id : map.keySet()) {
			FrameRoleRes frr = new FrameRoleRes();
			frr.setRes_id(res_id);
			frr.setRole_id(role_id);
			daoRes.insert(frr);
		}
	}

	/**
	 * Adds the resource and each of its ancestors to the map, which removes duplicates. The walk
	 * stops at parent 0, at a missing resource or at a resource already in the map.
	 */
	private FrameRes checkResPid(int res_id, Map<Integer, Integer> map) {
		FrameRes res = daoRes.find(FrameRes.class, res_id);
		if (res == null) {
			return null;
		}
		// A resource already in the map has had its ancestors added, so the walk stops there.
		if (map.containsKey(res.getRes_id())) {
			return null;
		}
		map.put(res.getRes_id(), res.getRes_id());
		// A parent id of 0 marks a root resource, so the walk ends here without another lookup.
		if (res.getRes_pid() == 0) {
			return null;
		}
		checkResPid(res.getRes_pid(), map);
		return res;
	}

}
