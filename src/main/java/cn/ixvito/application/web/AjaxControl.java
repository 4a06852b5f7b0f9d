/*
 * Serves as a base for controllers, reading the current request, response and session from the
 * thread-bound Spring request context. Subclasses use it to stream files as attachments, write
 * script alerts, build query orders and answer role checks. Its exception handler turns any
 * AppException thrown by a handler into an Ajax reply with success false.
 */
package cn.ixvito.application.web;

import cn.ixvito.exception.AppException;
import cn.ixvito.exception.web.LoginTimeoutException;
import cn.ixvito.jdbc.core.AbstractDaoSupport;
import cn.ixvito.jdbc.entity.QueryOrder;
import cn.ixvito.log.LogHelper;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.file.Files;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * 控制器基类：当前请求、会话、下载与异常的JSON返回
 */
public class AjaxControl {

	/**
	 * Spring binds the request attributes to the current thread; outside a request they are null
	 * and this call fails with a NullPointerException.
	 */
	protected HttpServletRequest getRequest() {
		return ((ServletRequestAttributes) RequestContextHolder.getRequestAttributes()).getRequest();
	}

	protected HttpServletResponse getResponse() {
		return ((ServletRequestAttributes) RequestContextHolder.getRequestAttributes()).getResponse();
	}

	/**
	 * The no-argument getSession creates a session when the request has none.
	 */
	protected HttpSession getSession() {
		return getRequest().getSession();
	}

	/**
	 * 权限检查，返回null时拦截器拒绝请求；公共处理器直接通过
	 */
	public Object validRole() {
		// Returns a non-null value, so the check passes; subclasses override it to return null
		// when access must be refused.
		return this;
	}

	protected QueryOrder getQueryOrder(String order, String type) {
		return AbstractDaoSupport.generateQueryOrder(order, type);
	}

	protected void downloadFile(File file, String fileName) {
		downloadFile(file, fileName, false);
	}

	/**
	 * 以附件下载文件，delete为true时下载后删除文件
	 */
	protected void downloadFile(File file, String fileName, boolean delete) {
		try {
			HttpServletResponse response = getResponse();
			response.setContentType("application/octet-stream");
			response.setHeader("Content-Disposition",
					"attachment;filename*=UTF-8''" + URLEncoder.encode(fileName, "UTF-8").replace("+", "%20"));
			// Uses the long setter, so lengths over 2 GB are still sent.
			response.setContentLengthLong(file.length());
			try (OutputStream out = response.getOutputStream()) {
				Files.copy(file.toPath(), out);
			}
		} catch (Exception e) {
			// Failures are only logged, and the response may already be partly written.
			LogHelper.error(e);
		}
		// Runs after the try block, so the file is deleted even when the download failed.
		if (delete) {
			file.delete();
		}
	}

	/**
	 * 以页面提示框返回信息，没有当前请求时与getResponse()一样失败
	 */
	protected void writeAlert(String msg) {
		HttpServletResponse response = getResponse();
		response.setContentType("text/html;charset=utf-8");
		try {
			// Single quotes are escaped so the message stays inside the script string, e.g. "it's"
			// is written as it\'s.
			response.getWriter().write("<script>alert('" + msg.replace("'", "\\'") + "');</script>");
		} catch (IOException e) {
			LogHelper.error(e);
		}
	}

	@ExceptionHandler(AppException.class)
	public Ajax handleAppException(AppException e) {
		Ajax ajax = new Ajax();
		// Only a LoginTimeoutException clears the login flag; every other AppException keeps it
		// true.
		ajax.setLogin(!(e instanceof LoginTimeoutException));
		ajax.setSuccess(false);
		ajax.setErrorCode(e.getErr_code());
		ajax.setErrorMsg(e.getMessage());
		return ajax;
	}
}
