/*
 * Creates audio sources through a single instance built at class load; only a request for exactly
 * IRTCMicSource yields an object, a new RTCMicSource on each call, and any other class is logged
 * and answered with null.
 */
package com.tencent.rtcengine.core.trtc.audio;

import com.tencent.rtcengine.api.audio.IRTCAudioSourceFactory;
import com.tencent.rtcengine.api.audio.audiosource.IRTCAudioBaseSource;
import com.tencent.rtcengine.api.audio.audiosource.IRTCMicSource;
import com.tencent.rtcengine.core.trtc.audio.audiosource.RTCMicSource;
import com.tencent.rtcengine.core.utils.RTCLog;

public class RTCAudioSourceFactory implements IRTCAudioSourceFactory {
    public static RTCAudioSourceFactory getInstance() {
        return sInstance;
    }

    private RTCAudioSourceFactory() {}

    @Override
    public <T extends IRTCAudioBaseSource> T createAudioSource(Class<T> sourceClass) {
        // A null sourceClass throws NullPointerException here, before any matching.
        RTCLog.i(TAG, "create TRTC audio source, class name:"
                + sourceClass.getSimpleName());

        // 这里做一个校验，如果出现不是定义内的相信问题可打印信息
        if (sourceClass.equals(IRTCMicSource.class)) {
            RTCLog.i(TAG, "create music accompany effect.");
            return (T) new RTCMicSource();
        }
        else {
            RTCLog.e(TAG, "not support effect type.");
            return null;
        }
    }

    private static final RTCAudioSourceFactory sInstance = new RTCAudioSourceFactory();
    private static final String TAG = "RTCAudioSourceFactory";
}
