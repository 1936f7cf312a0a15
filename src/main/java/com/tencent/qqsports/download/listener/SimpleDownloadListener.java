/*
 * No-op base for DownloadListener: each of the four methods has an empty body, so a subclass
 * overrides only the events it handles and the rest do nothing.
 */
package com.tencent.qqsports.download.listener;

/**
 * A DownloadListener that ignores every event; subclasses override the ones they need.
 */
public abstract class SimpleDownloadListener implements DownloadListener {
    @Override
    public void onDownloadProgress(String taskId, String url, String filePath, long completeSize, long totalSize,
                                   int percent, DownloadRequest request) {
    }

    @Override
    public void onDownloadPaused(String taskId, String url, String filePath, long completeSize, long totalSize,
                                 int responseCode, DownloadRequest request) {
    }

    @Override
    public void onDownloadError(String taskId, String url, String filePath, long completeSize, long totalSize,
                                int errCode, DownloadRequest request) {
    }

    @Override
    public void onDownloadComplete(String taskId, String url, String filePath, long completeSize, long totalSize,
                                   DownloadRequest request) {
    }
}
