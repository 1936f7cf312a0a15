package com.tencent.qqsports.player;

/**
 * 当前直播页面比赛相关的boss数据提供者
 *
 */
public interface IMatchBossSupplier {

    /**
     * 获取当前直播页面视频流的类型, 是否表情直播，or 解说直播
     *
     * @return feed类型
     */
    String getLiveType();

    /**
     * 获取当前中间页面中选中的直播流的状态，直播中，回看还是视频tab
     *
     * @return 直播流的状态
     */
    String getLiveState();

    /**
     * 获取当前中间直播页面中的内容页面类型
     */
    String getCurrentPageName();

    /**
     * 获取当前直播页面中的屏幕状态，是否全屏/视频全屏
     *
     * @return 屏幕状态
     */
    String getScreenState();
}
