/*
 * Signals that table information could not be read, with fixed code 10104's neighbour 10103 and a
 * fixed message.
 */
package cn.ixvito.jdbc.exception;

public class RsmdNotReadException extends JdbcException{
	private static final long serialVersionUID = 5485143818270116851L;
	private static final int err_code = 10103;
	private static final String msg = "can't read table info";
	
	public RsmdNotReadException() {
		super(err_code, msg);
	}
}
