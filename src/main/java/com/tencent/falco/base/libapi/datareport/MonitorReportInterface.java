/*
 * Monitoring sink for request outcomes: channel errors with both Wns and business codes, HTTP
 * errors, and successes with their cost, plus flush.
 */
package com.tencent.falco.base.libapi.datareport;

import com.tencent.falco.base.libapi.ServiceBaseInterface;

public interface MonitorReportInterface extends ServiceBaseInterface {
    void flush();

    void onChannelRequestError(String cmd, long cost, int wnsCode, int bizCode, String errMsg);

    void onHttpRequestError(String url, long cost, int code, String errMsg);

    void onRequestSuccess(String cmd, long cost);
}
