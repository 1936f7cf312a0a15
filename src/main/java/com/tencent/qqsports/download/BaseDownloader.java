package com.tencent.qqsports.download;

import android.text.TextUtils;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.download.listener.DownloadRequest;
import com.tencent.qqsports.download.listener.InternalDownloadListener;

import java.io.File;

/**
 * Description: 一个下载任务: its request, its state (running, paused, cancelled) and where its file goes.
 */
public abstract class BaseDownloader {
    private static final String TEMP_DIR = "download_temp";

    protected final DownloadRequest mRequest;
    protected final InternalDownloadListener mListener;
    protected volatile boolean mPaused = true;
    protected volatile boolean mCancelled;
    protected volatile String mFinalFilePath;

    protected BaseDownloader(DownloadRequest request, InternalDownloadListener listener) {
        mRequest = request;
        mListener = listener;
    }

    /** Where a task's bytes go until the file is complete. */
    public static String getDownloadTempFilePath(String taskId) {
        File dir = new File(CApplication.getAppContext().getCacheDir(), TEMP_DIR);
        return new File(dir, taskId + ".tmp").getAbsolutePath();
    }

    public String getTaskId() {
        return mRequest.getTaskId();
    }

    public String getDownloadUrl() {
        return mRequest.getUrl();
    }

    public DownloadRequest getDownloadRequest() {
        return mRequest;
    }

    public String getTempFilePath() {
        return getDownloadTempFilePath(getTaskId());
    }

    public String getFinalFilePath() {
        return mFinalFilePath;
    }

    public boolean isPause() {
        return mPaused && !mCancelled;
    }

    public boolean isCancel() {
        return mCancelled;
    }

    /** A new request for this task expects another file (its md5 differs). */
    public boolean isTaskExpired(DownloadRequest request) {
        String newMd5 = request != null ? request.getMd5String() : null;
        String oldMd5 = mRequest.getMd5String();
        return !TextUtils.isEmpty(newMd5) && !TextUtils.isEmpty(oldMd5) && !newMd5.equalsIgnoreCase(oldMd5);
    }

    /** Starts or resumes the transfer on the download executor. */
    public void startDownload() {
        if (mCancelled) {
            return;
        }
        mListener.checkAndWaitReady();
        mPaused = false;
        mListener.executeTask(new DownloadRunnable(this));
    }

    public void pauseDownload() {
        mPaused = true;
    }

    public void cancelDownload() {
        mCancelled = true;
    }

    /** The executor refused the task: it ends as an error. */
    public void onExecutorRejected() {
        mCancelled = true;
        mListener.onDownloadError(this, mRequest, 0, mRequest.getFileSize(), -1);
    }

    /** Moves the bytes; runs on an executor thread. */
    protected abstract void runDownload();
}
