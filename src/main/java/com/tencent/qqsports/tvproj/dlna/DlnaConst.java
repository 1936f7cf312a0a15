package com.tencent.qqsports.tvproj.dlna;

/**
 * DLNA相关常量管理
 */

public class DlnaConst {
    /**
     * Status values run from 0 to 8, with 4 to 7 as error exits. The TV error codes below start at
     * 9, so the two sets never share a value.
     */
    public static final int DLNA_STATUS_INIT = 0;			// DLNA 无动作状态
    public static final int DLNA_STATUS_IS_CASTING = 1;		// DLNA 投屏发送中
    public static final int DLNA_STATUS_IS_PLAYING = 2;		// DLNA 投屏中（投屏播放成功/恢复播放）
    public static final int DLNA_STATUS_PAUSED = 3;			// DLNA 暂停
    public static final int DLNA_STATUS_DISCONNECT_EXCEPTION = 4; 	// DLNA 连接失败，异常退出
    public static final int DLNA_STATUS_TV_STOPPED_EXCEPTION = 5; 	// 电视端停止播放，异常退出
    public static final int DLNA_STATUS_PLAY_DISABLE_EXCEPTION = 6; 	// DLNA 投屏需要版权（无有效播放权限）异常退出
    public static final int DLNA_STATUS_FETCH_URL_ERROR = 7; 	        // DLNA 投屏播放 fetch url error异常退出
    public static final int DLNA_STATUS_QUIT = 8;			// DLNA 退出投屏

    // 开播原因
    public static final int DLNA_ICON_CLICK = 0;			// DLNA 播放过程中点击dlna图标
    public static final int DLNA_SWITCH_DEFINITION = 1;		// DLNA 播放过程中切换分辨率
    public static final int DLNA_SWITCH_VIDEO = 2;			// DLNA 切换视频播放

    /**
     * TV端播放错误类型
     */
    public static final int TV_ERROR_NO_COPYRIGHT = 9;		// 无播放权限
    public static final int TV_ERROR_CONNECT_FAIL = 10;     // 连接请求失败
    public static final int TV_ERROR_PLAYING_DRM = 11;   // TV端识别手机端DRM播放

    public static final int DLNA_RETRY = 4;
}
