/*
 * Reports a missing sequence with code 10104. For example, seq_name "S1" gives the message
 * "sequence [S1] not exists".
 */
package cn.ixvito.jdbc.exception;

public class SequenceNotExistException extends JdbcException {

	private static final long serialVersionUID = 2348514388270116851L;
	
	private static final int err_code = 10104;

	public SequenceNotExistException(String seq_name) {
		super(err_code, new StringBuilder("sequence [").append(seq_name).append("] not exists").toString());
	}
}
