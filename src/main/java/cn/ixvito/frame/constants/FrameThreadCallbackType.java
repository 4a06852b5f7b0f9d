/*
 * Each constant's toString returns text identical to its name(), so either one can serve as the
 * stored string.
 */
package cn.ixvito.frame.constants;

public enum FrameThreadCallbackType {

	/** 无 */
	None("None"),

	/** 下载 */
	Download("Download"),
	
	/** Swal */
	Swal("Swal");

	private String value;

	private FrameThreadCallbackType(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}

}
