/*
 * Checked exception for an ad order with an invalid source. generateMessage reports the oid, the
 * current orderSource, a recomputed source code, seq and expAction.
 */
package com.tencent.qqsports.tads.common.report.exception;

import android.text.TextUtils;

import com.tencent.qqsports.tads.common.data.AdOrder;

public class InvalidOrderSourceException extends Exception {
    public InvalidOrderSourceException(String message) {
        super(message);
    }

    public static String generateMessage(AdOrder order) {
        if (order == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();

        sb.append("oid = " + order.oid);
        sb.append(", orderSource = " + order.orderSource);
        sb.append(", new orderSource = ");
        // The new orderSource is 110 when viewReportUrl is non-empty and 70 otherwise, so an order
        // with a blank viewReportUrl reports "new orderSource = 70".
        if (!TextUtils.isEmpty(order.viewReportUrl)) {
            sb.append(110);
        }else {
            sb.append(70);
        }
        sb.append(", seq = " + order.seq);
        sb.append(", expAction = " + order.expAction);
        return sb.toString();
    }
}
