/*
 * Raised with code 10105 when an update has no key. For example, clazz "Foo" gives "key lost, try
 * to update full table:[Foo]".
 */
package cn.ixvito.jdbc.exception;

public class UpdateFullTableException extends JdbcException {

	private static final long serialVersionUID = 2348514388270116851L;
	
	private static final int err_code = 10105;
	private final static String msg = "key lost, try to update full table";
	
	public UpdateFullTableException(String clazz) {
		super(err_code, new StringBuilder(msg).append(":[").append(clazz).append("]").toString());
	}
}
