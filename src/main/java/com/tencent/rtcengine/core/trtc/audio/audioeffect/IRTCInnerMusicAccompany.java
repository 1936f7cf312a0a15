package com.tencent.rtcengine.core.trtc.audio.audioeffect;

import com.tencent.rtcengine.api.audio.audioeffect.RTCMusicAccompanyParam;

/**
 * Package-private contract for background music. Callers get it from RTCInnerMusicAccompanyFactory
 * as a dynamic proxy, so methods that RTCThreadAnnotations finds on RTCInnerMusicAccompany run
 * through the work-thread switch.
 */
interface IRTCInnerMusicAccompany {
    // 基础功能
    /**
     * 开始播放背景音乐。
     *
     * @param param 参见{@link RTCMusicAccompanyParam}。
     */
    void start(RTCMusicAccompanyParam param);

    /**
     * 暂停播放背景音乐。
     */
    void pause();

    /**
     * 恢复播放背景音乐。
     */
    void resume();

    /**
     * 停止播放背景音乐。
     */
    void stop();

    /**
     * 设置背景音乐播放进度。
     *
     * @param timeMs 进度。
     */
    void seek(long timeMs);

    /**
     * 获取背景音乐当前播放进度。
     *
     * @return 当前播放时间。
     */
    long getCurrentPosition();

    /**
     * 获取背景音乐文件总时长。
     *
     * @return 时长。
     */
    long getDuration();

    /**
     * 设置背景音乐播放器音量大小。
     *
     * @param volume 音量。
     */
    void setVolume(int volume);

    /**
     * 设置背景音乐是否循环播放。
     *
     * @param loop 是否循环。{@code true} 是；{@code false} 否。
     */
    void setLoop(boolean loop);

    // 事件监听
    /**
     * 设置监听器，监听背景音乐事件。
     *
     * @param listener 背景音乐相关的监听器。具体信息参见{@link IRTCInnerMusicAccompanyListener}。
     */
    void setListener(IRTCInnerMusicAccompanyListener listener);
}
