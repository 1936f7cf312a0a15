package com.tencent.rtcengine.api.videoprocess;

/**
 * The GL context that pre-processors run in; getContext returns the EGLContext (EGL14).
 */
public interface IRTCEGLContextWrapper {
    Object getContext();
}
