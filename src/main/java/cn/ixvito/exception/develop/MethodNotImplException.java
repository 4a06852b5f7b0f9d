/*
 * Development error 10206 whose message joins a fixed prefix, the class name and the method name,
 * e.g. prefix + "a.B,method:save".
 */
package cn.ixvito.exception.develop;

public class MethodNotImplException extends DevelopException {

	private static final long serialVersionUID = -2466679787871764069L;

	private final static int err_code = 10206;
	private final static String msg = "发放未实现：class:";

	public MethodNotImplException(Class<?> clazz, String method) {
		super(err_code, msg + clazz.getName() + ",method:" + method);
	}
}
