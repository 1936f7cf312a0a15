package com.tencent.qqsports.player;

/**
 * 广告播放的监听
 *
 */
public interface OnAdPLayListener {

    /**
     * 前贴广告开始播放
     */
    void onPreAdStartPlay();


    /**
     * 前贴广告播放完成
     */
    void onPreAdPlayComplete();

}
