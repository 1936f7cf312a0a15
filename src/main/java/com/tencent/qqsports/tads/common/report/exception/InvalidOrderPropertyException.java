/*
 * Checked exception for an ad order with an invalid property. generateMessage flattens the order's
 * oid, seq, vid, videoUrl and expAction fields into one comma-separated message.
 */
package com.tencent.qqsports.tads.common.report.exception;

import com.tencent.qqsports.tads.common.data.AdOrder;

/**
 * 广告订单属性不合法异常定义
 */
public class InvalidOrderPropertyException extends Exception {
    public InvalidOrderPropertyException(String message) {
        super(message);
    }

    public static String generateMessage(AdOrder order) {
        // A null order gives an empty string, not a message.
        if (order == null) {
            return "";
        }
        String message = "";
        message += "oid = " + order.oid;
        message += ", seq = " + order.seq;
        message += ", video = " + order.vid;
        message += ", videoUrl = " + order.videoUrl;
        message += ", expAction = " + order.expAction;
        return message;
    }
}
