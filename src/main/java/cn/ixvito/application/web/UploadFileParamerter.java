/*
 * Carries the options given with an uploaded file for its later processing: the clear_data and
 * no_trans flags, the count of title rows and the file name.
 */
package cn.ixvito.application.web;

/**
 * 用于获取上载文件后进行其它处理的参数
 *
 */
public class UploadFileParamerter {
	private boolean clear_data;
	private boolean no_trans;
	/**
	 * Starts at 1, but the setter accepts null, so readers must allow for a null value.
	 */
	private Integer title_rows=1;
	private String file_name;
	public boolean isClear_data() {
		return clear_data;
	}
	public void setClear_data(boolean clear_data) {
		this.clear_data = clear_data;
	}
	public boolean isNo_trans() {
		return no_trans;
	}
	public void setNo_trans(boolean no_trans) {
		this.no_trans = no_trans;
	}
	public Integer getTitle_rows() {
		return title_rows;
	}
	public void setTitle_rows(Integer title_rows) {
		this.title_rows=title_rows;
	}
	public String getFile_name() {
		return file_name;
	}
	public void setFile_name(String file_name) {
		this.file_name = file_name;
	}
}
