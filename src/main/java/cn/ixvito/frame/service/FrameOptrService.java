/*
 * Manages operator accounts: their effective resources, creation, editing and deletion, passwords,
 * role links and an image value, all written through the injected FrameOptrDao. The acting
 * operator is passed in as optr. When its id is 0 the creator checks are skipped. Otherwise,
 * changing another operator mostly requires that the caller created it. Passwords are stored and
 * compared as SecureHelper.md5 of the plain text.
 */
package cn.ixvito.frame.service;

import cn.ixvito.frame.constants.FrameStatus;
import cn.ixvito.frame.data.dao.FrameOptrDao;
import cn.ixvito.frame.data.model.FrameOptr;
import cn.ixvito.frame.data.model.FrameOptrRole;
import cn.ixvito.frame.data.model.FrameRes;
import cn.ixvito.frame.data.model.FrameRole;
import cn.ixvito.frame.exception.BusinessException;
import cn.ixvito.frame.util.FrameAssertUtil;
import cn.ixvito.helper.SecureHelper;

import java.time.LocalDateTime;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class FrameOptrService extends FrameService {

	@Autowired
	private FrameOptrDao daoFrameOptr;

	/**
	 * Id 0 returns every active resource ordered by parent, order and id. Any other id starts from
	 * the resources granted through the operator's roles and then applies the operator's own
	 * grants. Example: roles give resources 1 and 2, and own grants are 3 active and 2 not active,
	 * so the result is 1 and 3.
	 */
	public List<FrameRes> fetchOptrRes(int optr_id) {
		if (optr_id == 0) {
			String sql = "select * from frame_res where res_status=? order by res_pid,res_order,res_id";
			return daoFrameOptr.listBySql(FrameRes.class, sql, new Object[] { FrameStatus.Active.toString() });
		}
		// 查看角色已经分配权限
		List<FrameRes> array = daoFrameOptr.listRolesRes(optr_id);
		// 查看操作员已经分配的权限（对于缺免时，仍然要添加）
		for (FrameRes res : daoFrameOptr.listOptrRes(optr_id)) {
			// An active own grant is added only when no entry with that res_id is already in the
			// list, so no duplicate appears.
			if (FrameStatus.Active.toString().equals(res.getType_status())) {
				boolean has = false;
				for (FrameRes r : array) {
					if (r.getRes_id() - res.getRes_id() == 0) {
						has = true;
						break;
					}
				}
				if (!has) {
					array.add(res);
				}
			} else {
				// A non-active own grant removes the matching role-derived entry, which lets a
				// per-operator record withdraw a role grant.
				FrameRes current = null;
				for (FrameRes r : array) {
					if (r.getRes_id() - res.getRes_id() == 0) {
						current = r;
					}
				}
				if (current != null) {
					array.remove(current);
				}
			}
		}
		return array;
	}

	/**
	 * When optrId equals the caller's id, the old password must hash to the stored value. For
	 * another operator no old password is needed, only the creator check.
	 */
	public void modifyPasswd(FrameOptr optr, int optrId, String oldLoginPass, String loginPass) {
		FrameAssertUtil.isNotEmpty(loginPass, "操作员登录密码不允许为空");
		// 为本人时，验证旧密码
		if (optrId == optr.getOptr_id()) {
			FrameAssertUtil.isNotEmpty(oldLoginPass, "旧密码不正确，请重新输入");
			FrameOptr op = daoFrameOptr.find(FrameOptr.class, optr.getOptr_id());
			FrameAssertUtil.isNotNull(op, "操作员不存在存在，请重新输入");
			FrameAssertUtil.isEqual(SecureHelper.md5(oldLoginPass), op.getLogin_pass(), "旧密码不正确，请重新输入");
		} else if (optr.getOptr_id() != 0) {//有创建人的才受创建人控制
			FrameOptr op = daoFrameOptr.find(FrameOptr.class, optrId);
			FrameAssertUtil.isNotNull(op, "操作员不存在存在，请重新输入");
			FrameAssertUtil.isEqual(op.getCreate_optr(), optr.getOptr_id(), "只有操作员的创建人才能修改密码！");
		}
		// 修改密码
		FrameOptr sOptr = new FrameOptr();
		sOptr.setOptr_id(optrId);
		sOptr.setLogin_pass(SecureHelper.md5(loginPass));
		daoFrameOptr.update(sOptr);
	}

	/**
	 * The login name must be unique. The plain password is replaced by its md5 before insert, and
	 * the caller's id is recorded as creator, which later gates edits, deletes and role changes.
	 */
	public void addOptr(FrameOptr sOptr, FrameOptr optr) {
		FrameAssertUtil.isNotEmpty(sOptr.getLogin_name(), "操作员登录名称不允许为空");
		FrameAssertUtil.isNotEmpty(sOptr.getLogin_pass(), "操作员登录密码不允许为空");
		FrameAssertUtil.isNotEmpty(sOptr.getOptr_name(), "操作员真实姓名不允许为空");
		FrameAssertUtil.isNotNull(sOptr.getOptr_dept(), "操作员所属部门不允许为空");
		FrameOptr op = daoFrameOptr.find(FrameOptr.class, "login_name", sOptr.getLogin_name());
		FrameAssertUtil.isNull(op, "登录名称 " + sOptr.getLogin_name() + " 已经存在，请重新输入");
		sOptr.setLogin_pass(SecureHelper.md5(sOptr.getLogin_pass()));
		sOptr.setCreate_time(LocalDateTime.now());
		sOptr.setCreate_optr(optr.getOptr_id());
		daoFrameOptr.insert(sOptr);
	}

	public void editOptr(FrameOptr sOptr, FrameOptr optr) {
		FrameAssertUtil.isNotEmpty(sOptr.getOptr_name(), "操作员真实姓名不允许为空");
		FrameAssertUtil.isNotNull(sOptr.getOptr_dept(), "操作员所属部门不允许为空");
		// Editing oneself or acting as id 0 skips the creator check.
		if (optr.getOptr_id() != 0 && optr.getOptr_id() - sOptr.getOptr_id() != 0) {//有创建人的才受创建人控制
			FrameOptr op = daoFrameOptr.find(sOptr.getOptr_id());
			FrameAssertUtil.isNotNull(op, "操作员不存在，请检查！");
			FrameAssertUtil.isEqual(op.getCreate_optr(), optr.getOptr_id(), "越权操作，只有创建该操作员的人员方可进行此操作");
		}
		// These fields are cleared on the incoming object, so the object passed to update carries
		// only the editable fields.
		sOptr.setLogin_pass(null);
		sOptr.setLogin_name(null);
		sOptr.setCreate_optr(null);
		sOptr.setCreate_time(null);
		daoFrameOptr.update(sOptr);
	}

	public void deleteOptr(int optr_id, FrameOptr optr) {
		if (optr.getOptr_id() != 0) {
			FrameOptr sOptr = daoFrameOptr.find(optr_id);
			FrameAssertUtil.isNotNull(sOptr, "操作员不存在，请检查！");
			FrameAssertUtil.isEqual(sOptr.getCreate_optr(), optr.getOptr_id(), "越权操作，只有创建该操作员的人员方可进行此操作");
		}
		// Deletion is refused while this operator is recorded as creator of other operators or of
		// roles, per the two counts.
		int count = daoFrameOptr.count("create_optr", optr_id);
		FrameAssertUtil.isEqual(count, 0, "该操作员创建了其他操作员，必须先删除该操作员下的所有操作员后方可进行此操作！");
		// 角色
		count = daoFrameOptr.count(FrameRole.class, "create_optr", optr_id);
		FrameAssertUtil.isEqual(count, 0, "该操作员创建了角色，必须先删除该操作员下的所有角色后方可进行此操作！");
		// 删除操作员
		daoFrameOptr.delete(optr_id);
	}

	/**
	 * Same rules as the other modifyPasswd, except that the target is always loaded first and a
	 * new password whose hash equals the stored one is rejected.
	 */
	public void modifyPasswd(int optr_id, String passwd, String opasswd, FrameOptr optr) {
		// 修改密码
		FrameAssertUtil.isNotEmpty(passwd, "操作员登录密码不允许为空");
		FrameOptr op = daoFrameOptr.find(FrameOptr.class, optr_id);
		FrameAssertUtil.isNotNull(op, "操作员不存在存在，请重新输入");
		if (optr_id == optr.getOptr_id()) {// 本人修改密码
			FrameAssertUtil.isNotEmpty(opasswd, "旧密码不正确，请重新输入");
			FrameAssertUtil.isEqual(SecureHelper.md5(opasswd), op.getLogin_pass(), "旧密码不正确，请重新输入");
		} else if (optr.getOptr_id() != 0) {//有创建人的才受创建人控制
			FrameAssertUtil.isEqual(op.getCreate_optr(), optr.getOptr_id(), "只有操作员的创建人才能修改密码！");
		}
		FrameAssertUtil.isNotEqual(SecureHelper.md5(passwd), op.getLogin_pass(), "新密码和旧密码一致，无需修改！");
		// 修改密码
		FrameOptr sOptr = new FrameOptr();
		sOptr.setOptr_id(optr_id);
		sOptr.setLogin_pass(SecureHelper.md5(passwd));
		daoFrameOptr.update(sOptr);
	}

	/**
	 * Unless the caller is id 0, it must have created both the operator and the role.
	 */
	public void distRole(int optr_id, int role_id, FrameOptr optr) {
		FrameOptr op = daoFrameOptr.find(optr_id);
		FrameRole role = daoFrameOptr.find(FrameRole.class, role_id);
		FrameAssertUtil.isNotNull(role, "角色不存在，请检查！");
		if (optr.getOptr_id() != 0) {//有创建人的才受创建人控制
			FrameAssertUtil.isEqual(optr.getOptr_id(), op.getCreate_optr(), "只有操作员的创建人才能分配权限！");
			FrameAssertUtil.isEqual(optr.getOptr_id(), role.getCreate_optr(), "只有角色的创建人才能将权限分配出去！");
		}
		// Any exception from inserting the link is reported as the operator already being in the
		// role.
		try {
			FrameOptrRole or = new FrameOptrRole();
			or.setOptr_id(optr_id);
			or.setRole_id(role_id);
			daoFrameOptr.insert(or);
		} catch (Exception e) {
			throw new BusinessException("该操作员已经属于角色【" + role.getRole_name() + "】");
		}
	}

	/**
	 * Only the operator's creator is checked; the role is not looked up before the link is
	 * deleted.
	 */
	public void recoverRole(int optr_id, int role_id, FrameOptr optr) {
		FrameOptr op = daoFrameOptr.find(optr_id);
		if (optr.getOptr_id() != 0) {//有创建人的才受创建人控制
			FrameAssertUtil.isEqual(optr.getOptr_id(), op.getCreate_optr(), "只有操作员的创建人才能回收权限！");
		}
		FrameOptrRole or = new FrameOptrRole();
		or.setOptr_id(optr_id);
		or.setRole_id(role_id);
		daoFrameOptr.deleteOptrRole(or);
	}
	
	/**
	 * No permission check is made here.
	 */
	public void uploadImage(int optr_id, String image_value) {
		FrameOptr optr=new FrameOptr();
		optr.setOptr_id(optr_id);
		optr.setOptr_image(image_value);
		daoFrameOptr.update(optr);
	}

}
