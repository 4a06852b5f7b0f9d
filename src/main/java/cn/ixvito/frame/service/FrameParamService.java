/*
 * Loads, validates and maintains configuration parameters stored through FrameParamDao. loadParam
 * reads the current application's parameters into a name-to-value map and can copy them onto a
 * class's static fields. addParam and editParam check the value against its declared type with
 * validParamValue before writing.
 */
package cn.ixvito.frame.service;

import cn.ixvito.application.AppHelper;
import cn.ixvito.frame.constants.FrameValueType;
import cn.ixvito.frame.data.dao.FrameParamDao;
import cn.ixvito.frame.data.model.FrameParam;
import cn.ixvito.frame.util.FrameAssertUtil;
import cn.ixvito.helper.BeanHelper;
import cn.ixvito.helper.LocalDateHelper;
import cn.ixvito.helper.StringHelper;
import cn.ixvito.log.LogHelper;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
* 参数访问服务功能类
*/
@Service
public class FrameParamService extends FrameService {
	@Autowired
	private FrameParamDao daoParam;

	/**
	 * Names and values are trimmed, and entries with an empty value are left out of both the map
	 * and the static fields.
	 */
	public Map<String, String> loadParam(Class<?> clazz) {
		Map<String, String> paramMap = new HashMap<String, String>();
		for (FrameParam t : daoParam.listParam(AppHelper.AppName)) {
			if (StringHelper.isNotEmpty(t.getParam_value())) {
				paramMap.put(t.getParam_name().trim(), t.getParam_value().trim());
			}
		}
		// 把参数定义到class上
		if (clazz != null) {
			BeanHelper.setStaticFields(clazz, paramMap);
		}
		return paramMap;
	}

	public Map<String, String> loadParam(String className) {
		Class<?> clazz = null;
		if (StringHelper.isNotEmpty(className)) {
			try {
				// An unknown class name is logged and loading continues with a null class, so the
				// map is still returned but no fields are set.
				clazz = Class.forName(className);
			} catch (Exception e) {
				LogHelper.error(e);
			}
		}
		return loadParam(clazz);
	}

	public void editParam(FrameParam param) {
		FrameParam tp = daoParam.find(param.getParam_name());
		// A parameter name that does not exist is ignored without error; new names go through
		// addParam.
		if (tp == null) {
			return;
		}
		// 参数类型正确验证
		validParamValue(param);
		
		daoParam.update(param);
	}

	public void deleteParam(FrameParam param) {
		daoParam.delete("param_name", param.getParam_name());
	}

	private void validParamValue(FrameParam param) {
		// An empty or unrecognized type skips validation. Example: type Integer with value "12a"
		// fails parseInt, leaves value null and fails the assertion. Type Boolean accepts only
		// true or false in any case, so "yes" is rejected.
		if (StringHelper.isNotEmpty(param.getParam_value_type())) {
			if (param.getParam_value_type().equals(FrameValueType.LocalDateTime.toString())) {
				LocalDateTime d = LocalDateHelper.parseDateTime(param.getParam_value());
				FrameAssertUtil.isNotNull(d, "参数值要求日期格式为 yyyy-MM-dd HH:mm:ss");
			} else if (param.getParam_value_type().equals(FrameValueType.LocalDate.toString())) {
				LocalDate d = LocalDateHelper.parseDate(param.getParam_value());
				FrameAssertUtil.isNotNull(d, "参数值要求日期格式为 yyyy-MM-dd");
			} else if (param.getParam_value_type().equals(FrameValueType.LocalTime.toString())) {
				LocalTime d = LocalDateHelper.parseTime(param.getParam_value());
				FrameAssertUtil.isNotNull(d, "参数值要求日期格式为  HH:mm:ss");
			}else if (param.getParam_value_type().equals(FrameValueType.Integer.toString())) {
				Integer value=null;
				try {
					value=Integer.parseInt(param.getParam_value());
				}catch (Exception e) {
				}
				FrameAssertUtil.isNotNull(value, "参数值要求数值，请重新输入");
			}else if (param.getParam_value_type().equals(FrameValueType.Boolean.toString())) {
				Boolean value="true".equalsIgnoreCase(param.getParam_value())||"false".equalsIgnoreCase(param.getParam_value())?Boolean.valueOf(param.getParam_value()):null;
				FrameAssertUtil.isNotNull(value, "参数值要求布尔值，请重新输入");
			}
		}
	}
	
	public void addParam(FrameParam param) {
		FrameParam tp = daoParam.find(param.getParam_name());
		FrameAssertUtil.isNull(tp,"参数【"+param.getParam_name()+"】已经存在，请检查");
		//参数类型正确验证
		validParamValue(param);
		daoParam.insert(param);
	}

}
