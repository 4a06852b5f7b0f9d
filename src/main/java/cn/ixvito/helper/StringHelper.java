/*
 * Static string helpers: blank checks that treat whitespace-only text as empty, conversion between
 * underscore column names and camel-case Java names, padding, and parsing or building key/value
 * text such as colon lines, properties text and URL query strings. Many of the converters call
 * isEmpty first and return an empty string or empty map for blank input instead of failing. The
 * class keeps no state, so any method can be called on its own in any order.
 */
package cn.ixvito.helper;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class StringHelper {

	/**
	 * Because of trim, a string of only spaces counts as empty, not just null or "".
	 */
	public static boolean isEmpty(String value) {
		if (value == null || value.trim().length()==0)
			return true;
		return false;
	}
	
	/**
	 * Goes through toString, so any object whose text is blank counts as empty.
	 */
	public static boolean isEmpty(Object value) {
		if (value == null || value.toString().trim().length()==0)
			return true;
		return false;
	}

	public static boolean isNotEmpty(String value){
		return !isEmpty(value);
	}
	
	public static boolean isNotEmpty(Object value){
		return !isEmpty(value);
	}
	
	/**
	 * 数据库名称转换成类对象名
	 */
	public static String toClassName(String columnName) {
		if (isEmpty(columnName)) {
			return "";
		} 

		StringBuilder sb = new StringBuilder();
		String[] strs = columnName.split("_");

		// Each underscore part gets its first letter upper-cased and the rest lower-cased, so
		// USER_NAME becomes UserName; empty parts from doubled underscores add nothing.
		for (String str : strs) {
			if (str.length() > 0)
				sb.append(str.substring(0, 1).toUpperCase());
			if (str.length() > 1)
				sb.append(str.substring(1).toLowerCase());
		}

		return sb.toString();
	}

	/**
	 * 数据库名称转换成JAVA字段名
	 */
	public static String toFieldName(String columnName) {
		// Reuses the class-name conversion and lowers the first letter: user_name becomes
		// UserName, then userName.
		return lowerFirstChar(toClassName(columnName));
	}

	/**
	 * JAVA字段名称转换成数据库字段名
	 */
	public static String toColumnName(String fieldName) {
		if (isEmpty(fieldName)) {
			return "";
		}

		char cup = Character.toUpperCase(fieldName.charAt(0));
		StringBuilder sb = new StringBuilder();
		sb.append(cup);
		
		// An underscore goes before every upper-case letter after the first, so userName becomes
		// USER_NAME, while an all-caps name such as ID becomes I_D.
		for (int i=1,n=fieldName.length();i<n;i++) {
			if (Character.isUpperCase(fieldName.charAt(i))) {
				sb.append("_");
			}
			sb.append(Character.toUpperCase(fieldName.charAt(i)));
		}

		return sb.toString().toUpperCase();
	}

	public static String upperFirstChar(String source) {		
		if (isEmpty(source))
			return "";
			
		// Only the first character changes; the rest keeps its case, so userName becomes UserName.
		if (source.length() == 1) {
			return source.toUpperCase();
		}else {
			return new StringBuilder().append(source.substring(0,1).toUpperCase()).append(source.substring(1)).toString();
		}
	}

	public static String lowerFirstChar(String source) {		
		if (isEmpty(source))
			return "";
			
		if (source.length() == 1) {
			return source.toLowerCase();
		}else {
			return new StringBuilder().append(source.substring(0,1).toLowerCase()).append(source.substring(1)).toString();
		}
	}
	
	/**
	 * 拆分字符串，把连续的空格作为一个
	 */
	public static String[] splitWithSpace(String source) {
		// Leading whitespace still yields an empty first element, e.g. " a b" gives "", a, b; null
		// input throws NullPointerException.
		return source.split("\\s+");
	}

	public static String leftPadding(String source, int length, char padding) {
		if (source == null)
			source = "";

		String value = "";

		// Length is counted in chars; a source already that long or longer comes back unchanged,
		// never cut.
		for (int i = 0; i < length - source.length(); i++) {
			value += padding;
		}

		return value + source;
	}

	public static String rightPadding(String source, int length, String padding) {
		if (source == null)
			source = "";

		String value = "";

		// Unlike leftPadding, this counts source bytes in the platform default charset and appends
		// the whole padding string each step, so a multi-char padding adds more than length chars.
		for (int i = 0; i < length - source.getBytes().length; i++) {
			value += padding;
		}

		return source + value;
	}

	/**
	 * 将：key:value\r\n 的形式，转换为Map
	 */
	public static LinkedHashMap<String, String> toMap(String param_str) {
		LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
		if (param_str == null)
			param_str = "";

		// Tries CRLF first and falls back to LF when that gives a single line, so either line
		// ending works.
		String[] values = param_str.trim().split("\r\n");
		if (values.length == 1)
			values = param_str.trim().split("\n");

		if (isNotEmpty(param_str)) {

			for (String value : values) {
				// The trimmed text before the first colon is the key and everything after it,
				// untrimmed, is the value, so a:b:c maps a to b:c; lines with no colon or nothing
				// after it are dropped, and a repeated key keeps its last value.
				String[] array = value.split(":");
				if (array.length > 1) {
					paramMap.put(
							array[0].trim(),
							value.substring(array[0].length() + 1,
									value.length()));
				}
			}
			return paramMap;
		} else {
			return paramMap;
		}
	}
	

	public static Map<String,String> toProperties(String propertiesString){
		if (StringHelper.isEmpty(propertiesString)){
			return Collections.emptyMap();
		}else{
			Properties properties = new Properties();
			try {
				properties.load(new StringReader(propertiesString));
				// Properties loaded from text hold only String keys and values, so the raw cast
				// gives a String map.
				return new HashMap<String,String>( (Map)properties);
			} catch (IOException e) {
				e.printStackTrace();
				// A load failure gives null, whereas blank input gives an empty map.
				return null;
			}
		}
	}
	
	public static Map<String, String> getUrlQueryParams(String query) {
		Map<String, String> result = new HashMap<String, String>();
		// A null query throws NullPointerException here.
		query = query.trim();
		if (query.equals(""))
			return result;
		String[] params = query.split("&");
		for (String param : params) {
			// Only the part between the first and second '=' becomes the value, so a=b=c maps a to
			// b; values are not URL-decoded and a later duplicate key overwrites an earlier one.
			String[] keyValue = param.split("=");
			if (keyValue.length == 1) {
				result.put(keyValue[0], "");
			} else {
				result.put(keyValue[0], keyValue[1]);
			}
		}
		return result;
	}
	

	public static String asUrlParams(Map<String,String> paraMap) {
		return asUrlParams(paraMap,true,true);
	}
	
	public static String asUrlParams(Enumeration paraMap,boolean urlEncode, boolean keyToLower) {		
		return "";
	}
	
    public static String asUrlParams(Map<String,String> paraMap,boolean urlEncode, boolean keyToLower) {  
        String buff = "";  
        List<Map.Entry<String, String>> infoIds = new ArrayList<Map.Entry<String, String>>(paraMap.entrySet());  
        
        // Sorting by key makes the output independent of map order, e.g. {b=2, a=1} gives a=1&b=2.
        Collections.sort(infoIds, new Comparator<Map.Entry<String, String>>() {  
            public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {           
                return (o1.getKey().toString().compareTo(o2.getKey()));  
            }  
        });
        
        StringBuilder buf = new StringBuilder();
        for(Map.Entry<String, String> item:infoIds){  
            // 跳过空键，按键名排序后拼接成 key=value 对
            if(isNotEmpty(item.getKey())){  
                String key = item.getKey();
                String val = item.getValue();

                if(urlEncode) {
                    try {
                        // Encodes form-style, so a space becomes +.
                        val = URLEncoder.encode(val, "utf-8");
                    } catch (UnsupportedEncodingException e) {

                    }
                }

                if(keyToLower) {
                    buf.append(key.toLowerCase() + "=" + val);
                }else {
                    buf.append(key+ "=" + val);
                }

                buf.append("&");
            }  
        }
        
        buff = buf.toString();
        // Removes the & left after the last pair; with no non-blank keys the result stays empty.
        if (!buff.isEmpty()) {  
            buff = buff.substring(0, buff.length() - 1);  
        }
        
        return buff;
    }
	
	public static String concat(Object ...parts){		
		StringBuffer buildKey = new StringBuffer(100);
		
		for(Object p:parts){
			if (p!=null)
				buildKey.append(":").append(p.toString());
		}

		String r = buildKey.toString();
		// Each non-null part is prefixed with ':' and the first colon is cut off, so concat("a",
		// null, 1) gives a:1; with no non-null parts the buffer is empty and substring throws
		// StringIndexOutOfBoundsException.
		return r.substring(1,r.length());
	}
}
