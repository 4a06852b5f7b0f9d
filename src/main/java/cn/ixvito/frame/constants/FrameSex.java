/*
 * toString yields the Chinese label, not the constant name; use name() to get the identifier.
 */
package cn.ixvito.frame.constants;

public enum FrameSex {

	Male("男"),
	Female("女"),
	Unknow("保密");

	private String value;

	private FrameSex(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}

}
