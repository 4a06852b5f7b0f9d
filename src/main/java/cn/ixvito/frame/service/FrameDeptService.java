/*
 * Validates and stores department records, which form a tree through dept_pid, where a department
 * with pid 0 is a root at level 1. Adding and editing compute each department's level from its
 * parent and reject duplicate names; deleting first asserts on the counts of member operators and
 * of child departments.
 */
package cn.ixvito.frame.service;

import cn.ixvito.frame.data.dao.FrameDeptDao;
import cn.ixvito.frame.data.model.FrameDept;
import cn.ixvito.frame.data.model.FrameOptr;
import cn.ixvito.frame.util.FrameAssertUtil;

import java.util.HashSet;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 *  部门服务层
 */
@Service
public class FrameDeptService extends FrameService{

	@Autowired
	private FrameDeptDao daoDept;
	
	
	public  void addDept(FrameDept dept) {
		
		//1.检查信息
		FrameAssertUtil.isNotEmpty(dept.getDept_name(),"部门名称不允许为空");
		
		//2.去除左右空格
		dept.setDept_name(dept.getDept_name().trim());
		
		//3.检查父部门
		if(dept.getDept_pid()==0) {
			dept.setDept_level(1);
		}
		else {
			FrameDept pDept=daoDept.find(dept.getDept_pid());
			FrameAssertUtil.isNotNull(pDept, "上级部门 "+dept.getDept_pid()+" 不存在，请重新输入");
			// Level is one below the parent: a parent at level 2 gives 3.
			dept.setDept_level(pDept.getDept_level()+1);
		}
		
		//4.检查部门名称是否重复
		FrameDept tr=daoDept.find("dept_name", dept.getDept_name());
		FrameAssertUtil.isNull(tr,"部门名称 "+dept.getDept_name()+" 已经存在，请重新输入");
		
		//5.加入部门
		daoDept.insert(dept);
	}
	
	public void editDept(FrameDept dept) {
		
		//1.检查信息
		FrameAssertUtil.isNotEmpty(dept.getDept_name(),"部门名称不允许为空");
		
		//2.检查部门名称是否重复
		FrameDept tr=daoDept.find("dept_name", dept.getDept_name());
		
		// A department can't be its own parent. Below, it also can't be an ancestor of its new
		// parent.
		FrameAssertUtil.isNotEqual(dept.getDept_id(), dept.getDept_pid(),"上级部门不能为自己");

		if(tr!=null) {
			// A name match is allowed only when it is the same department, so saving a department
			// under its own name passes.
			FrameAssertUtil.isEqual(tr.getDept_id(), dept.getDept_id(),"部门名称 "+dept.getDept_name()+" 已经存在，请重新输入");
		}
		
		//3.检查父部门
		if(dept.getDept_pid()>0) {
			FrameDept tr2=daoDept.find(dept.getDept_pid());
			FrameAssertUtil.isNotNull(tr2, "上级部门 "+dept.getDept_pid()+" 不存在，请重新输入");
			// 新上级部门的所有上级都不能为当前部门(已保存的环只走一遍)
			Set<Integer> seen=new HashSet<>();
			// Walks up from the new parent, checking each ancestor's parent; moving 5 under 8 when
			// 8's parent is 5 fails at the first step. The seen set stops a stored cycle after one
			// pass, and the walk ends at a pid of 0.
			for(FrameDept p=tr2;p!=null&&p.getDept_pid()>0&&seen.add(p.getDept_id());p=daoDept.find(p.getDept_pid())) {
				FrameAssertUtil.isNotEqual(dept.getDept_id(), p.getDept_pid(), "上级不能不能的父部门不能为当前部门");
			}
			dept.setDept_level(tr2.getDept_level()+1);
		}
		else {
			
			dept.setDept_level(1);
		}
		
		//4.编辑部门
		daoDept.update(dept);
	}
	
	public  void deleteDept(int dept_id) {
		
		//1.检查部门是否有操作员
		int count=daoDept.count(FrameOptr.class, "optr_dept", dept_id);
		FrameAssertUtil.moreThen(1, count,"还有操作员属于该部门，不允许删除此部门");
		
		//2.检查是否存在子部门
		count=daoDept.count(FrameDept.class, "dept_pid", dept_id);
		FrameAssertUtil.moreThen(1, count,"该部门还存在子部门，不允许删除此部门");
		
		//3.删除部门
		daoDept.delete(dept_id);
	}
}
