/*
 * Collects report tasks and, on send, lays each task's values over a freshly built set of common
 * parameters, counts the report and logs the merged map. Tasks are created by newTask,
 * newQualityTask or reportEvent, and each is handed this service as its ReportTask.Sender. The
 * lifecycle hooks do nothing; the only state is the sent counter.
 */
package com.tencent.livesdk.servicefactory.builder.datareport;

import android.content.Context;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.datareport.ReportTask;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.log.LogInterface;

import java.util.HashMap;
import java.util.Map;

/**
 * Data reports with the common parameters (app, client type, device, version) added. The report
 * server is not part of this program, so each sent report is written to the log service.
 */
public class DataReportService implements DataReportInterface, ReportTask.Sender {
    /**
     * Supplies the logger and app info. Both are asked for on each use, and the service checks
     * each for null before using it.
     */
    public interface Adapter {
        LogInterface getLog();

        AppGeneralInfoService getAppInfo();
    }

    private static final String TAG = "DataReport";
    private final Adapter adapter;
    /**
     * Number of tasks passed to send; it is read and written only under this object's monitor.
     */
    private int sentCount;

    public DataReportService(Adapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public ReportTask newTask() {
        return new ReportTask(this);
    }

    @Override
    public ReportTask newQualityTask() {
        // A normal task with report_type=quality already added to its values.
        return new ReportTask(this).addKeyValue("report_type", "quality");
    }

    @Override
    public Map<String, String> getCommonReportParam() {
        Map<String, String> map = new HashMap<>();
        AppGeneralInfoService info = adapter.getAppInfo();
        // With no app info the map is empty, so reports still go out, just without appid,
        // client_type, device and version_code. Numeric fields are stored as strings; for example,
        // client type 3 becomes "3".
        if (info != null) {
            map.put("appid", String.valueOf(info.getAppId()));
            map.put("client_type", String.valueOf(info.getClientType()));
            map.put("device", info.getDeviceID());
            map.put("version_code", String.valueOf(info.getVersionCode()));
        }
        return map;
    }

    @Override
    public void reportEvent(String page, String actType, String module, Map<String, String> values) {
        // A null values map sends a task with only page, act type and module set. Otherwise each
        // entry is copied onto the task before sending.
        ReportTask task = newTask().setPage(page).setActType(actType).setModule(module);
        if (values != null) {
            for (Map.Entry<String, String> e : values.entrySet()) {
                task.addKeyValue(e.getKey(), e.getValue());
            }
        }
        task.send();
    }

    @Override
    public void send(ReportTask task) {
        // Common parameters go in first and the task's values are laid over them, so on a shared
        // key the task wins. For example, a common version_code "10" and a task version_code "12"
        // give "12" in the logged map.
        Map<String, String> all = new HashMap<>(getCommonReportParam());
        all.putAll(task.getValues());
        synchronized (this) {
            sentCount++;
        }
        LogInterface log = adapter.getLog();
        // The report is counted before the logger is checked, so with no log service it still adds
        // to getSentCount but writes nothing.
        if (log != null) {
            log.i(TAG, all.toString());
        }
    }

    /** How many reports were sent since the service started. */
    public synchronized int getSentCount() {
        return sentCount;
    }

    @Override
    public void onCreate(Context context) {
    }

    @Override
    public void clearEventOutput() {
    }

    @Override
    public void onDestroy() {
    }
}
