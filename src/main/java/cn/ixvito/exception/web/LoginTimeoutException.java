/*
 * Web error 10301 whose message is read from WebAppHelper.LoginTimeoutMsg each time an instance is
 * constructed.
 */
package cn.ixvito.exception.web;

import cn.ixvito.application.web.WebAppHelper;

/**
 * 应用登录超时
 */
public class LoginTimeoutException extends WebException {

	private static final long serialVersionUID = 8612687782080826723L;

	private final static int err_code = 10301;

	public LoginTimeoutException() {
		super(err_code, WebAppHelper.LoginTimeoutMsg);
	}

}
