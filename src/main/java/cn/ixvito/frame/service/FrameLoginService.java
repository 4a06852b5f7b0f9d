/*
 * Records one login row per call for an operator, stamped with the current local time and the
 * operator's id and login name. Browser and platform details come from the request's user agent;
 * when that parse yields null, every detail field is set to the same placeholder text.
 */
package cn.ixvito.frame.service;

import cn.ixvito.application.web.BrowserAgent;
import cn.ixvito.frame.data.dao.FrameOptrLoginDao;
import cn.ixvito.frame.data.model.FrameOptr;
import cn.ixvito.frame.data.model.FrameOptrLogin;
import cn.ixvito.frame.util.FrameAgentUtil;

import java.time.LocalDateTime;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 *  登录服务
 */
@Service
public class FrameLoginService extends FrameService{
	
	@Autowired
	private FrameOptrLoginDao daoOptrLogin;
	
	public void optrLogin(FrameOptr optr,HttpServletRequest request) {
		
		BrowserAgent agent=FrameAgentUtil.getBrowserAgent(request);
		
		FrameOptrLogin login=new FrameOptrLogin();
		// LocalDateTime.now() uses the system default time zone and stores no offset.
		login.setLogin_time(LocalDateTime.now());
		login.setLogin_name(optr.getLogin_name());
		login.setOptr_id(optr.getOptr_id());
		if(agent!=null) {
			login.setBrowser_type(agent.getBrowserType());
			login.setBrowser_version(agent.getBrowserVersion());
			login.setLogin_addr(agent.getUserAddr());
			login.setPlatform_series(agent.getPlatformSeries());
			login.setPlatform_type(agent.getPlatformType());
			login.setPlatform_version(agent.getPlatformVersion());
		}
		else {
			login.setBrowser_type("Unknow");
			login.setBrowser_version("Unknow");
			login.setLogin_addr("Unknow");
			login.setPlatform_series("Unknow");
			login.setPlatform_type("Unknow");
			login.setPlatform_version("Unknow");
		}
		
		daoOptrLogin.insert(login);
	}
	
	
}
