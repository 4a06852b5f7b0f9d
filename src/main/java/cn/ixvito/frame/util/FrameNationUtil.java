/*
 * Keeps all nation rows in memory, both as a list and as a map keyed by nation_id, loading them
 * lazily on first use or when reload is passed. Lookups go through the map: getNationName returns
 * an empty string for an unknown id, and checkNation throws BusinessException instead of returning
 * false.
 */
package cn.ixvito.frame.util;

import cn.ixvito.application.SpringHelper;
import cn.ixvito.frame.data.model.FrameNation;
import cn.ixvito.frame.exception.BusinessException;
import cn.ixvito.helper.StringHelper;
import cn.ixvito.jdbc.entity.QueryOrder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 标题：民族处理帮助类
 * </p>
 * <p>
 * 参见：
 * <ul>
 * <li>{@link FrameNation}</li>
 * </ul>
 * </p>
 */
public abstract class FrameNationUtil {

    private static volatile Map<Integer, FrameNation> nationMap = null;
    private static List<FrameNation> nationArray = null;

    private static void loadNation(boolean reload) {
        // reload=true forces a fresh query; otherwise the DAO is called only while nationMap is
        // still null.
        if (nationMap == null || reload) {
            synchronized (FrameNationUtil.class) {
                // Built aside and published whole, the map last.
                List<FrameNation> tempnationArray = SpringHelper.AppGobalDao.all(FrameNation.class, new QueryOrder("nation_id"));
                Map<Integer, FrameNation> tempnationMap = new HashMap<Integer, FrameNation>();
                for (FrameNation n : tempnationArray) {
                    // A repeated nation_id keeps the last row in the map, while the list keeps
                    // every row.
                    tempnationMap.put(n.getNation_id(), n);
                }
                nationArray = tempnationArray;
                nationMap = tempnationMap;
            }
        }
    }

    public static Map<Integer, FrameNation> getNationMap(boolean reload) {
        loadNation(reload);
        return nationMap;
    }

    public static List<FrameNation> getNationArray(boolean reload) {
        loadNation(reload);
        return nationArray;
    }

    /**
     * Loads the cache first, so the first lookup may query the database. An id missing from the
     * loaded rows gives "".
     */
    public static String getNationName(int nation_id) {
        loadNation(false);
        if (nationMap.containsKey(nation_id)) {
            return nationMap.get(nation_id).getNation_name();
        }
        return "";
    }

    public static boolean checkNation(int nation_id) {
        loadNation(false);
        if (StringHelper.isEmpty(nation_id)) {
            throw new BusinessException("提交的民族信息为空，请检查");
        }
        if (nationMap.containsKey(nation_id)) {
            return true;
        } else {
            throw new BusinessException("提交的民族信息不在允许的范围内，请检查");
        }
    }

}
