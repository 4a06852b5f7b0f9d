/*
 * Saves thread records by passing each entity straight to FrameThreadDao.insert, with no checks.
 */
package cn.ixvito.frame.service;

import cn.ixvito.frame.data.dao.FrameThreadDao;
import cn.ixvito.frame.data.model.FrameThread;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 系统框架线程服务类
 */
@Service
public class FrameThreadService extends FrameService {

	@Autowired
	private FrameThreadDao daoThread;

	public void addThread(FrameThread thread) {
		daoThread.insert(thread);
	}

}
