package cn.ixvito;

import cn.ixvito.frame.module.FrameModuleConfig;

/** A frame module of the tests that counts its starts. */
public class CountingModule extends FrameModuleConfig {

	static int starts;

	@Override
	public String setModule_name() {
		return "CountingModule";
	}

	@Override
	public String setModule_version() {
		return "1";
	}

	@Override
	protected boolean start() {
		starts++;
		return true;
	}

	@Override
	protected boolean stop() {
		return true;
	}
}
