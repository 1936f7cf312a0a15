/*
 * Read-only contract through which the player and outer layers query the current video: available
 * and current definitions, current, pending and available speed ratios, pay and VIP state, and
 * both network info forms. Only clearVideoInfo has a default, which does nothing; every other
 * method must be implemented.
 */
package com.tencent.qqsports.player;

import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqsports.common.interfaces.IDefinitionInfo;
import com.tencent.qqsports.common.interfaces.IVideoInfo;
import com.tencent.qqsports.player.module.speedratio.SpeedRatioInfo;
import com.tencent.qqsports.servicepojo.player.NetVideoInfo;

import java.util.List;

/**
 * 视频播放相关信息的Listener接口，在Player内部以及外层均需要实现
 *
 */
public interface IVideoInfoListener {

    default void clearVideoInfo() {}

    // 获取可用的清晰度列表
    List<IDefinitionInfo> getDefnList();

    // 获取可用的倍速列表
    List<SpeedRatioInfo> getSpeedRatioList();

    // 获取当前使用的清晰度
    IDefinitionInfo getCurDefn();

    //获取当前的播放倍速
    SpeedRatioInfo getCurSpeedRatio();

    //选中倍速后没生效，记录选中倍速，下次使用
    SpeedRatioInfo getPreSpeedRatio();

    // 获取当前正在播放的视频信息
    IVideoInfo getPlayingVideoInfo();

    // 获取当前正在播放的视频的网络信息
    NetVideoInfo getNetVideoInfo();

    // 是否需要付费
    boolean isNeedPay();
    
    // 用户是否已付费
    boolean isUserPaid();
    
    // 是否vip用户
    boolean isUserVip();

    // 获取当前正在播放的视频的网络信息
    TVKNetVideoInfo getTvkNetVideoInfo();

    
}
