/*
 * Snapshot of one web download's state, pairing a task id and url with a status code and a 0–100
 * progress; the manager pools and reuses these objects, so every field stays mutable.
 */
package com.tencent.qqsports.jsbridge.webdown;

import java.io.Serializable;

/**
 * Web下载进度查询结果
 */
public class WebDlQueryResult implements Serializable {
    /**
     * Progress value published when a download completes.
     */
    public static final int COMPLETED_PROGRESS = 100;
    /**
     * 下载状态
     * 0：未下载， 1：排队中， 2：下载中，3：暂停中， 4：下载完成， 5：下载出错, 6: 已安装
     */
    public static final int DOWNLOAD_NONE =0;
    public static final int DOWNLOAD_QUEUE = 1;
    public static final int DOWNLOADING = 2;
    public static final int DOWNLOAD_PAUSED = 3;
    public static final int DOWNLOAD_FINISHED = 4;
    public static final int DOWNLOAD_ERROR = 5;
    public static final int DOWNLOAD_INSTALLED = 6;

    private static final long serialVersionUID = -8192173799534284326L;

    public String taskId;
    public String url;
    public int status;
    public int progress;

    /**
     * Used by the manager's pool only when no recycled instance is available.
     */
    public static WebDlQueryResult newInstance(String taskId, String url, int status, int progress) {
        WebDlQueryResult obj = new WebDlQueryResult();
        obj.taskId = taskId;
        obj.url = url;
        obj.status = status;
        obj.progress = progress;
        return obj;
    }

    @Override
    public String toString() {
        // Prints progress before status, and labels itself DlQueryResult.
        return "DlQueryResult{" +
                "taskId='" + taskId + '\'' +
                ", url='" + url + '\'' +
                ", progress=" + progress +
                ", status=" + status +
                '}';
    }
}
