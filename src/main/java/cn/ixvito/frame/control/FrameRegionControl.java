/*
 * Serves region data for cascading province, area and city pickers, mostly read from FrameZoneUtil
 * with a false flag. Only pageProvince queries FrameRegionDao directly, and reload calls
 * getProvinceArray with true and ignores the result. Several routes return the same data: province
 * and listProvince, area and listAreaByProvince, and city and listCityByArea. No method here
 * performs a role check.
 */
package cn.ixvito.frame.control;

import cn.ixvito.application.web.Ajax;
import cn.ixvito.application.web.AjaxControl;
import cn.ixvito.frame.data.dao.FrameRegionDao;
import cn.ixvito.frame.util.FrameZoneUtil;
import cn.ixvito.helper.StringHelper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class FrameRegionControl extends AjaxControl{
	@Autowired
	private FrameRegionDao daoRegion;
	
	/**
	 * 获取省数据(省、市 2级联动)
	 * @return
	 */
	@RequestMapping(value="frame/region/province/list")
	public Ajax province() {
		// Passes false, while reload calls the same method with true.
		return new Ajax(FrameZoneUtil.getProvinceArray(false));
	}
	
	/**
	 * 获取市数据(省、市 2级联动)
	 * @param province_id
	 * @return
	 */
	@RequestMapping(value="frame/region/area/list")
	public Ajax area(String province_id) {
		// Takes a province id and returns the areas that FrameZoneUtil links to it.
		return new Ajax(FrameZoneUtil.getProvinceArea(province_id, false));
	}
	
	/**
	 * 获取县级数据(省、市、县 3级联动)
	 * @param area_id
	 * @return
	 */
	@RequestMapping(value="frame/region/city/list")
	public Ajax city(String area_id) {
		// Takes an area id and returns the cities that FrameZoneUtil links to it for the third
		// picker level.
		return new Ajax(FrameZoneUtil.getAreaCity(area_id, false));
	}
	
	/**
	 * 获取省数组
	 * @return
	 */
	@RequestMapping(value="frame/region/province/array")
	public Ajax listProvince() {
		return new Ajax(FrameZoneUtil.getProvinceArray(false));
	}
	
	/**
	 * 获取省Map
	 * @return
	 */
	@RequestMapping(value="frame/region/province/map")
	public Ajax mapProvince() {
		return new Ajax(FrameZoneUtil.getProvinceMap(false));
	}

	
	/**
	 * 分页查询省级行政区域
	 * @param query
	 * @param limit
	 * @param start
	 * @param order
	 * @param type
	 * @return
	 */
	@RequestMapping(value="frame/region/province/page")
	public Ajax pageProvince(String query,Integer limit,Integer start,String order,String type) {
		// A blank order falls back to province_id; for example, order=null and type="desc" becomes
		// getQueryOrder("province_id", "desc").
		if(StringHelper.isEmpty(order)){
			order = "province_id";
		}
		return new Ajax(daoRegion.pageProvince(start, limit, query,getQueryOrder(order, type)));
	}
	
	/**
	 * 获取市数组
	 * @return
	 */
	@RequestMapping(value="frame/region/area/array")
	public Ajax listArea() {
		return new Ajax(FrameZoneUtil.getAreaArray(false));
	}
	
	/**
	 * 根据provinceId获取市
	 */
	@RequestMapping(value="frame/region/area/province")
	public Ajax listAreaByProvince(String province_id) {
		return new Ajax(FrameZoneUtil.getProvinceArea(province_id, false));
	}
	
	/**
	 * 获取市数组
	 * @return
	 */
	@RequestMapping(value="frame/region/city/array")
	public Ajax listCity() {
		return new Ajax(FrameZoneUtil.getCityArray(false));
	}

	
	/**
	 * 获取市Map
	 * @return
	 */
	@RequestMapping(value="frame/region/city/map")
	public Ajax mapCity() {
		// Returns the city data in map form, the counterpart of the array returned by listCity.
		return new Ajax(FrameZoneUtil.getCityMap(false));
	}

	
	/**
	 * 根据areaId获取市
	 */
	@RequestMapping(value="frame/region/city/area")
	public Ajax listCityByArea(String area_id) {
		return new Ajax(FrameZoneUtil.getAreaCity(area_id, false));
	}
	
	/**
	 * 加载地区
	 * @return
	 */
	@RequestMapping(value="frame/region/reload")
	public Ajax reload() {
		// The returned array is discarded; the call is made only for the effect of passing true.
		FrameZoneUtil.getProvinceArray(true);
		return new Ajax();
	}
}
