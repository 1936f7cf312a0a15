package com.tencent.ilivesdk.trtcservice.interfaces;

/** Told when the TRTC engine is ready for preview and push, or why it could not start. */
public interface TRTCInitCallback {
    void onInitComplete();

    void onInitError(int code);
}
