/*
 * Reports a named event with string parameters by wrapping the TMReport.report call in a Runnable
 * and handing it to ThreadPoolUtils.execute.
 */
package com.lanvenex.remotedevicehelp.sdk.utils;

import com.lanvenex.icsdk.common.threadpool.ThreadPoolUtils;
import com.lanvenex.transmissionsdk.utils.TMReport;

import java.util.Map;

public class MtaReportMng {

    /**
     * 上报打点
     */
    public static void report(final String eventName, final Map<String, String> params) {
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                TMReport.report(eventName, params);
            }
        });
    }
}
