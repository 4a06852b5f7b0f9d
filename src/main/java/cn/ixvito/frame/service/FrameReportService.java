/*
 * Stores report definitions and their detail rows through FrameReportDao and rejects report SQL
 * that contains write or privilege keywords. Add and edit both run checkSql before any write. Edit
 * replaces all details by deleting those under the report name and inserting the given list.
 */
package cn.ixvito.frame.service;

import cn.ixvito.frame.data.dao.FrameReportDao;
import cn.ixvito.frame.data.model.FrameReport;
import cn.ixvito.frame.data.model.FrameReportDetail;
import cn.ixvito.frame.exception.BusinessException;
import cn.ixvito.frame.util.FrameAssertUtil;

import java.util.List;
import java.util.regex.Pattern;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
* 报表相关操作功能类
*/
@Service
public class FrameReportService extends FrameService {

	@Autowired
	private FrameReportDao frameReportDao;

	public void addReport(FrameReport report, List<FrameReportDetail> detailArr) {
		// 基本验证
		FrameAssertUtil.isNotEmpty(report.getReport_name(), "报表名称为空");
		// The trimmed name is the one checked for uniqueness and stored.
		report.setReport_name(report.getReport_name().trim());

		// 是否存在
		FrameReport tr = frameReportDao.find("report_name", report.getReport_name());
		FrameAssertUtil.isNull(tr, "报表名称 " + report.getReport_name() + " 已经存在，请重新输入");

		// SQL正确验证
		checkSql(report.getReport_sql());

		// 入库
		frameReportDao.insert(report);
		for (FrameReportDetail detail : detailArr) {
			frameReportDao.insert(detail);
		}

	}

	public void editReport(FrameReport report, List<FrameReportDetail> detailArr) {
		// 基本验证
		FrameAssertUtil.isNotEmpty(report.getReport_name(), "报表名称为空");

		// SQL正确验证
		checkSql(report.getReport_sql());

		// 修改入库
		frameReportDao.update(report);

		// 明细先删除后增加
		frameReportDao.deleteDetail(report.getReport_name());
		for (FrameReportDetail detail : detailArr) {
			frameReportDao.insert(detail);
		}
	}

	/**
	 * The report row and its details are both removed by name.
	 */
	public void deleteReport(String report_name) {
		frameReportDao.delete(report_name);
		frameReportDao.deleteDetail(report_name);
	}

	/** 报表只允许查询：出现写入、结构变更、授权或执行的关键字(以任意空白或符号分隔)即拒绝 */
	private static final Pattern SQL_WRITE_WORDS = Pattern.compile(
			"\\b(update|drop|create|insert|truncate|delete|alter|rename|merge|grant|revoke|call|exec|execute|into)\\b");

	/**
	 * Lowercasing first lets uppercase keywords match. The word boundaries mean "x_update" does
	 * not match, while "; DELETE from t" does.
	 */
	private void checkSql(String v) {
		v = v.toLowerCase();
		if (SQL_WRITE_WORDS.matcher(v).find()) {
			// 异常
			throw new BusinessException("检查到SQL注入，禁止此操作！");
		}
	}

}
