package com.tencent.qqsports.common.interfaces;

import com.tencent.qqsports.servicepojo.match.UserInfo;

/**
 * Description: 获取视频播放中的视频作者信息的接口
 */

public interface PublisherProvider {
    /**
     * 获取视频的发布者
     *
     * @return
     */
    UserInfo getPublisher();
}
