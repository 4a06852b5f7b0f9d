/*
 * Maps one FRAME_MODULE row, keyed by MODULE_ID with ids from the FRAME_MODULE_ID sequence, and
 * adds a cached map of module parameters. The first getParamValue call parses module_param with
 * StringHelper.toMap into paramMap, and later calls read that map. Setting module_param afterwards
 * does not rebuild the map unless prepareParamMap is called again.
 */
package cn.ixvito.frame.data.model;

import cn.ixvito.helper.StringHelper;
import cn.ixvito.jdbc.entity.Table;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 模块表(FRAME_MODULE)的表映射类
 * 表的主键：MODULE_ID
 */
@Table(tableName="FRAME_MODULE",keyColumn="MODULE_ID",sequenceName="FRAME_MODULE_ID")
public class FrameModule implements Serializable {

	/** 版本号 */
	private static final long serialVersionUID = -9051827884155643101L;

	/** 加载顺序 */
	private Integer load_order;

	/** 加载顺序 */
	public Integer getLoad_order() {
		return this.load_order;
	}

	/** 加载顺序 */
	public void setLoad_order(Integer load_order) {
		this.load_order = load_order;
	}

	/** 模块别名 */
	private String module_alias;

	/** 模块别名 */
	public String getModule_alias() {
		return this.module_alias;
	}

	/** 模块别名 */
	public void setModule_alias(String module_alias) {
		this.module_alias = module_alias;
	}

	/** 模块类名 */
	private String module_class;

	/** 模块类名 */
	public String getModule_class() {
		return this.module_class;
	}

	/** 模块类名 */
	public void setModule_class(String module_class) {
		this.module_class = module_class;
	}

	/** 模块标识 */
	private Integer module_id;

	/** 模块标识 */
	public Integer getModule_id() {
		return this.module_id;
	}

	/** 模块标识 */
	public void setModule_id(Integer module_id) {
		this.module_id = module_id;
	}

	/** 模块名称 */
	private String module_name;

	/** 模块名称 */
	public String getModule_name() {
		return this.module_name;
	}

	/** 模块名称 */
	public void setModule_name(String module_name) {
		this.module_name = module_name;
	}

	/** 模块参数 */
	private String module_param;

	/** 模块参数 */
	public String getModule_param() {
		return this.module_param;
	}

	/** 模块参数 */
	public void setModule_param(String module_param) {
		this.module_param = module_param;
	}

	/** 模块状态 */
	private String module_status;

	/** 模块状态 */
	public String getModule_status() {
		return this.module_status;
	}

	/** 模块状态 */
	public void setModule_status(String module_status) {
		this.module_status = module_status;
	}

	/** 模块版本 */
	private String module_version;

	/** 模块版本 */
	public String getModule_version() {
		return this.module_version;
	}

	/** 模块版本 */
	public void setModule_version(String module_version) {
		this.module_version = module_version;
	}

	/** 发布项目 */
	private String project_name;

	/** 发布项目 */
	public String getProject_name() {
		return this.project_name;
	}

	/** 发布项目 */
	public void setProject_name(String project_name) {
		this.project_name = project_name;
	}
	/**
	 * volatile, so a map built under the lock by one thread is seen whole by threads that test it
	 * outside the lock. Null means not built yet.
	 */
	protected volatile Map<String,String> paramMap;
	
	/**
	 * Returns null until prepareParamMap has run, either directly or through getParamValue.
	 */
	public Map<String,String> getParamMap(){
		return paramMap;
	}

	/**
	 * An empty module_param gives an empty LinkedHashMap instead of null, so lookups after this
	 * never meet a null map.
	 */
	public void prepareParamMap() {
		if(StringHelper.isNotEmpty(module_param))
			paramMap = StringHelper.toMap(module_param);
		else
			paramMap = new LinkedHashMap<String,String>();
	}
	/**
	 * Same lookup with a null default.
	 */
	public String getParamValue( String param_name) {
		return getParamValue( param_name, null);
	}
	public String getParamValue( String param_name, String default_value) {

		// The lock is the class object, so it is shared by every FrameModule instance. The null
		// test is made again inside it, so the map is built once.
		if (paramMap == null)
			synchronized (getClass()) {
				if (paramMap == null)
					prepareParamMap();
			}
		// containsKey is checked so that a missing key gives default_value, while a key that is
		// present still returns its stored value, even if that value is null. Example: with a map
		// holding a→1, getParamValue("b","x") returns "x" and getParamValue("a","x") returns "1".
		if (!paramMap.containsKey(param_name))
			return default_value;
		return paramMap.get(param_name);
	}
}
