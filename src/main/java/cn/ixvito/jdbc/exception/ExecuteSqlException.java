/*
 * Reports SQL that failed to run. It uses code 10101, the SQL text as the message, and optionally
 * the cause; DatabaseDao throws it for its query failures.
 */
package cn.ixvito.jdbc.exception;

public class ExecuteSqlException extends JdbcException{
	private static final long serialVersionUID = 2598327483891489806L;
	private final static int err_code = 10101;

	public ExecuteSqlException(String sql) {
		super(err_code, sql);
	}
	
	public ExecuteSqlException(String sql,Throwable cause) {
		super(err_code, sql,cause);
	}	
}
