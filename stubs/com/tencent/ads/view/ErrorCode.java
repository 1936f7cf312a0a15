// Stand-in for the player-ad SDK's error value handed to ad listeners (code and message).
package com.tencent.ads.view;

public class ErrorCode {

    private final int code;
    private final String msg;

    public ErrorCode(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "ErrorCode[" + code + "] " + msg;
    }
}
