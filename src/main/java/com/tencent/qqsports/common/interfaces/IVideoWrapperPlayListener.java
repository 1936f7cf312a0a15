package com.tencent.qqsports.common.interfaces;

import android.view.View;

/**
 * adType works as a mask, and the return says whether the player control was triggered.
 */
public interface IVideoWrapperPlayListener {
    /**
     * 开始播放音视频回调
     *
     * @param vInfo 播放的视频对象
     * @param view  播放控件，播放悬浮窗在控件上，如播放非悬浮窗则可为空
     * @param anchorView    含有precover view，在播放器销毁时需要将其置为可见，一般为view
     * @param adType 是否支持广告，通过此类型作为广告传输的mask条件
     * @return 是否成功触发播放控件
     */
    boolean startPlayVideo(IVideoInfo vInfo, View view, View anchorView, int adType);

}
