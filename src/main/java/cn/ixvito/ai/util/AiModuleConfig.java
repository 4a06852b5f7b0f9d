/*
 * Connects the AI module to the frame module lifecycle, taking its name and version from
 * AiParamUtil and loading its parameters into AiParamUtil on start.
 */
package cn.ixvito.ai.util;

import cn.ixvito.frame.module.FrameModuleConfig;
import cn.ixvito.helper.BeanHelper;
import cn.ixvito.helper.StringHelper;

import java.util.Map;

/**
 * AI模块,负责加载AI配置
 */
public class AiModuleConfig extends FrameModuleConfig {

	@Override
	public String setModule_name() {
		return AiParamUtil.ModuleName;
	}

	@Override
	public String setModule_version() {
		return AiParamUtil.ModuleVersion;
	}

	@Override
	protected boolean start() throws Exception {
		Map<String,String> map=StringHelper.toMap(getModule().getModule_param());
		// ParamMap is replaced on every start, not merged with earlier values.
		AiParamUtil.ParamMap=map;
		//加载相关配置
		BeanHelper.setStaticFields(AiParamUtil.class, map);
		return true;
	}

	@Override
	protected boolean stop() throws Exception {
		return true;
	}

}
