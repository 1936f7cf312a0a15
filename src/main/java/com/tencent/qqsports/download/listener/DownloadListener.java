package com.tencent.qqsports.download.listener;

/**
 * 下载状态回调: each call names the task, its url and file, the bytes done and the total.
 */
public interface DownloadListener {
    void onDownloadProgress(String taskId, String url, String filePath, long completeSize, long totalSize,
                            int percent, DownloadRequest request);

    void onDownloadPaused(String taskId, String url, String filePath, long completeSize, long totalSize,
                          int responseCode, DownloadRequest request);

    void onDownloadError(String taskId, String url, String filePath, long completeSize, long totalSize,
                         int errCode, DownloadRequest request);

    void onDownloadComplete(String taskId, String url, String filePath, long completeSize, long totalSize,
                            DownloadRequest request);
}
