package com.tencent.rtcengine.core.trtc.plugin.api;

/**
 * An engine plugin: it is told each room event with its parameters (RTCEventParams).
 */
public interface IRTCPluginBase {
    void init();

    void setParamGetter(IRTCParamGetter getter);

    void onEvent(int event, Object eventParam);

    void release();
}
