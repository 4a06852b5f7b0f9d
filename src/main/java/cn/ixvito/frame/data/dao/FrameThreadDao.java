/*
 * Reads and deletes rows of the frame_thread table through the SQL helpers that PlatformDaoSupport
 * supplies for FrameThread. Most of its queries test thread_status against the Running value. Some
 * pass that value as FrameThreadStatus.Running.toString(), and others write the literal 'Running'
 * into the SQL. No state is held between calls, so the methods can be called in any order.
 */
package cn.ixvito.frame.data.dao;

import cn.ixvito.frame.constants.FrameThreadStatus;
import cn.ixvito.frame.data.model.FrameThread;
import cn.ixvito.helper.StringHelper;
import cn.ixvito.jdbc.core.PlatformDaoSupport;
import cn.ixvito.jdbc.entity.DataRecord;
import cn.ixvito.jdbc.entity.Pager;
import cn.ixvito.jdbc.entity.QueryOrder;

import java.time.LocalDateTime;

import org.springframework.stereotype.Repository;

@Repository
public class FrameThreadDao extends PlatformDaoSupport<FrameThread>{

	/**
	 * i01 counts every Running row. i02 counts only those created by the given operator, because
	 * the CASE adds 1 on a match and 0 otherwise. Example: 5 running threads, 2 of them this
	 * operator's, give i01=5 and i02=2.
	 */
	private static final String TOTAL_THREAD = "select count(1) i01,sum(case when create_optr_id=? then 1 else 0 end) i02 from frame_thread where thread_status=?";
	
	public DataRecord totalThread(Integer optr_id) {
		return findBySql(DataRecord.class, TOTAL_THREAD, optr_id,FrameThreadStatus.Running.toString());
	}

	private static final String FIND_THREAD = "select * from frame_thread where create_optr_id=? and thread_name=? and  thread_status=?";
	
	/**
	 * Arguments are bound in placeholder order, operator first and then name, even though the
	 * method takes the name first.
	 */
	public FrameThread findThread(String thread_name, int optr_id) {
		return findBySql(FIND_THREAD, optr_id,thread_name,FrameThreadStatus.Running.toString());
	}

	/**
	 * Removes every Running row, whoever created it.
	 */
	public void initThread() {
		String sql = "delete from frame_thread where thread_status='Running' ";
		updateBySql(sql);
	}

	/**
	 * Leaves Running rows alone and deletes the others whose status time is strictly before the
	 * given time.
	 */
	public void clearThread(LocalDateTime time) {
		String sql = "delete from frame_thread where thread_status!='Running' and thread_status_time<?";
		updateBySql(sql,time);
	}

	/**
	 * The base SQL ends in "where 1=1 " so the optional filter can be appended starting with
	 * "and". An empty query returns an unfiltered page.
	 */
	public Pager pageThread(Integer start, Integer limit, String query, QueryOrder order) {
		String sql = "select * from frame_thread where 1=1 ";
		if (StringHelper.isEmpty(query)) {
			return pageMapBySql(order, start, limit, sql);
		}
		sql = String.format("%sand (thread_name like ? or  thread_notice like ?)", sql);
		// The same value is bound twice, once for the name test and once for the notice test.
		String value = generateLikeParamter(query);
		return pageMapBySql(order, start, limit, sql,value,value);
	}

	/**
	 * Same delete as initThread: every Running row goes.
	 */
	public void clearRunnningThread() {
		String sql = "delete from frame_thread where thread_status= 'Running' ";
		updateBySql(sql);
	}
}
