package com.tencent.ilivesdk.trtcservice;

/** The result of TRTCMediaService.initTRTC: the engine is ready, or the error code. */
public interface TRTCInitCallback {
    void onInitComplete();

    void onInitError(int errorCode);
}
