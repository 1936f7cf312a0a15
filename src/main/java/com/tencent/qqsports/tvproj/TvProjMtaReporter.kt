/*
 * Implements the projection SDK's report listener by logging each event id and its properties at
 * debug level, with nothing else done.
 */
package com.tencent.qqsports.tvproj

import com.lanvenex.icsdk.common.OnMtaReportListener
import com.tencent.qqsports.logger.Loger

class TvProjMtaReporter : OnMtaReportListener {
    companion object {
        const val TAG = "TvProjMtaReporter"
    }


    override fun onMtaReport(eventId: String?, props: MutableMap<String, String>?) {
        Loger.d(TAG, "eventId: $eventId, props: $props")
    }
}
