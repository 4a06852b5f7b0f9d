/*
 * Carries a handler's JSON reply: success and login flags, an error code and message, a payload
 * entity and a thread id, all changed only through setters.
 */
package cn.ixvito.application.web;

/**
 * 处理器返回的JSON结果
 */
public class Ajax {

	/**
	 * The defaults of true, true and 0 describe a successful, logged-in reply, so an error path
	 * must set each flag and code itself.
	 */
	private boolean success = true;

	private boolean login = true;

	private int errorCode = 0;

	private String errorMsg;

	private Object entity;

	private Integer threadId;

	public Ajax() {
	}

	public Ajax(Object entity) {
		this.entity = entity;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public void setLogin(boolean login) {
		this.login = login;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public void setEntity(Object entity) {
		this.entity = entity;
	}

	public void setThreadId(Integer threadId) {
		this.threadId = threadId;
	}
}
