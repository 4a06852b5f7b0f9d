/*
 * Manages timer definitions. Add and edit both require a name and an implementation class and keep
 * timer names unique across all timers, and the list is filtered by project name in the DAO.
 */
package cn.ixvito.frame.service;

import cn.ixvito.frame.data.dao.FrameTimerDao;
import cn.ixvito.frame.data.model.FrameTimer;
import cn.ixvito.frame.util.FrameAssertUtil;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 系统框架定时器服务类
 */
@Service
public class FrameTimerService extends FrameService {

	@Autowired
	private FrameTimerDao frameTimerDao;

	/**
	 * 根据项目名 查询定时器列表
	 */
	public List<FrameTimer> listTimer(String project_name) {
		return frameTimerDao.listTimer(project_name);
	}

	public void addTimer(FrameTimer timer) {
		FrameAssertUtil.isNotEmpty(timer.getTimer_name(), "定时器名称为空");
		FrameAssertUtil.isNotEmpty(timer.getTimer_class(), "定时器实现类为空");
		// The name is trimmed before the duplicate lookup. editTimer does not trim it.
		timer.setTimer_name(timer.getTimer_name().trim());
		FrameTimer tr = frameTimerDao.find("timer_name", timer.getTimer_name());
		FrameAssertUtil.isNull(tr, "定时器名称 " + timer.getTimer_name() + " 已经存在，请重新输入");
		frameTimerDao.insert(timer);
	}

	public void editTimer(FrameTimer timer) {
		FrameAssertUtil.isNotEmpty(timer.getTimer_name(), "定时器名称为空");
		FrameAssertUtil.isNotEmpty(timer.getTimer_class(), "定时器实现类为空");
		FrameTimer tr = frameTimerDao.find("timer_name", timer.getTimer_name());
		// A match is allowed only when it has this timer's own id, so renaming onto another
		// timer's name is rejected.
		if (tr != null) {
			FrameAssertUtil.isEqual(tr.getTimer_id(), timer.getTimer_id(), "定时器 " + timer.getTimer_name() + " 已经存在，请重新输入");
		}
		frameTimerDao.update(timer);
	}

	public void deleteTimer(int timer_id) {
		frameTimerDao.delete(timer_id);
	}

}
