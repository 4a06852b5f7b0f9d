/*
 * Builds xlsx workbooks with Apache POI's XSSF model from rows of objects, then returns them,
 * streams them as an HTTP download, or saves them to a file. Each createExcel, downloadAsExcel and
 * saveAsExcel overload fills in defaults (an empty parameter map, no title row, a default sheet
 * name) and ends in the five-argument createSheet. That method writes an optional title row and
 * then one sheet row per inner list, with fonts and row heights taken from paramMap entries keyed
 * by the public name constants. The download and save paths write the workbook out and then close
 * it.
 */
package cn.ixvito.helper.excel;

import cn.ixvito.exception.io.AppIOException;
import cn.ixvito.helper.StringHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * 使用Java的XSSF包，将数据保存并为Office2007的Excel文件(xlsx文件)
 */
public final class Excel2007Writer {

	/**
	 * 创建标题行字符串Map
	 * @param value  标题字符串
	 * @param column_width  列宽（字符数） 
	 */
	public static final Map<String, Integer> createTitleMap(String value, int column_width){
		// LinkedHashMap keeps insertion order, and createSheet lays titles out left to right in
		// that order, so further put calls on the returned map add columns after this one.
		Map<String,Integer> map=new LinkedHashMap<>();
		map.put(value, column_width);
		return map;
	}
	
	// 设置标题字体
	public static final String TitleFontFamilyName = "TitleFontFamilyName";
	public static final String TitleBoldWeightName = "TitleBoldWeightName";
	public static final String TitleFontHeightName = "TitleFontHeightName";
	/**
	 * For TitleFontBoldName, as for RowFontBoldName, createSheet only checks whether the key is
	 * present in paramMap and never reads its value.
	 */
	public static final String TitleFontBoldName = "TitleFontBoldName";
	/**
	 * The value under TitleHeightName is parsed as a short in POI row-height units (twips, 1/20
	 * point).
	 */
	public static final String TitleHeightName = "TitleHeightName";
	// 设置行字体
	public static final String RowFontFamilyName = "RowFontFamilyName";
	public static final String RowFontHeightName = "RowFontHeightName";
	public static final String RowFontBoldName = "RowFontBoldName";
	/**
	 * RowHeightName values go through Short.parseShort, so "400" works but "400.0" fails and falls
	 * back to RowHeightValue.
	 */
	public static final String RowHeightName = "RowHeightName";
	
	//默认的行高
	public static short RowHeightValue = 500;

	/**
	 * Shortest form: no title row, default font and height, and a single sheet named sheet1.
	 */
	public static XSSFWorkbook createExcel(List<List<Object>> values) {
		return createExcel(values, new HashMap<String, Object>());
	}

	public static XSSFWorkbook createExcel(List<List<Object>> values, Map<String, Object> paramMap) {
		return createExcel(values, "sheet1", paramMap);
	}
	
	public static XSSFWorkbook createExcel(List<List<Object>> values, String sheet_name, Map<String, Object> paramMap) {
		// A null titleMap means no title row, so data starts at sheet row 0.
		return createExcel(values, null,sheet_name, paramMap);
	}

	public static XSSFWorkbook createExcel(List<List<Object>> values, Map<String, Integer> titleMap
			,String sheet_name, Map<String, Object> paramMap) {
		XSSFWorkbook wb = new XSSFWorkbook();
		createSheet(wb, values, titleMap, sheet_name, paramMap);
		return wb;
	}

	public static XSSFWorkbook createExcel(Map<String, List<List<Object>>> values,
			Map<String, Integer> titleMap,Map<String, Object> paramMap) {
		XSSFWorkbook wb = new XSSFWorkbook();
		// Each key of values becomes one sheet holding its rows, and the same titleMap and
		// paramMap apply to every sheet; sheet order follows the map's iteration order.
		for (String sheet_name : values.keySet()) {
			createSheet(wb, values.get(sheet_name), titleMap,sheet_name, paramMap);
		}
		return wb;
	}
	
	public static XSSFWorkbook createExcel(Map<String, List<List<Object>>> values,
			Map<String, Integer> titleMap) {
		return createExcel(values,titleMap,new HashMap<String, Object>());
	}

	public static XSSFWorkbook createExcel(Map<String, List<List<Object>>> values) {
		return createExcel(values,null);
	}

	public static XSSFWorkbook createExcel(List<List<Object>> values, String sheet_name) {
		return createExcel(values,sheet_name, new HashMap<String, Object>());
	}

	/**
	 * Same per-sheet loop as the map-based createExcel, but it adds sheets to a workbook the
	 * caller already holds.
	 */
	public static void createSheet(XSSFWorkbook wb, Map<String, List<List<Object>>> values,
			Map<String, Integer> titleMap,Map<String, Object> paramMap) {
		for (String sheet_name : values.keySet()) {
			createSheet(wb, values.get(sheet_name), titleMap,sheet_name, paramMap);
		}
	}
	
	
	public static void createSheet(XSSFWorkbook wb,List<List<Object>> values,
			Map<String, Integer> titleMap,String sheet_name) {
		createSheet(wb, values, titleMap, sheet_name,new HashMap<String, Object>());
	}
	
	public static void createSheet(XSSFWorkbook wb,List<List<Object>> values,String sheet_name) {
		createSheet(wb, values, null, sheet_name,new HashMap<String, Object>());
	}
	
	/**
	 * @param wb XSSFWorkbook对象，表示整个Excel对象
	 * @param values 要导出的数据
	 * @param titleMap 标题行，标题文本和列宽（字符数）
	 * @param sheet_name Sheet名称
	 * @param paramMap  其它参数， 如字体、行高等
	 */
	public static void createSheet(XSSFWorkbook wb, List<List<Object>> values,
			Map<String, Integer> titleMap, String sheet_name, Map<String, Object> paramMap) {
		// When StringHelper.isEmpty reports the name empty, the sheet is named sheet1.
		if (StringHelper.isEmpty(sheet_name)) sheet_name = "sheet1";
		XSSFSheet sheet = wb.createSheet(sheet_name);
		// One font and one style are made per sheet and shared by every data cell, not one per
		// cell.
		XSSFFont font = wb.createFont();
		// paramMap must be non-null here, which is why the short overloads pass an empty HashMap;
		// a value that fails to apply is swallowed and the font keeps its default.
		if (paramMap.containsKey(RowFontFamilyName)) {
			try{
			    font.setFontName(paramMap.get(RowFontFamilyName).toString());
			}catch(Exception ex){}
		}
		if (paramMap.containsKey(RowFontHeightName)) {
			try{
			    // The value is read through toString and Double.parseDouble as points, so both 12
			    // and "10.5" work, while a non-numeric value leaves the default size.
			    font.setFontHeight(Double.parseDouble( paramMap.get(RowFontHeightName).toString()) );
			}catch(Exception ex){}
		}
		if (paramMap.containsKey(RowFontBoldName)) {
			font.setBold(true);
		}
		// Data cells get thin borders on all four sides, left alignment, vertical centering and no
		// wrapping; the title style copies all of these.
		XSSFCellStyle style = wb.createCellStyle();
		style.setAlignment(HorizontalAlignment.LEFT);                    //水平
		style.setVerticalAlignment(VerticalAlignment.CENTER);          //垂直
		style.setBorderBottom(BorderStyle.THIN);
	    style.setBorderLeft(BorderStyle.THIN);
	    style.setBorderRight(BorderStyle.THIN);
	    style.setBorderTop(BorderStyle.THIN);
		style.setFont(font);
		style.setWrapText(false);
		
		// startIndex shifts data rows down by one when a title row is written, so values row 0
		// lands on sheet row 1.
		int startIndex = 0;
		// A null or empty titleMap skips the title row entirely.
		if(titleMap!=null && titleMap.values().size()>0){
			XSSFFont vfont = wb.createFont();
			// Each title font setting falls back to its row counterpart on its own, so setting
			// only TitleFontHeightName still takes the family and boldness from the row keys.
			if(paramMap.containsKey(TitleFontFamilyName)){
				try{
				    vfont.setFontName(paramMap.get(TitleFontFamilyName).toString());
				}catch(Exception ex){}
			}else if (paramMap.containsKey(RowFontFamilyName)) {
				try{
				    vfont.setFontName(paramMap.get(RowFontFamilyName).toString());
				}catch(Exception ex){}
			}
			if (paramMap.containsKey(TitleFontHeightName)) {
				try{
				    vfont.setFontHeight(Double.parseDouble( paramMap.get(TitleFontHeightName).toString()) );
				}catch(Exception ex){}
			}else if (paramMap.containsKey(RowFontHeightName)) {
				try{
				    vfont.setFontHeight(Double.parseDouble( paramMap.get(RowFontHeightName).toString()) );
				}catch(Exception ex){}
			}
			if (paramMap.containsKey(TitleFontBoldName)) {
				vfont.setBold(true);
			}else if (paramMap.containsKey(RowFontBoldName)) {
				vfont.setBold(true);
			}
			// 标题行使用标题字体
			XSSFCellStyle titleStyle = wb.createCellStyle();
			// cloneStyleFrom copies the borders and alignment of the data style, so title cells
			// differ from data cells only in font.
			titleStyle.cloneStyleFrom(style);
			titleStyle.setFont(vfont);
			XSSFRow row = sheet.createRow(0);
			// An unparsable TitleHeightName falls back to RowHeightValue, not to RowHeightName;
			// the default 500 twips is 25 points.
			if (paramMap.containsKey(TitleHeightName)) {
				try{
				    row.setHeight(Short.parseShort(paramMap.get(TitleHeightName).toString()));
				}catch(Exception ex){
					row.setHeight(RowHeightValue);
				}
			}else{
				row.setHeight(RowHeightValue);
			}
			int index = 0;
			
			for(String key : titleMap.keySet()){
				XSSFCell cell = row.createCell(index);
				cell.setCellStyle(titleStyle);
				cell.setCellValue(key);
				// POI column widths are in 1/256 of a character, so a title width of 20 becomes
				// 5120; only columns that have a title get a width, and further data columns keep
				// the default.
				sheet.setColumnWidth(index, titleMap.get(key) * 256);  //设置宽度
				index++;
			}
			startIndex = 1;
		}

		// Inner lists may differ in length, and each row gets as many cells as its own list has.
		for (int rowNum = 0; rowNum < values.size(); rowNum++) {
			XSSFRow row = sheet.createRow(rowNum + startIndex);
			if (paramMap.containsKey(RowHeightName)) {
				try{
				    row.setHeight(Short.parseShort(paramMap.get(RowHeightName).toString()));
				}catch(Exception ex){
					row.setHeight(RowHeightValue);
				}
			}else{
				row.setHeight(RowHeightValue);
			}
			
			for (int colNum = 0; colNum < values.get(rowNum).size(); colNum++) {
				XSSFCell cell = row.createCell(colNum);
				cell.setCellStyle(style);
				Object value = values.get(rowNum).get(colNum);
				// A null leaves a styled blank cell; any other value is stored as its toString
				// text, so numbers and dates become text cells rather than numeric ones.
				if(value!=null){
				    cell.setCellValue(value.toString());
				}
			}
		}
	}

	/**
	 * 保存到Response
	 * @param response
	 * @param fileName  文件名称，不带后缀
	 * @param values
	 */
	public static void downloadAsExcel(HttpServletResponse response, String fileName, 
			Map<String,List<List<Object>>> values) {
		downloadAsExcel(response, fileName, values,null, new HashMap<String, Object>());
	}
	public static void downloadAsExcel(HttpServletResponse response, String fileName, 
			Map<String,List<List<Object>>> values,Map<String, Integer> titleMap) {
		downloadAsExcel(response, fileName, values,titleMap, new HashMap<String, Object>());
	}
	/**
	 * Map-based download: each map entry becomes one sheet, all sharing titleMap and paramMap.
	 */
	public static void downloadAsExcel(HttpServletResponse response, String fileName
			, Map<String,List<List<Object>>> values,Map<String, Integer> titleMap,Map<String, Object> paramMap) {
		XSSFWorkbook wb =  Excel2007Writer.createExcel(values,titleMap,paramMap);
		responseAsFile(response, fileName, wb);
	}

	public static void downloadAsExcel(HttpServletResponse response, String fileName
			, List<List<Object>> values) {
		downloadAsExcel(response, fileName, values,null, new HashMap<String, Object>());
	}
	public static void downloadAsExcel(HttpServletResponse response, String fileName
			,  List<List<Object>> values,Map<String, Integer> titleMap) {
		downloadAsExcel(response, fileName, values,titleMap, new HashMap<String, Object>());
	}
	public static void downloadAsExcel(HttpServletResponse response, String fileName
			,  List<List<Object>> values,Map<String, Integer> titleMap,Map<String, Object> paramMap) {
		// The null sheet name makes createSheet use sheet1.
		XSSFWorkbook wb =  Excel2007Writer.createExcel(values,titleMap,null,paramMap);
		responseAsFile(response, fileName, wb);
	}
	
	
	private static void responseAsFile(HttpServletResponse response, String fileName
			, XSSFWorkbook wb) {
		response.setCharacterEncoding("utf8");
		response.setContentType("application/x-download");
		// fileName comes without an extension and ".xlsx" is always appended, so "report"
		// downloads as report.xlsx.
		fileName = fileName + ".xlsx";
		OutputStream out = null;
		try {
			// The UTF-8 bytes of the name are reread as ISO-8859-1 so that each byte passes
			// through the header unchanged, letting non-ASCII names arrive as raw UTF-8.
			response.addHeader("Content-Disposition",
					"attachment;" + "filename=\"" + new String(fileName.getBytes("utf8"), "ISO_8859_1") + "\"");
			out = response.getOutputStream();
			// Any failure while writing is swallowed and the caller gets no signal; the workbook
			// is still closed in finally.
			wb.write(out);
			out.close();
		} catch (Exception e) {
		} finally {
			if (wb != null) {
				try {
					wb.close();
				} catch (Exception e1) {}
			}
		}
	}
	
	/**
	 * 保存到File
	 * @param file 保存的文件
	 * @param values
	 */
	public static void saveAsExcel(File file, Map<String,List<List<Object>>> values) {
		saveAsExcel(file,values,null, new HashMap<String, Object>());
	}
	public static void saveAsExcel(File file, Map<String,List<List<Object>>> values,Map<String, Integer> titleMap) {
		saveAsExcel(file,values,titleMap, new HashMap<String, Object>());
	}
	public static void saveAsExcel(File file, Map<String,List<List<Object>>> values,Map<String, Integer> titleMap,Map<String, Object> paramMap) {
		XSSFWorkbook wb =   Excel2007Writer.createExcel(values,titleMap,paramMap);
		saveAsFile(file, wb);
	}
	public static void saveAsExcel(File file, List<List<Object>> values) {
		saveAsExcel(file,values,null, new HashMap<String, Object>());
	}
	public static void saveAsExcel(File file, List<List<Object>> values,Map<String, Integer> titleMap) {
		saveAsExcel(file,values,titleMap, new HashMap<String, Object>());
	}
	public static void saveAsExcel(File file, List<List<Object>> values,Map<String, Integer> titleMap,Map<String, Object> paramMap) {
		// The null sheet name makes createSheet use sheet1.
		XSSFWorkbook wb =   Excel2007Writer.createExcel(values,titleMap,null,paramMap);
		saveAsFile(file, wb);
	}
	
	private static void saveAsFile(File file, XSSFWorkbook wb) {
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			wb.write(out);
			out.close();
			// Clearing out after a successful close keeps the finally block from closing it a
			// second time; when writing fails, out is still set and finally closes it.
			out = null;
		} catch (Exception e) {
			// Write failures are rethrown wrapped in AppIOException, unlike responseAsFile, which
			// swallows them.
			throw new AppIOException(e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e1) {}
			}
			if (wb != null) {
				try {
					wb.close();
				} catch (Exception e1) {}
			}
		}
	}
	
}
