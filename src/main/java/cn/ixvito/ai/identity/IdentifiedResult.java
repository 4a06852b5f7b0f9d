/*
 * Holds the outcome of an identity check: a success flag, a similarity percentage and an error
 * message, each read and written through plain accessors.
 */
package cn.ixvito.ai.identity;

/**
 * 身份核验结果：是否成功、相似度与失败信息
 */
public class IdentifiedResult {

	/**
	 * Starts false, so a result counts as failed until a caller sets it.
	 */
	private boolean success = false;

	private double percent;

	private String error_msg;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public double getPercent() {
		return percent;
	}

	public void setPercent(double percent) {
		this.percent = percent;
	}

	public String getError_msg() {
		return error_msg;
	}

	public void setError_msg(String error_msg) {
		this.error_msg = error_msg;
	}
}
