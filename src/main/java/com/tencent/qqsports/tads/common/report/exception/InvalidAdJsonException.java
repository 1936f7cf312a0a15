/*
 * Checked exception that only passes its message to Exception.
 */
package com.tencent.qqsports.tads.common.report.exception;

public class InvalidAdJsonException extends Exception {
    public InvalidAdJsonException(String message) {
        super(message);
    }
}
