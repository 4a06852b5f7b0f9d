/*
 * Holds a page size in millimetres and a CSS-style margin string, and turns them into a configured
 * iText Document. prepareDocument parses the margin string into the four margin fields, builds the
 * page through ItextPdfHelper, applies the margins and a font, and keeps that font for getFont.
 * Setters and rotate only take effect on the next prepareDocument call.
 */
package cn.ixvito.helper.pdf;

import cn.ixvito.helper.StringHelper;

import com.itextpdf.kernel.font.PdfFont;
import com.itextpdf.layout.Document;

import java.io.File;

/**
 * 用来设置模板样式，用于记录，替换对应的属性样式。以便向pdf中加入不同结构样式等
 *
 */
public class ItextDocumentModel {

	/**
	 * pdf 纸张宽度，毫米数，默认210
	 */
	private int page_width = 210;
	/**
	 * pdf 纸张高度 毫米数，默认297
	 */
	private int page_height = 297;
	/**
	 * pdf 纸张边界，上右下左，模仿css的设置方式
	 */
	private String page_margin = "20 30 20 30";

	/**
	 * 从page_margin解析而来的，上边界距离。默认10 
	 */
	protected int margin_top = 10;
	/**
	 * 从page_margin解析而来的，右边界距离。默认10 
	 */
	protected int margin_right = 10;
	/**
	 * 从page_margin解析而来的，下边界距离。默认10 
	 */
	protected int margin_bottom = 10;
	/**
	 * 从page_margin解析而来的，左边界距离。默认10 
	 */
	protected int margin_left = 10;

	public int getPage_width() {
		return page_width;
	}

	public void setPage_width(int page_width) {
		this.page_width = page_width;
	}

	public int getPage_height() {
		return page_height;
	}

	public void setPage_height(int page_height) {
		this.page_height = page_height;
	}

	public String getPage_margin() {
		return page_margin;
	}

	public void setPage_margin(String page_margin) {
		this.page_margin = page_margin;
	}

	/**
	 * 使用的字体对象
	 */
	protected PdfFont font = null;

	protected PdfFont getFont() {
		return font;
	}

	/**
	 * 根据现有参数设置好创建的文档
	 * 
	 * @param tempFile
	 *            存储文件
	 * @return
	 */
	public Document prepareDocument(File tempFile) {
		// Uses the STSong font lookup as the default font.
		return prepareDocument(tempFile, ItextPdfHelper.getPdfFontSTSong());
	}

	/**
	 * 根据现有参数设置好创建的文档
	 * 
	 * @param tempFile
	 *            存储文件
	 * @param font
	 *            使用的字体
	 * @return
	 */
	public Document prepareDocument(File tempFile, PdfFont font) {
		// 分解page_margin 到4个margin
		try {
			// Strips "px" and splits on spaces, in top, right, bottom, left order; the default "20
			// 30 20 30" gives top 20, right 30, bottom 20, left 30.
			String[] array = StringHelper.splitWithSpace(page_margin.replaceAll("px", ""));
			// 上右下左
			this.margin_top = Integer.parseInt(array[0]);
			this.margin_right = Integer.parseInt(array[1]);
			this.margin_bottom = Integer.parseInt(array[2]);
			this.margin_left = Integer.parseInt(array[3]);
		} catch (Exception e) {
			// Parsing stops at the first bad entry. For example, "5 6" sets top 5 and right 6,
			// then array[2] throws, so bottom and left keep their previous values.
			e.printStackTrace();
		}
		// 用page_width 和page_height生成纸张
		Document doc = ItextPdfHelper.createPdf(tempFile,
				ItextPdfHelper.getPageSizeByMillimeter(this.page_width, this.page_height));
		// 设置边界
		doc.setMargins(margin_top, margin_right, margin_bottom, margin_left);
		// 设置字体
		if (font == null) {
			// A null font falls back to the same lookup the one-argument overload uses.
			font = ItextPdfHelper.getPdfFontSTSong();
		}
		// Kept so subclasses can reach the font through getFont.
		this.font = font;
		doc.setFont(font);
		return doc;
	}

	/**
	 * 旋转页面
	 */
	public void rotate() {
		// Swaps width and height, so 210x297 becomes 297x210 (landscape).
		int w = this.page_width;
		this.page_width = this.page_height;
		this.page_height = w;
	}
}
