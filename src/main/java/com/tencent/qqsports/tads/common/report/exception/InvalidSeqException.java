/*
 * Checked exception for an invalid ad sequence number, with a formatter for the order and its
 * limits.
 */
package com.tencent.qqsports.tads.common.report.exception;

/**
 * 广告序号不合法异常定义
 */
public class InvalidSeqException extends Exception {
    public InvalidSeqException(String message) {
        super(message);
    }

    public static String generateMessage(String oid, int seq, int currentSize, int maxSeq) {
        // For example, oid a, seq 6, size 4 and maxSeq 5 give 【oid = a, seq = 6】, 【currentSize =
        // 4, maxSeq = 5】.
        return "【oid = " + oid + ", seq = " + seq + "】, 【currentSize = " + currentSize + ", maxSeq = " + maxSeq + "】";
    }
}
