/*
 * Runs before each handler: it adds a wildcard CORS origin header to the response and, when the
 * handler's bean is an AjaxControl, lets the request through only if validRole() returns non-null,
 * otherwise it throws LoginTimeoutException.
 */
package cn.ixvito.application.web;

import cn.ixvito.exception.web.LoginTimeoutException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

/**
 * 默认拦截器
 */
public class DefaultInterceptor extends HandlerInterceptorAdapter {

	@Override
	public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
		AjaxControl control = null;
		response.setHeader("Access-Control-Allow-Origin", "*");
		try {	
			// A handler that is not a HandlerMethod (such as a static resource) or whose bean is
			// not an AjaxControl fails a cast here, so it falls through to the adapter default,
			// which returns true.
			HandlerMethod method = (HandlerMethod) handler;
			control = (AjaxControl) method.getBean();
		} catch (Exception ex) {
			//这里会弹出转换错误
			control = null;
		}
		if (control == null) {
			return super.preHandle(request, response, handler);
		} else {
			if (control.validRole() != null) {
				return super.preHandle(request, response, handler);
			} else {
				throw new LoginTimeoutException();
			}
		}

	}
}
