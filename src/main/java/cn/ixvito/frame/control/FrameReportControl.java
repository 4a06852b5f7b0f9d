/*
 * Serves report definitions and turns a stored report into a downloadable file. Definitions are
 * listed, added, edited and deleted through the DAO and service, and add, edit, delete and detail
 * listing call authAdminRole first. A download looks up the report and checks the operator against
 * its resource id when one is set. It then keeps only active detail fields, binds request values
 * to the report's SQL parameters, runs the SQL, maps each row into ordered cells and writes them
 * as DBF or Excel. The threaded variant repeats these steps on a new thread and reports progress
 * through a thread record that the client receives at once.
 */
package cn.ixvito.frame.control;

import cn.ixvito.application.web.Ajax;
import cn.ixvito.frame.constants.FrameReportType;
import cn.ixvito.frame.constants.FrameStatus;
import cn.ixvito.frame.constants.FrameThreadCallbackType;
import cn.ixvito.frame.constants.FrameThreadStatus;
import cn.ixvito.frame.data.dao.FrameReportDao;
import cn.ixvito.frame.data.model.FrameReport;
import cn.ixvito.frame.data.model.FrameReportDetail;
import cn.ixvito.frame.data.model.FrameThread;
import cn.ixvito.frame.exception.BusinessException;
import cn.ixvito.frame.service.FrameReportService;
import cn.ixvito.frame.thread.FrameThreadHelper;
import cn.ixvito.frame.util.FrameAssertUtil;
import cn.ixvito.frame.util.FrameDictUtil;
import cn.ixvito.helper.FileHelper;
import cn.ixvito.helper.JsonHelper;
import cn.ixvito.helper.LocalDateHelper;
import cn.ixvito.helper.StringHelper;
import cn.ixvito.helper.dbf.DbfHelper;
import cn.ixvito.helper.excel.Excel2007Writer;
import cn.ixvito.jdbc.entity.DataRecord;

import java.io.File;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 报表操作控制器
 */
@RestController
public class FrameReportControl extends FrameControl {

    /**
     * Reads report headers and detail rows, and runs each report's SQL.
     */
    @Autowired
    private FrameReportDao daoReport;

    /**
     * Persists report definitions together with their detail fields.
     */
    @Autowired
    private FrameReportService sReport;

    /**
     * Pages report definitions; without a sort column the list is ordered by report_name, and type
     * is passed with it to getQueryOrder.
     */
    @RequestMapping(value = "frame/report/page")
    public Ajax page(String query, Integer limit, Integer start, String order,
            String type) {
        order = StringHelper.isEmpty(order) ? "report_name" : order;
        return new Ajax(
                daoReport.pageReport(start, limit, query, this.getQueryOrder(order, type)));
    }

    /**
     * Both arguments are JSON arrays; only the first element of the report array is stored,
     * together with every parsed detail row.
     */
    @RequestMapping(value = "frame/report/add")
    public Ajax add(String report, String json_value) {
        this.authAdminRole();
        List<FrameReportDetail> detailArr = JsonHelper.fromJson(json_value, FrameReportDetail.class);
        List<FrameReport> reportArr = JsonHelper.fromJson(report, FrameReport.class);
        // A null or empty report array aborts with a business error, so details are never saved on
        // their own.
        if (reportArr != null && reportArr.size() > 0) {
            sReport.addReport(reportArr.get(0), detailArr);
        } else {
            throw new BusinessException("请至少填写一条报表字段！");
        }

        // Echoes the raw report JSON string back, not the stored entity.
        return new Ajax(report);
    }

    @RequestMapping(value = "frame/report/edit")
    public Ajax edit(String report, String json_value) {
        this.authAdminRole();

        // Unlike add, edit rejects a missing detail payload up front, before either JSON string is
        // parsed.
        FrameAssertUtil.isNotNull(json_value, "请至少填写一条报表字段！");

        List<FrameReportDetail> detailArr = JsonHelper.fromJson(json_value, FrameReportDetail.class);
        List<FrameReport> reportArr = JsonHelper.fromJson(report, FrameReport.class);
        if (reportArr != null && reportArr.size() > 0) {
            sReport.editReport(reportArr.get(0), detailArr);
        } else {
            throw new BusinessException("请至少填写一条报表字段！");
        }

        return new Ajax();
    }

    @RequestMapping(value = "frame/report/delete")
    public Ajax delete(String report_name) {
        // Admin-only; removal is keyed by report name.
        this.authAdminRole();
        sReport.deleteReport(report_name);
        return new Ajax();
    }

    /**
     * 下载系统报表
     *
     * @param report_name 报表名称
     * @param report_title 报表实例名
     * @param request 请求
     */
    @RequestMapping("frame/report/download")
    public void downloadReport(String report_name, String report_title, HttpServletRequest request) {

        // Failures here are shown through writeAlert followed by an early return, because the
        // response is a file rather than an Ajax payload.
        FrameReport report = this.daoReport.find(report_name);
        if (report == null) {
            this.writeAlert("未找到指定的报表，请联系系统管理员！");
            return;
        }

        // Reports without a resource id skip the operator check; otherwise any exception from the
        // check becomes an alert.
        if (report.getRes_id() != null) {
            try {
                this.authOptrRole(report.getRes_id());
            } catch (Exception e) {
                this.writeAlert("鉴权失败，请联系系统管理员！");
                return;
            }
        }

        // Only detail rows whose status equals the Active constant become columns, in the order
        // listDetail returns them.
        List<FrameReportDetail> fieldArray = new ArrayList<>();
        for (FrameReportDetail r : this.daoReport.listDetail(report_name)) {
            if (FrameStatus.Active.toString().equals(r.getField_status())) {
                fieldArray.add(r);
            }
        }

        // With no active columns there is nothing to export, so the request stops before the SQL
        // runs.
        if (fieldArray.size() == 0) {
            this.writeAlert("未找到该报表的配置信息，请联系系统管理员！");
            return;
        }

        List<Map<String, Object>> vMap = null;
        List<Object> params = null;
        // report_param holds one declaration per CRLF-separated line, shaped name:type:extra; a
        // name ending in ? marks an optional parameter. Only the name and type are used below.
        if (StringHelper.isNotEmpty(report.getReport_param())) {
            List<DataRecord> paramArray = new ArrayList<>();

            for (String value : report.getReport_param().trim().split("\r\n")) {
                DataRecord param = new DataRecord();

                // Only the name part is trimmed, so a type with surrounding spaces will not match
                // the LocalDate or LocalDateTime checks.
                String[] array = value.split(":");
                param.setS01(array[0].trim());

                if (array.length > 1) {
                    param.setS02(array[1]);
                }

                if (array.length > 2) {
                    param.setS03(array[2]);
                }
                paramArray.add(param);
            }

            // Values bind in declaration order. A required parameter adds one value. An optional
            // one adds two: the value, or null when absent, then a flag of 1 when absent or 2 when
            // given, so the SQL needs two placeholders for it. Example: lines org_id and
            // start?:LocalDate, with start missing, give [orgValue, null, 1].
            params = new ArrayList<>();
            for (int i = 0; i < paramArray.size(); i++) {
                DataRecord dr = paramArray.get(i);

                // The ? suffix is stripped to get the request parameter name.
                String requestValue = request.getParameter(dr.getS01().replace("?", ""));
                Object paramValue = requestValue;
                // Conversion runs before the emptiness check, so parseDate or parseDateTime can
                // receive a null or empty string.
                if ("LocalDateTime".equals(dr.getS02())) {
                    paramValue = LocalDateHelper.parseDateTime(requestValue);
                } else if ("LocalDate".equals(dr.getS02())) {
                    paramValue = LocalDateHelper.parseDate(requestValue);
                }

                if (StringHelper.isEmpty(requestValue)) {
                    // A missing required parameter aborts the download with an alert.
                    if (!dr.getS01().endsWith("?")) {
                        this.writeAlert("参数丢失，无法下载报表，请联系系统管理员！");
                        return;
                    }

                    params.add(null);
                    params.add(1);
                } else {
                    params.add(paramValue);
                    if (dr.getS01().endsWith("?")) {
                        params.add(2);
                    }
                }
            }
        }

        // 获取数据记录
        try {
            // An empty list, whether from no declarations at all or none collected, runs the SQL
            // without bind values.
            if (params == null || params.size() == 0) {
                vMap = this.daoReport.listMapBySql(report.getReport_sql());
            } else {
                vMap = this.daoReport.listMapBySql(params.toArray(new Object[]{}), report.getReport_sql());
            }
        } catch (Exception e) {
            // Any SQL failure is logged and reported as a configuration error.
            e.printStackTrace();
            this.writeAlert("报表配置错误，请联系系统管理员！");
            return;
        }

        // 获取标题信息
        Map<String, Integer> titleMap = new LinkedHashMap<>();
        // When the index flag is Active, a leading # column is added whose width grows with the
        // row count: 500 rows give 5, 5000 give 8, 20000 give 10.
        if (FrameStatus.Active.toString().equals(report.getIndex_flag())) {
            titleMap.put("#", vMap.size() > 10000 ? 10 : (vMap.size() > 1000 ? 8 : 5));
        }

        for (FrameReportDetail f : fieldArray) {
            // Column widths come from field_length and default to 10; insertion order of the
            // LinkedHashMap fixes the column order.
            titleMap.put(f.getField_text(), f.getField_length() == null ? 10 : f.getField_length());
        }

        List<List<Object>> values = new ArrayList<>();

        int index = 1;
        // Each result row becomes a list of cells aligned with titleMap: the optional running
        // index first, then one cell per active field.
        for (Map<String, Object> map : vMap) {
            List<Object> array = new ArrayList<>();
            if (FrameStatus.Active.toString().equals(report.getIndex_flag())) {
                array.add(index++);
            }

            for (FrameReportDetail f : fieldArray) {
                // Field names are lowercased before the lookup in the row map; a column absent
                // from the result yields a null cell, as does a null value.
                String field_name = f.getField_name().toLowerCase();
                if (map.containsKey(field_name)) {
                    Object value = map.get(field_name);
                    if (value == null) {
                        array.add(null);
                    } else {
                        // Date-typed fields require the value to be a Timestamp and render it as
                        // text. Dictionary fields render the display text for the code. Other
                        // values pass through unchanged.
                        if ("LocalDateTime".equals(f.getField_date_type())) {
                            array.add(LocalDateHelper.format(LocalDateHelper.fromTimestamp((Timestamp) value)));
                        } else if ("LocalDate".equals(f.getField_date_type())) {
                            array.add(LocalDateHelper.format(LocalDateHelper.fromTimestamp((Timestamp) value).toLocalDate()));
                        } else if ("HourMinute".equals(f.getField_date_type())) {
                            array.add(LocalDateHelper.format(LocalDateHelper.fromTimestamp((Timestamp) value), LocalDateHelper.HourMinuteFormatter));
                        } else if (StringHelper.isNotEmpty(f.getDict_name())) {
                            array.add(FrameDictUtil.getFrameDictText(f.getDict_name(), value.toString()));
                        } else {
                            array.add(value);
                        }
                    }
                } else {
                    array.add(null);
                }
            }
            values.add(array);
        }

        // The download name defaults to a fixed title when none is given. report_suffix then
        // chooses the suffix: a compact date-time stamp, a date stamp, that date-time stamp with
        // its first eight characters dropped, or the year. Any other value adds nothing.
        String file_name = report_title == null ? "系统报表" : report_title;
        if ("LocalDateTime".equals(report.getReport_suffix())) {
            file_name = file_name + "-" + LocalDateHelper.formatLongNoSplit(LocalDateTime.now());
        } else if ("LocalDate".equals(report.getReport_suffix())) {
            file_name = file_name + "-" + LocalDateHelper.formatNoSplit(LocalDate.now());
        } else if ("LocalTime".equals(report.getReport_suffix())) {
            file_name = file_name + "-" + LocalDateHelper.formatLongNoSplit(LocalDateTime.now()).substring(8);
        } else if ("Year".equals(report.getReport_suffix())) {
            file_name = file_name + "-" + LocalDate.now().getYear();
        }

        // DBF output is written to a temp file and sent with downloadFile; every other report type
        // streams an Excel workbook straight to the response, and no extension is added to the
        // name here.
        if (FrameReportType.DBF.equalsIgnoreCase(report.getReport_type())) {
            file_name += ".dbf";
            File file = FileHelper.createWebTempFile();
            DbfHelper.saveAsDbf(file, values, titleMap);
            this.downloadFile(file, file_name, true);
        } else {
            Excel2007Writer.downloadAsExcel(this.getResponse(), file_name, values, titleMap);
        }
    }

    /**
     * 后台下载系统报表
     *
     * @param report_name 报表名称
     * @param report_title 报表实例名称
     * @param request 请求
     * @return 下载线程
     */
    @RequestMapping("frame/report/download/thread")
    public Ajax downloadReportThread(String report_name, String report_title, HttpServletRequest request) {
        // Errors raised before the worker starts come back as a BusinessException on the Ajax call
        // rather than as alerts.
        FrameReport report = this.daoReport.find(report_name);
        if (report == null) {
            throw new BusinessException("未找到该报表配置文件");
        }

        if (report.getRes_id() != null) {
            try {
                this.authOptrRole(report.getRes_id());
            } catch (Exception e) {
                throw new BusinessException("鉴权失败，请联系系统管理员");
            }
        }

        List<FrameReportDetail> fieldArray = new ArrayList<>();
        for (FrameReportDetail r : this.daoReport.listDetail(report_name)) {
            if (FrameStatus.Active.toString().equals(r.getField_status())) {
                fieldArray.add(r);
            }
        }

        if (fieldArray.size() == 0) {
            throw new BusinessException("未找到该报表的配置信息，请联系系统管理员");
        }

        // Same suffix rules as the synchronous download; this path always produces .xlsx, whatever
        // report_type says.
        String file_name = report_title == null ? "系统报表" : report_title;
        if ("LocalDateTime".equals(report.getReport_suffix())) {
            file_name = file_name + "-" + LocalDateHelper.formatLongNoSplit(LocalDateTime.now());
        } else if ("LocalDate".equals(report.getReport_suffix())) {
            file_name = file_name + "-" + LocalDateHelper.formatNoSplit(LocalDate.now());
        } else if ("LocalTime".equals(report.getReport_suffix())) {
            file_name = file_name + "-" + LocalDateHelper.formatLongNoSplit(LocalDateTime.now()).substring(8);
        } else if ("Year".equals(report.getReport_suffix())) {
            file_name = file_name + "-" + LocalDate.now().getYear();
        }

        // The temp file and the final name go into the thread record's download parameters, which
        // tie the generated file to its name.
        File tempFile = FrameThreadHelper.generateTempFile();

        file_name += ".xlsx";

        FrameThread thread = FrameThreadHelper.createThread("报表下载", "报表开始处理......", FrameThreadCallbackType.Download,
                FrameThreadHelper.generateDownloadParam(tempFile, file_name), getFrameOptr());

        // The request is recycled once this handler answers: the thread reads a copy of its parameters.
        final Map<String, String[]> requestParams = new LinkedHashMap<>(request.getParameterMap());
        // The worker repeats the parameter binding, query and row mapping of downloadReport; its
        // failures end the tracked thread with Error status instead of returning an alert.
        new Thread(() -> {
            try {
                List<Map<String, Object>> vMap = null;
                List<Object> params = null;
                if (StringHelper.isNotEmpty(report.getReport_param())) {
                    List<DataRecord> paramArray = new ArrayList<>();

                    for (String value : report.getReport_param().trim().split("\r\n")) {
                        DataRecord param = new DataRecord();

                        String[] array = value.split(":");
                        param.setS01(array[0].trim());

                        if (array.length > 1) {
                            param.setS02(array[1]);
                        }

                        if (array.length > 2) {
                            param.setS03(array[2]);
                        }
                        paramArray.add(param);
                    }

                    params = new ArrayList<>();
                    for (int i = 0; i < paramArray.size(); i++) {
                        DataRecord dr = paramArray.get(i);

                        // Only the first value of a repeated request parameter is used.
                        String[] requestValues = requestParams.get(dr.getS01().replace("?", ""));
                        String requestValue = requestValues == null ? null : requestValues[0];
                        Object paramValue = requestValue;
                        if ("LocalDateTime".equals(dr.getS02())) {
                            paramValue = LocalDateHelper.parseDateTime(requestValue);
                        } else if ("LocalDate".equals(dr.getS02())) {
                            paramValue = LocalDateHelper.parseDate(requestValue);
                        }

                        if (StringHelper.isEmpty(requestValue)) {
                            if (!dr.getS01().endsWith("?")) {
                                FrameThreadHelper.completeThread(thread, "参数丢失，无法下载报表，请联系系统管理员！", FrameThreadStatus.Error);
                                return;
                            }

                            params.add(null);
                            params.add(1);
                        } else {
                            params.add(paramValue);
                            if (dr.getS01().endsWith("?")) {
                                params.add(2);
                            }
                        }
                    }
                }

                // 获取数据记录
                try {
                    if (params == null || params.size() == 0) {
                        vMap = this.daoReport.listMapBySql(report.getReport_sql());
                    } else {
                        vMap = this.daoReport.listMapBySql(params.toArray(new Object[]{}), report.getReport_sql());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    FrameThreadHelper.completeThread(thread, "报表配置错误，请联系系统管理员！", FrameThreadStatus.Error);
                    return;
                }

                // 更新数据完成状态
                FrameThreadHelper.updateThread(thread, 10, "一共有【" + vMap.size() + "】条数据", FrameThreadStatus.Running);

                // 获取标题信息
                Map<String, Integer> titleMap = new LinkedHashMap<>();
                if (FrameStatus.Active.toString().equals(report.getIndex_flag())) {
                    titleMap.put("#", vMap.size() > 10000 ? 10 : (vMap.size() > 1000 ? 8 : 5));
                }

                for (FrameReportDetail f : fieldArray) {
                    titleMap.put(f.getField_text(), f.getField_length() == null ? 10 : f.getField_length());
                }

                List<List<Object>> values = new ArrayList<>();

                int index = 1;
                for (Map<String, Object> map : vMap) {
                    List<Object> array = new ArrayList<>();
                    if (FrameStatus.Active.toString().equals(report.getIndex_flag())) {
                        array.add(index++);
                    }

                    for (FrameReportDetail f : fieldArray) {
                        String field_name = f.getField_name().toLowerCase();
                        if (map.containsKey(field_name)) {
                            Object value = map.get(field_name);
                            if (value == null) {
                                array.add(null);
                            } else {
                                if ("LocalDateTime".equals(f.getField_date_type())) {
                                    array.add(LocalDateHelper.format(LocalDateHelper.fromTimestamp((Timestamp) value)));
                                } else if ("LocalDate".equals(f.getField_date_type())) {
                                    array.add(LocalDateHelper.format(LocalDateHelper.fromTimestamp((Timestamp) value).toLocalDate()));
                                } else if ("HourMinute".equals(f.getField_date_type())) {
                                    array.add(LocalDateHelper.format(LocalDateHelper.fromTimestamp((Timestamp) value), LocalDateHelper.HourMinuteFormatter));
                                } else if (StringHelper.isNotEmpty(f.getDict_name())) {
                                    array.add(FrameDictUtil.getFrameDictText(f.getDict_name(), value.toString()));
                                } else {
                                    array.add(value);
                                }
                            }
                        } else {
                            array.add(null);
                        }
                    }
                    values.add(array);

                    // Whenever index reaches a multiple of 1000, the progress is scaled into the
                    // 10 to 80 band: index 1000 of 5000 rows gives 10 + 70000/5000 = 24.
                    if (index % 1000 == 0) {
                        FrameThreadHelper.updateThread(thread, 10 + index * 70 / vMap.size(),
                                "已添加【" + index + "】条数据", FrameThreadStatus.Running);
                    }
                }

                FrameThreadHelper.updateThread(thread, 80, "正在生成Excel文件......", FrameThreadStatus.Running);
                // The workbook is saved to the temp file registered with the thread.
                Excel2007Writer.saveAsExcel(tempFile, values, titleMap);

                try {
                    // Completion is posted ten seconds after the file is saved; an interrupt only
                    // cuts the wait short.
                    Thread.sleep(10000);
                } catch (Exception e) {
                }
                FrameThreadHelper.completeThread(thread, "Excel文件完成");
            } catch (Exception e) {
                // Any other failure in the worker marks the thread as Error.
                e.printStackTrace();
                FrameThreadHelper.completeThread(thread, "报表配置错误，请联系系统管理员", FrameThreadStatus.Error);
                this.writeAlert("报表配置错误，请联系系统管理员！");
            }
        }).start();

        // Returns at once with the thread record while the worker runs.
        return new Ajax(thread);
    }

    @RequestMapping(value = "frame/report/detail/list")
    public Ajax listDetail(String report_name) {
        // Admin-only listing of the report's detail rows, with no filtering on status.
        this.authAdminRole();
        return new Ajax(daoReport.listDetail(report_name));
    }
}
