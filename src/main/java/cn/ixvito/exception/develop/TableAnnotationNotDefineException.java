/*
 * Development error 10205 whose message appends the entity class's fully qualified name to a fixed
 * Chinese text.
 */
package cn.ixvito.exception.develop;

public class TableAnnotationNotDefineException extends DevelopException {

	private static final long serialVersionUID = -2466679787871764069L;

	private final static int err_code = 10205;
	private final static String msg = "Table注释未定义，请定义，实体类名称为：";

	public TableAnnotationNotDefineException(Class<?> clazz) {
		super(err_code, msg + clazz.getName());
	}

}
