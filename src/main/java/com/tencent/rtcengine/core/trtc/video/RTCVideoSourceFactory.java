/*
 * A process-wide singleton that turns a requested source interface into a new concrete source
 * object. createVideoSource compares the class token by exact equality against four interfaces:
 * custom buffer, custom texture, camera capture and screen capture. Each call builds a fresh
 * instance and casts it to the caller's type. Any other class, including a concrete implementation
 * class or a sub-interface, is logged as an error and yields null. The factory holds no state
 * besides its single instance.
 */
package com.tencent.rtcengine.core.trtc.video;

import com.tencent.rtcengine.api.video.IRTCVideoSourceFactory;
import com.tencent.rtcengine.api.video.videosource.IRTCCameraCaptureSource;
import com.tencent.rtcengine.api.video.videosource.IRTCCustomBufferSource;
import com.tencent.rtcengine.api.video.videosource.IRTCCustomTextureSource;
import com.tencent.rtcengine.api.video.videosource.IRTCScreenCaptureSource;
import com.tencent.rtcengine.api.video.videosource.IRTCVideoBaseSource;
import com.tencent.rtcengine.core.trtc.video.videosource.camera.RTCCameraCaptureSource;
import com.tencent.rtcengine.core.trtc.video.videosource.customcapture.RTCCustomBufferSource;
import com.tencent.rtcengine.core.trtc.video.videosource.customcapture.RTCCustomTextureSource;
import com.tencent.rtcengine.core.trtc.video.videosource.screen.RTCScreenCaptureSource;
import com.tencent.rtcengine.core.utils.RTCLog;

/**
 * 功能说明 Video source factory implementation, different video source object produce
 * by different factory functions.
 */

public class RTCVideoSourceFactory implements IRTCVideoSourceFactory {
    private static final String TAG = "TRTCVideoSourceFactory";
    /**
     * Built eagerly when the class loads. With the private constructor, getInstance is the only
     * way to reach the factory.
     */
    private static final RTCVideoSourceFactory instance = new RTCVideoSourceFactory();

    public static RTCVideoSourceFactory getInstance() {
        return instance;
    }

    private RTCVideoSourceFactory() {
    }

    @Override
    public <T extends IRTCVideoBaseSource> T createVideoSource(Class<T> cls) {
        RTCLog.i(TAG, "create TRTC video source, class name:" + cls.getSimpleName());
        // equals() matches only the exact interface token, not subtypes or implementations, so
        // createVideoSource(RTCCustomBufferSource.class) falls through to null. Every call returns
        // a new object, so two calls with the same class give two independent sources.
        if (cls.equals(IRTCCustomBufferSource.class)) {
            RTCLog.i(TAG, "create custom buffer video source.");
            return (T) (new RTCCustomBufferSource());
        } else if (cls.equals(IRTCCustomTextureSource.class)) {
            RTCLog.i(TAG, "create custom texture video source.");
            return (T) (new RTCCustomTextureSource());
        } else if (cls.equals(IRTCCameraCaptureSource.class)) {
            RTCLog.i(TAG, "create camera capture video source.");
            return (T) (new RTCCameraCaptureSource());
        } else if (cls.equals(IRTCScreenCaptureSource.class)) {
            RTCLog.i(TAG, "create screen capture video source.");
            return (T) (new RTCScreenCaptureSource());
        } else {
            // Unmatched classes return null rather than throwing, so callers must null-check the
            // result.
            RTCLog.e(TAG, "not support audio source.");
            return null;
        }
    }

}
