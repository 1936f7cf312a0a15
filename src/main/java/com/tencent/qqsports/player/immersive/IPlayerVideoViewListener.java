package com.tencent.qqsports.player.immersive;

import com.tencent.qqsports.common.interfaces.IVideoInfo;
import com.tencent.qqsports.player.PlayerVideoViewContainer;

/**
 * Description:
 * <p>
 *  播放View需要实现的接口
 */

public interface IPlayerVideoViewListener {

    /**
     * @return 播放器View
     */
    PlayerVideoViewContainer getPlayerView();

    /**
     * 开始播放
     */
    void onVideoStart();

    /**
     * Load begin and end default to no-ops, so implementers override only what they need.
     */
    default void onVideoLoadBegin(){}

    default void onVideoLoadEnd(){}

    /**
     * 暂停播放
     */
    void onVideoPause();

    /**
     * 播放完成
     */
    void onVideoComplete();

    /**
     * 播放进度回调
     * @param video 当前视频
     * @param position 当前播放位置
     * @param duration 视频总时长
     */
    void onPlayerProgress(IVideoInfo video, long position, long duration);


    /**
     * 停止播放
     */
    void onVideoStop();
}
