package com.tencent.qqsports.common.interfaces;

/**
 * Description: 清晰度相关信息
 */

public interface IDefinitionInfo {
    /**
     * 当前清晰度的key
     *
     * @return
     */
    String getDefinitionKey();

    /**
     * 当前清晰度名
     *
     * @return
     */
    String getDefinitionName();

    /**
     * 清晰度视频播放的url
     *
     * @return
     */
    default String getDefnStreamUrl() {
        // Null by default, for definitions without their own stream URL.
        return null;
    }

    /**
     * 视频是否是VIP视频
     *
     * @return
     */
    boolean isVipOnly();

    /**
     * 用于清晰度对应的alias name，主要用于流畅等的展示内容
     *
     * @return
     */
    String getDefnAliasName();

    /**
     * 是否是音频
     *
     * @return
     */
    boolean isAudioOnly();

    /**
     * 更新数据，包括在播放前和播放后的数据更新
     *
     * @param newInfo
     */
    void update(Object newInfo);

    /**
     * 0 by default, for implementers that supply no DRM type.
     */
    default int getDrmType() {
        return 0;
    }
}
