/*
 * Application exception with fixed code 1201 and a fixed message saying the user lacks permission
 * for this operation.
 */
package cn.ixvito.frame.exception;

import cn.ixvito.exception.AppException;

/**
 * 操作认证异常
 */
public class OptrAuthException  extends AppException{

	private static final long serialVersionUID = 9122035402234314696L;
	private static final int err_code=1201;
	private static final String msg="鉴权失败，您不具备有业务的操作权限";
	
	public OptrAuthException() {
		super(err_code,msg);
	}
	
}
