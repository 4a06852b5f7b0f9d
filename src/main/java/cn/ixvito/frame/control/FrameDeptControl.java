/*
 * Exposes department endpoints. Page, all and find read straight through FrameDeptDao with no role
 * check, while add, edit and delete first call authOptrRole and then change data through
 * FrameDeptService. Paging takes start, limit and a free-text query, and sort order comes from
 * getQueryOrder built from order and type.
 */
package cn.ixvito.frame.control;

import cn.ixvito.application.web.Ajax;
import cn.ixvito.frame.constants.FrameResIdConstants;
import cn.ixvito.frame.data.dao.FrameDeptDao;
import cn.ixvito.frame.data.model.FrameDept;
import cn.ixvito.frame.service.FrameDeptService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class FrameDeptControl extends FrameControl {

	@Autowired
	private FrameDeptService sDept;
	
	@Autowired
	private FrameDeptDao daoDept;

	@RequestMapping("frame/dept/page")
	public Ajax page(String query, Integer limit, Integer start, String order, String type) {
		return new Ajax(daoDept.pageDept(start, limit, query, getQueryOrder(order, type)));
	}

	@RequestMapping("frame/dept/all")
	public Ajax all(String order, String type) {
		return new Ajax(daoDept.all(getQueryOrder(order, type)));
	}

	@RequestMapping("frame/dept/add")
	public Ajax add(FrameDept dept) {
		// Resource Dept_Manage (1012) gates add, edit and delete; operator 0 bypasses it. The read endpoints
		// make no role check.
		authOptrRole(FrameResIdConstants.Dept_Manage);

		sDept.addDept(dept);

		// The dept object returned is the one bound from the request and passed to addDept.
		return new Ajax(dept);
	}

	@RequestMapping("frame/dept/edit")
	public Ajax edit(FrameDept dept) {
		authOptrRole(FrameResIdConstants.Dept_Manage);

		sDept.editDept(dept);

		return new Ajax();
	}

	@RequestMapping("frame/dept/find")
	public Ajax find(int dept_id) {
		return new Ajax(daoDept.find(dept_id));
	}

	@RequestMapping("frame/dept/delete")
	public Ajax delete(int dept_id) {
		authOptrRole(FrameResIdConstants.Dept_Manage);

		sDept.deleteDept(dept_id);

		return new Ajax();
	}

}
