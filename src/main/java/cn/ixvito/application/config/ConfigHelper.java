/*
 * Loads a .properties file, or every .properties file directly inside a directory, into one map
 * with trimmed keys and values. Within a directory a key found in several files keeps the last
 * value read, and listFiles returns files in no guaranteed order.
 */
package cn.ixvito.application.config;

import cn.ixvito.exception.AppException;
import cn.ixvito.exception.io.FileNotExistsException;

import java.io.File;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class ConfigHelper {

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static Map<String,String> loadProperites(String fileName){
		Map<String,String> map=new HashMap<>();
		File file=new File(fileName);
		if(!file.exists())throw new FileNotExistsException(file);
		
		if(!file.isFile()){
			//扫描目录
			for(File f:file.listFiles()){
				// The extension check ignores case; subdirectories are not searched.
				if(f.getName().toLowerCase().endsWith(".properties")){
					loadProperites(f, map);
				}
			}
		}else{
			//扫描文件
			loadProperites(file, map);
		}
		return map;
	}
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static void loadProperites(File file,Map<String,String> map){
		Properties prop=new Properties();
		if(!file.exists())throw new FileNotExistsException(file);
		// FileReader decodes with the platform default charset.
		try (FileReader reader = new FileReader(file)) {
			prop.load(reader);
			for(Object key:prop.keySet()){
				map.put(key.toString().trim(),prop.get(key).toString().trim());
			}
		}catch(Exception e){
			// Any read or parse failure becomes an AppException that names only the file.
			throw new AppException("initialize ["+file.getName()+"] config file error");
		} 
	}

}
