/*
 * Development error 10201 that names the offending class by appending its getName() to a fixed
 * Chinese message.
 */
package cn.ixvito.exception.develop;

public class GenericNotDefineException extends DevelopException {

	private static final long serialVersionUID = 634928688607253389L;

	private final static int err_code = 10201;
	private final static String msg = "类未定义为泛型，实体类名称为：";

	public GenericNotDefineException(Class<?> clazz) {
		super(err_code, msg + clazz.getName());
	}

}
