/*
 * Event asking to refresh player permission, carrying a mid, a tips text and whether the request
 * came from H5; newInstance fills all three public fields.
 */
package com.tencent.qqsports.servicepojo.rxevents;

/**
 * 刷新播放器权限
 *
 */

public class RxRefreshPlayerAuthEvent {
    public String mid;
    public String tips;
    public boolean isFromH5;

    public static RxRefreshPlayerAuthEvent newInstance(String mId, String tips, boolean isFromH5) {
        RxRefreshPlayerAuthEvent rxRefreshPlayerAuthEvent = new RxRefreshPlayerAuthEvent();
        rxRefreshPlayerAuthEvent.mid = mId;
        rxRefreshPlayerAuthEvent.tips = tips;
        rxRefreshPlayerAuthEvent.isFromH5 = isFromH5;
        return rxRefreshPlayerAuthEvent;
    }
}
