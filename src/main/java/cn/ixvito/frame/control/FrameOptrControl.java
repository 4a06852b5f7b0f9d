/*
 * Handles operator management: paging, lookup, create, edit, delete, role assignment, password
 * change, avatar upload, and the init payload a client loads after login. Reads are guarded by
 * authOptrRole with Optr_Page and changes with Optr_Manage. Edit and passwd skip the Optr_Manage
 * check when the target is the signed-in operator, and uploadImage and init act only on that
 * operator. Service calls receive the session operator from getFrameOptr as the acting operator.
 */
package cn.ixvito.frame.control;

import cn.ixvito.application.web.Ajax;
import cn.ixvito.frame.constants.FrameResIdConstants;
import cn.ixvito.frame.data.dao.FrameOptrDao;
import cn.ixvito.frame.data.dao.FrameRoleDao;
import cn.ixvito.frame.data.model.FrameDept;
import cn.ixvito.frame.data.model.FrameOptr;
import cn.ixvito.frame.data.model.FrameRole;
import cn.ixvito.frame.service.FrameOptrService;
import cn.ixvito.frame.util.FrameDictUtil;
import cn.ixvito.frame.util.FrameParamUtil;
import cn.ixvito.helper.FileHelper;
import cn.ixvito.helper.ImageHelper;
import cn.ixvito.jdbc.entity.Pager;

import java.io.File;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 操作员控制类
 */
@RestController
public class FrameOptrControl extends FrameControl {
	@Autowired
	private FrameOptrService sOptr;
	@Autowired
	private FrameOptrDao daoFrameOptr;
	@Autowired
	private FrameRoleDao daoRole;
	/**
	 * 分页查询操作员
	 * @param role_id
	 * @param query
	 * @return
	 */
	@RequestMapping(value="frame/optr/page")
	public Ajax page(Integer role_id,String query,Integer limit,Integer start,String order,String type) {
		authOptrRole(FrameResIdConstants.Optr_Page);
		// The current operator's id is passed as the first argument to pageOptr, together with
		// start, limit, query and the built order.
		return new Ajax(daoFrameOptr.pageOptr(getFrameOptr().getOptr_id(), start, limit, query,getQueryOrder(order, type)));
	}
	/**
	 * 查询全部操作员
	 * @return
	 */
	@RequestMapping(value="frame/optr/all")
	public Ajax all() {
		authOptrRole(FrameResIdConstants.Optr_Page);
		// The full list is wrapped in a Pager so this response has the same shape as the paged
		// endpoint.
		return new Ajax(new Pager<>(daoFrameOptr.all()));
	}
	/**
	 * 根据ID 查询操作员
	 * @param optr_id
	 * @return
	 */
	@RequestMapping(value="frame/optr/find")
	public Ajax find(Integer optr_id) {
		authOptrRole(FrameResIdConstants.Optr_Manage);
		FrameOptr optr = daoFrameOptr.find(optr_id);
		// The password is masked before the record is returned, and a missing operator is returned
		// as null data.
		if(optr!=null) optr.setLogin_pass("******");
		return new Ajax(optr);
	}
	/**
	 * 新增操作员
	 * @param optr
	 * @return
	 */
	@RequestMapping(value="frame/optr/add")
	public Ajax add(String login_name,FrameOptr optr) {
		authOptrRole(FrameResIdConstants.Optr_Manage);
		sOptr.addOptr(optr,getFrameOptr());
		return new Ajax(optr);
	}
	/**
	 * 修改操作员
	 * @param optr
	 * @return
	 */
	@RequestMapping(value="frame/optr/edit")
	public Ajax edit(FrameOptr optr) {
		// An operator editing their own record needs no Optr_Manage permission; any other id does.
		if(!optr.getOptr_id().equals(getFrameOptr().getOptr_id())) {
			authOptrRole(FrameResIdConstants.Optr_Manage);
		}
		sOptr.editOptr(optr,getFrameOptr());
		return new Ajax();
	}
	/**
	 * 删除操作员
	 * @param optr_id
	 * @return
	 */
	@RequestMapping(value="frame/optr/delete")
	public Ajax delete(int optr_id) {
		authOptrRole(FrameResIdConstants.Optr_Manage);
		sOptr.deleteOptr(optr_id,getFrameOptr());
		return new Ajax();
	}
	/**
	 * 为用户安排角色
	 * @param optr_id
	 * @param role_id
	 * @return
	 */
	@RequestMapping(value="frame/optr/role/dist")
	public Ajax distRole(int optr_id,int role_id) {
		authOptrRole(FrameResIdConstants.Optr_Manage);
		sOptr.distRole(optr_id, role_id,getFrameOptr());
		return new Ajax();
	}
	/**
	 * 取消角色
	 * @param optr_id
	 * @param role_id
	 * @return
	 */
	@RequestMapping(value="frame/optr/role/recover")
	public Ajax recoverRole(int optr_id,int role_id) {
		authOptrRole(FrameResIdConstants.Optr_Manage);
		sOptr.recoverRole(optr_id, role_id,getFrameOptr());
		return new Ajax();
	}
	/**
	 * 修改密码
	 * @param optr_id
	 * @param old_password
	 * @param new_pass
	 * @return
	 */
	@RequestMapping(value="frame/optr/passwd")
	public Ajax passwd(int optr_id,String old_password,String new_pass) {
		// Changing one's own password skips the manage check, and the old password is passed on to
		// the service along with the new one.
		if(getFrameOptr().getOptr_id() != optr_id) authOptrRole(FrameResIdConstants.Optr_Manage);
		sOptr.modifyPasswd(optr_id,new_pass, old_password,getFrameOptr());
		return new Ajax();
	}
	/**
	 * 上传操作员头像
	 * @param file
	 * @return
	 */
	@RequestMapping(value="frame/optr/image/upload")
	public Ajax uploadImage(MultipartFile file) {
		// The upload is copied to a temp file, its image type is detected, and it is resized to
		// 128x128 into a second temp file. That file is turned into a data URI such as
		// "data:image/png;base64,...".
		File imageTemp = FileHelper.fromUpload(file);
		String imageType = ImageHelper.getImageType(imageTemp);
		File f =FileHelper.createWebTempFile(imageType);
		ImageHelper.zipImage(imageTemp, 128, 128,f.getPath());
		String v = "data:image/"+imageType+";base64,"+
		ImageHelper.ImageToBase64ByLocal(f.getPath());
		// zipImage deletes the upload copy; the resized file goes here
		f.delete();
		// The avatar is always stored on the signed-in operator, whatever account the client has
		// in mind.
		sOptr.uploadImage(getFrameOptr().getOptr_id(),v);
		return new Ajax();
	}
	
	/**
	 * 操作员初始化
	 * @return
	 */
	@RequestMapping(value="frame/optr/init")
	public Ajax init() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("FrameDictArray", FrameDictUtil.allDict());
		map.put("FrameCurrentTime", LocalDateTime.now());
		map.put("FrameParamArray", FrameParamUtil.FrameParamArray);
		FrameOptr optr = getFrameOptr();
		FrameOptr optrFront = new FrameOptr();
		// Properties are copied into a new object so that masking the password does not alter the
		// operator held in the session.
		BeanUtils.copyProperties(optr,optrFront);
		optrFront.setLogin_pass("******");
		map.put("FrameOptr", optrFront);
		map.put("FrameDept",daoFrameOptr.find(FrameDept.class, "dept_id", optr.getOptr_dept()));
		map.put("FrameResArray",sOptr.fetchOptrRes(optr.getOptr_id()));
		map.put("FrameSessionId", getSession().getId());
		// Slashes are stripped from the context path, so "/app" becomes "app" and a root context
		// stays "".
		map.put("FrameServletName", getRequest().getContextPath().replace("/", ""));
		FrameRole role = daoRole.listRole(optr.getOptr_id());
		// HomePage falls back to an empty string when the operator has no role.
		map.put("HomePage", role==null?"":role.getHome_page());
		return new Ajax(map);
	}
}
