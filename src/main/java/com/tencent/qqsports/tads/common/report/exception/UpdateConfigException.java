/*
 * Checked exception that only passes its message to Exception.
 */
package com.tencent.qqsports.tads.common.report.exception;

public class UpdateConfigException extends Exception {
    public UpdateConfigException(String message) {
        super(message);
    }
}
