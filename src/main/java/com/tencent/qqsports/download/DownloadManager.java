/*
 * Schedules and tracks file downloads by task id, which is the MD5 of the URL unless the request
 * already carries one, and runs at most two unpaused downloaders at a time. Pending requests wait
 * in a priority queue that is mirrored by a map for lookup by task id. scheduleNextTask polls that
 * queue, builds a Downloader, registers it and its listener, and submits a start runnable to the
 * download executor. Downloaders report back through mLoaderListener, which passes events to each
 * task's listener manager and schedules the next request after a pause, an error or a finish.
 * syncInitConfig must run first, off the main thread, to open the Room database and the disk
 * cache; checkAndWaitReady blocks callers until it has done so.
 */
package com.tencent.qqsports.download;

import android.text.TextUtils;
import android.util.Pair;

import androidx.room.Room;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.manager.ListenerManager;
import com.tencent.qqsports.common.threadpool.NameWrapperRunnable;
import com.tencent.qqsports.common.threadpool.SportsExecutorSupplier;
import com.tencent.qqsports.common.toolbox.AsyncOperationUtil;
import com.tencent.qqsports.common.toolbox.FileDiskLruCache;
import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.common.util.FileHandler;
import com.tencent.qqsports.common.util.FixedLinkedHashMap;
import com.tencent.qqsports.common.util.ObjectHelper;
import com.tencent.qqsports.common.util.UiThreadUtil;
import com.tencent.qqsports.download.data.DownloadDataDBHelper;
import com.tencent.qqsports.download.data.DownloadDataInfo;
import com.tencent.qqsports.download.data.TaskDbInfo;
import com.tencent.qqsports.download.listener.DownloadCheckListener;
import com.tencent.qqsports.download.listener.DownloadListener;
import com.tencent.qqsports.download.listener.DownloadMgrCallback;
import com.tencent.qqsports.download.listener.DownloadRequest;
import com.tencent.qqsports.download.listener.IAsyncActionCallback;
import com.tencent.qqsports.download.listener.InternalDownloadListener;
import com.tencent.qqsports.logger.Loger;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 功能：下载管理类，支持多任务、多断点、下载状态监听
 **/

public class DownloadManager {
    private static final String TAG = "DownloadManager";
    //控制最大并发下载数
    private static final int COCURRENT_DOWNLOAD_NUM = 2;
    //最大下载缓存，3GB
    private static final long DOWN_LOAD_CACHE_MAX_SIZE = 3 * 1024 * 1024 * 1024L;
    //过期的下载缓存，默认2天
    private static final long EXPIRE_TIME = 2 * 24 * 60 * 60 * 1000L;
    /**
     * An int field starts at 0, so a fresh instance is already in STATE_INIT and checkAndWaitReady
     * blocks until syncInitConfig sets STATE_ALIVE.
     */
    private static final int STATE_INIT = 0;
    private static final int STATE_ALIVE = 1;
    private static final int STATE_DESTROYED = 2;
    /**
     * Only the initial capacity of mReqsQueue; a PriorityQueue grows past it as needed.
     */
    private static final int PRIORITY_QUEUE_SIZE = 64;

    /**
     * Registered downloaders keyed by task id, and every access synchronizes on this map. A paused
     * downloader stays here but getDownloadingTaskNum does not count it.
     */
    private final FixedLinkedHashMap<String, BaseDownloader> mDownloaders = new FixedLinkedHashMap<>(16);
    /**
     * One ListenerManager per task id, guarded by synchronizing on this map; managers are dropped
     * only by removeListeners or clearTaskInfo.
     */
    private final LinkedHashMap<String, ListenerManager<DownloadListener>> mListenersMap = new LinkedHashMap<>();
    /**
     * Puts higher priority first: compare(left with 5, right with 2) returns 2 - 5 = -3, so the 5
     * request is polled first. A pair whose request is null compares equal to anything.
     */
    private final Comparator<Pair<DownloadRequest, DownloadListener>> COMPARATOR = (leftPair, rightPair) -> {
        DownloadRequest left = leftPair.first;
        DownloadRequest right = rightPair.first;
        return left != null && right != null ? (right.getPriority() - left.getPriority()) : 0;
    };
    /**
     * Pending request/listener pairs not yet given a downloader; mReqsMap holds the same requests
     * by task id, and both are guarded by synchronizing on mReqsQueue.
     */
    private final PriorityQueue<Pair<DownloadRequest, DownloadListener>> mReqsQueue = new PriorityQueue<>(PRIORITY_QUEUE_SIZE, COMPARATOR);
    private final Map<String, DownloadRequest> mReqsMap = new LinkedHashMap<>();
    private final ThreadPoolExecutor mExecutor;
    /**
     * Monitor for the init handshake between syncInitConfig and checkAndWaitReady.
     */
    private final Object mLockObj = new Object();
    /**
     * Volatile so that isActive and the wait loop see a state written by the init thread or a
     * closing thread.
     */
    private volatile int mInitState;
    private DownloadNotificationManager mNotifyMgr;
    private DownloadMgrCallback downloadInitCallback;
    //参数反馈监听器
    private final InternalDownloadListener mLoaderListener = new InternalDownloadListener() {

        @Override
        public void onDownloadPause(BaseDownloader downloader, DownloadRequest req, long completeSize, long totalSize,int responseCode) {
            String taskId = downloader.getTaskId();
            String url = downloader.getDownloadUrl();
            String filePath = downloader.getTempFilePath();
            Loger.i(TAG, "onDownloadPause(), taskId: " + taskId + ", completeSize: " + completeSize + ", totalSize: " + totalSize);
            // The task keeps its downloader and listeners while paused, so a later resume reports
            // to the same listeners.
            notifyListener(taskId, o -> ((DownloadListener) o).onDownloadPaused(taskId, url, filePath, completeSize, totalSize,responseCode,req));
            //scheudle
            scheduleNextTask();
        }

        @Override
        public void onDownloadUpdate(BaseDownloader downloader, DownloadRequest req, long completeSize, long totalSize,int responseCode) {
            String taskId = downloader.getTaskId();
            String url = downloader.getDownloadUrl();
            String filePath = downloader.getTempFilePath();
            // Whole-number percent, for example 512 of 2048 bytes gives 25. It is capped at 100
            // and is 0 while the total size is unknown (0 or below).
            int percent = totalSize > 0 ? Math.min(100, (int) ((completeSize * 100) / totalSize)) : 0;
            notifyListener(taskId, o -> ((DownloadListener) o).onDownloadProgress(taskId, url, filePath, completeSize, totalSize, percent,req));
        }

        @Override
        public void onDownloadError(BaseDownloader downloader, DownloadRequest req, long completeSize, long totalSize,int responseCode) {
            String taskId = downloader.getTaskId();
            String url = downloader.getDownloadUrl();
            String filePath = downloader.getTempFilePath();
            Loger.e(TAG, "-->onDownloadError(), taskId: " + taskId + ", url: " + url);
            //补充completeSize和totalSize错误信息
            notifyListener(taskId, o -> ((DownloadListener) o).onDownloadError(taskId, url, filePath, completeSize, totalSize,responseCode,req));
            // Runs after notifying, because notifyListener looks up listeners by task id and would
            // find none once they are cleared.
            clearTaskInfo(taskId);
            //scheduleTask
            scheduleNextTask();
        }

        @Override
        public void onDownloadFinish(BaseDownloader downloader, DownloadRequest req, long completeSize, long totalSize) {
            String taskId = downloader.getTaskId();
            String url = downloader.getDownloadUrl();
            // Reports the finished file's path, unlike the other callbacks, which pass the temp
            // path.
            String filePath = downloader.getFinalFilePath();
            Loger.i(TAG, "onDownloadFinish(), taskId: " + taskId + ", finalFilePath: " + filePath+", url: " + url);
            notifyListener(taskId, o -> ((DownloadListener) o).onDownloadComplete(taskId, url, filePath, completeSize, totalSize,req));
            clearTaskInfo(taskId);
            //scheduleTask
            scheduleNextTask();
        }

        // Executor and readiness calls are forwarded so that every downloader shares this
        // manager's pool and init wait.
        @Override
        public void executeTask(Runnable task) {
            DownloadManager.this.executeTask(task);
        }

        @Override
        public void cancelTask(Runnable task) {
            DownloadManager.this.cancelTask(task);
        }

        @Override
        public void checkAndWaitReady() {
            DownloadManager.this.checkAndWaitReady();
        }

        @Override
        public String getFinalDownloadPath(String taskId) {
            // The cache decides where a task's finished file will go; the path is asked for by
            // task id before the file is written there.
            return mDiskLruCache != null ? mDiskLruCache.getFutureFilePath(taskId) : null;
        }

        @Override
        public boolean syncFileToDiskCache(String taskId, String srcFilePath, Map<String, List<String>> headers) {
            // Returns only the result of the file write; headers are written only when there is at
            // least one, and the result of that write is ignored.
            boolean result = false;
            if (mDiskLruCache != null) {
                result = mDiskLruCache.syncWriteCacheFile(taskId, srcFilePath);
                if (headers != null && headers.size() > 0) {
                    mDiskLruCache.syncWriteHeaderMap(taskId, headers);
                }
            }
            return result;
        }

        // Database calls from downloaders go through the private helpers below, which return null,
        // -1 or do nothing while mDbHelper is unset.
        @Override
        public List<DownloadDataInfo> getDownloadInfoFromTaskId(String taskId) {
            return DownloadManager.this.getDownloadInfoFromTaskId(taskId);
        }

        @Override
        public long insertDownloadInfo(DownloadDataInfo dl) {
            return DownloadManager.this.insertDownloadInfo(dl);
        }

        @Override
        public void updateDownloadInfos(DownloadDataInfo... dls) {
            DownloadManager.this.updateDownloadInfos(dls);
        }

        @Override
        public void removeDownloadInfos(String taskId) {
            DownloadManager.this.removeDownloadInfos(taskId);
        }
    };
    /**
     * Room database built lazily by syncInitConfig and reopened there if it has been closed.
     */
    private DownloadDataDBHelper mDbHelper;
    private final FileDiskLruCache mDiskLruCache;

    /**
     * Private so that the only instance is the one held by InstanceHolder.
     */
    private DownloadManager() {
        mDiskLruCache = new FileDiskLruCache();
        mDiskLruCache.setMaxCacheSize(DOWN_LOAD_CACHE_MAX_SIZE);
        mExecutor = SportsExecutorSupplier.forDownload();
        // Tasks refused by the pool are unwrapped to their downloader, which is told through
        // onExecutorRejected. A refused runnable that wraps no downloader is dropped with no log.
        mExecutor.setRejectedExecutionHandler((r, executor) -> {
            BaseDownloader downloader = getDownloadFromRunnable(r);
            if (downloader != null) {
                Loger.w(TAG, "the rejected task: " + downloader.getDownloadRequest());
                downloader.onExecutorRejected();
            }
        });
    }

    public static DownloadManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Unwraps NameWrapperRunnable layers recursively until a download runnable is found; returns
     * null for any other runnable.
     */
    private BaseDownloader getDownloadFromRunnable(Runnable r) {
        if (r instanceof DownloadRunnable) {
            return ((DownloadRunnable) r).getDownloader();
        } else if (r instanceof DownloadStartRunnable) {
            return ((DownloadStartRunnable) r).getDownloader();
        } else if (r instanceof NameWrapperRunnable) {
            Runnable impl = ((NameWrapperRunnable) r).getRunnable();
            return getDownloadFromRunnable(impl);
        }
        return null;
    }

    /**
     * 同步初始化配置(要在子线程中执行此方法)
     *
     * @param dirName 缓存文件目录名
     */
    public void syncInitConfig(String dirName) {
        // Goes back to STATE_INIT under the lock, so callers of checkAndWaitReady block while the
        // database and cache are reopened.
        synchronized (mLockObj) {
            mInitState = STATE_INIT;
            // Builds the database only when it is missing or closed;
            // fallbackToDestructiveMigration lets Room drop and recreate the tables when no
            // migration fits the schema version.
            if (mDbHelper == null || !mDbHelper.isOpen()) {
                mDbHelper = Room.databaseBuilder(CApplication.getAppContext(),
                        DownloadDataDBHelper.class, "sport_download_db").fallbackToDestructiveMigration().build();
            }
            mDiskLruCache.syncInitCache(dirName);
            // Must become ALIVE before the expiry check, because queryExpiredDownloadInfos and
            // removeDownloadInfos do nothing unless isActive is true.
            mInitState = STATE_ALIVE;
            //check expired data
            checkAndDelExpiredDownloadInfo();
            // Wakes every thread parked in checkAndWaitReady, after the expired rows have been
            // removed.
            mLockObj.notifyAll();
        }
        Loger.d(TAG, "init db cache done ...");
    }

    public boolean isActive() {
        return mInitState == STATE_ALIVE;
    }

    public void setDownloadMgrCallback(DownloadMgrCallback downloadInitCallback) {
        this.downloadInitCallback = downloadInitCallback;
    }

    public DownloadMgrCallback getDownloadMgrCallback() {
        return downloadInitCallback;
    }
    ////////////////////////////////////////////////////////下载接口////////////////////////////////////////////////////////////////////////////

    public String startDownload(String url, String tempFilePath, DownloadListener listener) {
        // Passes file size 0 and, as priority, the concurrency constant, which is 2.
        return startDownload(url, tempFilePath, 0, COCURRENT_DOWNLOAD_NUM, listener);
    }

    /**
     * 用户启动某个指定下载任务
     *
     * @param url          下载地址url
     * @param tempFilePath 用户指定临时文件地址
     * @param fileSize     文件大小
     * @param listener     文件下载反馈监听器
     * @return 唯一下载任务ID
     */
    public String startDownload(String url, String tempFilePath, int fileSize, DownloadListener listener) {
        return startDownload(url, tempFilePath, fileSize, COCURRENT_DOWNLOAD_NUM, listener);
    }

    /**
     * The task id is the MD5 of the URL, so the same URL always maps to the same task. An empty
     * URL returns null and queues nothing.
     */
    public String startDownload(String url, String tempFilePath, int fileSize, int priority, DownloadListener listener) {
        if (!TextUtils.isEmpty(url)) {
            String taskId = CommonUtil.md5String(url);
            DownloadRequest req = DownloadRequest.newInstance(taskId, url, tempFilePath, fileSize);
            req.setPriority(priority);
            return startDownload(req, listener);
        }
        return null;
    }

    public String startDownload(DownloadRequest request, DownloadListener listener) {
        String taskId = null;
        if (request != null) {
            taskId = request.getTaskId();
            String url = request.getUrl();
            // Throws when the URL is null, before the task id is derived from it.
            ObjectHelper.requireNotNull(request.getUrl(), "download url must not be null!");
            if(TextUtils.isEmpty(taskId)) {
                taskId = CommonUtil.md5String(request.getUrl());
                request.setTaskId(taskId);
            }

            Loger.i(TAG, "taskId: " + taskId + ", priority: " + request.getPriority()+ ", size: " + request.getFileSize() + ", url: " + url);
            // Joins a live downloader for the same task if one exists, otherwise queues the
            // request. scheduleNextTask runs in both cases, so a queued request may start at once.
            if (!attachDownloadingTask(request, listener)){
                //只要没有挂载任何现有的下载任务，则直接添加入队列
                addReqToQueue(request, listener);
            }
            scheduleNextTask();
        }
        return taskId;
    }

    /**
     * Starts at most one queued request per call. Example: with two unpaused downloaders
     * registered it does nothing; when one finishes, its callback calls this again and the
     * top-priority request starts.
     */
    private void scheduleNextTask() {
        int downingNum = getDownloadingTaskNum();
        if (downingNum < COCURRENT_DOWNLOAD_NUM) {
            Pair<DownloadRequest, DownloadListener> req = pollReqFromQueue();
            if (req != null) {
                doScheduleDownload(req.first, req.second);
            }
        }
    }

    /**
     * Registers the downloader before submitting it, so a concurrent getDownloadingTaskNum already
     * counts it; a null listener is ignored by addListener.
     */
    private void doScheduleDownload(DownloadRequest req, DownloadListener listener) {
        if (req != null) {
            String taskId = req.getTaskId();
            //下载任务处理
            Downloader downloader = new Downloader(req, mLoaderListener);
            addDownloader(taskId, downloader);
            addListener(taskId, listener);
            Loger.i(TAG, "exec taskId: " + taskId);
            executeTask(new DownloadStartRunnable(downloader));
        }
    }

    /**
     * Blocks until init is done. An empty taskId is replaced by the MD5 of the URL. With no md5
     * the cached path is returned as is; otherwise the file's MD5 must contain the given string,
     * or null is returned.
     */
    public String syncGetDownloadFilePath(String taskId, String url, String md5) {
        checkAndWaitReady();
        taskId = TextUtils.isEmpty(taskId) && !TextUtils.isEmpty(url) ? getTaskIdFromUrl(url) : taskId;
        String filePath = mDiskLruCache != null ? mDiskLruCache.getCacheFilePath(taskId) : null;
        if(TextUtils.isEmpty(md5) || TextUtils.isEmpty(filePath)) {
            return filePath;
        }
        String fileMd5 = CommonUtil.md5File(new File(filePath));
        return !TextUtils.isEmpty(fileMd5) && fileMd5.contains(md5)?filePath:null;
    }

    private String getTaskIdFromUrl(String url) {
        return CommonUtil.md5String(url);
    }

    /**
     * Runs the blocking lookup through AsyncOperationUtil and hands the path, possibly null, to
     * the listener when it is non-null.
     */
    public void asyncGetDownloadFilePath(String taskId, String url, String md5, DownloadCheckListener listener) {
        AsyncOperationUtil.asyncOperation(() -> syncGetDownloadFilePath(taskId, url, md5), path -> {
            if (listener != null) {
                listener.onGetFilePath(path);
            }
        });
    }

    /**
     * Returns true whenever a downloader is registered, whatever its state; the downloader stays
     * registered while paused.
     */
    public boolean pauseDownload(String taskId) {
        BaseDownloader downloader = getDownloader(taskId);
        if (downloader != null) {
            downloader.pauseDownload();
            return true;
        }
        return false;
    }

    /**
     * Only a registered, paused downloader is restarted, by submitting a new start runnable to the
     * executor.
     */
    public boolean resumeDownload(String taskId) {
        BaseDownloader downloader = getDownloader(taskId);
        if(downloader != null && downloader.isPause()) {
            executeTask(new DownloadStartRunnable(downloader));
            return true;
        }
        return false;
    }

    public void cancelDownload(String taskId) {
        cancelDownload(taskId, null, null);
    }

    public void cancelDownload(String taskId, DownloadListener listener) {
        cancelDownload(taskId, listener, null);
    }

    /**
     * A request still waiting in the queue is only dequeued, and the callback gets its URL; the
     * listener argument, the listeners and the database are left alone. Otherwise the task's
     * listeners (or just the given one) and its downloader are removed, the download is cancelled,
     * and the database rows and temp file are deleted in the background before the callback runs.
     */
    public void cancelDownload(String taskId, DownloadListener listener, IAsyncActionCallback callback) {
        Pair<DownloadRequest, DownloadListener> req = removeDownloadTask(taskId);
        if(req == null) {
            if(listener == null) {
                removeListeners(taskId);
            } else {
                removeListener(taskId, listener);
            }
            BaseDownloader downloader = removeDownloader(taskId);
            String url = downloader != null ? downloader.getDownloadUrl() : null;
            if (downloader != null) {
                downloader.cancelDownload();
            }
            AsyncOperationUtil.asyncOperation(() -> {
                String dbUrl = url;
                // With no downloader the URL is read from the database, which must happen before
                // removeDownloadInfos deletes those rows.
                if(TextUtils.isEmpty(url)) {
                    TaskDbInfo dbInfo = queryDlTaskUrlFromDb(taskId);
                    dbUrl = dbInfo != null ? dbInfo.url : dbUrl;
                }
                removeDownloadInfos(taskId);
                return dbUrl;
            }, url1 -> notifyCallBack(callback, taskId, url1));
        } else {
            DownloadRequest request = req.first;
            String url = request != null ? request.getUrl() : null;
            notifyCallBack(callback, taskId, url);
        }
    }

    private void notifyCallBack(IAsyncActionCallback callback, String taskId, String url) {
        if (callback != null) {
            callback.onActionDone(taskId, url);
        }
    }

    /**
     * Builds a summary from all stored rows of a task. The URL comes from the first row that has
     * one, and the sizes are summed: rows of 100 and 200 bytes with 50 and 200 complete give 300
     * and 250. Returns null for an empty id, an inactive manager or no rows.
     */
    public TaskDbInfo queryDlTaskUrlFromDb(String taskId) {
        if (!TextUtils.isEmpty(taskId)) {
            List<DownloadDataInfo> infos = queryDownloadInfos(taskId);
            if (infos != null && infos.size() > 0) {
                TaskDbInfo taskDbInfo = TaskDbInfo.newInstance(taskId);
                for (DownloadDataInfo info : infos) {
                    if (TextUtils.isEmpty(taskDbInfo.url)) {
                        taskDbInfo.url = info.getUrlStr();
                    }
                    taskDbInfo.mFileSize += info.getDownloadSize();
                    taskDbInfo.mCompleteSize += info.getCompleteSize();
                }
                Loger.i(TAG, "query task info from db: " + taskDbInfo);
                return taskDbInfo;
            }
        }
        return null;
    }

    /**
     * Creates the notification manager on first use and registers it as a listener of the task, so
     * it receives the same progress callbacks as other listeners.
     */
    public void startNotifyStatusBar(String taskId, String name, int icon, String downloadTitle) {
        if(mNotifyMgr == null) {
            mNotifyMgr = new DownloadNotificationManager();
        }
        mNotifyMgr.startNotify(taskId, name, icon, downloadTitle);
        addListener(taskId, mNotifyMgr);
    }

    /**
     * Stops only the notification; the notification manager stays registered as a listener until
     * that task's listeners are removed.
     */
    public void stopNotifyStatusBar(String taskId) {
        if (mNotifyMgr != null) {
            mNotifyMgr.stopNotify(taskId);
        }
    }

    /**
     * 获取头部信息数据
     */
    public Map<String, List<String>> syncGetRespHeaders(String taskId, String url) {
        // Waits for init, then reads the headers stored for the task by syncFileToDiskCache; the
        // url argument is not used.
        checkAndWaitReady();
        return mDiskLruCache != null ? mDiskLruCache.syncReadHeaderMap(taskId) : null;
    }

    // delete download file
    public void removeDownloadFile(String taskId) {
        if (mDiskLruCache != null) {
            mDiskLruCache.syncRemoveCacheHeaderMap(taskId);
        }
    }

    // clear task`s db info AND IDLE FILE
    public void clearDownloadTaskInfo(String taskId) {
        // Cancels first, then in the cancel callback removes the database rows and the cache entry
        // on a background thread. An empty taskId does nothing.
        if (!TextUtils.isEmpty(taskId)) {
            cancelDownload(taskId, null, (tid, url) -> {
                AsyncOperationUtil.asyncOperation(() -> {
                    removeDownloadInfos(tid);
                    removeDownloadFile(tid);
                });
            });
        }
    }

    public void asyncClose() {
        // Runs in the background because close may block in checkAndWaitReady and does disk and
        // database work.
        AsyncOperationUtil.asyncOperation(this::close);
    }

    /**
     * Turns slicing off and drops the old downloader, so attachDownloadingTask finds nothing and
     * the request is queued anew. Listeners already registered under the task id stay, so they
     * still receive this retry's events.
     */
    public void retryNormalDownload(DownloadRequest request) {
        if (request != null) {
            request.disableSliceDownload();
            removeDownloader(request.getTaskId());
            startDownload(request, null);
        }
    }

    /**
     * Called after a finish or an error, once listeners have been told.
     */
    private void clearTaskInfo(String taskId) {
        removeDownloader(taskId);
        removeListeners(taskId);
    }

    /**
     * 一次性检查并清除所有过期下载任务
     */
    private void checkAndDelExpiredDownloadInfo() {
        // Removes the rows and temp file of every record the database reports as older than
        // EXPIRE_TIME; a null or empty result removes nothing.
        List<DownloadDataInfo> dlInfos = queryExpiredDownloadInfos(EXPIRE_TIME);
        if (dlInfos != null && dlInfos.size() > 0) {
            for (DownloadDataInfo info : dlInfos) {
                removeDownloadInfos(info.getTaskId());
            }
        }
    }

    /////////////////////////////////////////////////内部调度方法//////////////////////////////////////////////////////////////////////

    private List<DownloadDataInfo> queryExpiredDownloadInfos(long expiredMs) {
        // Returns null for a negative age, before init, after close, or without a database.
        if (expiredMs >= 0 && isActive() && mDbHelper != null) {
            return mDbHelper.queryExpiredDownloadInfos(expiredMs);
        }
        return null;
    }

    private List<DownloadDataInfo> queryDownloadInfos(String taskId) {
        if (!TextUtils.isEmpty(taskId) && isActive() && mDbHelper != null) {
            return mDbHelper.getDownloadInfoForTask(taskId);
        }
        return null;
    }

    /////////////////////////////////////////释放资源//////////////////////////////////////////////////////////////////////

    private void close() {
        // Waits for init first, so that a close issued during startup does not race with
        // syncInitConfig opening the same resources. Afterwards isActive is false and
        // database-backed queries return null.
        checkAndWaitReady();
        mInitState = STATE_DESTROYED;
        if (mDiskLruCache != null) {
            mDiskLruCache.closeCache();
        }
        if (mDbHelper != null) {
            mDbHelper.close();
        }
    }

    /**
     * 销毁实例，可只在程序Destroy时调用
     */
    public synchronized void onDestroy() {
        // Synchronized on the instance, so two onDestroy calls cannot overlap. Room refuses
        // clearAllTables on the main thread, so on that thread it is moved to a background
        // operation.
        checkAndWaitReady();
        mInitState = STATE_DESTROYED;
        if (mDiskLruCache != null) {
            mDiskLruCache.destroy();
        }
        if (!UiThreadUtil.isMainThread()) {
            if (mDbHelper != null) {
                mDbHelper.clearAllTables();
            }
        } else {
            AsyncOperationUtil.asyncOperation(() -> {
                if (mDbHelper != null) {
                    mDbHelper.clearAllTables();
                }
            });
        }
    }

    ////////////////////////////////////////////////////下载对象队列////////////////////////////////////////////////////////////////////
    private int getDownloadingTaskNum() {
        // Counts every registered downloader that is not paused, including cancelled ones still in
        // the map, under the same lock used by addDownloader and removeDownloader.
        synchronized (mDownloaders) {
            int num = 0;
            Set<Map.Entry<String, BaseDownloader>> entrys = mDownloaders.entrySet();
            for (Map.Entry<String, BaseDownloader> entry : entrys) {
                BaseDownloader loader = entry.getValue();
                if (!loader.isPause()) {
                    num++;
                }
            }
            return num;
        }
    }

    /**
     * Returns true when a registered, uncancelled downloader now serves this request; the listener
     * is added, and a paused downloader is restarted. A downloader that isTaskExpired judges stale
     * for this request is rejected and false is returned, so the caller queues the new request.
     */
    private boolean attachDownloadingTask(DownloadRequest request, DownloadListener listener) {
        String taskId = request.getTaskId();
        if (!TextUtils.isEmpty(taskId)) {
            BaseDownloader downloader = getDownloader(taskId);
            if (downloader != null) {
                if (downloader.isTaskExpired(request)) {
                    //旧的任务需要删除
                    Loger.w(TAG, "request expired because of md5 auth failed");
                    downloader.onExecutorRejected();
                    return false;
                } else {
                    boolean result = !downloader.isCancel();
                    Loger.i(TAG, "attached downloading: " + result + ", taskId: " + taskId);
                    if(result) {
                        addListener(taskId, listener);
                    }
                    if (downloader.isPause()) {
                        executeTask(new DownloadStartRunnable(downloader));
                    }
                    return result;
                }
            }
        }
        return false;
    }

    /**
     * Collapses a second request for a queued task into one entry. The old request is merged into
     * the new one, and both listeners are wrapped in one InternalForwardListener: old L1 plus new
     * L2 becomes one forwarder holding L1 and L2. If the old listener is null or the same object,
     * the new listener is used as it is.
     */
    private void addReqToQueue(DownloadRequest request, DownloadListener listener) {
        String taskId = request.getTaskId();
        synchronized (mReqsQueue) {
            //merge exist req
            if (mReqsMap.containsKey(taskId)) {
                Loger.i(TAG, "merge listener for taskId: " + taskId);
                Pair<DownloadRequest, DownloadListener> req = removeDownloadTask(taskId);
                if (req != null) {
                    request.merge(req.first);
                    DownloadListener firstListener = req.second;
                    if (firstListener != null && firstListener != listener) {
                        // merge old one listener
                        if (!(firstListener instanceof InternalForwardListener)) {
                            firstListener = new InternalForwardListener(firstListener);
                        }
                        InternalForwardListener internalForwardListener = (InternalForwardListener) firstListener;
                        internalForwardListener.addListener(listener);
                        listener = firstListener;
                    }
                }
            } else {
                mReqsMap.put(taskId, request);
            }
            // The pair is added even on a merge, so the queue still holds one entry for the task
            // with the latest priority.
            mReqsQueue.add(Pair.create(request, listener));
        }
    }

    /**
     * Takes the highest-priority pair and drops its map entry in the same critical section, so the
     * map and queue stay consistent for removeDownloadTask.
     */
    private Pair<DownloadRequest, DownloadListener> pollReqFromQueue() {
        synchronized (mReqsQueue) {
            Pair<DownloadRequest, DownloadListener> result = mReqsQueue.poll();
            if (result != null) {
                DownloadRequest req = result.first;
                mReqsMap.remove(req.getTaskId());
            }
            return result;
        }
    }

    /**
     * Finds the queued pair by object identity with the request held in mReqsMap and removes both.
     * Returns null when the task is not queued, which cancelDownload reads as already running.
     */
    private Pair<DownloadRequest, DownloadListener> removeDownloadTask(String taskId) {
        if (!TextUtils.isEmpty(taskId)) {
            synchronized (mReqsQueue) {
                DownloadRequest request = mReqsMap.remove(taskId);
                if (request != null) {
                    Iterator<Pair<DownloadRequest, DownloadListener>> it = mReqsQueue.iterator();
                    while (it.hasNext()) {
                        Pair<DownloadRequest, DownloadListener> element = it.next();
                        if (element.first == request) {
                            // Returning right after the removal means the iterator is never
                            // advanced over the changed queue.
                            mReqsQueue.remove(element);
                            return element;
                        }
                    }
                }
            }
        }
        return null;
    }

    private void addDownloader(String taskId, BaseDownloader downloader) {
        if (!TextUtils.isEmpty(taskId) && downloader != null) {
            synchronized (mDownloaders) {
                mDownloaders.put(taskId, downloader);
            }
        }
    }

    private BaseDownloader removeDownloader(String taskId) {
        if (!TextUtils.isEmpty(taskId)) {
            synchronized (mDownloaders) {
                return mDownloaders.remove(taskId);
            }
        }
        return null;
    }

    private BaseDownloader getDownloader(String taskId) {
        if (!TextUtils.isEmpty(taskId)) {
            synchronized (mDownloaders) {
                return mDownloaders.get(taskId);
            }
        }
        return null;
    }

    ///////////////////////////////////////////////////////内部反馈监听///////////////////////////////////////////////////////////////////
    private void notifyListener(String taskId, ListenerManager.INotifyCallBack callback) {
        if (!TextUtils.isEmpty(taskId)) {
            synchronized (mListenersMap) {
                ListenerManager<DownloadListener> manager = mListenersMap.get(taskId);
                if (manager != null) {
                    manager.startNotifyBack(callback);
                }
            }
        }
    }

    /**
     * Creates the task's manager on its first listener; a null listener or empty id changes
     * nothing.
     */
    private void addListener(String taskId, DownloadListener listener) {
        if (!TextUtils.isEmpty(taskId) && listener != null) {
            synchronized (mListenersMap) {
                ListenerManager<DownloadListener> manager = mListenersMap.get(taskId);
                if (manager == null) {
                    manager = new ListenerManager<>();
                    mListenersMap.put(taskId, manager);
                }
                manager.addListener(listener);
            }
        }
    }

    //用于彻底清除
    public void removeListeners(String taskId) {
        Loger.d(TAG, "-->removeListeners(), taskId=" + taskId);
        if (!TextUtils.isEmpty(taskId)) {
            synchronized (mListenersMap) {
                mListenersMap.remove(taskId);
            }
        }
    }

    //用于删去特定的某个监听器，如果内部直接监听Listener了，则直接删除；如果是InternalForwardListener，则需要递归之
    public boolean removeListener(DownloadListener listener) {
        boolean result = false;
        if (listener != null) {
            synchronized (mListenersMap) {
                Set<Map.Entry<String, ListenerManager<DownloadListener>>> entrys = mListenersMap.entrySet();
                String taskId;
                for (Map.Entry<String, ListenerManager<DownloadListener>> entry : entrys) {
                    taskId = entry.getKey();
                    //底层不会同步
                    if(removeListener(taskId, listener)) {
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    //用于删去特定的某个监听器，如果内部直接监听Listener了，则直接删除；如果是InternalForwardListener，则需要递归之
    public boolean removeListener(String taskId, DownloadListener listener) {
        boolean result = false;
        if (listener != null && !TextUtils.isEmpty(taskId)) {
            synchronized (mListenersMap) {
                ListenerManager<DownloadListener> listeners = mListenersMap.get(taskId);
                if (listeners != null) {
                    if(listeners.removeListener(listener)) {
                        mRemoveListenerCnt ++;
                    }
                    listeners.startNotifyBack(o -> {
                        if(o instanceof InternalForwardListener) {
                            InternalForwardListener fw = (InternalForwardListener) o;
                            if(fw.removeListener(listener)) {
                                mRemoveListenerCnt ++;
                                if(fw.getListenerSize() <= 0) {
                                    addRemovedListener(fw);
                                }
                            }
                        }
                    });
                    if(mRemoveListeners != null && mRemoveListeners.size() > 0) {
                        for (DownloadListener l : mRemoveListeners) {
                            listeners.removeListener(l);
                        }
                    }
                }
                if(mRemoveListenerCnt > 0) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Forwarders that became empty during removeListener; only touched while mListenersMap is
     * locked.
     */
    private List<DownloadListener> mRemoveListeners;
    /**
     * Running count of listener removals, read by removeListener to decide its result.
     */
    private int mRemoveListenerCnt;
    private void addRemovedListener(DownloadListener listener) {
        if(listener != null) {
            if(mRemoveListeners == null) {
                mRemoveListeners = new ArrayList<>(6);
            }
            mRemoveListeners.add(listener);
        }
    }

    ////////////////////////////////////////////////////线程池消息通知//////////////////////////////////////////////////////////////////////

    private void executeTask(Runnable task) {
        if (null != task) {
            // A task the pool refuses is passed to the rejection handler installed in the
            // constructor.
            mExecutor.execute(task);
        }
    }

    private void cancelTask(Runnable task) {
        if (task != null) {
            // ThreadPoolExecutor.remove only takes tasks still waiting in the pool's queue; a task
            // that is already running keeps running.
            mExecutor.remove(task);
        }
    }

    /**
     * Waits in two-second slices and rechecks the state, so the loop also ends if a notifyAll is
     * missed. An interrupt or other exception is logged and ends the wait, so the caller can go on
     * before init.
     */
    private void checkAndWaitReady() {
        try {
            Loger.d(TAG, "checkAndWaitReady, state = " + mInitState);
            synchronized (mLockObj) {
                while (mInitState == STATE_INIT) {
                    mLockObj.wait(2000);
                }
            }
        } catch (Exception e) {
            Loger.e(TAG, "wait exception ...");
        }
    }
    ////////////////////////////////////////////DB操作函数/////////////////////////////////////////////////////////////////////////////////

    /**
     * 以下为内部调用DB接口函数
     **/
    private List<DownloadDataInfo> getDownloadInfoFromTaskId(String taskId) {
        // Unlike queryDownloadInfos, these helpers check only that the database exists, not
        // isActive.
        return mDbHelper != null ? mDbHelper.getDownloadInfoForTask(taskId) : null;
    }

    private long insertDownloadInfo(DownloadDataInfo dlInfo) {
        return mDbHelper != null ? mDbHelper.insertDownloadInfo(dlInfo) : -1;
    }

    private void updateDownloadInfos(DownloadDataInfo... dlInfos) {
        if (mDbHelper != null) {
            mDbHelper.updateDownloadInfo(dlInfos);
        }
    }

    private void removeDownloadInfos(String taskId) {
        // Deletes the temp file first, then the rows, and only while the manager is active with a
        // database and a non-empty id.
        if (mDbHelper != null && isActive() && !TextUtils.isEmpty(taskId)) {
            FileHandler.removeFileAtPath(BaseDownloader.getDownloadTempFilePath(taskId));
            mDbHelper.removeDownloadInfos(taskId);
        }
    }

    ////////////////////////////////////////////负责兼容单例模式///////////////////////////////////////////////////////////////////////////
    private static final class InstanceHolder {
        /**
         * The instance is created when getInstance first touches this holder, and JVM class
         * initialization makes that creation happen once across threads.
         */
        static DownloadManager instance = new DownloadManager();
    }
}
