/*
 * Wraps a BaseDownloader as a named runnable for the thread pool: the thread name carries the task
 * id, running it calls the downloader's runDownload on that pool thread, and getDownloader returns
 * the wrapped downloader.
 */
package com.tencent.qqsports.download;

import com.tencent.qqsports.common.threadpool.NameRunnable;

/**
 * Description: 执行一个下载任务的数据传输
 */
public class DownloadRunnable extends NameRunnable {
    private final BaseDownloader mDownloader;

    public DownloadRunnable(BaseDownloader downloader) {
        super("DownloadRunnable_" + downloader.getTaskId());
        mDownloader = downloader;
    }

    @Override
    public void run() {
        mDownloader.runDownload();
    }

    public BaseDownloader getDownloader() {
        return mDownloader;
    }
}
