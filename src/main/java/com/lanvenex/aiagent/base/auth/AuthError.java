/*
 * Maps the numeric error codes used by AuthManager to short English messages; any code not listed
 * maps to "Unknown".
 */
package com.lanvenex.aiagent.base.auth;

public class AuthError {
    public static String getErrorMessageOr(int errorCode, String defaultError) {
        String error = getErrorMessage(errorCode);
        // Falls back to defaultError only for codes the switch does not list, e.g. 12001 gives
        // "Request Params Error" while 999 gives defaultError.
        return "Unknown".equals(error) ? defaultError : error;
    }

    public static String getErrorMessage(int errorCode) {
        // AuthManager raises 10001, 10002, 10003, 10101 and 10102 itself; within AuthManager the
        // other codes arrive only as a server bizCode passed to getErrorMessageOr.
        switch (errorCode) {
            case 0:
                return "Success";
            case 10001:
                return "Init Params Error";
            case 10002:
                return "Init Too Frequent";
            case 10003:
                return "No Network";
            case -1001:
                return "Access Token Invalid";
            case 12001:
                return "Request Params Error";
            case 12002:
                return "Params Signature Invalid";
            case 12003:
                return "Params Nonce Invalid";
            case 12004:
                return "Params Timestamp Invalid";
            case 12005:
                return "Server Generate Token Error";
            case 10101:
                return "Parse Nonce Data Error";
            case 10102:
                return "Parse Auth Data Error";
            case -1002:
                return "Access Token Expired";
            default:
                return "Unknown";
        }
    }
}
