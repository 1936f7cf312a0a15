/*
 * Shared constants for the match replay list: view-type ids 1 to 8 for its rows, wrapper action
 * codes from 101 up so the two ranges never overlap, portrait and landscape text colors, and a
 * Lottie asset name.
 */
package com.tencent.qqsports.player.business.replay;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.video.R;

/**
 * 赛后回看常量
 *
 */
public class MatchReplayConstants {
    /**
     * Kept as a literal rather than a string resource, so this label is the same in every locale.
     */
    public static final String REPLAY_TITLE="完整回看";
    // 1. 列表视图类型
    /** 普通视频*/
    public static final int VIEW_TYPE_VIDEO=3;
    /** 完整回看记录*/
    public static final int VIEW_TYPE_RECORD=2;
    /** 吸顶header*/
    public static final int VIEW_TYPE_STICKY_HEADER=1;
    /** header*/
    public static final int VIEW_TYPE_SECTION =4;
    /** 比赛信息*/
    public static final int VIEW_TYPE_MATCH_INFO=5;
    /** 全场，集锦横竖屏布局*/
    public static final int VIEW_TYPE_MATCH_REPLAY_HORIZON =6;
    /** 空的分组*/
    public static final int VIEW_TYPE_EMPTY_SECTION =7;

    /** 透明的分隔视图*/
    public static final int VIEW_TYPE_TRANSPARENT_DIVIDER=8;

    // 2. wrapper中自定义的action
    /** 当前选择的类型过滤*/
    public static final int WRAPPER_ACTION_CURRENT_FILTER=101;
    /** 获取数据*/
    public static final int WRAPPER_ACTION_GET_DATA=102;
    /** wrapper 绑定数据后重定位*/
    public static final int WRAPPER_ACTION_NEED_RELOCATE =103;

    /** wrapper 中的【更多】按钮点击*/
    public static final int WRAPPER_ACTION_MORE_BTN_CLICK=104;
    /** wrapper 中获取margin*/
    public static final int WRAPPER_ACTION_GET_MARGIN=105;

    /** wrapper 中刷新【更多】*/
    public static final int WRAPPER_ACTION_REFRESH_MORE=106;

    /** wrapper 中显示【更多】按钮*/
    public static final int WRAPPER_ACTION_SHOW_MORE_BTN=107;

    /** color*/
    public static final int SELECTED_COLOR_PORTRAIT = CApplication.getColorFromRes(R.color.blue1);

    /**
     * These color values are read from resources once, when the class is first initialized, and
     * stay fixed in these fields afterwards.
     */
    public static final int UNSELECTED_COLOR_PORTRAIT = CApplication.getColorFromRes(R.color.grey1);

    public static final int SELECTED_COLOR_LANDSCAPE = CApplication.getColorFromRes(R.color.blue2);

    /**
     * Landscape uses its own pair, with the unselected color taken from white80 instead of a grey.
     */
    public static final int UNSELECTED_COLOR_LANDSCAPE = CApplication.getColorFromRes(R.color.white80);

    /** lottie animation*/
    public static final String PLAYING_LOTTIE_BLUE="video_playing_horizontal.json";
}
