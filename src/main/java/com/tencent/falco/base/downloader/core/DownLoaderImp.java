/*
 * Wraps the Halley downloader so each download is first written to a .tmp file in a shared temp
 * directory and moved to its requested path when it completes. start checks the arguments and
 * reports at once if the target file already exists. Otherwise it replaces any task for the same
 * url and queues a new one, recording that task's temp and final paths in mTaskPaths. The internal
 * task listener turns Halley callbacks into numeric states and progress for the single registered
 * listener. The completion handler moves the file on the logic thread and reports the result on
 * the UI thread; cancel, pause and resume look tasks up by url.
 */
package com.tencent.falco.base.downloader.core;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.falco.base.downloader.utils.LogUtil;
import com.tencent.falco.base.downloader.utils.ThreadCenter;
import com.tencent.falco.base.downloader.utils.Utils;
import com.tencent.falco.base.libapi.downloader.DownLoaderInterface;
import com.tencent.falco.base.libapi.downloader.IDownLoaderListener;
import com.tencent.halley.HalleyAgent;
import com.tencent.halley.common.HalleyException;
import com.tencent.halley.downloader.Downloader;
import com.tencent.halley.downloader.DownloaderTask;
import com.tencent.halley.downloader.DownloaderTaskListener;
import com.tencent.halley.downloader.DownloaderTaskPriority;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 基于Halley SDK的DownLoader封装
 *
 */

public class DownLoaderImp implements DownLoaderInterface {

    private static final String TAG = "txDownLoader";

    private static final String TEMP_SUFFIX = ".tmp";

    private Downloader mDownloader;

    /**
     * Only one listener is held: each non-null listener passed to start or addListener replaces
     * it, and the callbacks of every task go to it.
     */
    private IDownLoaderListener mListener;

    /**
     * Paths from the most recent start call; the completion handler uses them only when a task has
     * no entry in mTaskPaths.
     */
    private String mTempSaveFilePath;
    private String mSaveFilePath;
    /**
     * Most recently created task; removeDownLoadTask deletes it, and the pending and started
     * callbacks report its save path.
     */
    private DownloaderTask mCurrentDownLoadTask;
    private Context mContext;
    /**
     * Temp and final path per task, stored as {temp, final}, so overlapping downloads keep their
     * own paths; each entry is removed when its task completes.
     */
    private final Map<DownloaderTask, String[]> mTaskPaths = new ConcurrentHashMap<>();

    public DownLoaderImp() {
        // getParam throws IllegalArgumentException until HalleyHelper.init has stored a context,
        // so that init must run before this constructor.
        this.mDownloader = HalleyAgent.getDownloader(HalleyHelper.getParam());
    }

    @Override
    public void init(DownLoaderComponentAdapter adapter) {
    }


    @Override
    public void onCreate(Context context) {
        // getTempSaveDir passes this context to Utils.getRootDir, so onCreate must run before
        // start.
        this.mContext = context;
    }

    @Override
    public void onDestroy() {
    }


    /**
     * 启动下载任务
     *
     * @param url           下载地址
     * @param savePath      保存地址
     * @param priorityLevel 优先级
     * @param speedLimit    下载限速  以kb为单位
     * @param listener      状态回调
     */
    @Override
    public void start(final String url, final String savePath, final int priorityLevel, int speedLimit, final IDownLoaderListener listener) {
        // Results go to the listener given here, or else to the one registered with addListener.
        // State 1 means failure; an empty url or save path reports code -5000 and starts nothing.
        if (listener != null) {
            this.mListener = listener;
        }
        if (TextUtils.isEmpty(url)||TextUtils.isEmpty(savePath)) {
            if (mListener != null) {
                mListener.onDownloadStateChanged(1, url, savePath, -5000);
            }
            LogUtil.e(TAG, "DownLoaderImp param is null");
            return;
        }
        File logicSaveFile = new File(savePath);
        this.mSaveFilePath = logicSaveFile.getAbsolutePath();

        // An existing regular file at the save path counts as done: state 0 with code 0 is
        // reported and nothing is downloaded. A directory at that path does not stop the download.
        if (logicSaveFile.exists() && logicSaveFile.isFile()) {
            if(mListener != null){
                mListener.onDownloadStateChanged(0, url, savePath, 0);
            }
            LogUtil.e(TAG, "DownLoaderImp file is exist!");
            return;
        }

        //创建临时目录
        String tempDirPath = getTempSaveDir();
        // Code -5008 covers both an empty root directory and a tmp directory that cannot be
        // created.
        if (TextUtils.isEmpty(tempDirPath)) {
            if (mListener != null) {
                mListener.onDownloadStateChanged(1, url, savePath, -5008);
            }
            LogUtil.e(TAG, "DownLoaderImp temp dir can not create ");
            return;
        }
        // Example: temp dir R/tmp/ and save path /x/y/pkg.zip give R/tmp/pkg.zip.tmp, so two saves
        // with the same file name in different folders share one temp path.
        this.mTempSaveFilePath = tempDirPath + logicSaveFile.getName() + TEMP_SUFFIX;

        //下载前删除临时文件
        File tempFile = new File(mTempSaveFilePath);
        // Clears a leftover temp file so the new task writes into a fresh file rather than one
        // left by an earlier run.
        if (tempFile.exists() && tempFile.isFile()) {
            tempFile.delete();
        }
        try {
            mDownloader.setProgressInterval(1000);
            //删除已经存在的任务
            List<DownloaderTask> taskLists = mDownloader.getAllTasks();
            DownloaderTask delTask = null;
            // The loop stops at the first task whose url matches ignoring case, so at most one
            // earlier task is replaced.
            for (DownloaderTask task : taskLists) {
                if (task == null) {
                    continue;
                }
                if (url.equalsIgnoreCase(task.getUrl())) {
                    delTask = task;
                    break;
                }
            }
            if (delTask != null) {
                //删除旧任务，不要删除文件
                mDownloader.deleteTask(delTask, false);
            }
            //创建新的下载任务
            mCurrentDownLoadTask = mDownloader.createNewTask(url, tempFile.getParent(), tempFile.getName(), mInternalDownLoaderTaskListener);
            mCurrentDownLoadTask.setPriority(priorityTransfer(priorityLevel));
            //流量环境不自动开始的话 会进入暂停状态 这里默认自动开始下载
            mCurrentDownLoadTask.setPauseTaskOnMobile(false);
            // The paths are recorded before addNewTask, so the completion handler can find them
            // however soon the task ends.
            mTaskPaths.put(mCurrentDownLoadTask, new String[]{mTempSaveFilePath, mSaveFilePath});
            // A limit of 0 or less leaves the task without a speed limit.
            if(speedLimit > 0){
                mCurrentDownLoadTask.setTaskSpeedLimit(speedLimit);
                LogUtil.i(TAG, "DownLoaderImp download url:" + url + " max speed limit(kb/s):" + speedLimit);
            }
            //添加到队列
            mDownloader.addNewTask(mCurrentDownLoadTask);
            LogUtil.i(TAG, "DownLoaderImp start download url:" + url + " save path:" + savePath);
        } catch (Exception ex) {
            // Any exception while the task is set up or queued is reported as failure with code
            // -5001.
            LogUtil.printStackTrace(ex);
            if (mListener != null) {
                mListener.onDownloadStateChanged(1, url, savePath, -5001);
            }
        }
    }

    @Override
    public void cancel(String url) {
        // Removes the task whose url matches (ignoring case) and reports state 5 with code -5009.
        DownloaderTask cancelTask = findTask(url);
        if (cancelTask != null) {
            // Passing false leaves the task's data on disk, as start does when it replaces a task.
            mDownloader.deleteTask(cancelTask, false);
            if (mListener != null) {
                mListener.onDownloadStateChanged(5, url, cancelTask.getSavePath(), -5009);
            }
            LogUtil.i(TAG, "DownLoaderImp cancel url:" + url);
        } else {
            LogUtil.e(TAG, "DownLoaderImp task is null cancel url:" + url);
        }
    }

    /**
     * Returns the first task whose url equals the given one ignoring case, or null when the url is
     * null or nothing matches.
     */
    private DownloaderTask findTask(String url) {
        for (DownloaderTask task : mDownloader.getAllTasks()) {
            if (task != null && url != null && url.equalsIgnoreCase(task.getUrl())) {
                return task;
            }
        }
        return null;
    }

    @Override
    public int getDownloaderState(String url) {
        // Returns -1 for every url; no task state is looked up.
        return -1;
    }

    public void removeDownLoadTask(String url) {
        if (mCurrentDownLoadTask != null) {
            mDownloader.deleteTask(mCurrentDownLoadTask, false);
            LogUtil.i(TAG, "DownLoaderImp remove download task url:" + url);
        } else {
            LogUtil.e(TAG, "DownLoaderImp remove download task, task is null  url:" + url);
        }
    }

    @Override
    public void pause(String url) {
        // Pause and resume act on the task whose url matches (ignoring case).
        DownloaderTask pauseTask = findTask(url);
        if (pauseTask != null) {
            pauseTask.pause();
            LogUtil.i(TAG, "DownLoaderImp pause url:" + url);
        } else {
            LogUtil.e(TAG, "DownLoaderImp pause is null cancel url:" + url);
        }
    }

    @Override
    public void resume(String url) {
        DownloaderTask resumeTask = findTask(url);
        if (resumeTask != null) {
            try {
                resumeTask.resume();
                LogUtil.i(TAG, "DownLoaderImp start resume url:" + url);
            } catch (HalleyException ex) {
                LogUtil.printStackTrace(ex);
                if (mListener != null) {
                    mListener.onDownloadStateChanged(1, url, resumeTask.getSavePath(), -5002);
                }
            }
        } else {
            LogUtil.e(TAG, "DownLoaderImp resume is null cancel url:" + url);
        }
    }

    public void addListener(IDownLoaderListener listener) {
        // A null listener is rejected with IllegalArgumentException; a non-null one replaces the
        // current listener.
        if (listener == null) {
            throw new IllegalArgumentException("IDownLoaderListener listener is null");
        }
        this.mListener = listener;
    }

    public void removeListener(IDownLoaderListener listener) {
        this.mListener = null;
    }

    @Override
    public void clearEventOutput() {
    }

    /**
     * Mainloop callbacks forward to mListener: pending gives state 3, started 6, paused 4, failed
     * 1, and completion gives 0 or 1 after the move. Subloop callbacks only log.
     */
    private DownloaderTaskListener mInternalDownLoaderTaskListener = new DownloaderTaskListener() {
        @Override
        public void onTaskPendingMainloop(DownloaderTask downloaderTask) {
            if (mListener != null) {
                // Reports state 3 with the save path of mCurrentDownLoadTask and the callback
                // task's fail code.
                mListener.onDownloadStateChanged(3, downloaderTask.getUrl(), mCurrentDownLoadTask.getSavePath(), downloaderTask.getFailCode());
            }
        }

        @Override
        public void onTaskStartedMainloop(DownloaderTask downloaderTask) {
            if (mListener != null) {
                mListener.onDownloadStateChanged(6, downloaderTask.getUrl(), mCurrentDownLoadTask.getSavePath(), downloaderTask.getFailCode());
            }
        }

        @Override
        public void onTaskDetectedMainloop(DownloaderTask downloaderTask) {
            if (mListener != null) {
                // Progress begins with the total length and with percentage and speed both at 0.
                mListener.onProgress(downloaderTask.getUrl(), downloaderTask.getTotalLength(), 0, 0);
            }
        }

        @Override
        public void onTaskReceivedMainloop(DownloaderTask downloaderTask) {
            if (mListener != null) {
                // These calls come at the progress interval that start sets on the downloader.
                mListener.onProgress(downloaderTask.getUrl(), downloaderTask.getTotalLength(), downloaderTask.getPercentage(), downloaderTask.getRealTimeSpeed());
            }
        }

        @Override
        public void onTaskPausedMainloop(DownloaderTask downloaderTask) {
            if (mListener != null) {
                mListener.onDownloadStateChanged(4, downloaderTask.getUrl(), downloaderTask.getSavePath(), downloaderTask.getFailCode());
            }
        }

        @Override
        public void onTaskFailedMainloop(DownloaderTask downloaderTask) { //下载错误：请根据错误点判断，是否再次重试
            if (mListener != null) {
                // Failure reports state 1 with the task's own fail code, so the listener can
                // decide whether to retry.
                mListener.onDownloadStateChanged(1, downloaderTask.getUrl(), downloaderTask.getSavePath(), downloaderTask.getFailCode());
            }
        }

        @Override
        public void onTaskCompletedMainloop(final DownloaderTask downloaderTask) { //下载完成
            // The move runs on the logic thread and the result is posted to the UI thread. It uses
            // the paths stored for this task by start.
            final String[] taskPaths = mTaskPaths.remove(downloaderTask);
            // Example: a task queued by start with {R/tmp/a.zip.tmp, /x/a.zip} moves to /x/a.zip;
            // a task with no entry uses the paths from the latest start.
            final String tempSavePath = taskPaths != null ? taskPaths[0] : mTempSaveFilePath;
            final String saveFilePath = taskPaths != null ? taskPaths[1] : mSaveFilePath;
            ThreadCenter.postLogicTask(new Runnable() {
                @Override
                public void run() {
                    // -5006 marks any failure here: a missing temp file, a save path with no
                    // parent, a parent that cannot be created, or a failed move.
                    int moveErrorCode = 0;
                    File tempFile = new File(tempSavePath);
                    if (tempFile.exists()) {
                        // Parent of the final path, which is created if missing before the move.
                        final String tempDir = new File(saveFilePath).getParent();
                        if (!TextUtils.isEmpty(tempDir)) {
                            File tmpDirFile = new File(tempDir);
                            //创建保存目录
                            if (!tmpDirFile.exists()) {
                                boolean mdDirResult = tmpDirFile.mkdirs();
                                if (!mdDirResult) {
                                    moveErrorCode = -5006;
                                }
                            }
                        } else {
                            moveErrorCode = -5006;
                        }
                    } else {
                        moveErrorCode = -5006;
                    }
                    // The move runs only when every check above has passed.
                    if (moveErrorCode == 0) {
                        boolean result = Utils.moveFile(tempSavePath, saveFilePath);
                        if (!result) {
                            moveErrorCode = -5006;
                        }
                    }
                    final int finalMoveErrorCode = moveErrorCode;
                    ThreadCenter.postDefaultUITask(new Runnable() {
                        @Override
                        public void run() {
                            if (mListener != null) {
                                // Success reports state 0 with the task's fail code; failure
                                // reports state 1 with -5006.
                                int downloadState = finalMoveErrorCode == 0 ? 0 : 1;
                                int errorCode = finalMoveErrorCode;
                                if (errorCode == 0) {
                                    errorCode = downloaderTask.getFailCode();
                                }
                                mListener.onDownloadStateChanged(downloadState, downloaderTask.getUrl(), saveFilePath, errorCode);
                            }
                        }
                    });
                }
            });
        }


        //subloop 回调可作为日志回调
        @Override
        public void onTaskStartedSubloop(DownloaderTask downloaderTask) {
            LogUtil.i(TAG, "DownLoaderImp onTaskStartedSubloop url:" + downloaderTask.getUrl());
            //这里不能做UI更新
        }

        @Override
        public void onTaskDetectedSubloop(DownloaderTask downloaderTask) {
            LogUtil.i(TAG, "DownLoaderImp onTaskDetectedSubloop url:" + downloaderTask.getUrl());
        }

        @Override
        public void onTaskReceivedSubloop(DownloaderTask downloaderTask) {
            LogUtil.i(TAG, "DownLoaderImp onTaskReceivedSubloop url:" + downloaderTask.getUrl() + " length:" + downloaderTask.getTotalLength() + " percent:" + downloaderTask.getPercentage() + " speed:" + downloaderTask.getRealTimeSpeed());
        }

        @Override
        public void onTaskPausedSubloop(DownloaderTask downloaderTask) {
            LogUtil.i(TAG, "DownLoaderImp onTaskPausedSubloop url:" + downloaderTask.getUrl());
        }

        @Override
        public void onTaskFailedSubloop(DownloaderTask downloaderTask) {
            LogUtil.i(TAG, "DownLoaderImp onTaskFailedSubloop url:" + downloaderTask.getUrl());
        }

        @Override
        public void onTaskCompletedSubloop(DownloaderTask downloaderTask) {
            LogUtil.i(TAG, "DownLoaderImp onTaskCompletedSubloop url:" + downloaderTask.getUrl());
        }

    };


    /**
     * Maps 1 to 4 onto LOW, NORMAL, HIGH and URGENT; any other value, such as 0 or 5, falls back
     * to NORMAL.
     */
    private DownloaderTaskPriority priorityTransfer(int priorityLevel) {
        switch (priorityLevel) {
            case 1:
                return DownloaderTaskPriority.LOW;
            case 2:
                return DownloaderTaskPriority.NORMAL;
            case 3:
                return DownloaderTaskPriority.HIGH;
            case 4:
                return DownloaderTaskPriority.URGENT;
        }
        return DownloaderTaskPriority.NORMAL;
    }


    /**
     * Joins the root path and "tmp/" without adding a separator, so the root must end in one: root
     * /data/dl/ gives /data/dl/tmp/. Returns null when the root is empty or mkdirs fails.
     */
    private String getTempSaveDir() {
        String tempDirPath = Utils.getRootDir(mContext);
        if (TextUtils.isEmpty(tempDirPath)) {
            LogUtil.e(TAG, "root download file not exist");
            return null;
        }
        tempDirPath = tempDirPath + "tmp" + "/";
        File tempDirFile = new File(tempDirPath);
        if (!tempDirFile.exists()) {
            boolean successFlag = tempDirFile.mkdirs();
            if (!successFlag) {
                LogUtil.e(TAG, " tmp dir mk failed");
                return null;
            }
        }
        return tempDirPath;
    }

}
