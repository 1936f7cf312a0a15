/*
 * Exception that carries a text message, with a helper that formats an HTTP response's body,
 * connect time and response time, plus a target string, into that message; a null response gives
 * an empty string.
 */
package com.tencent.qqsports.tads.common.report.exception;

import com.tencent.qqsports.tads.common.http.AdHttpResponse;

public class RequestGdtCgiException extends Exception {

    public RequestGdtCgiException(String error) {
        super(error);
    }

    public static String generateMessage(AdHttpResponse response, String target) {
        if (response == null) {
            return "";
        }
        return "target = " + target
                + ", response = " + response.response
                + ", connectTime = " + response.connectTime
                + ", responseTime = " + response.responseTime;
    }
}
