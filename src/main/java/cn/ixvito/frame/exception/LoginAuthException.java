/*
 * Application exception with fixed code 1202 and a fixed message telling the user to log in before
 * operating.
 */
package cn.ixvito.frame.exception;

import cn.ixvito.exception.AppException;

/**
 * 登录认证异常
 */
public class LoginAuthException   extends AppException{

	private static final long serialVersionUID = 9122035402234314696L;
	private static final int err_code=1202;
	private static final String msg="鉴权失败，请登录系统后再操作";
	
	public LoginAuthException() {
		super(err_code,msg);
	}
	
}
