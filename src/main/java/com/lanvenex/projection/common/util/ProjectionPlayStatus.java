/*
 * Holds the string and int constants for reporting play status. It gives one merged status set,
 * the reported CAST values and the numeric DLNA states. getStatusFromDlna maps a DLNA code to a
 * reported string. ProjectionUtil.mapPlayStatus maps merged statuses to reported values.
 */
package com.lanvenex.projection.common.util;

/**
 * 打点专用:
 * CAST端包括投屏历史记录： CAST:PLAY_STATUS
 * DLNA端： DLNA:PLAY_STATUS
 */
public class ProjectionPlayStatus {
    //status合并后取值
    public static final String STATUS_EXIT = "exit";
    /**
     * These merged statuses are the inputs that ProjectionUtil.mapPlayStatus takes. Pause, play,
     * error and exit share their string values with the reported constants below.
     */
    public static final String STATUS_PAUSE = "pause";
    public static final String STATUS_PLAY = "play";
    public static final String STATUS_FORBIDDEN = "forbidden";
    public static final String STATUS_AD = "";
    public static final String STATUS_ERROR = "error";
    public static final String STATUS_CACHE = "cache"; //CAST缓冲状态

    //CAST端上报取值（数值与dlna对应， 字符串为打点标准）
    public static final String IDEL = "idle"; //空闲
    /**
     * The reported status strings. DLNA codes resolve to IDEL, START_BUFFER, PAUSE, PLAY, STOP or
     * ERROR.
     */
    public static final String START = "start";
    public static final String PAUSE = "pause";
    public static final String STOP = "stop";
    public static final String START_BUFFER = "start_buffer"; //缓冲开始
    public static final String END_BUFFER = "end_buffer"; //缓冲结束
    public static final String SWITCH_DEF = "switch_def"; //清晰度切换
    public static final String AD_END = "ad_end";
    public static final String AD_PLAY = "ad_play";
    public static final String ERROR = "error";
    public static final String EXIT = "exit";
    public static final String NO_AUTH = "no_auth";
    public static final String COMPLETE = "complete";
    public static final String PLAY = "play";

    //缓冲，播放，暂停，空闲：DLNA端投屏打点
    public static final int DLNA_STATUS_IDLE = 0;
    /**
     * The DLNA states run from 0 to 5, and getStatusFromDlna maps each one.
     */
    public static final int DLNA_STATUS_PREPARING = 1;
    public static final int DLNA_STATUS_PAUSED = 2;
    public static final int DLNA_STATUS_PLAYING = 3;

    public static final int DLNA_STATUS_STOPPED = 4;
    public static final int DLNA_STATUS_ERROR = 5;


    /**
     * Any code outside 0 to 5 falls back to "idle". For example, 7 gives "idle" and 1 (preparing)
     * gives "start_buffer".
     */
    public static String getStatusFromDlna(int code) {
        switch (code) {
            case DLNA_STATUS_IDLE:
                return IDEL;
            case DLNA_STATUS_PREPARING:
                return START_BUFFER;
            case DLNA_STATUS_PAUSED:
                return PAUSE;
            case DLNA_STATUS_PLAYING:
                return PLAY;
            case DLNA_STATUS_STOPPED:
                return STOP;
            case DLNA_STATUS_ERROR:
                return ERROR;
        }
        return IDEL;
    }
}
