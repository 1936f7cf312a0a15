/*
 * Live look-back contract whose defaults report the feature as off and -1 for every time value, so
 * implementers override only what they support.
 */
package com.tencent.qqsports.player;

/**
 * 直播回看的播放控制接口
 *
 */
public interface ILiveBackPlayMgr {
    
    default boolean isEnableLiveBack() { return false; }
    
    default boolean isInLiveBackPlay() { return false; }
    
    default long getLiveBackTimeWin() { return -1; }
    
    default long getLiveBackWinStartTime() { return -1; }
    
    default long getLiveBackSeekStartPos() { return -1; }
    
    default long getLiveBackSeekCurPos() { return -1; }
    
}
