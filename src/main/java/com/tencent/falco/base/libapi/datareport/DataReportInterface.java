/*
 * Data reporting service that hands out ReportTask builders, exposes common report parameters and
 * sends one-shot events by page, action and module.
 */
package com.tencent.falco.base.libapi.datareport;

import com.tencent.falco.base.libapi.ServiceBaseInterface;

import java.util.Map;

public interface DataReportInterface extends ServiceBaseInterface {
    ReportTask newTask();

    ReportTask newQualityTask();

    Map<String, String> getCommonReportParam();

    void reportEvent(String page, String actType, String module, Map<String, String> values);
}
