/*
 * Web error 10302 with one fixed message, so it does not say which parameter failed.
 */
package cn.ixvito.exception.web;

/**
 * MVC请求参数异常
 */
public class MvcParamException extends WebException {

	private static final long serialVersionUID = 1L;

	private final static int err_code = 10302;

	private final static String msg="缺少必要的参数，请检查";

	public MvcParamException() {
		super(err_code, msg);
	}
}
