/*
 * Keeps an in-memory cache of province, area and city records, which are loaded through
 * SpringHelper.AppGobalDao and ordered by id. It indexes each level by id and maps each province
 * to its areas and each area to its cities. Every public method first calls loadArea, which loads
 * on the first call and reloads whenever refresh is true; the check and name methods always pass
 * false. The getters return the cached structures themselves. The check methods return true or
 * throw BusinessException, and the name methods return an empty string for an unknown id.
 */
package cn.ixvito.frame.util;

import cn.ixvito.application.SpringHelper;
import cn.ixvito.frame.data.model.FrameRegionArea;
import cn.ixvito.frame.data.model.FrameRegionCity;
import cn.ixvito.frame.data.model.FrameRegionProvince;
import cn.ixvito.frame.exception.BusinessException;
import cn.ixvito.helper.StringHelper;
import cn.ixvito.jdbc.entity.QueryOrder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 操作框架级别的地区数据查询
 */
public abstract class FrameZoneUtil {
    /**
     * Being null is what tells loadArea that nothing has been loaded yet. The other fields are
     * written before it, so they are set whenever this is non-null.
     */
    private static volatile Map<String, FrameRegionProvince> provinceMap = null;
    private static Map<String, FrameRegionArea> areaMap = null;
    private static Map<String, FrameRegionCity> cityMap = null;
    /**
     * Holds a key for every loaded province id, each with its own list, possibly empty, of area
     * copies.
     */
    private static Map<String, List<FrameRegionArea>> provinceAreaMap = null;
    /**
     * Holds keys only for areas whose province was loaded. An area outside a loaded province has
     * no entry here.
     */
    private static Map<String, List<FrameRegionCity>> areaCityMap = null;
    private static List<FrameRegionProvince> provinceArray = null;
    private static List<FrameRegionArea> areaArray = null;
    private static List<FrameRegionCity> cityArray = null;

    /**
     * With refresh true, every call queries all three tables again and builds new structures.
     * Readers keep using the old ones until the assignments at the end replace them.
     */
    private static void loadArea(boolean refresh) {
        if (provinceMap == null || refresh) {
            synchronized (FrameZoneUtil.class) {
                // Each query is ordered by id, and the LinkedHashMaps below keep that order, so
                // maps and child lists iterate in id order.
                List<FrameRegionProvince> tempprovinceArray = SpringHelper.AppGobalDao.all(FrameRegionProvince.class,
                        new QueryOrder("province_id"));
                List<FrameRegionArea> tempareaArray = SpringHelper.AppGobalDao.all(FrameRegionArea.class,
                        new QueryOrder("area_id"));
                List<FrameRegionCity> tempcityArray = SpringHelper.AppGobalDao.all(FrameRegionCity.class,
                        new QueryOrder("city_id"));
                Map<String, FrameRegionProvince> tempprovinceMap = new LinkedHashMap<String, FrameRegionProvince>();
                Map<String, FrameRegionArea> tempareaMap = new LinkedHashMap<String, FrameRegionArea>();
                Map<String, FrameRegionCity> tempcityMap = new LinkedHashMap<String, FrameRegionCity>();
                Map<String, List<FrameRegionArea>> tempprovinceAreaMap = new LinkedHashMap<String, List<FrameRegionArea>>();
                Map<String, List<FrameRegionCity>> tempareaCityMap = new LinkedHashMap<String, List<FrameRegionCity>>();
                for (FrameRegionProvince p : tempprovinceArray) {
                    tempprovinceMap.put(p.getProvince_id(), p);
                    // Gives every province a list even when it has no areas, so getProvinceArea
                    // returns an empty list rather than null for a known province.
                    tempprovinceAreaMap.put(p.getProvince_id(), new ArrayList<FrameRegionArea>());
                }

                for (FrameRegionArea a : tempareaArray) {
                    tempareaMap.put(a.getArea_id(), a);
                    // An area whose province_id matches no loaded province still goes into areaMap
                    // and areaArray. It joins no province list and gets no city list, so its
                    // cities reach only cityMap.
                    if (!tempprovinceAreaMap.containsKey(a.getProvince_id())) {
                        continue;
                    }
                    // The list receives a new object with only the id, name and province id set.
                    // Other fields of the loaded area are not carried into these lists.
                    FrameRegionArea fa = new FrameRegionArea();
                    fa.setArea_id(a.getArea_id());
                    fa.setArea_name(a.getArea_name());
                    fa.setProvince_id(a.getProvince_id());
                    tempprovinceAreaMap.get(a.getProvince_id()).add(fa);
                    // Runs after all provinces are read and before any city is read, so each city
                    // below finds its area's list already in place.
                    tempareaCityMap.put(a.getArea_id(), new ArrayList<FrameRegionCity>());
                }

                for (FrameRegionCity c : tempcityArray) {
                    tempcityMap.put(c.getCity_id(), c);
                    if (!tempareaCityMap.containsKey(c.getArea_id())) {
                        continue;
                    }
                    // Like the area copies, the list entry carries only area id, city id, city
                    // name and province id.
                    FrameRegionCity fc = new FrameRegionCity();
                    fc.setArea_id(c.getArea_id());
                    fc.setCity_id(c.getCity_id());
                    fc.setCity_name(c.getCity_name());
                    fc.setProvince_id(c.getProvince_id());
                    tempareaCityMap.get(c.getArea_id()).add(fc);
                }
                // Published together once built, provinceMap last, so a reader never sees a partly
                // built cache.
                provinceArray = tempprovinceArray;
                areaArray = tempareaArray;
                cityArray = tempcityArray;
                areaMap = tempareaMap;
                cityMap = tempcityMap;
                provinceAreaMap = tempprovinceAreaMap;
                areaCityMap = tempareaCityMap;
                provinceMap = tempprovinceMap;
            }
        }
    }

    /**
     * 获取省份数据
     * 
     * @param refresh
     * @return
     */
    public static Map<String, FrameRegionProvince> getProvinceMap(boolean refresh) {
        loadArea(refresh);
        // Returns the shared cached map, not a copy, so a caller's changes are seen by every other
        // caller until the next reload.
        return provinceMap;
    }

    /**
     * 获取省份数据
     * 
     * @param refresh
     * @return
     */
    public static List<FrameRegionProvince> getProvinceArray(boolean refresh) {
        loadArea(refresh);
        return provinceArray;
    }

    /**
     * 获取所有地区数据
     * 
     * @param refresh
     * @return
     */
    public static List<FrameRegionArea> getAreaArray(boolean refresh) {
        loadArea(refresh);
        return areaArray;
    }

    /**
     * 获取城区数据
     * 
     * @param refresh
     * @return
     */
    public static Map<String, FrameRegionCity> getCityMap(boolean refresh) {
        loadArea(refresh);
        return cityMap;
    }

    /**
     * 获取所有城市
     * 
     * @param refresh
     * @return
     */
    public static List<FrameRegionCity> getCityArray(boolean refresh) {
        loadArea(refresh);
        return cityArray;
    }

    /**
     * 获取省份下的地区
     * 
     * @param province_id
     * @param refresh
     * @return
     */
    public static List<FrameRegionArea> getProvinceArea(String province_id, boolean refresh) {
        loadArea(refresh);
        // Returns null for an unknown province id, and an empty list for a known province that has
        // no areas.
        return provinceAreaMap.get(province_id);
    }

    /**
     * 获取某个地区下的城区
     * 
     * @param area_id
     * @param refresh
     * @return
     */
    public static List<FrameRegionCity> getAreaCity(String area_id, boolean refresh) {
        loadArea(refresh);
        // Returns null when the area has no list, either because the id is unknown or because its
        // province was not loaded.
        return areaCityMap.get(area_id);
    }

    /**
     * 检查省份是否有效
     * 
     * @param provinceId
     * @return
     */
    public static boolean checkProvice(String provinceId) {
        loadArea(false);
        if (StringHelper.isEmpty(provinceId)) {
            throw new BusinessException("提交的省份信息为空，请检查");
        }
        // The empty check runs first. For example, "" gets the empty-input message, while a
        // non-empty unknown id gets the out-of-range message, and the method never returns false.
        if (provinceMap.containsKey(provinceId)) {
            return true;
        } else {
            throw new BusinessException("提交的省份信息不在允许的范围内，请检查");
        }
    }

    /**
     * 检查地区是否有效
     * 
     * @param areaId
     * @return
     */
    public static boolean checkArea(String areaId) {
        loadArea(false);
        if (StringHelper.isEmpty(areaId)) {
            throw new BusinessException("提交的地区信息为空，请检查");
        }
        if (areaMap.containsKey(areaId)) {
            return true;
        } else {
            throw new BusinessException("提交的地区信息不在允许的范围内，请检查");
        }
    }

    /**
     * 检查城区是否有效
     * 
     * @param cityId
     * @return
     */
    public static boolean checkCity(String cityId) {
        loadArea(false);
        if (StringHelper.isEmpty(cityId)) {
            throw new BusinessException("提交的县市信息为空，请检查");
        }
        if (cityMap.containsKey(cityId)) {
            return true;
        } else {
            throw new BusinessException("提交的县市信息不在允许的范围内，请检查");
        }
    }

    /**
     * 检查地区是否属于该省份下
     * 
     * @param provinceId
     * @param areaId
     * @return
     */
    public static boolean checkAreaInProvince(String provinceId, String areaId) {
        loadArea(false);
        checkProvice(provinceId);
        checkArea(areaId);
        // Matches on area id among that province's copies. If area A was loaded under P1, then
        // (P1, A) returns true and (P2, A) throws, even though P2 and A each pass their own
        // checks.
        for (FrameRegionArea area : provinceAreaMap.get(provinceId)) {
            if (area.getArea_id().equals(areaId)) {
                return true;
            }
        }
        throw new BusinessException("提交的地区不是提交省份的下属区域，请检查");
    }

    /**
     * 检查城区是否属于该地区下
     * 
     * @param areaId
     * @param cityId
     * @return
     */
    public static boolean checkCityInArea(String areaId, String cityId) {
        loadArea(false);
        checkArea(areaId);
        checkCity(cityId);
        // Throws unless the city is listed under this area. A city is listed only when both the
        // area and the area's province were loaded; an area without a list has no city.
        for (FrameRegionCity city : areaCityMap.getOrDefault(areaId, new ArrayList<FrameRegionCity>())) {
            if (city.getCity_id().equals(cityId)) {
                return true;
            }
        }
        throw new BusinessException("提交的县市不是提交地区的下属区域，请检查");
    }

    /**
     * 检查地区列表是否有效
     * 
     * @param provinceId
     * @param areaId
     * @param cityId
     * @return
     */
    public static boolean check(String provinceId, String areaId, String cityId) {
        // The area id is validated in both calls, and the result is either true or a
        // BusinessException, never false.
        checkAreaInProvince(provinceId, areaId);
        checkCityInArea(areaId, cityId);
        return true;
    }

    /**
     * 获取省份的名字
     * 
     * @param provinceId
     * @return
     */
    public static String getProvinceName(String provinceId) {
        loadArea(false);
        // A null or unknown id yields "", so the caller cannot tell it apart from a record whose
        // name is empty. The two getters below behave the same way.
        if (provinceMap.containsKey(provinceId)) {
            return provinceMap.get(provinceId).getProvince_name();
        } else {
            return "";
        }
    }

    /**
     * 获取某个地区名字
     * 
     * @param areaId
     * @return
     */
    public static String getAreaName(String areaId) {
        loadArea(false);
        if (areaMap.containsKey(areaId)) {
            return areaMap.get(areaId).getArea_name();
        } else {
            return "";
        }
    }

    /**
     * 获取城市名称
     * 
     * @param cityId
     * @return
     */
    public static String getCityName(String cityId) {
        loadArea(false);
        if (cityMap.containsKey(cityId)) {
            return cityMap.get(cityId).getCity_name();
        } else {
            return "";
        }
    }
}
