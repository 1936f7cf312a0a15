/*
 * Declares a single hook that receives the video info of a tapped related-video or related-list
 * item.
 */
package com.tencent.qqsports.player.module.relate;

import com.tencent.qqsports.common.interfaces.IVideoInfo;

/**
 * 相关视频、相关列表等内容点击事件的拦截器接口
 */
public interface IRelateVideoClickInterceptor {
    boolean onRelateVideoItemClick(final IVideoInfo videoInfo);
}
