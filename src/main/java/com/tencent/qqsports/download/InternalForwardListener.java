/*
 * Fans one download task's callbacks out to the listeners of the requests attached to that task.
 * The listener list is guarded by the instance lock, so adding, removing, counting and dispatching
 * cannot interleave across threads. Progress events reach every registered listener in the order
 * they were added.
 */
package com.tencent.qqsports.download;

import com.tencent.qqsports.download.listener.DownloadListener;
import com.tencent.qqsports.download.listener.DownloadRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 用于向同一个DownloadTask的多个DownloadRequest的回调监听器转发回调消息的封装类
 */
public class InternalForwardListener implements DownloadListener
{
    /**
     * Initial capacity is 3. addListener rejects nulls and duplicates, so each listener receives
     * an event only once.
     */
    private final List<DownloadListener> mForwardedListeners = new ArrayList<DownloadListener>(3);

    public InternalForwardListener(DownloadListener listener) {
        addListener(listener);
    }

    public synchronized void addListener(DownloadListener listener) {
        if (listener != null && !mForwardedListeners.contains(listener)) {
            mForwardedListeners.add(listener);
        }
    }

    /**
     * Returns true only if the listener was registered. A null listener returns false and leaves
     * the list unchanged.
     */
    public synchronized boolean removeListener(DownloadListener listener) {
        if (listener != null) {
            return mForwardedListeners.remove(listener);
        }
        return false;
    }

    public synchronized int getListenerSize() {
        return mForwardedListeners.size();
    }

    @Override
    public synchronized void onDownloadProgress(final String taskId,final String fileUrl,final String filePath,
                                    long finishedLen, long downloadCost, int speed, DownloadRequest httpRequest) {
        // The loop runs while holding the lock. If a listener calls addListener or removeListener
        // on this object from inside the callback, the list changes mid-iteration and throws
        // ConcurrentModificationException.
        for (DownloadListener listener : mForwardedListeners ) {
            listener.onDownloadProgress(taskId, fileUrl, filePath, finishedLen, downloadCost, speed, httpRequest);
        }
    }

    @Override
    public synchronized void onDownloadPaused(final String taskId, final String fileUrl, final String filePath,
                                    long totalLen, long costMillis, int avgSpeed, DownloadRequest httpRequest) {
    }

    @Override
    public synchronized void onDownloadError(final String taskId,final String fileUrl, final String filePath,
                                    long totalLen, long costMillis, int errCode, DownloadRequest httpRequest) {
    }

    @Override
    public synchronized void onDownloadComplete(final String taskId, final String fileUrl, final String filePath,
                                          long totalLength, long costMillis, DownloadRequest httpRequest) {
    }
}
