/*
 * Thread states whose toString matches name(); the declaration order Init, Running, Complete,
 * Error gives them ordinals 0 to 3.
 */
package cn.ixvito.frame.constants;

public enum FrameThreadStatus {

	/** 默认状态 */
	Init("Init"),
	
	/** 运行中 */
	Running("Running"),
	
	/** 已完成 */
	Complete("Complete"),

	/** 异常中止 */
	Error("Error");

	private String value;

	private FrameThreadStatus(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}

}
