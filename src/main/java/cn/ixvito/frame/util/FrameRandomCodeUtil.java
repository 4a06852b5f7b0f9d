/*
 * Issues image captchas and checks answers against the session. generateRandomCode stores the code
 * under a session key and streams the image as JPEG. validRandomCode later reads that key and
 * compares case-insensitively, and setSessionTimeout clears it. The validation overloads differ in
 * how they fail: the one taking only a session name throws ValidFailException on a mismatch, while
 * the others return false and throw only when the answer is empty.
 */
package cn.ixvito.frame.util;

import cn.ixvito.frame.exception.ValidFailException;
import cn.ixvito.helper.RandomHelper;
import cn.ixvito.helper.StringHelper;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * <p>
 * 标题：验证码工具类
 * </p>
 */
public abstract class FrameRandomCodeUtil {

	/**
	 * 生成验证码
	 * 
	 * @param request
	 * @param response
	 * @param entity
	 */
	public static void generateRandomCode(HttpServletRequest request, HttpServletResponse response, RandomHelper.RandomImageEntity entity) {
		HttpSession session = request.getSession();
		String r_string = RandomHelper.getRandomValue(entity);
		// The code is saved in the session before the image is written, so it is in place even if
		// writing the image fails.
		session.setAttribute(FrameParamUtil.SessionName_RandomCode, r_string);
		try {
			// 输出图像到页面
			ImageIO.write(entity.getRandom_image(), "JPEG", response.getOutputStream());
		} catch (Exception e) {
			// 输出失败时忽略
		}
	}

	/**
	 * 生成验证码
	 * 
	 * @param request
	 * @param response
	 */
	public static void generateRandomCode(HttpServletRequest request, HttpServletResponse response) {
		// Default code length is 4.
		generateRandomCode(request, response, 4);
	}

	/**
	 * 生成验证码
	 * 
	 * @param request
	 * @param response
	 * @param random_length
	 */
	public static void generateRandomCode(HttpServletRequest request, HttpServletResponse response, int random_length) {
		RandomHelper.RandomImageEntity entity = new RandomHelper.RandomImageEntity();
		entity.setRandom_length(random_length);
		generateRandomCode(request, response, entity);
	}

	/**
	 * 生成验证码
	 * 
	 * @param request
	 * @param response
	 * @param r_string
	 */
	public static void generateRandomCode(HttpServletRequest request, HttpServletResponse response, String r_string) {
		generateRandomCode(request, response, r_string, 4);
	}

	/**
	 * 生成验证码
	 * 
	 * @param request
	 * @param response
	 * @param r_string
	 * @param random_length
	 */
	public static void generateRandomCode(HttpServletRequest request, HttpServletResponse response, String r_string, int random_length) {
		RandomHelper.RandomImageEntity entity = new RandomHelper.RandomImageEntity();
		entity.setRandom_length(random_length);
		// The given string is set on the entity before generation. The value saved in the session
		// is whatever RandomHelper.getRandomValue returns for this entity.
		entity.setRandom_string(r_string);
		generateRandomCode(request, response, entity);
	}

	/**
	 * 验证码验证
	 * 
	 * @param request
	 * @param confirm_random_code
	 * @return
	 */
	public static boolean validRandomCode(HttpServletRequest request, String confirm_random_code) {
		// Passes no session name and does not clear, so a wrong answer returns false and the
		// stored code stays for another try.
		return validRandomCode(request, confirm_random_code, null, false);
	}

	/**
	 * 验证码验证
	 * 
	 * @param request
	 * @param confirm_random_code
	 * @param defaultValue 是否在验证后抹除session中的验证码
	 * @return
	 */
	public static boolean validRandomCode(HttpServletRequest request, String confirm_random_code, boolean defaultValue) {
		return validRandomCode(request, confirm_random_code, null, defaultValue);
	}

	/**
	 * 验证码验证
	 * 
	 * @param request
	 * @param confirm_random_code
	 * @param session_name
	 * @return
	 */
	public static boolean validRandomCode(HttpServletRequest request, String confirm_random_code, String session_name) {
		if (StringHelper.isEmpty(confirm_random_code)) {
			throw new ValidFailException();
		}
		// An empty session_name falls back to SessionName_RandomCode, the key that
		// generateRandomCode writes.
		String session_name_tmp = StringHelper.isEmpty(session_name) ? FrameParamUtil.SessionName_RandomCode : session_name;
		// A missing session value becomes "", which no non-empty answer can match, so the call
		// throws.
		String r_code = request.getSession().getAttribute(session_name_tmp) == null ? "" : request.getSession().getAttribute(session_name_tmp).toString();
		if (confirm_random_code.equalsIgnoreCase(r_code)) {
			return true;
		}
		throw new ValidFailException();
	}

	/**
	 * 验证码验证
	 * 
	 * @param request
	 * @param confirm_random_code
	 * @param session_name
	 * @param defaultValue 是否在验证后抹除session中的验证码
	 * @return
	 */
	public static boolean validRandomCode(HttpServletRequest request, String confirm_random_code, String session_name, boolean defaultValue) {
		if (StringHelper.isEmpty(confirm_random_code)) {
			throw new ValidFailException();
		}
		String session_name_tmp = StringHelper.isEmpty(session_name) ? FrameParamUtil.SessionName_RandomCode : session_name;
		String r_code = request.getSession().getAttribute(session_name_tmp) == null ? "" : request.getSession().getAttribute(session_name_tmp).toString();
		// With no stored code the method returns false before any clearing.
		if (StringHelper.isEmpty(r_code)) {
			return false;
		}
		// 不管是否通过，都需要抹除session
		if (defaultValue) {
			request.getSession().setAttribute(session_name_tmp, null);
		}
		// The comparison ignores case: a stored "Ab3d" accepts "AB3D".
		if (confirm_random_code.equalsIgnoreCase(r_code)) {
			return true;
		}
		return false;
	}

	public static void setSessionTimeout(HttpServletRequest request) {
		setSessionTimeout(request, null);
	}

	public static void setSessionTimeout(HttpServletRequest request, String session_name) {
		String session_name_tmp = StringHelper.isEmpty(session_name) ? FrameParamUtil.SessionName_RandomCode : session_name;
		// Under the Servlet API, setting an attribute to null removes it, so a later validation
		// finds no code.
		request.getSession().setAttribute(session_name_tmp, null);
	}

}
