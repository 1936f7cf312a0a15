/*
 * Download-task states 0–8, a label for the in-progress state, and two event codes, one for
 * progress changes and one for state changes.
 */
package com.tencent.qqsports.tads.common.constants;

public class AdDownloadParam {

    public static final int STATE_TASK_UNKNOWN = 0;     // 未知状态
    public static final int STATE_TASK_WAITING = 1;     // 任务已加入等待下载
    public static final int STATE_TASK_DOWNLOADING = 2; // 任务已开始下载， 可查看进度
    public static final int STATE_TASK_FAILED = 3;      // 任务下载失败
    public static final int STATE_TASK_SUCCEED = 4;     // 任务下载完成
    public static final int STATE_TASK_PAUSED = 5;      // 任务已暂停
    public static final int STATE_APP_INSTALLED = 6;    // 应用已安装
    public static final int STATE_TASK_DELETED = 7;     // 任务已删除
    public static final int STATE_TASK_UPDATE = 8;      // 任务可升级

    public static final String APK_DOWNLOADING = "正在下载";

    /**
     * 101 and 102 lie outside the 0–8 state range, so an event code cannot be mistaken for a state
     * value.
     */
    public static final int DOWNLOAD_PROGRESS_CHANGED = 101;
    public static final int DOWNLOAD_STATE_CHANGED = 102;

}
