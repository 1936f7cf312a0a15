/*
 * Checked exception that carries a message, with a helper that joins a failure reason and the JSON
 * response into one message string.
 */
package com.tencent.qqsports.tads.common.report.exception;

import org.json.JSONObject;

public class GameEntryResponseException extends Exception {
    public GameEntryResponseException(String message) {
        super(message);
    }

    public static String generateMessage(JSONObject responseObject, String msg) {
        // A null response gives an empty message even when msg is set.
        if (responseObject == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("reason = " + msg);
        sb.append(", response = " + responseObject.toString());
        return sb.toString();
    }
}
