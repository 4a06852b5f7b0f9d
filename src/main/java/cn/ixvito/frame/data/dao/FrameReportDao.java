/*
 * Pages report definitions together with the name of their linked resource. It also reads or
 * removes the detail rows that belong to a report, selected by report_name.
 */
package cn.ixvito.frame.data.dao;

import cn.ixvito.frame.data.model.FrameReport;
import cn.ixvito.frame.data.model.FrameReportDetail;
import cn.ixvito.helper.StringHelper;
import cn.ixvito.jdbc.core.PlatformDaoSupport;
import cn.ixvito.jdbc.entity.Pager;
import cn.ixvito.jdbc.entity.QueryOrder;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class FrameReportDao extends PlatformDaoSupport<FrameReport>{

	public Pager pageReport(Integer start,Integer limit,String query,QueryOrder order){
		// The left join keeps reports with no matching resource; for those rows res_name is null.
		String sql="select f.*,res.res_name from frame_report f left join frame_res res on res.res_id=f.res_id where 1=1";
		if(StringHelper.isEmpty(query)){
			return pageMapBySql(order,start, limit, sql);
		}
		sql+=" and (report_name like ? )";
		// The search text is wrapped as %text% and matched against report_name only.
		return pageMapBySql(order,start, limit, sql,"%"+query+"%");
	}
	/**
	 * 查询报表明细列表
	 * @param report_name
	 * @return
	 */
	public List<FrameReportDetail> listDetail(String report_name) {
		// Details come back in field_order.
		String sql="select * from frame_report_detail where report_name=? order by field_order";
		return listBySql(FrameReportDetail.class, sql, new Object[] {report_name});
	}
	/**
	 * 删除报表明细
	 * @param report_name
	 */
	public void deleteDetail(String report_name) {
		String sql="delete from frame_report_detail where report_name=? ";
		// Removes every detail row of that report in one statement; the report row itself stays.
		this.updateBySql(sql, report_name);
	}
}
