/*
 * Tags for value kinds; each toString matches the constant's name, e.g.
 * FrameValueType.LocalDate.toString() gives "LocalDate".
 */
package cn.ixvito.frame.constants;

public enum FrameValueType {

	String("String"),
	LocalDate("LocalDate"),
	LocalTime("LocalTime"),
	LocalDateTime("LocalDateTime"),
	Integer("Integer"),
	Boolean("Boolean");

	private String value;

	private FrameValueType(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}

}
