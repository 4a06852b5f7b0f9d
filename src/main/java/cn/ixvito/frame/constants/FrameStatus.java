/*
 * toString returns the constant's name for Active and InActive, but returns null for Unknow.
 */
package cn.ixvito.frame.constants;

public enum FrameStatus {

	Active("Active"),
	InActive("InActive"),
	Unknow(null);

	private String value;

	private FrameStatus(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}

}
