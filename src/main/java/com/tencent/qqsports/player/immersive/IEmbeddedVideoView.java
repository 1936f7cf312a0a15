/*
 * Contract for a view embedding an on-demand player. Beyond the inherited playback callbacks, it
 * supplies the container for the player view, the played item and its media player, and can react
 * to page, bottom-sheet and replay changes. Only getVideoViewContainer, getVideoItemInfo and
 * getMediaPlayer must be implemented; the other methods default to doing nothing or returning
 * null.
 */
package com.tencent.qqsports.player.immersive;

import android.view.ViewGroup;

import com.tencent.qqsports.player.mediaplayer.WrapMediaPlayer;
import com.tencent.qqsports.servicepojo.video.VideoItemInfo;

/**
 * Description:
 *  嵌入的点播视图需要实现的接口
 */

public interface IEmbeddedVideoView extends IPlayerVideoViewListener {

    default void preloadVideoView() {}

    /**
     * videoContainer需要放入到WDKVideoView
     */
    ViewGroup getVideoViewContainer();

    /**
     * 当View完全消失(视频小窗结束)时, 移除的容器
     */
    default ViewGroup getVideoParent() {
        return null;
    }

    VideoItemInfo getVideoItemInfo();

    WrapMediaPlayer getMediaPlayer();

    /**
     * 当viewPage的Index改变时，通知点播页(oneVideo)
     * @param isVisible 点播页是否在可见区
     */
    default void onViewPageChanged(boolean isVisible) {}

    /**
     * BottomSheet状态变化时回调
     * @param state
     *          BottomSheetBehavior.STATE_EXPANDED/STATE_COLLAPSED/
     *          BottomSheetBehavior#STATE_DRAGGING/STATE_SETTLING.
     *          BottomSheetBehavior.STATE_PEEK
     */
    default void onBottomSheetChanged(int state) {}

    /**
     * 视频再播一次
     */
    default void onVideoReplay() {}
}
