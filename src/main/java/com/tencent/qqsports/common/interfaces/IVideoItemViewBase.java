/*
 * Lets the view holding the player controls answer the player's questions about the video, anchor
 * view, visible percentage, cover and title float mode, and receive playback lifecycle callbacks,
 * so the player does not need to touch the view directly. Only getPlayVideoInfo, getAnchorView and
 * getPlayerVisiblePercent must be implemented; the rest have defaults.
 */
package com.tencent.qqsports.common.interfaces;

import android.view.View;

/**
 * Description: 视频控制条所在的view需要实现的接口，方便给播放器提供查询信息，就避免在播放器中数据时必须要操作view
 */

public interface IVideoItemViewBase {
    /**
     * Float-content modes returned by getPlayerFloatContentMode; the default is
     * FLOAT_CONTENT_NONE.
     */
    int FLOAT_CONTENT_NONE = 0;
    int FLOAT_CONTENT_INNER_TOP_TITLE = 1;
    int FLOAT_CONTENT_INNER_BOT_TITLE = 2;
    int FLOAT_CONTENT_LARGE_MATCH_PIC = 3;
    int FLOAT_CONTENT_INNER_TOP_TITLE_TO_BOTTOM = 4;
    int FLOAT_CONTENT_LARGE_MATCH_PIC_ALWAYS_SHOW = 5;
    /**
     * 大赛程单视频模式
     */
    int FLOAT_CONTENT_LARGE_MATCH_SINGLE_VIDEO = 6;
    int FLOAT_CONTENT_RACING_MATCH_PIC = 7;
    int FLOAT_CONTENT_RACING_MATCH_SINGLE_VIDEO = 8;

    /**
     * 获取用于作为pick的参数信息
     * @return
     */
    IVideoInfo getPlayVideoInfo();

    /**
     * 是否需要视频计时器
     * @return
     */
    default boolean isNeedVideoTimer() { return false;}

    /**
     * 是否需要显示cover封面图，若为true，则会在暂停或者播放前显示cover
     *
     * @return
     */
    default boolean isNeedCoverBg() {
        // The cover is shown by default; override this to return false to skip it before playback
        // and on pause.
        return true;
    }

    /**
     * 对应此View是否是高斯模糊图
     * @return
     */
    default boolean isGaussionBg() {return false;}

    /**
     * 标题等信息显示方式，底部内嵌还是悬浮显示
     * @return
     */
    default int getPlayerFloatContentMode() { return FLOAT_CONTENT_NONE;}

    /**
     * 播放器上方title所在的anchorView
     * @return
     */
    View getAnchorView();

    /**
     *
     * @return 播出的比例，如100为100%可见，80为80%可见,若播放前为0和100则直接播放
     */
    int getPlayerVisiblePercent();

    default void onPlayerViewReset() {}

    default void onVideoLoadBegin() {}

    default void onVideoStart() {
    }

    default void onVideoStop() {
    }

    default void onVideoPause() {}

    default void onVideoComplete() {
    }

    default void onVideoReplay() {
    }

}
