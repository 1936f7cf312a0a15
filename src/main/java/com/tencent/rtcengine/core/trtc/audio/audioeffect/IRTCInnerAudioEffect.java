package com.tencent.rtcengine.core.trtc.audio.audioeffect;

import android.os.Handler;

import com.tencent.rtcengine.core.trtc.engine.ITRTCEngineContext;

/**
 * 音频处理功能内部接口。
 */
public interface IRTCInnerAudioEffect {

    /**
     * 设置回调使用的{@link Handler}。
     *
     * @param handler 回调{@link Handler}。
     */
    void setListenerHandler(Handler handler);

    /**
     * 初始化{@link IRTCInnerAudioEffect}。
     *
     * @param context {@link ITRTCEngineContext}
     * @return {@code boolean} 初始化是否成功。{@code true} 初始化成功，{@code false} 初始化失败。
     */
    boolean initEffect(ITRTCEngineContext context);

    /**
     * 重置{@link IRTCInnerAudioEffect}。
     */
    void resetEffect();
}
