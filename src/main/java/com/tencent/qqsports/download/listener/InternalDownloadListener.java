/*
 * Contract between a downloader and the manager that owns it. It has four result callbacks, which
 * Downloader posts on the main thread, plus scheduling, the disk cache and the download record
 * store. Downloader calls the record and cache methods from its worker thread during a run.
 */
package com.tencent.qqsports.download.listener;

import com.tencent.qqsports.download.BaseDownloader;
import com.tencent.qqsports.download.data.DownloadDataInfo;

import java.util.List;
import java.util.Map;

/**
 * What a downloader reports to, and asks of, the DownloadManager.
 */
public interface InternalDownloadListener {
    void onDownloadPause(BaseDownloader downloader, DownloadRequest req, long completeSize, long totalSize, int responseCode);

    void onDownloadUpdate(BaseDownloader downloader, DownloadRequest req, long completeSize, long totalSize, int responseCode);

    void onDownloadError(BaseDownloader downloader, DownloadRequest req, long completeSize, long totalSize, int responseCode);

    void onDownloadFinish(BaseDownloader downloader, DownloadRequest req, long completeSize, long totalSize);

    void executeTask(Runnable task);

    void cancelTask(Runnable task);

    void checkAndWaitReady();

    String getFinalDownloadPath(String taskId);

    /**
     * False means the file was not taken; Downloader then keeps the temp file as the final path
     * and keeps its record.
     */
    boolean syncFileToDiskCache(String taskId, String srcFilePath, Map<String, List<String>> headers);

    List<DownloadDataInfo> getDownloadInfoFromTaskId(String taskId);

    long insertDownloadInfo(DownloadDataInfo dl);

    void updateDownloadInfos(DownloadDataInfo... dls);

    void removeDownloadInfos(String taskId);
}
