package com.tencent.ilivesdk.basemediaservice.push;

/**
 * Handles a parsed room video state push.
 */
public interface IVideoStatePush {
    void dispatcher(VideoBroadcastEvent event);
}
