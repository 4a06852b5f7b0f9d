/*
 * Caches the frame_dict table in memory, loading it on first use or on demand, and serves entries
 * by dictionary name or by name plus value. One load fills three structures: the full list ordered
 * by name and order, a map from name to its entries, and a map keyed by name and value joined with
 * an underscore.
 */
package cn.ixvito.frame.util;

import cn.ixvito.application.SpringHelper;
import cn.ixvito.frame.data.model.FrameDict;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 标题：数据字典缓存工具类
 * </p>
 */
public class FrameDictUtil {

	private static volatile Map<String, List<FrameDict>> mapConfig = null;

	private static Map<String, FrameDict> mapValueConfig = null;

	private static List<FrameDict> listConfig = null;

	public static List<FrameDict> allDict() {
		return allDict(false);
	}

	public static List<FrameDict> allDict(boolean reload) {
		// Double-checked locking on the volatile mapConfig. reload=true bypasses both checks and
		// always rebuilds.
		if (mapConfig == null || reload) {
			synchronized (FrameDictUtil.class) {
				if (mapConfig == null || reload) {
					Map<String, List<FrameDict>> tempmapConfig = new HashMap<String, List<FrameDict>>();
					Map<String, FrameDict> tempmapValueConfig = new HashMap<String, FrameDict>();
					String sql = "select * from frame_dict order by dict_name,dict_order";
					listConfig = SpringHelper.AppGobalDao.listBySql(FrameDict.class, sql);
					for (FrameDict fd : listConfig) {
						// The key is name + "_" + value, e.g. name "sex" and value "1" give
						// "sex_1". String.valueOf turns a null name into "null".
						tempmapValueConfig.put(new StringBuilder(String.valueOf(fd.getDict_name())).append("_").append(fd.getDict_value()).toString(), fd);
						if (!tempmapConfig.containsKey(fd.getDict_name())) {
							tempmapConfig.put(fd.getDict_name(), new ArrayList<FrameDict>());
						}
						tempmapConfig.get(fd.getDict_name()).add(fd);
					}
					// mapConfig last: a reader that finds it set also finds mapValueConfig
					mapValueConfig = tempmapValueConfig;
					mapConfig = tempmapConfig;
				}
			}
		}
		return listConfig;
	}

	public static List<FrameDict> getFrameDict(String config_name) {
		allDict();
		if (mapConfig.containsKey(config_name)) {
			// Returns the cached list itself, not a copy, so changes made by the caller alter the
			// cache. An unknown name gets a fresh empty list.
			return mapConfig.get(config_name);
		}
		return new ArrayList<FrameDict>();
	}

	public static FrameDict getFrameDict(String config_name, String config_value) {
		allDict();
		if (mapValueConfig.containsKey(new StringBuilder(String.valueOf(config_name)).append("_").append(config_value).toString())) {
			return mapValueConfig.get(new StringBuilder(String.valueOf(config_name)).append("_").append(config_value).toString());
		}
		return null;
	}

	public static String getFrameDictText(String config_name, String config_value) {
		FrameDict fd = getFrameDict(config_name, config_value);
		if (fd != null) {
			return fd.getDict_text();
		}
		return null;
	}
}
