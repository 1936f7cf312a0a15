/*
 * Sets the player-control contract: pick a target device, start a video, then pause, resume, stop,
 * seek and set the volume. Callers can register message, connection and player listeners.
 */
package com.lanvenex.projection.common.inter;

import com.lanvenex.projection.common.entity.DeviceWrapper;
import com.lanvenex.projection.common.entity.TsVideoInfo;
import com.lanvenex.projection.manager.ITsPlayerListener;

/**
 * 播放管理接口
 */
public interface IPlayerManager {

    /**
     * Sets the device that later playback calls act on.
     */
    void setDevice(DeviceWrapper device);

    /**
     * 主动点播电影
     */
    void playVideo(TsVideoInfo videoInfo);

    /**
     * 暂停
     */
    void pause();

    /**
     * 恢复
     */
    void resume();

    /**
     * 当前是否正在播放
     */
    boolean isPlaying();

    /**
     * 停止
     */
    void stop();

    /**
     * 跳转
     */
    void seekTo(int time);

    /**
     * 设置音量
     */
    void setVolume(int v);

    void addMessageListener(OnMessageListener listener);

    void addConnectListener(IConnectListener listener);

    void addPlayerListener(ITsPlayerListener listener);
}
