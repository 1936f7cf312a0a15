/*
 * Wraps a downloader so that its startDownload call can run as a named task on a thread pool; a
 * null downloader makes run do nothing.
 */
package com.tencent.qqsports.download;

import com.tencent.qqsports.common.threadpool.NameRunnable;

/**
 * Description: 封装一个可以执行Download Start操作的Runnable
 */
public class DownloadStartRunnable extends NameRunnable
{
    private final BaseDownloader mDownloader;

    public DownloadStartRunnable(final BaseDownloader downloader) {
        // The name adds the task id when a downloader exists, then the current millis, e.g.
        // DownloadStartRunnable_t1_<millis>.
        super("DownloadStartRunnable_" + (downloader == null ? "" : downloader.getTaskId() + "_")
        + System.currentTimeMillis());
        this.mDownloader = downloader;
    }

    @Override
    public void run() {
        if (mDownloader != null) {
            mDownloader.startDownload();
        }
    }

    public BaseDownloader getDownloader() {
        return mDownloader;
    }
}
