package com.tencent.qqsports.player;

import com.tencent.qqsports.common.interfaces.IVideoInfo;

/**
 * Player side that reports the playing vid, swaps the video object and exposes its view.
 */
public interface IPlayerVideoListener {

    //当前正在播放的vid
    String getPlayingVid();
    
    /**
     * 刷新播放的视屏对象
     *
     * @param videoInfo 新的视频对象
     * @param needConvert 是否需要convert info
     * @return 播放器如果支持将新的视频对象保存,并用于清晰度等信息的获取
     */
    boolean updatePlayVideo(final IVideoInfo videoInfo, boolean needConvert);

    PlayerVideoViewContainer getPlayerView();
}
