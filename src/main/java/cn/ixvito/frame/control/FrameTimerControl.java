/*
 * HTTP endpoints for scheduled timers. Paging timers and a timer's log go straight to
 * FrameTimerDao, while add, edit and delete call authAdminRole first and then FrameTimerService.
 */
package cn.ixvito.frame.control;

import cn.ixvito.application.web.Ajax;
import cn.ixvito.frame.data.dao.FrameTimerDao;
import cn.ixvito.frame.data.model.FrameTimer;
import cn.ixvito.frame.service.FrameTimerService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class FrameTimerControl extends FrameControl {
	// Service
	@Autowired
	private FrameTimerService sTimer;
	// Dao
	@Autowired
	private FrameTimerDao daoTimer;

	/**
	 * 分页查询
	 */
	@RequestMapping("frame/timer/page")
	public Ajax page(String query, Integer limit, Integer start, String order, String type) {
		// start and limit are boxed and may be null, and they are passed on unchanged; order and
		// type are merged by the inherited getQueryOrder.
		return new Ajax(daoTimer.pageTimer(start, limit, query, getQueryOrder(order, type)));
	}

	/**
	 * 新建记录
	 */
	@RequestMapping("frame/timer/add")
	public Ajax add(FrameTimer entity) {
		authAdminRole();

		sTimer.addTimer(entity);
		// Returns the same object that was passed to addTimer, so any values the service set on it
		// are included.
		return new Ajax(entity);
	}

	/**
	 * 编辑记录
	 */
	@RequestMapping("frame/timer/edit")
	public Ajax edit(FrameTimer entity) {
		authAdminRole();

		sTimer.editTimer(entity);
		return new Ajax();
	}

	/**
	 * 删除记录
	 */
	@RequestMapping("frame/timer/delete")
	public Ajax delete(int timer_id) {
		authAdminRole();

		sTimer.deleteTimer(timer_id);
		return new Ajax();
	}

	/**
	 * 查询日志
	 */
	@RequestMapping("frame/timer/log/page")
	public Ajax pageLog(int timer_id, Integer limit, Integer start) {
		return new Ajax(daoTimer.pageTimerLog(timer_id, start, limit));
	}
}
