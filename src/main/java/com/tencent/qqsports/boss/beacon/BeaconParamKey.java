/*
 * Holds the key strings for the properties map given to
 * BeaconActionEventUtils.trackImmediatelyUserAction, whose docs require each value to be
 * non-empty. The keys cover playback-error details, the Qimei failure case, and the scene, FPS,
 * CPU and memory figures.
 */
package com.tencent.qqsports.boss.beacon;

/**
 * 使用 Beacon 上报的参数key
 */

public class BeaconParamKey {
    /**
     * 视频标题(若能提取到)
     */
    public static final String TITLE = "title";

    /**
     * 视频 VID
     */
    public static final String VID = "vid";

    /**
     * CDN 加速的 URL
     */
    public static final String CDN_URL = "cdn_url";

    /**
     * 播放器错误码
     */
    public static final String PLAYING_ERROR_CODE = "playing_error_code";

    /**
     * 错误码对应的具体播放错误信息
     */
    public static final String PLAYING_ERROR_MODEL = "playing_error_model";

    /**
     * 播放发生错误的清晰度
     */
    public static final String PLAYING_DEF_ID = "playing_def_id";

    /**
     * 播放发生错误的状态
     */
    public static final String PLAYING_STATE_WHEN_ERROR = "playing_error_state";

    /**
     * 是否直播
     */
    public static final String IS_LIVE = "is_live";

    /**
     * 获取Qimei失败的情形
     */
    public static final String QIMEI_FAIL_TYPE = "qimei_fail_backup_type";

    /**
     * KEY_FPS, KEY_CPU and KEY_MEMORY match the CPU, FPS and memory figures described for
     * BeaconEventConstants.APP_PERFORMANCE.
     */
    public static final String KEY_SCENE = "scene";
    public static final String KEY_FPS = "fps";
    public static final String KEY_CPU = "cpu";
    public static final String KEY_MEMORY = "memory";
}
