/*
 * I/O-related application error that defaults to code 10400; subclasses such as
 * FileNotExistsException supply their own code through the two-argument constructor.
 */
package cn.ixvito.exception.io;

import cn.ixvito.exception.AppException;

public class AppIOException extends AppException {

	private static final long serialVersionUID = 1095732331633449525L;

	private final static int err_code = 10400;

	public AppIOException(String msg) {
		super(err_code, msg);
	}

	public AppIOException(int err_code, String msg) {
		super(err_code, msg);
	}

	public AppIOException(int err_code, String msg, Throwable cause) {
		super(err_code, msg, cause);
	}

	/**
	 * Copies the cause's message, so a null cause fails with NullPointerException.
	 */
	public AppIOException(Throwable cause) {
		super(err_code, cause.getMessage(), cause);
	}

}
