/*
 * Keeps the tree of menu resources and its links to roles and operators. addRes and editRes each
 * check the name and parent, then set the level one below the parent's, so the parent row must
 * already exist before its children are saved. deleteRes removes a resource together with its link
 * rows. syncRes reads resource definitions from two property sets and inserts only the URLs that
 * have no row yet, so running it again leaves existing rows alone.
 */
package cn.ixvito.frame.service;

import cn.ixvito.frame.constants.FrameStatus;
import cn.ixvito.frame.data.dao.FrameResDao;
import cn.ixvito.frame.data.model.FrameOptrRes;
import cn.ixvito.frame.data.model.FrameRes;
import cn.ixvito.frame.data.model.FrameRoleRes;
import cn.ixvito.frame.exception.BusinessException;
import cn.ixvito.frame.util.FrameAssertUtil;
import cn.ixvito.helper.StringHelper;

import java.util.Properties;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 系统框架资源服务类
 */
@Service
public class FrameResService extends FrameService {

	@Autowired
	private FrameResDao daoRes;

	public void addRes(FrameRes res) {
		FrameAssertUtil.isNotEmpty(res.getRes_name(), "资源名称不允许为空");
		// The null check comes before the getRes_pid() > 0 comparison below, which unboxes the
		// parent id.
		FrameAssertUtil.isNotNull(res.getRes_pid(), "级资源不允许为空");
		// The id is supplied by the caller, so uniqueness is checked by a lookup on res_id before
		// the insert.
		FrameRes tr = daoRes.find(FrameRes.class, "res_id", res.getRes_id());
		FrameAssertUtil.isNull(tr, "资源编号 " + res.getRes_id() + " 已经存在，请重新输入");
		// A parent id of 0 or below makes a top-level resource; for example, a parent at level 2
		// gives this resource level 3.
		if (res.getRes_pid() > 0) {
			tr = daoRes.find(FrameRes.class, "res_id", res.getRes_pid());
			FrameAssertUtil.isNotNull(tr, "上级资源 " + res.getRes_pid() + " 不存在，请重新输入");
			res.setRes_level(tr.getRes_level() + 1);
		} else {
			res.setRes_level(1);
		}
		daoRes.insert(res);
	}

	/**
	 * Unlike addRes, there is no check that res_id is already in use, and the level is worked out
	 * again from the parent that is chosen.
	 */
	public void editRes(FrameRes res) {
		FrameAssertUtil.isNotEmpty(res.getRes_name(), "资源名称不允许为空");
		FrameAssertUtil.isNotNull(res.getRes_pid(), "上级资源不允许为空");
		// The parent cannot be the resource itself. The check below also rejects a parent whose own
		// parent is this resource.
		FrameAssertUtil.isNotEqual(res.getRes_id(), res.getRes_pid(), "上级资源不能为自己");
		if (res.getRes_pid() > 0) {
			FrameRes tr = daoRes.find(FrameRes.class, "res_id", res.getRes_pid());
			FrameAssertUtil.isNotNull(tr, "上级资源 " + res.getRes_pid() + " 不存在，请重新输入");
			// For example, moving resource 7 under 9 is refused when 9's own parent is 7.
			FrameAssertUtil.isNotEqual(res.getRes_id(), tr.getRes_pid(), "上级资源不能的父资源不能为当前资源");
			res.setRes_level(tr.getRes_level() + 1);
		} else {
			res.setRes_level(1);
		}
		daoRes.update(res);
	}

	/**
	 * Deletes the resource row, then the role-link and operator-link rows that carry the same
	 * res_id.
	 */
	public void deleteRes(int res_id) {
		daoRes.delete(FrameRes.class, "res_id", res_id);
		daoRes.delete(FrameRoleRes.class, "res_id", res_id);
		daoRes.delete(FrameOptrRes.class, "res_id", res_id);
	}

	/**
	 * Each property key is a resource URL and each value is "id,name"; for example, "12,Reports"
	 * gives id 12, name Reports and display order 12.
	 */
	public void syncRes(Properties framePro, Properties sysPro) {
		try {
			if (framePro != null) {
				Set<Object> keys = framePro.keySet();
				for (Object key : keys) {
					// The lookup runs before the value is checked, so an entry is validated even
					// when a row for its URL already exists.
					FrameRes res = daoRes.find("res_url", key);
					String result = (String) framePro.get(key);
					if (StringHelper.isEmpty(result)) {
						throw new BusinessException("frame-res.properties中的key为:" + key + "的value值不能为空！");
					}
					// A value with no comma, or with more than one, is rejected: "12," splits to a
					// single part and "1,2,3" splits to three.
					String[] value = result.split(",");
					if (value.length != 2) {
						throw new BusinessException("frame-res.properties中的key为:" + key + "的value值需要以指定资源ID和资源名称，并且以英文逗号分割！");
					}
					if (res == null) {
						res = new FrameRes();
						res.setRes_id(Integer.parseInt(value[0]));
						res.setRes_name(value[1]);
						res.setRes_url(String.valueOf(key));
						// Each new entry gets the same parent 1000, level 3, page type, icon and
						// active status. Only the id, name, URL and order come from the property.
						res.setRes_pid(1000);
						res.setRes_level(3);
						res.setRes_type("Page");
						res.setRes_css("icon-people");
						res.setRes_status(FrameStatus.Active.toString());
						res.setRes_order(Integer.parseInt(value[0]));
						daoRes.insert(res);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (sysPro != null) {
				Set<Object> keys = sysPro.keySet();
				for (Object key : keys) {
					FrameRes res = daoRes.find("res_url", key);
					String result = (String) sysPro.get(key);
					if (StringHelper.isEmpty(result)) {
						throw new BusinessException("sys-res.properties中的key为:" + key + "的value值不能为空！");
					}
					String[] value = result.split(",");
					if (value.length != 2) {
						throw new BusinessException("sys-res.properties中的key为:" + key + "的value值需要以指定资源ID和资源名称，并且以英文逗号分割！");
					}
					if (res == null) {
						// Unlike the first pass, this pass also refuses an entry whose id is
						// already found, so that it does not clash with an existing row.
						if(daoRes.find(value[0])!=null) {
							throw new BusinessException("菜单名称："+value[1]+"指定的ID和现在数据库中的数据重复，请更换ID");
						}
						res = new FrameRes();
						res.setRes_id(Integer.parseInt(value[0]));
						res.setRes_name(value[1]);
						res.setRes_url(String.valueOf(key));
						res.setRes_pid(1000);
						res.setRes_level(3);
						res.setRes_type("Page");
						res.setRes_css("icon-people");
						res.setRes_status(FrameStatus.Active.toString());
						res.setRes_order(Integer.parseInt(value[0]));
						daoRes.insert(res);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
