/*
 * Callback through which a listener is handed the IVideoInfo of the video just switched to.
 */
package com.tencent.qqsports.player;

import com.tencent.qqsports.common.interfaces.IVideoInfo;

public interface IVideoChangeListener {
    /**
     * 视频切换
     *
     * @param videoInfo 切换到的新视频
     */
     void onVideoChange(final IVideoInfo videoInfo);
}
