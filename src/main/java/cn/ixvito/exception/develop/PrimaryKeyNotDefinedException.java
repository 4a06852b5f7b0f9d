/*
 * Development error 10203 built from a fixed Chinese text followed by the entity class's fully
 * qualified name.
 */
package cn.ixvito.exception.develop;

public class PrimaryKeyNotDefinedException extends DevelopException {

	private static final long serialVersionUID = -909274313592887210L;

	private final static int err_code = 10203;
	private final static String msg = "主键未定义，请定义主键，实体类名称为：";

	public PrimaryKeyNotDefinedException(Class<?> clazz) {
		super(err_code, msg + clazz.getName());
	}
}
