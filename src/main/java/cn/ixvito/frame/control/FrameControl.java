/*
 * Guards controller actions with the operator stored in the HTTP session. Subclasses call
 * getFrameOptr to fetch it, authOptrRole to require a resource id, or authAdminRole to require
 * operator id 0, and each failure ends the request by throwing.
 */
package cn.ixvito.frame.control;

import cn.ixvito.application.web.AjaxControl;
import cn.ixvito.exception.web.LoginTimeoutException;
import cn.ixvito.frame.data.model.FrameOptr;
import cn.ixvito.frame.exception.BusinessException;
import cn.ixvito.frame.exception.OptrAuthException;
import cn.ixvito.frame.util.FrameParamUtil;

public class FrameControl extends AjaxControl {

	protected FrameOptr getFrameOptr() {
		return getFrameOptr(true);
	}

	/**
	 * Any exception while reading the session attribute, such as a missing session or a value of
	 * another type, leaves optr null. With check true, a null operator throws
	 * LoginTimeoutException instead of being returned.
	 */
	protected FrameOptr getFrameOptr(boolean check) {
		FrameOptr optr = null;
		try {
			optr = (FrameOptr) getSession().getAttribute(FrameParamUtil.SessionName_FrameOptr);
		} catch (Exception e) {
		}

		if (check && optr == null)
			throw new LoginTimeoutException();

		return optr;
	}

	@Override
	public Object validRole() {
		if (getFrameOptr(true) == null)
			throw new LoginTimeoutException();

		return getFrameOptr(true);
	}

	protected boolean authOptrRole(int res_id) {
		final FrameOptr optr = getFrameOptr();
		// Operator id 0 skips the lookup. Any other operator must hold res_id as a key in its
		// resource map.
		if (optr.getOptr_id() != 0 && !optr.getResMap().containsKey(res_id))
			throw new OptrAuthException();

		return true;
	}

	protected boolean authAdminRole() {
		final FrameOptr optr = getFrameOptr();
		// Only operator id 0 passes. Every other operator gets a BusinessException.
		if (optr.getOptr_id() != 0 )
			throw new BusinessException("该操作需要超级管理员权限！");

		return true;
	}

}
