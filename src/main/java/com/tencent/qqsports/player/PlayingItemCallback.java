package com.tencent.qqsports.player;

/**
 * 列表是否正在播放某个视频
 */
public interface PlayingItemCallback {

    /**
     * 列表是否正在播放某个视频
     *
     * @param vid         视频vid
     * @param seqNum      了解信息中的场景接口的名词标识
     */
    boolean isVideoItemPlaying(String vid, int seqNum);
}
