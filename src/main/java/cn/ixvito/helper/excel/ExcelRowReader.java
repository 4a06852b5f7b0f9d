/*
 * Collects row texts per sheet name in a map kept in insertion order and pads short rows with
 * nulls to the width of the last row numbered 0.
 */
package cn.ixvito.helper.excel;

import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ExcelRowReader {

	// 传入读取的Excel的页名称,和每一页的每一列的文本。
	Map<String,List<List<String>>> valuesMap;
    private int columnCount = 0;
   

    public ExcelRowReader() {
    	valuesMap = new LinkedTreeMap<String,List<List<String>>>();
    }
    
    public Map<String, List<List<String>>> getValuesMap() {
    	return valuesMap;
	}

    /**
     * 读取Excel到内存中
     * @param curRow  大于等于0的数。当前读取行的行号。
     * @param spreadsheetname 页名称。
     * @param rowlist 列表
     */
    public void getRows(int curRow, String spreadsheetname, List<String> rowlist) {
		List<String> list = new ArrayList<String>();	

		// columnCount is set only by a row with curRow 0 and kept across later calls; a longer row
		// is kept whole and a shorter one gets nulls, so width 5 with 3 cells adds 2 nulls.
		if (curRow == 0) {
			this.columnCount = rowlist.size();
		}
		for (String v : rowlist) {
			list.add(v);
		}
		for (int k = 0; k < this.columnCount-rowlist.size(); k++) {
			list.add(null);
		}
		
		// The sheet's list must already be in valuesMap; this method only appends to it.
		valuesMap.get(spreadsheetname).add(list);
	}

    public List<List<String>> getValues() { 
    	if(valuesMap.keySet().size() >0){
    		// Returns the first sheet in insertion order.
    		return valuesMap.values().iterator().next();
    	}else{
    		return null;
    	}
    }
    
    public List<List<String>> getValues(String sheetName) { 
    	if(valuesMap.containsKey(sheetName)){
    		return valuesMap.get(sheetName);
    	}else{
    		return null;
    	}
    }
    
}
