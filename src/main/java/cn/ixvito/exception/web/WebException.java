/*
 * Base for web-layer errors, defaulting to code 10300 when only a message or a cause is given;
 * LoginTimeoutException and MvcParamException pass their own codes.
 */
package cn.ixvito.exception.web;

import cn.ixvito.exception.AppException;

public class WebException extends AppException {

	private static final long serialVersionUID = 1095732331636949525L;

	private final static int err_code = 10300;

	public WebException(String msg) {
		super(err_code, msg);
	}

	public WebException(int err_code, String msg) {
		super(err_code, msg);
	}

	public WebException(int err_code, String msg, Throwable cause) {
		super(err_code, msg, cause);
	}

	public WebException(Throwable cause) {
		super(err_code, cause.getMessage(), cause);
	}
}
