/*
 * Reads a string parameter from a map, falling back to a default.
 */
package cn.ixvito.helper;

import java.util.Map;

/**
 * 集合帮助类
 */
public class CollectionHelper {

	/**
	 * 读取参数值，缺少或为空时返回默认值；默认值为Integer时按数值返回
	 */
	@SuppressWarnings("unchecked")
	public static <T> T getParamValue(Map<String, String> map, String key, T defaultValue) {
		String value = map == null ? null : map.get(key);
		// Null maps, missing keys and empty values all yield the default.
		if (StringHelper.isEmpty(value)) {
			return defaultValue;
		}
		if (defaultValue instanceof Integer) {
			// The default's type picks the result type: with Integer 0, " 12 " gives 12, while
			// "abc" throws a NumberFormatException.
			return (T) Integer.valueOf(value.trim());
		}
		return (T) value;
	}
}
