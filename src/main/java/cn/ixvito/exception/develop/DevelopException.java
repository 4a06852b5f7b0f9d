/*
 * Groups development-time errors under AppException, defaulting to code 10200 unless a subclass or
 * caller passes its own code.
 */
package cn.ixvito.exception.develop;

import cn.ixvito.exception.AppException;

/**
 * 开发阶段的检测异常，不属于应用级别异常，但属于后台异常
 */
public class DevelopException extends AppException {

	private static final long serialVersionUID = 9095732931636949524L;

	private final static int err_code = 10200;

	public DevelopException(String msg) {
		super(err_code, msg);
	}

	public DevelopException(int err_code, String msg) {
		super(err_code, msg);
	}
	
	public DevelopException(int err_code, String msg, Throwable cause) {
		super(err_code, msg, cause);
	}

	/**
	 * Takes the cause's message as its own, so a null cause throws NullPointerException before the
	 * super call completes.
	 */
	public DevelopException(Throwable cause) {
		super(err_code , cause.getMessage(), cause);
	}
}
