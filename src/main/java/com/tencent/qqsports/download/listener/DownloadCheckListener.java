package com.tencent.qqsports.download.listener;

/**
 * Answer of DownloadManager.asyncGetDownloadFilePath: the finished file's path, or null.
 */
public interface DownloadCheckListener {
    void onGetFilePath(String filePath);
}
