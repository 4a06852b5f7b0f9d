/*
 * Keeps the list of running module instances for this application and rebuilds or updates it.
 * loadModule() reads every module record for the application, instantiates each active one by
 * reflection and keeps those whose load succeeds. reloadModule updates one module by id,
 * reloadModuleFromRunning reloads every kept module, and reloadModuleFomConfig stops them all and
 * rebuilds the list from storage. Every change to the list happens while holding the class lock.
 */
package cn.ixvito.frame.module;

import cn.ixvito.application.AppHelper;
import cn.ixvito.application.SpringHelper;
import cn.ixvito.frame.constants.FrameStatus;
import cn.ixvito.frame.data.dao.FrameModuleDao;
import cn.ixvito.frame.data.model.FrameModule;
import cn.ixvito.helper.StringHelper;
import cn.ixvito.log.LogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 业务模块管理器
 */
public final class FrameModuleUtil {
	
	/**
	 * Static, and replaced wholesale by the constructor and by loadModule(), so a config is kept
	 * only until the next full load.
	 */
	private static  List<FrameModuleConfig> FrameModuleConfigArray=null;
	private static FrameModuleUtil util=null;
	
	private FrameModuleUtil() {
		FrameModuleConfigArray=new ArrayList<FrameModuleConfig>();
	}
	
	public static FrameModuleUtil getInstance() {
		
		if(util==null) {
			synchronized (FrameModuleUtil.class) {
				if(util==null) {
					util=new FrameModuleUtil();
				}
			}
		}
		
		return util;
	}
	
	/**
	 * 加载系统业务模块
	 */
	public void loadModule() {
		
		synchronized (FrameModuleUtil.class) {
			// Starts from an empty list, so earlier instances are dropped without being stopped;
			// reloadModuleFomConfig stops them before calling this.
			FrameModuleConfigArray=new ArrayList<FrameModuleConfig>();
			
			// One try covers the whole loop, so an exception escaping it skips the remaining
			// records while keeping those already added.
			try {
				FrameModuleDao daoModule=SpringHelper.getBean(FrameModuleDao.class);
				List<FrameModule> listModule=daoModule.listModule(AppHelper.AppName);
				
				for(FrameModule module:listModule) {
					
					if(module.getModule_status().equals(FrameStatus.Active.toString())) {
						FrameModuleConfig config=this.loadModule(module);
						if(config!=null) {
							FrameModuleConfigArray.add(config);
							LogHelper.log("frame module ["+module.getModule_name()+"] load complete，version ["+module.getModule_version()+"]");
						}
					}
				}
			} catch (Exception ex) {
				LogHelper.error(ex);
			}
		}
	}
	
	/**
	 * 加载一个模块业务模块
	 */
	public FrameModuleConfig loadModule(FrameModule module) {
	
		if(module==null) {
			return null;
		}
		if(module.getModule_id()==null) {
			LogHelper.warn("frame module ["+module.getModule_name()+"] load error：module id not config");
			return null;
		}
		if(StringHelper.isEmpty(module.getModule_name())||StringHelper.isEmpty(module.getModule_version())) {
			LogHelper.warn("frame module ["+module.getModule_name()+"] load error：module param not config");
			return null;
		}
		
		FrameModuleConfig loader=null;
		synchronized (FrameModuleUtil.class) {
			try {
				// The record's class must be a FrameModuleConfig subtype with a no-argument
				// constructor; any reflection or cast failure is logged and yields null.
				loader=(FrameModuleConfig) Class.forName(module.getModule_class()).newInstance();
				if(StringHelper.isNotEmpty(module.getModule_param()))
					module.prepareParamMap();
			} catch (Exception e) {
				LogHelper.warn(e.getMessage());
				LogHelper.warn("frame module ["+module.getModule_name()+"] load error：module class config error");
			}
			if(loader==null) {
				return null;
			}
			// Only a module whose name and version checks pass and whose start returns true is
			// handed back to the caller.
			if(loader.load(module)) {
				return loader;
			}
		}
		return null;
	}
	
	/**
	 * 热更新一个系统模块
	 */
	public boolean reloadModule(FrameModule module) {
	
		if(module==null) {
			return false;
		}
		if(module.getModule_id()==null) {
			LogHelper.warn("frame module ["+module.getModule_name()+"] load error：module id not config");
			return false;
		}
		if(StringHelper.isEmpty(module.getModule_name())||StringHelper.isEmpty(module.getModule_version())) {
			LogHelper.warn("frame module ["+module.getModule_name()+"] load error：module param not config");
			return false;
		}
		
		synchronized (FrameModuleUtil.class) {
		
			FrameModuleConfig loader=null;
		
			for(FrameModuleConfig config:FrameModuleConfigArray) {
				// Subtraction unboxes both ids, so records match by id value even when they are
				// different objects.
				if(config.getModule().getModule_id()-module.getModule_id()==0) {
					loader=config;
					break;
				}
			}
			if(loader==null) {
				
				//初始没找到目标，未启用的模块不加载
				if(!module.getModule_status().equals(FrameStatus.Active.toString())){
					return false;
				}
				
				// The nested loadModule takes the same class lock again, which Java allows for the
				// thread already holding it.
				loader=loadModule(module);
				if(loader!=null) {
					if(FrameModuleConfigArray==null) {
						FrameModuleConfigArray=new ArrayList<FrameModuleConfig>();
					}
					FrameModuleConfigArray.add(loader);
					
					return true;
				}
				return false;
			}
			//已经实例化
			try {
				// Already loaded: active means stop then start, inactive means stop and leave the
				// list, so a later activation loads it again and a reload of the running modules
				// skips it.
				if(module.getModule_status().equals(FrameStatus.Active.toString())){
					return loader.reload();
				}
				else {
					boolean stopped=loader.stop();
					FrameModuleConfigArray.remove(loader);
					return stopped;
				}
			} catch (Exception e) {
				// A stop or start that throws is reported as false and, on the inactive path,
				// leaves the instance in the list because the remove is skipped.
				return false;
			}
			
		}
		
	}
	
	/**
	 * 重新加载所有模块
	 */
	public void reloadModuleFromRunning() {
		
		synchronized (FrameModuleUtil.class) {
			
			for(FrameModuleConfig config:FrameModuleConfigArray) {
				
				try {
					// A failure in one module is logged so the remaining modules still reload.
					config.reload();
				} catch (Exception e) {
					LogHelper.error(e);
				}
			}
		}
	}
	
	/**
	 * 重新从持久层加载模块
	 */
	public void reloadModuleFomConfig() {
		
		synchronized (FrameModuleUtil.class) {
			
			for(FrameModuleConfig config:FrameModuleConfigArray) {
				
				try {
					// Stop failures are only logged, so loadModule still rebuilds the list
					// afterwards.
					config.stop();
				} catch (Exception e) {
					LogHelper.error(e);
				}
			}
			
			this.loadModule();
		}
	}
	
	
	
}
