/*
 * Base class for business modules: load binds a persisted module record to this instance, checks
 * that the record's name and version match what the subclass reports, then starts it. Subclasses
 * supply the name, the version, start and stop, and reload runs stop and then start.
 */
package cn.ixvito.frame.module;

import cn.ixvito.frame.data.model.FrameModule;
import cn.ixvito.log.LogHelper;

/**
 * 业务模块接口
 */
public abstract class FrameModuleConfig {
	
	private String module_name;
	private String module_version;
	
	/**
	 * 模块基础信息
	 */
	protected FrameModule module;
	
	public String getModule_name() {
		return module_name;
	}
	public String getModule_version() {
		return module_version;
	}
	public FrameModule getModule() {
		return module;
	}
	
	/**
	 * 模块名称
	 */
	public abstract String setModule_name();
	/**
	 * 模块版本
	 */
	public abstract String setModule_version();
	
	
	/**
	 * 模块启动加载
	 */
	public boolean load(FrameModule module) {
		
		module.prepareParamMap();
		this.module=module;
		
		module_name=setModule_name();
		module_version=setModule_version();
		
		// Both comparisons ignore case, so a record naming "Demo" matches a subclass reporting
		// "demo"; a mismatch returns false without calling start.
		if(!module.getModule_name().equalsIgnoreCase(this.getModule_name())) {
			LogHelper.warn("frame module ["+module.getModule_name()+"] load error：module name not valid");
			return false;
		}
		if(!module.getModule_version().equalsIgnoreCase(this.getModule_version())) {
			LogHelper.warn("frame module ["+module.getModule_name()+"] load error：module version not valid");
			return false;
		}
		try {
			
			return start();
			
		} catch (Exception e) {
			LogHelper.error(e);
		}
		// Reached only when start throws; a start that returns false skips this warning.
		LogHelper.warn("frame module ["+module.getModule_name()+"] load error：unknow reason");
		return false;
	}
	
	/**
	 * 启动模块
	 */
	protected abstract boolean start() throws Exception;
	
	/**
	 * 停止模块
	 */
	protected abstract boolean stop() throws Exception;
	
	/**
	 * 再加载模块
	 */
	protected boolean reload() throws Exception {
		// Start runs only if stop reported success; otherwise the module stays as stop left it.
		if(this.stop())
			return this.start();
		return false;
	}
	
	/**
	 * 重启模块
	 */
	protected boolean restart() throws Exception {
		return true;
	}
}
