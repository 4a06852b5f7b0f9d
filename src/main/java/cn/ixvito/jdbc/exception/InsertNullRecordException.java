/*
 * Signals an attempt to insert an empty record, always with code 10102 and the same fixed message.
 */
package cn.ixvito.jdbc.exception;

public class InsertNullRecordException extends JdbcException{
	private static final long serialVersionUID = 8377539863743041991L;
	private final static int err_code = 10102;
	private final static String msg = "try insert empty record";
	
	public InsertNullRecordException() {
		super(err_code, msg);
	}	
}
