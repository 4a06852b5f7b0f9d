/*
 * Pages, lists and updates frame_timer rows, and pages frame_timer_log rows, through the SQL
 * helpers that PlatformDaoSupport supplies for FrameTimer.
 */
package cn.ixvito.frame.data.dao;

import cn.ixvito.frame.constants.FrameStatus;
import cn.ixvito.frame.data.model.FrameTimer;
import cn.ixvito.helper.StringHelper;
import cn.ixvito.jdbc.core.PlatformDaoSupport;
import cn.ixvito.jdbc.entity.Pager;
import cn.ixvito.jdbc.entity.QueryOrder;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class FrameTimerDao extends PlatformDaoSupport<FrameTimer>{

	public Pager pageTimer(Integer start, Integer limit, String query, QueryOrder order) {
		String sql = "select * from frame_timer ";
		if (StringHelper.isEmpty(query)) {
			return pageMapBySql(order, start, limit, sql);
		}
		// The base SQL has no where clause, so the filter brings its own, after a leading space.
		sql = String.format("%s where timer_name like ?", sql);
		return pageMapBySql(order, start, limit, sql,generateLikeParamter(query));
	}

	public Pager pageTimerLog(int timer_id, Integer start, Integer limit) {
		// Sorting is fixed in the SQL to newest log_id first, so no QueryOrder is passed here.
		String sql = "select * from frame_timer_log where timer_id =? order by log_id desc";
		return pageMapBySql(start, limit, sql,timer_id);
	}

	/**
	 * The 1=? term switches the project filter off. With a name the args are (name, 2): 1=2 is
	 * false, so only that project's rows match. With an empty name the args are ("", 1): 1=1 is
	 * true and every timer comes back, sorted by timer_order.
	 */
	private static final String LIST_TIMER_SQL = "select * from frame_timer where project_name = ? or 1=? order by timer_order";
	
	public List<FrameTimer> listTimer(String project_name) {
		return listBySql(LIST_TIMER_SQL, StringHelper.isNotEmpty(project_name)?project_name:"",StringHelper.isNotEmpty(project_name)?2:1);
	}

	private static final String UPDATE_RUNNING_STATUS_SQL = "update frame_timer set running_status=? where timer_id=?";
	
	public void updateRunningStatus(int timer_id, FrameStatus status) {
		// The status is stored as its toString text.
		updateBySql(UPDATE_RUNNING_STATUS_SQL,status.toString(),timer_id);
		
	}

}
