/*
 * Base application exception for module request errors; callers either pass their own code or fall
 * back to the default code 20000.
 */
package cn.ixvito.frame.exception;

import cn.ixvito.exception.AppException;

/**
 * 模块请求错误
 */
public class BusinessException  extends AppException{
	private static final long serialVersionUID = 711412759308884289L;
	private static final int err_code=20000;
	
	public BusinessException(int code,String message) {
		super(code,message);
	}
	public BusinessException(String message) {
		super(err_code,message);
	}
}
