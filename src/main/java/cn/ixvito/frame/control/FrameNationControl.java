/*
 * Returns the nation list from FrameNationUtil with no role check, using the false flag on its
 * lookup.
 */
package cn.ixvito.frame.control;

import cn.ixvito.application.web.Ajax;
import cn.ixvito.frame.util.FrameNationUtil;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 民族控制器
 */
@RestController
public class FrameNationControl {
	/**
	 * 列出民族
	 * @return
	 */
	@RequestMapping(value="frame/nation/list")
	public Ajax list() {
		return new Ajax(FrameNationUtil.getNationArray(false));
	}
}
