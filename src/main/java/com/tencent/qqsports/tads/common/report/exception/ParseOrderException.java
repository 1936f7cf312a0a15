/*
 * Checked exception that only passes its message to Exception.
 */
package com.tencent.qqsports.tads.common.report.exception;

/**
 * 广告订单解析异常定义
 */
public class ParseOrderException extends Exception {
    public ParseOrderException(String message) {
        super(message);
    }
}
