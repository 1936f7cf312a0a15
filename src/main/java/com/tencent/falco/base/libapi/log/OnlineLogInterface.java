/*
 * Online-log contract: each line carries an action, a tag and a detail, and the service is wired
 * to a log, a reporter and a config text through its adapter.
 */
package com.tencent.falco.base.libapi.log;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.datareport.DataReportInterface;

/** Logs user-visible actions ("what happened", tag, detail) and reports them when tracing is on. */
public interface OnlineLogInterface extends ServiceBaseInterface {
    void setAdapter(OnlineLogAdapter adapter);

    /**
     * The action comes before tag and detail; LiveLogger's logcat fallback prints them as "action:
     * detail" under the tag.
     */
    void d(String action, String tag, String detail, Object... objects);

    void i(String action, String tag, String detail, Object... objects);

    void w(String action, String tag, String detail, Object... objects);

    void e(String action, String tag, String detail, Object... objects);

    /**
     * Supplies what the online log needs: a plain log, a data reporter and its configuration text.
     */
    interface OnlineLogAdapter {
        LogInterface getLog();

        DataReportInterface getReporter();

        String getOnlineLogConfig();
    }
}
