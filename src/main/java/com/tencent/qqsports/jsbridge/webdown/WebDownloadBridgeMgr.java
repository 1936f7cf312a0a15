/*
 * Bridges web-page download requests to the shared DownloadManager and turns its callbacks into
 * status updates. Each started task is recorded under its taskId in a bounded info map and in a
 * per-task MutableLiveData, and the info map's monitor guards both maps. Every LiveData update
 * goes through one shared observer to the lifecycle-bound listeners added with registerOberver.
 * Errors, completion and cancellation drop the task from both maps. Queries for untracked tasks
 * are answered off-thread from an installed-app check, a finished file or the task database.
 */
package com.tencent.qqsports.jsbridge.webdown;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.core.util.Pools;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.NetworkChangeReceiver;
import com.tencent.qqsports.common.lifecircle.ActivityManager;
import com.tencent.qqsports.common.manager.lifecycle.LiveListenerManager;
import com.tencent.qqsports.common.toolbox.AsyncOperationUtil;
import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.common.util.FixedLinkedHashMap;
import com.tencent.qqsports.common.util.ObjectHelper;
import com.tencent.qqsports.common.util.PackageManagerUtil;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.dialog.MDAlertDialogFragment;
import com.tencent.qqsports.download.DownloadManager;
import com.tencent.qqsports.download.data.TaskDbInfo;
import com.tencent.qqsports.download.listener.DownloadListener;
import com.tencent.qqsports.download.listener.DownloadRequest;
import com.tencent.qqsports.download.listener.IAsyncActionCallback;
import com.tencent.qqsports.logger.Loger;

import java.util.HashMap;
import java.util.Map;

/**
 * 下载, 全局管理器类
 */
public class WebDownloadBridgeMgr {
    private static final String TAG = "WebDownloadBridgeMgr";

    private static final String MOB_NETWORK_HINT = "您当前处于移动网络，确定要继续下载吗？";
    private static final String OK_BTN = "确定";
    private static final String CANCEL_BTN = "取消";
    private static final String NETOWRK_UNAVAIL = "无法连接到网络，请检查网络设置";
    private static final String ALERT_DIALOG_TAG = "bridge_NetDialogTag";
    /**
     * Tracked tasks in insertion order, built with 260; when the superclass signals eviction of
     * the oldest entry, that task is published as an error keeping its last known progress and is
     * then dropped from both maps.
     */
    private static final Map<String, WebDownloadInfo> mDownloadInfos  = new FixedLinkedHashMap<String, WebDownloadInfo>(260) {
        private static final long serialVersionUID = -6809175576960424633L;
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, WebDownloadInfo> eldest) {
            boolean delete = super.removeEldestEntry(eldest);
            if(delete) {
                String taskId = eldest.getKey();
                WebDownloadInfo oldestInfo = eldest.getValue();
                String url = oldestInfo == null ? null : oldestInfo.url;
                WebDlQueryResult queryResult = queryLiveDataResult(taskId);
                notifyDownloadStatus(taskId, url, WebDlQueryResult.DOWNLOAD_ERROR, queryResult == null ? 0 : queryResult.progress);
                removeDownloadTask(taskId);
            }
            return delete;
        }
    };
    /**
     * Per-task LiveData holding the latest result; it is only read or written while holding
     * mDownloadInfos' lock.
     */
    private static final Map<String, MutableLiveData<WebDlQueryResult>> mTaskLiveData = new HashMap<>();
    private static final LiveListenerManager<IDownloadNotify> mListenerMgr = new LiveListenerManager<>();
    /**
     * Recycles up to five result objects; acquire returns null when the pool is empty, and
     * releasing an instance already in the pool throws.
     */
    private static final Pools.SynchronizedPool<WebDlQueryResult> mQueryResultPool = new Pools.SynchronizedPool<>(5);
    /**
     * Set once the user accepts the mobile-network dialog and never reset here; while it is false,
     * being on mobile data pauses every tracked download.
     */
    private static boolean ALLOW_MOBNET_DOWNLOAD = false;

    static {
        // Runs on every network change, not only on switches to mobile, so pauseAllDownload can be
        // called repeatedly while on mobile data.
        NetworkChangeReceiver.getInstance().addOnNetStatusChangeListener((isConnected, netType, prevNetType, context) -> {
            if (SystemUtil.isMobNetwork() && !ALLOW_MOBNET_DOWNLOAD) {
                Loger.i(TAG, "mobnet and pause all downloads");
                pauseAllDownload();
            }
        });
    }

    /**
     * Shared by every task's LiveData; it skips null values and hands each result to all
     * registered listeners asynchronously.
     */
    private static final Observer<WebDlQueryResult> mObserver = result -> {
        if (result != null) {
            mListenerMgr.startNotifyAsync(listener -> {
                if (listener instanceof IDownloadNotify) {
                    ((IDownloadNotify) listener).notifyDownload(result);
                }
            });
        }
    };

    private static final DownloadListener mDownloadListener = new DownloadListener() {
        @Override
        public void onDownloadProgress(String taskId, String url, String filePath, long downloadedSize, long totalSize, int progress, DownloadRequest downloadRequest) {
            // Progress is raised to at least the previously published value inside
            // notifyDownloadStatus.
            notifyDownloadStatus(taskId, url, WebDlQueryResult.DOWNLOADING, progress);
        }

        @Override
        public void onDownloadPaused(String taskId, String url, String filePath, long downloadedSize, long totalSize, int progress, DownloadRequest downloadRequest) {
            notifyDownloadStatus(taskId, url, WebDlQueryResult.DOWNLOAD_PAUSED, progress);
        }

        @Override
        public void onDownloadError(String taskId, String url, String filePath, long downloadedSize, long totalSize, int progress, DownloadRequest downloadRequest) {
            // Publish before removing: once the LiveData is gone from the map,
            // notifyDownloadStatus finds nothing and the error would never reach listeners.
            notifyDownloadStatus(taskId, url, WebDlQueryResult.DOWNLOAD_ERROR, progress);
            removeDownloadTask(taskId);
        }

        @Override
        public void onDownloadComplete(String taskId, String url, String filePath, long downloadedSize, long totalSize, DownloadRequest downloadRequest) {
            notifyDownloadStatus(taskId, url, WebDlQueryResult.DOWNLOAD_FINISHED, WebDlQueryResult.COMPLETED_PROGRESS);
            // The install check runs before removal because it reads the package name from the
            // tracked info.
            checkApkAndInstall(taskId, filePath);
            removeDownloadTask(taskId);
        }
    };

    /**
     * Installs only when a file path exists and the tracked task has a package name; the install
     * itself runs off the calling thread.
     */
    private static void checkApkAndInstall(String taskId, String apkFile) {
        Loger.i(TAG, "checkApkAndInstall, taskId: " + taskId + ", apkFile: " + apkFile);
        if (!TextUtils.isEmpty(apkFile)) {
            WebDownloadInfo dlInfo = getWebDlInfo(taskId);
            if (dlInfo != null && !TextUtils.isEmpty(dlInfo.packageName)) {
                Loger.i(TAG, "packgeName: " + dlInfo.packageName);
                AsyncOperationUtil.asyncOperation(() -> {
                    PackageManagerUtil.installApp(CApplication.getAppContext(), apkFile);
                });
            }
        }
    }

    public static void registerOberver(Activity activity, IDownloadNotify notify) {
        if (notify != null && activity != null) {
            // Fails the assertion for activities that are not LifecycleOwners, since the listener
            // is registered against the activity's lifecycle.
            ObjectHelper.assertTrue(activity instanceof LifecycleOwner, "activity must be LifecycleOwner");
            mListenerMgr.addListener((LifecycleOwner) activity, notify);
        }
    }

    /**
     * 下载接口
     */
    public static WebDlQueryResult startDownload(final WebDownloadInfo downloadInfo) {
        WebDlQueryResult queryResult = null;
        // Returns null when taskId is null, when there is no network, or when the mobile-network
        // dialog was shown; in the dialog case a positive click starts the download later and that
        // result is not returned here. downloadInfo itself must be non-null.
        if (downloadInfo.taskId != null && checkNetworkForDownload(downloadInfo)) {
            queryResult = doStartDownload(downloadInfo);
        }
        return queryResult;
    }

    private static WebDlQueryResult doStartDownload(final WebDownloadInfo downloadInfo) {
        WebDlQueryResult queryResult = null;
        DownloadRequest request = getDownloadRequest(downloadInfo);
        // The id returned by DownloadManager is only checked for being non-empty; tracking uses
        // downloadInfo.taskId.
        final String taskId = DownloadManager.getInstance().startDownload(request, mDownloadListener);
        if (!TextUtils.isEmpty(taskId)) {
            queryResult = addDownloadTask(downloadInfo.taskId, downloadInfo);
        }
        return queryResult;
    }

    private static boolean checkNetworkForDownload(final WebDownloadInfo downloadInfo) {
        boolean canDownload = false;
        if (SystemUtil.checkAndTipNetwork(NETOWRK_UNAVAIL)) {
            Activity curActivity = ActivityManager.getInstance().getTopActivity();
            // Without a FragmentActivity on top there is nowhere to show the dialog, so fm stays
            // null and the download goes ahead even on mobile data.
            FragmentManager fm = curActivity instanceof FragmentActivity ?
                    ((FragmentActivity )curActivity).getSupportFragmentManager() : null;
            if (!ALLOW_MOBNET_DOWNLOAD && SystemUtil.isMobNetwork() && fm != null) {
                MDAlertDialogFragment dialogFrg = MDAlertDialogFragment.newInstance(null, MOB_NETWORK_HINT, OK_BTN, CANCEL_BTN);
                dialogFrg.setOnDialogClickListener((didFragment, which, hdChecked) -> {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        // Accepting once allows mobile downloads for every later task for the rest
                        // of the process, and this path does not repeat the connection check.
                        ALLOW_MOBNET_DOWNLOAD = true;
                        doStartDownload(downloadInfo);
                    }
                });
                dialogFrg.show(fm, ALERT_DIALOG_TAG);
            } else {
                canDownload = true;
            }
        }
        return canDownload;
    }

    /**
     * Called only after DownloadManager has accepted the request. Adding a taskId that is already
     * tracked replaces its info but keeps the existing LiveData and value, and returns that value
     * instead of a fresh queued state.
     */
    private static WebDlQueryResult addDownloadTask(final String taskId, final WebDownloadInfo info) {
        boolean firstAdd = false;
        MutableLiveData<WebDlQueryResult> liveDate = null;
        synchronized (mDownloadInfos) {
            mDownloadInfos.put(taskId, info);
            liveDate = mTaskLiveData.get(taskId);
            if (liveDate == null) {
                liveDate = new MutableLiveData<>();
                mTaskLiveData.put(taskId, liveDate);
                firstAdd = true;
            }
        }
        // Observer attachment and seeding happen outside the lock; the first value is QUEUE with
        // progress 0, and setValue delivers it to mObserver at once.
        if (firstAdd) {
            liveDate.observeForever(mObserver);
            liveDate.setValue(obtainDlQueryResult(taskId, info.url, WebDlQueryResult.DOWNLOAD_QUEUE, 0));
            Loger.i(TAG, "add download task: " + taskId + ", url: " + info.url);
        }
        return liveDate.getValue();
    }

    private static void notifyDownloadStatus(final String taskId, final String url, final int status, final int progress) {
        WebDlQueryResult result = obtainDlQueryResult(taskId, url, status, progress);
        notifyDownloadStatus(taskId, result);
    }

    /**
     * Publishes only for tracked tasks, so events that arrive after removeDownloadTask or
     * cancelDownload are dropped. Returns the value being replaced.
     */
    private static WebDlQueryResult notifyDownloadStatus(final String taskId, final WebDlQueryResult result) {
        MutableLiveData<WebDlQueryResult> liveDate = queryLiveData(taskId);
        WebDlQueryResult prevResult = null;
        if (liveDate != null) {
            prevResult = liveDate.getValue();
            // Progress never goes backwards: with a previous 40 and a paused event reporting 35,
            // 40 is published. The passed result object is changed in place.
            result.progress = Math.max(result.progress, prevResult == null ? 0 : prevResult.progress);
            liveDate.setValue(result);
        }
        return prevResult;
    }

    private static MutableLiveData<WebDlQueryResult> queryLiveData(final String taskId) {
        MutableLiveData<WebDlQueryResult> liveData = null;
        // Null or empty ids are never looked up and yield null.
        if (!TextUtils.isEmpty(taskId)) {
            synchronized (mDownloadInfos) {
                liveData = mTaskLiveData.get(taskId);
            }
        }
        return liveData;
    }

    private static WebDlQueryResult queryLiveDataResult(final String taskId) {
        MutableLiveData<WebDlQueryResult> liveData = queryLiveData(taskId);
        return liveData == null ? null : liveData.getValue();
    }

    // 任务取消或完成(包括出错）时, 清除任务
    private static void removeDownloadTask(final String taskId) {
        if (!TextUtils.isEmpty(taskId)) {
            // Both maps are changed under one lock so they stay in step.
            synchronized (mDownloadInfos) {
                mDownloadInfos.remove(taskId);
                mTaskLiveData.remove(taskId);
            }
        }
    }

    private static WebDownloadInfo getWebDlInfo(String taskId) {
        WebDownloadInfo info = null;
        if (!TextUtils.isEmpty(taskId)) {
            synchronized (mDownloadInfos) {
                info = mDownloadInfos.get(taskId);
            }
        }
        return info;
    }

    /**
     * 下载暂停接口
     */
    public static void pauseAllDownload() {
        // Holds the lock for the whole loop so the map cannot change mid-iteration; the nested
        // lock taken in queryLiveData is reentrant on the same thread.
        synchronized (mDownloadInfos) {
            for (Map.Entry<String, WebDownloadInfo> infoEntry : mDownloadInfos.entrySet()) {
                pauseDownload(infoEntry.getKey());
            }
        }
    }

    /**
     * Returns the last published value, which is still the pre-pause state; PAUSED is published
     * only when onDownloadPaused fires.
     */
    public static WebDlQueryResult pauseDownload(final String taskId) {
        DownloadManager.getInstance().pauseDownload(taskId);
        MutableLiveData<WebDlQueryResult> liveDate = queryLiveData(taskId);
        return liveDate == null ? null : liveDate.getValue();
    }

    /**
     * 下载取消接口
     */
    public static void cancelDownload(final String taskId, final IDownloadNotify notify) {
        // Untracks first so any later callbacks for this task are dropped by notifyDownloadStatus;
        // only the caller's notify receives the NONE, 0 result.
        removeDownloadTask(taskId);
        IAsyncActionCallback paramCallback = notify == null ? null : ((cbTaskId, retUrl) -> {
            WebDlQueryResult queryResult = obtainDlQueryResult(cbTaskId, retUrl, WebDlQueryResult.DOWNLOAD_NONE, 0);
            notify.notifyDownload(queryResult);
            // The object goes back to the pool right after notifyDownload returns, so
            // implementations must not keep a reference to it.
            recycleDlQueryResult(queryResult);
        });
        DownloadManager.getInstance().cancelDownload(taskId, mDownloadListener, paramCallback);
    }

    /**
     * 下载进度查询接口
     */
    public static void queryDownload(final WebDownloadInfo queryInfo, final IDownloadNotify notify) {
        final String taskId = queryInfo.taskId;
        final String md5 = queryInfo.md5;
        final String url = queryInfo.url;
        MutableLiveData<WebDlQueryResult> liveDate = queryLiveData(taskId);
        WebDlQueryResult existValue = liveDate == null ? null : liveDate.getValue();
        // A tracked task with a value is answered synchronously with that live object; otherwise
        // the state is rebuilt in a background operation.
        if (existValue == null) {
            AsyncOperationUtil.asyncOperation(() -> {
                WebDlQueryResult resultObj = obtainDlQueryResult(taskId, url, WebDlQueryResult.DOWNLOAD_NONE, 0);
                String pkgName = queryInfo.packageName;
                // Checked in order: installed package first, then a finished file matching taskId,
                // url and md5, then partial progress from the task database.
                if (!TextUtils.isEmpty(pkgName) && PackageManagerUtil.isAppInstalled(pkgName)) {
                    resultObj.status = WebDlQueryResult.DOWNLOAD_INSTALLED;
                    resultObj.progress = 100;
                } else {
                    String saveFilePath = DownloadManager.getInstance().syncGetDownloadFilePath(taskId, url, md5);
                    if (!TextUtils.isEmpty(saveFilePath)) {
                        resultObj.status = WebDlQueryResult.DOWNLOAD_FINISHED;
                        resultObj.progress = 100;
                    } else {
                        // 先从任务数据库获取, 如果不存在, 则使用传入的url
                        TaskDbInfo taskInfo = DownloadManager.getInstance().queryDlTaskUrlFromDb(taskId);
                        resultObj.url = taskInfo == null ? url : taskInfo.url;
                        long totalSize = taskInfo == null ? 0 : taskInfo.mFileSize;
                        long downSize = taskInfo == null ? 0 : taskInfo.mCompleteSize;
                        // Integer percent from byte counts, e.g. 512 of 2048 bytes gives 25;
                        // multiplying before dividing keeps precision, and a total size of 0 gives
                        // 0.
                        int percent = totalSize > 0 ? (int) (downSize * 100 / totalSize) : 0;
                        // Clamped to 0..100 in case the stored completed size exceeds the file
                        // size.
                        resultObj.progress = Math.min(100, Math.max(0, percent));
                    }
                }
                return resultObj;
            }, (result) -> {
                Loger.i(TAG, "query download result: " + result);
                if (notify != null) {
                    notify.notifyDownload(result);
                }
                // Also publishes to global listeners when the task is tracked; the progress raise
                // there happens after notify has already seen the result.
                notifyDownloadStatus(taskId, result);
            });
        } else if (notify != null) {
            notify.notifyDownload(existValue);
        }
    }

    /**
     * Reuses a pooled instance when one is free and overwrites all four fields; otherwise it
     * allocates a new one.
     */
    public static WebDlQueryResult obtainDlQueryResult(String taskId, String url, int status, int progress) {
        WebDlQueryResult queryResult = mQueryResultPool.acquire();
        if (queryResult == null) {
            queryResult = WebDlQueryResult.newInstance(taskId, url, status, progress);
        } else {
            queryResult.taskId = taskId;
            queryResult.url = url;
            queryResult.status = status;
            queryResult.progress = progress;
        }
        return queryResult;
    }

    /**
     * Null is ignored, and a full pool simply does not keep the object.
     */
    public static void recycleDlQueryResult(WebDlQueryResult prev) {
        if (prev != null) {
            mQueryResultPool.release(prev);
        }
    }

    private static DownloadRequest getDownloadRequest(final WebDownloadInfo downloadInfo) {
        DownloadRequest request = DownloadRequest.newInstance(downloadInfo.taskId, downloadInfo.url);
        request.setPriority(1);
        // fileSize arrives as text; 0L is passed as the fallback for the conversion.
        request.setFileSize(CommonUtil.optLong(downloadInfo.fileSize, 0L));
        request.setMd5String(downloadInfo.md5);
        return request;
    }

    public interface IDownloadNotify {
        void notifyDownload(WebDlQueryResult queryResult);
    }
}
