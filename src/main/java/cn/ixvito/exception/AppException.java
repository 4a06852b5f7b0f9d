/*
 * Base runtime exception that carries an integer error code next to its message; subclasses pass
 * their own fixed code through the two- or three-argument constructors.
 */
package cn.ixvito.exception;

public class AppException extends RuntimeException {

	private static final long serialVersionUID = -507786912544157677L;
	/**
	 * Keeps this 1000 default only when the message-only constructor is used.
	 */
	private int err_code = 1000;
	private String err_msg;

	public AppException(String msg) {
		super(msg);
		this.err_msg = msg;
	}

	public AppException(int err_code, String msg) {
		super(msg);
		this.err_code = err_code;
		this.err_msg = msg;
	}

	public AppException(int err_code, String msg, Throwable cause) {
		super(msg, cause);
		this.err_msg = msg;
		this.err_code = err_code;
	}

	@Override
	public String getMessage() {
		return err_msg;
	}

	public int getErr_code() {
		return err_code;
	}

}
