/*
 * Base of the JDBC exceptions. Subclasses pass their own codes through the two- and three-argument
 * constructors, and the one-string and Throwable constructors use the default code 10100.
 */
package cn.ixvito.jdbc.exception;

import cn.ixvito.exception.AppException;

public class JdbcException extends AppException{

	private static final long serialVersionUID = 9095732931636949524L;

	private final static int err_code = 10100;
	
	public JdbcException(String sql) {
		super(err_code, sql);
	}
	
	public JdbcException(int err_code,String sql) {
		super(err_code, sql);
	}
	
	public JdbcException(int err_code,String sql,Throwable cause) {
		super(err_code, sql,cause);
	}
	
	public JdbcException(Throwable cause) {
		// The cause's message becomes this exception's message, and the cause is kept as well.
		super(err_code, cause.getMessage(),cause);
	}	
}
