/*
 * Passes each analytics event ID and parameter map unchanged to the listener field, which must be
 * set before the first report.
 */
package com.lanvenex.remotedevicehelp.sdk.enternal;

import com.lanvenex.icsdk.common.OnMtaReportListener;

import java.util.Map;

class MtaReportForwarder implements OnMtaReportListener {
	OnMtaReportListener listener;
	@Override
	public void onMtaReport(String eventID, Map<String, String> params) {
		listener.onMtaReport(eventID, params);
	}
}
