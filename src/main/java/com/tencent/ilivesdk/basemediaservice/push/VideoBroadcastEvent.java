package com.tencent.ilivesdk.basemediaservice.push;

/**
 * A room video state push: who, what happened (operType: -2 stream over, 2/3 link-mic video
 * off/on, 6 supervision stop, 7 stalling, 8 recovered) and why.
 */
public class VideoBroadcastEvent {
    public long uin;
    public int operType;
    public int liveType;
    public int avTypeChange;
    public int OperReasonType;
    public String OperReasonNote;
}
