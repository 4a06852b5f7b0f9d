/*
 * Serves a random verification code. The endpoint writes nothing itself and hands the request, the
 * response and the bound image entity to FrameRandomCodeUtil.generateRandomCode; it returns void,
 * so output goes through the response it passes on.
 */
package cn.ixvito.frame.control;

import cn.ixvito.frame.util.FrameRandomCodeUtil;
import cn.ixvito.helper.RandomHelper;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class FrameVerificationControl {
	/**
	 * 生成随机验证码
	 */
	@RequestMapping("frame/verification/random")
	public void random(HttpServletRequest request, HttpServletResponse response, RandomHelper.RandomImageEntity entity) {
		FrameRandomCodeUtil.generateRandomCode(request, response, entity);
	}
}
