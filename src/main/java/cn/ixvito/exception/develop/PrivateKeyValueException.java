/*
 * Development error 10204 whose message ends with the fully qualified name of the entity class
 * passed in.
 */
package cn.ixvito.exception.develop;

public class PrivateKeyValueException extends DevelopException {

	private static final long serialVersionUID = -6293715933317338439L;

	private final static int err_code = 10204;
	private final static String msg = "未能正常获取实体的主键值：实体类为";

	public PrivateKeyValueException(Class<?> clazz) {
		super(err_code, msg + clazz.getName());
	}
}
