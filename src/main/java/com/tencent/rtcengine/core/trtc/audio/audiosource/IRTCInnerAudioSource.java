package com.tencent.rtcengine.core.trtc.audio.audiosource;

import android.os.Handler;

import com.tencent.rtcengine.core.trtc.engine.ITRTCEngineContext;

/**
 * Lifecycle for engine-internal audio sources: initSource must succeed before resume or pause.
 * resetSource gives back what initSource took, and the source can then be initialised again.
 */
public interface IRTCInnerAudioSource {

    /**
     * 初始化数据源
     *
     * @param ITRTCEngineContext trtc engine 环境，数据源从此实例中获取TRTCCloud实例和其他必要的引用
     * @return true 初始化成功，false 初始化失败
     */
    boolean initSource(ITRTCEngineContext ITRTCEngineContext);

    /**
     * 释放数据源
     */
    void resetSource();

    /**
     * 设置listener handler
     */
    void setListenerHandler(Handler handler);

    /**
     * 恢复数据源，当要恢复本地音频数据的回调时调用此方法。
     *
     * @throws IllegalStateException 调用请在数据源TRTCCloud实例注入以后，否则抛出异常
     */
    void resumeSource() throws IllegalStateException;

    /**
     * 暂停数据源，当要暂停本地音频数据的回调时调用此方法。同 resumeSource
     *
     * @throws IllegalStateException 调用请在数据源TRTCCloud实例注入以后，否则抛出异常
     */
    void pauseSource() throws IllegalStateException;

}
