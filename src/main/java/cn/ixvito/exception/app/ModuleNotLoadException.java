/*
 * Runtime error with code 10501 whose message is a fixed Chinese prefix followed by the given
 * module name.
 */
package cn.ixvito.exception.app;

import cn.ixvito.exception.AppException;

public class ModuleNotLoadException extends AppException {

	private static final long serialVersionUID = -253679313165005356L;

	private static final int err_code = 10501;

	public ModuleNotLoadException(String module_name) {
		super(err_code, "插件加载失败：" + module_name);
	}

}
