/*
 * Business exception with fixed code 20020 and a fixed message reporting a wrong verification
 * code.
 */
package cn.ixvito.frame.exception;

/**
 * 验证码异常
 */
public class ValidFailException  extends BusinessException{

	private static final long serialVersionUID = 5273915324987692683L;
	private static final int err_code=20020;
	private static final String msg="验证码错误";
	
	public ValidFailException() {
		super(err_code,msg);
	}
}
