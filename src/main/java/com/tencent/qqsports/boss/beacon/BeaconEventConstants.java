package com.tencent.qqsports.boss.beacon;

/**
 * 使用 Beacon 的事件配置
 */

public class BeaconEventConstants {
    /**
     * 及时上传 App 信息，包括 `imeiInfoMaps`，`deviceInfoMaps`,`androidInfoMaps`
     */

    public static final String APP_START_DONE_EVENT = "app_start_done";

    /**
     * 视频播放发生错误
     */
    public static final String PLAYER_ERROR_EVENT = "player_error_event";

    /**
     * 获取Qimei失败事件
     */
    public static final String QIMEI_FAIL_EVENT = "qimei_obtain_fail_event";


    /**
     * CPU, FPS 以及内存的上报
     */
    public static final String APP_PERFORMANCE = "app_performance";


}
