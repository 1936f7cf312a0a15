/*
 * Routes each d/i/w/e call through one writer. The writer formats "action | detail", sends it to
 * the adapter's log at the matching level and, separately, files a data-report task with the same
 * fields. Two switches gate those two outputs; they are read once from the adapter's JSON config
 * and cached. setAdapter clears the cache so the next write rereads it. Nothing is written until
 * an adapter is set.
 */
package com.tencent.falco.base.log;

import android.content.Context;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.datareport.ReportTask;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.log.OnlineLogInterface;

import org.json.JSONObject;

/**
 * Logs user-visible actions as "action | detail" and, when the online-log config turns
 * "key_trace_action" on, also reports each as an "online_log" data-report event.
 */
public class OnlineLogService implements OnlineLogInterface {
    private OnlineLogAdapter adapter;
    /**
     * Null means the config has not been read yet; readConfig sets both fields together, so
     * traceLog alone serves as the read-once flag.
     */
    private Boolean traceLog;
    private Boolean traceAction;

    @Override
    public void setAdapter(OnlineLogAdapter adapter) {
        this.adapter = adapter;
        traceLog = null;
        traceAction = null;
    }

    private void readConfig() {
        if (traceLog != null) {
            return;
        }
        boolean log = true;
        boolean action = true;
        try {
            // A config that parses but lacks a key also leaves that switch true, so only an
            // explicit false turns a trace off.
            JSONObject json = new JSONObject(adapter.getOnlineLogConfig());
            log = json.optBoolean("key_trace_log", true);
            action = json.optBoolean("key_trace_action", true);
        } catch (Exception ignored) {
            // a bad config keeps both traces on
        }
        traceLog = log;
        traceAction = action;
    }

    private void write(char level, String action, String tag, String detail, Object... objects) {
        if (adapter == null) {
            return;
        }
        readConfig();
        LogInterface log = adapter.getLog();
        String line = action + " | " + detail;
        if (traceLog && log != null) {
            switch (level) {
                case 'd':
                    log.d(tag, line, objects);
                    break;
                case 'w':
                    log.w(tag, line, objects);
                    break;
                case 'e':
                    log.e(tag, line, objects);
                    break;
                // Any level char other than d, w or e is logged at info.
                default:
                    log.i(tag, line, objects);
            }
        }
        DataReportInterface reporter = adapter.getReporter();
        // The report goes out whether or not the log line was written, since the two switches are
        // independent.
        if (traceAction && reporter != null) {
            ReportTask task = reporter.newTask();
            if (task != null) {
                // The act type is the level letter as a string, e.g. a call to w reports act type
                // "w".
                task.setPage("online_log").setActType(String.valueOf(level)).addKeyValue("tag", tag)
                        .addKeyValue("action", action).addKeyValue("detail", detail).send();
            }
        }
    }

    @Override
    public void d(String action, String tag, String detail, Object... objects) {
        write('d', action, tag, detail, objects);
    }

    @Override
    public void i(String action, String tag, String detail, Object... objects) {
        write('i', action, tag, detail, objects);
    }

    @Override
    public void w(String action, String tag, String detail, Object... objects) {
        write('w', action, tag, detail, objects);
    }

    @Override
    public void e(String action, String tag, String detail, Object... objects) {
        write('e', action, tag, detail, objects);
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
