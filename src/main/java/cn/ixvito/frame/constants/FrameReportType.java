/*
 * Holds report file type names as plain String constants rather than as an enum.
 */
package cn.ixvito.frame.constants;

public class FrameReportType {

	/** Excel xlsx文件 */
	public static final String XLXS = "XLXS";

	/** DBF表格类型文件 */
	public static final String DBF = "DBF";
}
