/*
 * Reads DBF tables into lists of string rows and writes DBF files whose fields are all character
 * fields, using the javadbf reader and writer with the GBK character set. The readers add field
 * names to the caller's columnArray as a side effect and return rows in record order, each value
 * as its toString text or null. The writers define one field per titleMap entry in the map's
 * iteration order and fill each row in that same order, so column order depends on the map type
 * passed in.
 */
package cn.ixvito.helper.dbf;

import cn.ixvito.frame.exception.BusinessException;

import com.linuxense.javadbf.DBFField;
import com.linuxense.javadbf.DBFReader;
import com.linuxense.javadbf.DBFWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.web.multipart.MultipartFile;

public class DbfHelper {
	/**
	 * Any read error returns null rather than an empty list; columnArray may already hold names
	 * added before the failure.
	 */
	public static List<List<String>> readDbf(MultipartFile file,List<String> columnArray){
		List<List<String>> values = new ArrayList<List<String>>();
		InputStream fis = null;
		DBFReader reader = null;
		
		try {
			fis = file.getInputStream();
			reader = new DBFReader(fis);
			// Must be set before fields and records are read so text is decoded as GBK.
			reader.setCharactersetName("GBK");
			for (int i = 0;i<reader.getFieldCount();i++){
				DBFField field = reader.getField(i);
				columnArray.add(field.getName());
			}
			
			Object[] rowValues;
			while((rowValues = reader.nextRecord()) != null) { 
				List<String> array = new ArrayList<String>();
				
				for (int i = 0;i<rowValues.length;i++){
					Object obj = rowValues[i];
					if (obj==null){
						array.add(null);
					}else{
						array.add(obj.toString());
					}
				}
				
				values.add(array);
			}
		}catch(Exception e) {
			return null;
		}finally{
			// Runs even after a failure; errors while closing, including a null stream when
			// getInputStream threw, are ignored.
			try{fis.close();}catch(Exception e){}
		}
		return values;
	}
	
	/**
	 * Same reading as the upload version, but opens the file from disk.
	 */
	public static List<List<String>> readDbf(File file,List<String> columnArray){
		List<List<String>> values = new ArrayList<List<String>>();
		InputStream fis = null;
		DBFReader reader = null;
		
		try {
			fis = new FileInputStream(file);
			reader = new DBFReader(fis);
			reader.setCharactersetName("GBK");
			for (int i = 0;i<reader.getFieldCount();i++){
				DBFField field = reader.getField(i);
				columnArray.add(field.getName());
			}
			
			Object[] rowValues;
			while((rowValues = reader.nextRecord()) != null) { 
				List<String> array = new ArrayList<String>();
				
				for (int i = 0;i<rowValues.length;i++){
					Object obj = rowValues[i];
					if (obj==null){
						array.add(null);
					}else{
						array.add(obj.toString());
					}
				}
				
				values.add(array);
			}
		}catch(Exception e) {
			return null;
		}finally{
			try{fis.close();}catch(Exception e){}
		}
		return values;
	}
	
	/**
	 * 生成dbf文件（有序map）
	 */
	public static void saveAsDbf(File file, Map<String,Integer> titleMap,List<Map<String,Object>> valuesMap){
		//定义字段
		DBFField fields[] = new DBFField[titleMap.size()];
		int index = 0 ;
		
		// Names are upper-cased and trimmed, and the map value is the field length, so {name=20}
		// defines field NAME of 20 characters.
		for (String key:titleMap.keySet()){
			fields[index] = new DBFField();
			fields[index].setName(key.toUpperCase().trim());
			fields[index].setDataType(DBFField.FIELD_TYPE_C);
			fields[index].setFieldLength(titleMap.get(key));
			index++;
		}
		
		//定义数据
		DBFWriter writer = new DBFWriter();
		OutputStream fos = null;
		
		try{
			writer.setCharactersetName("gbk");
			writer.setFields(fields);
			
			for (Map<String,Object> value:valuesMap){
				Object[] rowData = new Object[titleMap.size()];
				index = 0 ;
				
				for (String key:titleMap.keySet()){
					// Looks values up by the original key, not the upper-cased name; an absent key
					// and a null value both write null.
					if (value.containsKey(key)){
						Object obj = value.get(key);
						if (obj==null){
							rowData[index] = null;
						}else{
							rowData[index] = obj.toString();
						}
					}else{
						rowData[index] = null;
					}

					index++;
				}
				writer.addRecord(rowData);
			}
			// The file is opened only after every record is added, so an error while building rows
			// leaves an existing file untouched; any error becomes a BusinessException.
			fos = new FileOutputStream(file);
			writer.write(fos);
		}catch(Exception e){
			throw new BusinessException("写入dbf文件错误！");
		}finally{
			try{fos.close();}catch(Exception e){}
		}
	}
	
	/**
	 * 生成dbf文件（数据为按行的列表）
	 */
	public static void saveAsDbf(File file,List<List<Object>> valuesMap,Map<String,Integer> titleMap){
		//定义字段
		DBFField fields[] = new DBFField[titleMap.size()];
		int index = 0 ;
		
		for (String key:titleMap.keySet()){
			fields[index] = new DBFField();
			// A title of # becomes the field name xh; other titles are upper-cased and trimmed.
			fields[index].setName(key.toUpperCase().trim().equals("#")?"xh":key.toUpperCase().trim());
			fields[index].setDataType(DBFField.FIELD_TYPE_C);
			fields[index].setFieldLength(titleMap.get(key));
			index++;
		}
		
		//定义数据
		DBFWriter writer = new DBFWriter();
		OutputStream fos = null;
		
		try{
			writer.setCharactersetName("gbk");
			writer.setFields(fields);
			
			for (List<Object> array:valuesMap){
				Object[] rowData = new Object[titleMap.size()];
				
				index = 0 ;
				// Values fill columns by position: a shorter row leaves trailing columns null,
				// while a row longer than titleMap throws ArrayIndexOutOfBoundsException, which
				// becomes a BusinessException.
				for (int v=0;v<array.size();v++){
					if (array.get(v)==null){
						rowData[index] = null;
					}else{
						rowData[index] = array.get(v).toString();
					}
					index++;
				}
				writer.addRecord(rowData);
			}
			fos = new FileOutputStream(file);
			writer.write(fos);
		}catch(Exception e){
			throw new BusinessException("写入dbf文件错误！");
		}finally{
			try{fos.close();}catch(Exception e){}
		}
	}
}
