package com.tencent.rtcengine.core.trtc.plugin.api;

/**
 * Lets a plugin read engine values by id.
 */
public interface IRTCParamGetter {
    String getStringValue(String id);

    int getIntValue(String id);

    float getFloatValue(String id);

    long getLongValue(String id);

    Object getObjectValue(String id);
}
