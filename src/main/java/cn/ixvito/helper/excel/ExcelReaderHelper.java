/*
 * Reads .xls or .xlsx workbooks into lists of string rows, choosing Excel2003Reader or
 * Excel2007Reader by the file name's extension and collecting rows through an ExcelRowReader. The
 * readExcel overloads return every sheet keyed by name, and readSheet returns one sheet; both can
 * then drop leading title rows and pass each row to CollectionHelper.padSize with column_count.
 * Input comes from the caller's stream, or from the named file when that stream is null.
 * readColumnMap turns a header row into a lookup from text to column index.
 */
package cn.ixvito.helper.excel;

import cn.ixvito.frame.exception.BusinessException;
import cn.ixvito.helper.CollectionHelper;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;

/**
 * 处理Excel文件的帮助类，主要是分装读取Excel文件内容的。
 */
public abstract class ExcelReaderHelper {

	public static final String EXCEL03_EXTENSION = ".xls";
	public static final String EXCEL07_EXTENSION = ".xlsx";

	/**
	 * 读取Excel上所有Sheet的内容。
	 * 
	 * @param fileName  Excel的文件名
	 * @param title_rows  不读取的行数(标题)
	 * @param column_count 读取的列数
	 * @return  每一个Sheet的名称和Sheet里面的数据
	 */
	public static Map<String, List<List<String>>> readExcel(
			String fileName, int title_rows, int column_count) {
		return readExcel(fileName, (InputStream)null, title_rows, column_count);
	}
	
	/**
	 * 读取Excel上所有Sheet的内容。
	 * 
	 * @param fileName  Excel的文件名（使用扩展名，来判断Excel的版本）
	 * @param is 流，不为null时从该流读取，否则读取fileName文件
	 * @param title_rows  不读取的行数(标题)
	 * @param column_count 读取的列数
	 * @return  每一个Sheet的名称和Sheet里面的数据
	 */
	public static Map<String, List<List<String>>> readExcel(
			String fileName,InputStream is, int title_rows, int column_count) {
		ExcelRowReader rowReader = new ExcelRowReader();
		//rowReader 数据将会保存在 valuesMap 变量中
        readAllSheet(rowReader, fileName, is);
        for(List<List<String>> array : rowReader.getValuesMap().values()){
        	
        	// Rows are dropped only when the sheet has at least title_rows rows: with title_rows
        	// 1, a 3-row sheet keeps 2, a sheet of exactly 1 row ends up empty, and an empty sheet
        	// is left as is.
        	if(array.size() >= title_rows){
        		for(int i = 1; i<=title_rows; i++){
        			// Removing index 0 again and again drops the first title_rows rows in order.
        			array.remove(0);
        		}
        	}
        	
        	for (List<String> list : array) {
        		CollectionHelper.padSize(list, column_count);
    		}
        }
        
        // The returned map is the reader's own map, so the trimming and padding done above show up
        // in it.
        return rowReader.getValuesMap();
	}

	public static Map<String, List<List<String>>> readExcel(String fileName) {
		return readExcel(fileName, (InputStream)null);
	}
	
	/**
	 * 读取Excel上所有Sheet的内容。
	 * @param fileName
	 * @param is
	 * @return
	 */
	public static Map<String, List<List<String>>> readExcel(String fileName, InputStream is) {
		ExcelRowReader rowReader = new ExcelRowReader();
		//rowReader 数据将会保存在 valuesMap 变量中
        readAllSheet(rowReader, fileName, is);
        return rowReader.getValuesMap();
	}

	/**
	 * With title_rows and column_count null, no rows are dropped and no padding is applied.
	 */
	public static List<List<String>> readSheet(String fileName) {
		return readSheet(fileName,(InputStream)null,null,null,null);
	}
	
	public static List<List<String>> readSheet(String fileName,InputStream is) {
		return readSheet(fileName,is,null,null,null);
	}
	
	public static List<List<String>> readSheet(String fileName, int title_rows, int column_count) {
		return readSheet(fileName,(InputStream)null,null,title_rows,column_count);
	}
	
	public static List<List<String>> readSheet(String fileName,InputStream is, int title_rows, int column_count) {
		return readSheet(fileName,is,null,title_rows,column_count);
	}
	
	public static List<List<String>> readSheet(String fileName,InputStream is, int title_rows) {
		return readSheet(fileName,is,null,title_rows,null);
	}
	
	/**
	 * 读取Excel上一个Sheet的内容。
	 * @param fileName Excel文件名称
	 * @param is 输入流对象
	 * @param sheetName Sheet名称
	 * @param title_rows 不读取的行数(标题)
	 * @param column_count 读取的列数
	 * @return 返回每一行的List
	 */
	public static List<List<String>> readSheet(String fileName,InputStream is,String sheetName, 
			Integer title_rows, Integer column_count) {
		ExcelRowReader rowReader = new ExcelRowReader();
		readOneSheet(rowReader, fileName,is,sheetName);
		// getValues returns the first sheet the reader collected.
		List<List<String>> list =  rowReader.getValues();
		// Same rule as in readExcel: title rows are removed only when the sheet has at least
		// title_rows rows.
		if(title_rows!=null && list.size() >= title_rows){
    		for(int i = 1; i<=title_rows; i++){
    			list.remove(0);
    		}
    	}
		if(column_count!=null){
	        for (List<String> array : list) {
				CollectionHelper.padSize(array, column_count);
			}
		}
        return list;
	}
	
	public static List<List<String>> readSheet(String fileName, String sheetName) {
		return readSheet(fileName,(InputStream) null, sheetName, null,null);
	}
	
	private static void readOneSheet(ExcelRowReader rowReader, String fileName,InputStream is,String sheetName) {
		// 由文件名打开的流在此关闭，调用方传入的流由调用方关闭
		InputStream opened = null;
		try {
			// endsWith is case-sensitive, so a name ending in ".XLSX" falls through to the format
			// error; the name chooses the parser even when is is given, so a stream needs a name
			// with the matching extension.
			if (fileName.endsWith(EXCEL03_EXTENSION)) {
				Excel2003Reader excel03 = new Excel2003Reader();
				excel03.setRowReader(rowReader);
				// The assignment inside the conditional records opened only when this method opens
				// the file itself.
				excel03.process(is!=null?is:(opened=new FileInputStream(fileName)));
			} else if (fileName.endsWith(EXCEL07_EXTENSION)) {
				Excel2007Reader excel07 =  new Excel2007Reader(rowReader);
				excel07.processOneSheet(is!=null?is:(opened=new FileInputStream(fileName)),sheetName);
			} else {
				throw new BusinessException("文件格式错误,fileName的扩展名只能是xls或xlsx。");
			}
		} catch (final Exception e) {
			e.printStackTrace();
			// Any failure, including a missing file, is printed and replaced by a
			// BusinessException with a fixed message that does not carry the original cause.
			throw new BusinessException("解析Excel文件出现错误，请检查是否存在或者文件格式是否正确。");
		} finally {
			IOUtils.closeQuietly(opened);
		}
	}
	
	private static void readAllSheet(ExcelRowReader rowReader, String fileName,InputStream is) {
		// Same stream rule as readOneSheet: only a stream opened here from fileName is closed
		// here.
		InputStream opened = null;
		try {
			if (fileName.endsWith(EXCEL03_EXTENSION)) {
				Excel2003Reader excel03 = new Excel2003Reader();
				excel03.setRowReader(rowReader);
				excel03.process(is!=null?is:(opened=new FileInputStream(fileName)));
			} else if (fileName.endsWith(EXCEL07_EXTENSION)) {
				Excel2007Reader excel07 =  new Excel2007Reader(rowReader);
				// Unlike readOneSheet, this calls process rather than processOneSheet and takes no
				// sheet name.
				excel07.process(is!=null?is:(opened=new FileInputStream(fileName)));
			} else {
				throw new BusinessException("文件格式错误,fileName的扩展名只能是xls或xlsx。");
			}
		} catch (final Exception e) {
			e.printStackTrace();
			throw new BusinessException("解析Excel文件出现错误，请检查是否存在或者文件格式是否正确。");
		} finally {
			IOUtils.closeQuietly(opened);
		}
	}
	
	/**
	 * 传入读取的Excel第一行列标题TexList,可以将列标题按顺序转换成Map<列标题文本，列号(从0开始)>
	 * @param array  Excel的第一行上的列标题。
	 * @return 将列标题转换成Map<列标题文本，列号(从0开始)>
	 */
	public static Map<String,Integer> readColumnMap(List<String> array){
		Map<String,Integer> colMap = new HashMap<String,Integer>();
		// Keys are header texts and values are zero-based column indexes; a repeated text stops
		// with an error naming the later column, so ["id","name","id"] fails at column 2.
		for(int k= 0;k<array.size();k++){
			if(colMap.containsKey(array.get(k))){
				throw new BusinessException("Excel表第["+k+"]列，列名["+array.get(k)+"]已经存在");
			}else{
				colMap.put(array.get(k),k);
			}
		}
		return colMap;
	}

}
