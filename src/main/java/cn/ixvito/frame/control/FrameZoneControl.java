/*
 * Serves administrative zone data (provinces, areas and cities) over HTTP, each endpoint wrapping
 * a FrameZoneUtil result in an Ajax response. Lookups always pass false as the flag, and only the
 * reload endpoint passes true. Some routes are aliases with identical calls: province/list and
 * province/array, area/list and area/province, and city/list and city/area.
 */
package cn.ixvito.frame.control;

import cn.ixvito.application.web.Ajax;
import cn.ixvito.application.web.AjaxControl;
import cn.ixvito.frame.util.FrameZoneUtil;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 行政区域管理
 */
@RestController
public class FrameZoneControl extends AjaxControl {

    /**
     * 查询省份列表
     */
    @RequestMapping("frame/zone/province/list")
    public Ajax province() {
        return new Ajax(FrameZoneUtil.getProvinceArray(false));
    }

    /**
     * 查询多个地区
     */
    @RequestMapping("frame/zone/area/list")
    public Ajax area(String province_id) {
        // province_id is bound from the request parameter of the same name; if the client omits
        // it, null is handed to getProvinceArea unchanged.
        return new Ajax(FrameZoneUtil.getProvinceArea(province_id, false));
    }

    /**
     * 查询多个城市
     */
    @RequestMapping("frame/zone/city/list")
    public Ajax city(String area_id) {
        // area_id is bound the same way, and a missing parameter passes null through.
        return new Ajax(FrameZoneUtil.getAreaCity(area_id, false));
    }

    /**
     * 获取省份集合
     */
    @RequestMapping("frame/zone/province/array")
    public Ajax listProvince() {
        return new Ajax(FrameZoneUtil.getProvinceArray(false));
    }

    /**
     * 获取省份映射
     */
    @RequestMapping("frame/zone/province/map")
    public Ajax mapProvince() {
        return new Ajax(FrameZoneUtil.getProvinceMap(false));
    }

    /**
     * 获取地区
     */
    @RequestMapping("frame/zone/area/array")
    public Ajax listArea() {
        return new Ajax(FrameZoneUtil.getAreaArray(false));
    }

    /**
     * 获取省级下面的地级
     */
    @RequestMapping("frame/zone/area/province")
    public Ajax listAreaByProvince(String province_id) {
        // Makes the same call as area/list, so both routes return the same data for a given
        // province_id.
        return new Ajax(FrameZoneUtil.getProvinceArea(province_id, false));
    }

    /**
     * 获取城市集合
     */
    @RequestMapping("frame/zone/city/array")
    public Ajax listCity() {
        return new Ajax(FrameZoneUtil.getCityArray(false));
    }

    /**
     * 获取城市映射
     */
    @RequestMapping("frame/zone/city/map")
    public Ajax mapCity() {
        return new Ajax(FrameZoneUtil.getCityMap(false));
    }

    /**
     * 获取地级下面的县级
     */
    @RequestMapping("frame/zone/city/area")
    public Ajax listCityByArea(String area_id) {
        // Makes the same call as city/list.
        return new Ajax(FrameZoneUtil.getAreaCity(area_id, false));
    }

    /**
     * 重新加载数据
     */
    @RequestMapping("frame/zone/reload")
    public Ajax reload() {
        // This is the only call in the controller that passes true, and its returned array is
        // discarded; the endpoint answers with an Ajax built without any data.
        FrameZoneUtil.getProvinceArray(true);
        return new Ajax();
    }
}
