/*
 * Development error 10202 whose message appends the entity class's fully qualified name to a fixed
 * Chinese text.
 */
package cn.ixvito.exception.develop;

public class PrimaryKeyLostException extends DevelopException {

	private static final long serialVersionUID = 1257733884385638508L;

	private final static int err_code = 10202;
	private final static String msg = "未找到主键对应的属性，实体类名称为：";

	public PrimaryKeyLostException(Class<?> clazz) {
		super(err_code, msg + clazz.getName());
	}
}
