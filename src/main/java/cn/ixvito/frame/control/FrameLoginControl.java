/*
 * Serves operator sign-in and sign-out, a runtime-info snapshot, and file downloads from the
 * template and temporary folders under the application root. Login checks the inputs, the optional
 * captcha, the operator record, the password and the status, then loads the operator's resources
 * into a map on the operator. It then hands the operator to FrameLoginService and stores it in the
 * session, where logout later discards it. Both download endpoints build a path from a fixed
 * folder plus a client-supplied name and serve the file only when the normalized path stays inside
 * that folder.
 */
package cn.ixvito.frame.control;

import cn.ixvito.application.AppHelper;
import cn.ixvito.application.SpringHelper;
import cn.ixvito.application.web.Ajax;
import cn.ixvito.application.web.AjaxControl;
import cn.ixvito.exception.web.MvcParamException;
import cn.ixvito.exception.web.WebException;
import cn.ixvito.frame.constants.FrameStatus;
import cn.ixvito.frame.data.dao.FrameOptrDao;
import cn.ixvito.frame.data.model.FrameOptr;
import cn.ixvito.frame.data.model.FrameRes;
import cn.ixvito.frame.exception.BusinessException;
import cn.ixvito.frame.service.FrameLoginService;
import cn.ixvito.frame.service.FrameOptrService;
import cn.ixvito.frame.util.FrameAssertUtil;
import cn.ixvito.frame.util.FrameParamUtil;
import cn.ixvito.frame.util.FrameRandomCodeUtil;
import cn.ixvito.helper.LocalDateHelper;
import cn.ixvito.helper.StringHelper;

import java.io.File;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 核心登录控制器
 */
@RestController
public class FrameLoginControl extends AjaxControl {
	@Autowired
	private FrameLoginService frameLoginService;
	@Autowired
	private FrameOptrService frameOptrService;
	@Autowired
	private FrameOptrDao daoOptr;
	/**
	 * 运行信息
	 * @return
	 */
	@RequestMapping(value = "frame/info")
	public Ajax info() {
		// Both timestamps come from static fields on AppHelper and are formatted with
		// LocalDateHelper before being returned.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("AppStartTime",LocalDateHelper.format(AppHelper.AppStartTime));
		map.put("LoadParamTime",LocalDateHelper.format(AppHelper.LoadParamTime));
		return new Ajax(map);
	}

	/**
	 * 系统登录
	 * @param loginName
	 * @param loginPass
	 * @param loginCode
	 * @param login_url
	 * @return
	 */
	@RequestMapping(value = "frame/optr/login")
	public Ajax login(String loginName,String loginPass,String loginCode,String login_url) {
		Ajax ajax = new Ajax();
		try {
			// Any WebException raised by this or the following steps is caught below and turned
			// into a failed Ajax carrying its error code and message.
			if(StringHelper.isEmpty(loginName)||StringHelper.isEmpty(loginPass)) throw new MvcParamException();
			// The captcha is checked only when debug mode is off and the FrameLoginValidCode
			// parameter is on, so debug runs skip it entirely.
			if(!AppHelper.AppDebug && FrameParamUtil.FrameLoginValidCode && !FrameRandomCodeUtil.validRandomCode(getRequest(), loginCode)) throw new BusinessException("验证码错误,请重试");
			FrameOptr optr = daoOptr.find("login_name",loginName);
			FrameAssertUtil.isNotNull(optr,"登录失败：不存在登录名称为["+loginName+"]的操作员");
			// The submitted password is upper-cased before the comparison, so input "abc12"
			// matches a stored "ABC12"; the stored value must already be in upper case to match.
			FrameAssertUtil.isEqual(loginPass.toUpperCase(), optr.getLogin_pass(),"登录失败：该操作员登录密码错误");
			FrameAssertUtil.isEqual(optr.getOptr_status(), FrameStatus.Active.toString(),"登录失败：该操作员登录已经被禁用");
			
			List<FrameRes> resArray = frameOptrService.fetchOptrRes(optr.getOptr_id());
			// An operator that passes every check above but has no resources is still refused as
			// uninitialised.
			if(StringHelper.isEmpty(optr.getLogin_pass()) || resArray.size()<1) {
				throw new BusinessException("登录失败：该操作员未初始化，请联系系统管理员");
			}
			// A fresh map replaces any earlier one, and each resource id is both key and value, so
			// duplicate ids collapse into a single entry.
			optr.setResMap(new HashMap<>());
			for(FrameRes res:resArray) {
				optr.getResMap().put(res.getRes_id(), res.getRes_id());
			}
			// The login service runs before the session attribute is set, so a WebException from
			// it leaves the session without an operator.
			frameLoginService.optrLogin(optr,getRequest());
			getSession().setAttribute(FrameParamUtil.SessionName_FrameOptr, optr);
			// Both flags become true only after every check and the session write have completed.
			ajax.setLogin(true);
			ajax.setSuccess(true);
		} catch (WebException e) {
			ajax.setLogin(false);
			ajax.setSuccess(false);
			ajax.setErrorCode(e.getErr_code());
			ajax.setErrorMsg(e.getMessage());
		}
		return ajax;
	}
	
	/**
	 * 退出系统
	 * @return
	 */
	@RequestMapping(value = "frame/optr/logout")
	public Ajax logout() {
		// Invalidating the session drops the stored operator along with every other session
		// attribute.
		getSession().invalidate();
		return new Ajax();
	}
	
	/**
	 * 下载模版
	 * @param file_name
	 */
	@RequestMapping(value="frame/template/download")
	public void download(String file_name) {
		// The root path is joined directly to the folder name, so it is expected to end with a
		// separator.
		String dir = SpringHelper.getRootPath()+"template";
		File file = new File(dir +File.separator+file_name);
		// only serve files inside the template directory
		if(file.exists() && file.toPath().normalize().startsWith(Paths.get(dir).normalize())) {
			downloadFile(file, file_name);
		}else {
			writeAlert("未找到模版文件，请联系系统管理员");
		}
	}
	
	/**
	 * 下载临时文件
	 * @param file_name
	 * @param real_name
	 */
	@RequestMapping(value="frame/temporary/download")
	public void downloadTemp(String file_name,String real_name) {
		// When no real_name is supplied, the stored file name is also used as the name served to
		// the client.
		if(StringHelper.isEmpty(real_name)) real_name = file_name;
		String dir = SpringHelper.getRootPath()+"temporary";
		File file = new File(dir +File.separator+file_name);
		// only serve files inside the temporary directory
		if(file.exists() && file.toPath().normalize().startsWith(Paths.get(dir).normalize())) {
			downloadFile(file, real_name,true);
		}else {
			writeAlert("未找到指定文件，请联系系统管理员");
		}
	}
}
