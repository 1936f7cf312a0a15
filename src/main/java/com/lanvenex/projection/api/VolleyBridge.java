/*
 * Forwards the Volley library's log calls to ICLog once register installs this object as Volley's
 * listener, which the ProjectionHelp constructor does. Every method returns 0.
 */
package com.lanvenex.projection.api;

import com.lanvenex.icsdk.common.ICLog;
import com.lanvenex.tencent.volley.LogListener;
import com.lanvenex.tencent.volley.VolleyLog;

public class VolleyBridge implements LogListener {
    public void register() {
        VolleyLog.setLogListener(this, true);
    }

    @Override
    public int logVerbose(String tag, String text) {
        ICLog.verbose(tag, text);
        return 0;
    }

    @Override
    public int logDebug(String tag, String text) {
        ICLog.debug(tag, text);
        return 0;
    }

    @Override
    public int logInfo(String tag, String text) {
        ICLog.info(tag, text);
        return 0;
    }

    public int logWarn(String tag, String text) {
        ICLog.warn(tag, text);
        return 0;
    }

    /**
     * With a throwable, appends its message to the text and logs at warn. Without one, it goes
     * through logWarn.
     */
    @Override
    public int logVerbose(String tag, String text, Throwable e) {
        if (e != null) {
            ICLog.warn(tag, text + e.getMessage());
        } else
        {
            logWarn(tag, text);
        }
        return 0;
    }

    @Override
    public int logError(String tag, String text) {
        ICLog.error(tag, text);
        return 0;
    }

    /**
     * With a throwable, appends its message to the text and logs at error. Without one, it goes
     * through logError.
     */
    @Override
    public int logWarn(String tag, String text, Throwable e) {
        if (e != null) {
            ICLog.error(tag, text + e.getMessage());
        } else
        {
            logError(tag, text);
        }
        return 0;
    }
}
