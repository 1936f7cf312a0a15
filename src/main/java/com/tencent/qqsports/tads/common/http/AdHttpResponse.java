/*
 * Records how long each phase of one HTTP exchange took, plus the response text. Callers mark the
 * phases in order: onStart, onConnect, onSend, onResponse, onTransmit. Each mark stores the time
 * elapsed since the previous mark held in mTime.
 */
package com.tencent.qqsports.tads.common.http;

public class AdHttpResponse {

    public long connectTime;
    public long sendTime;
    public long responseTime;
    public long transmitTime;
    @SuppressWarnings("unused")
    public String response;
    /**
     * Timestamp of the last phase mark; each duration is measured from it.
     */
    private long mTime;

    public void onStart() {
        mTime = System.currentTimeMillis();
    }

    /**
     * Example: onStart at 1000 and onConnect at 1040 give connectTime 40, and mTime moves to 1040
     * for the send phase.
     */
    public void onConnect() {
        long curTime = System.currentTimeMillis();
        connectTime = curTime - mTime;
        mTime = curTime;
    }

    public void onSend() {
        long curTime = System.currentTimeMillis();
        sendTime = curTime - mTime;
        mTime = curTime;
    }

    public void onResponse() {
        long curTime = System.currentTimeMillis();
        responseTime = curTime - mTime;
        mTime = curTime;
    }

    /**
     * Last phase, so mTime is not advanced.
     */
    public void onTransmit() {
        transmitTime = System.currentTimeMillis() - mTime;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("AdHttpResponse[conn=").append(connectTime).append(",send=")
                .append(sendTime).append(",res=").append(responseTime)
                .append(",tran=").append(transmitTime).append("]");
        return builder.toString();
    }

}
