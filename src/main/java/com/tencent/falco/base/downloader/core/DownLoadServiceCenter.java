/*
 * Runs in the service process and turns client commands into per-URL downloads, fanning each
 * downloader callback out to every client that asked about that URL. handle records a client's pid
 * with its reply binder in mRspMap and adds the pid to the URL's set in mUrl4PidMap. It then
 * starts, cancels, pauses or resumes the single DownLoaderImp kept per URL in mDownLoaderMap.
 * State and progress callbacks walk the URL's pid set and deliver through send2Client, which drops
 * a client whose binder call fails. Connectivity changes pause all tasks, then probe the network
 * on a backoff and cancel everything if it stays down.
 */
package com.tencent.falco.base.downloader.core;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.tencent.falco.base.downloader.service.aidl.DownLoadInfo;
import com.tencent.falco.base.downloader.service.aidl.IDownLoadRsp;
import com.tencent.falco.base.downloader.utils.LogUtil;
import com.tencent.falco.base.downloader.utils.NetworkUtil;
import com.tencent.falco.base.downloader.utils.ThreadCenter;
import com.tencent.falco.base.libapi.downloader.IDownLoaderListener;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 用于Service端
 */
public class DownLoadServiceCenter implements INetworkListener, ThreadCenter.HandlerKeyable, IDownLoaderListener {

    private static final String TAG = "txDownLoader";

    private Context mContext;
    private NetworkReceiver mNetworkReceiver = new NetworkReceiver();

    /**
     * Counts network probes since the last connectivity change and selects the backoff delay;
     * onNetWorkStateChanged resets it.
     */
    private int mNetWorkRetyTime = 0;

    /**
     * Reply binder per client pid, shared by every URL that pid follows; entries go only when a
     * send fails or on uninit.
     */
    private ConcurrentHashMap<String, IBinder> mRspMap = new ConcurrentHashMap<>();
    private ConcurrentHashMap<String, DownLoaderImp> mDownLoaderMap = new ConcurrentHashMap<>();
    /**
     * Maps a URL to the pids to notify. handle creates each value as a CopyOnWriteArraySet, so
     * send2Client may remove a pid while a caller iterates the set.
     */
    private ConcurrentHashMap<String, Set<String>> mUrl4PidMap = new ConcurrentHashMap<>();

    /**
     * Network probe, first run 1 s after a loss. Each failed check schedules the next with a
     * longer delay, so checks fall at 1 s, 4 s (1+3), 9 s (+5) and 17 s (+8), and the fourth
     * failure cancels every task. A successful check resumes tasks only on Wi-Fi; on any other
     * network they stay paused.
     */
    private Runnable mDetectNetWorkRunnable = new Runnable() {
        @Override
        public void run() {
            if (NetworkUtil.isNetworkConnected(mContext)) {
                if (NetworkUtil.isWiFi()) {
                    resumeAllDownLoadTask();
                    LogUtil.e(TAG, "DetectNetWork network restore ,and is wifi resume donwnload!!");
                }
                return;
            }
            int delayTime = 1000;

            if (mNetWorkRetyTime == 0) {
                LogUtil.e(TAG, "DetectNetWork 2 time wait 3s to detect");
                delayTime = 1000 * 3;
            } else if (mNetWorkRetyTime == 1) {
                LogUtil.e(TAG, "DetectNetWork 3 time wait 5s to detect");
                delayTime = 1000 * 5;
            } else if (mNetWorkRetyTime == 2) {
                LogUtil.e(TAG, "DetectNetWork 4 time wait 8s to detect");
                delayTime = 1000 * 8;
            } else {
                mNetWorkRetyTime = 0;
                cancelAllDownLoadTask();
                LogUtil.e(TAG, "DetectNetWork retry time over 4!!!!!");
                ThreadCenter.removeDefaultUITask(mDetectNetWorkRunnable);
                return;
            }
            mNetWorkRetyTime++;
            ThreadCenter.postDelayedUITask(DownLoadServiceCenter.this, mDetectNetWorkRunnable, delayTime);
        }
    };

    public void init(Context context) {
        this.mContext = context;

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(mNetworkReceiver, filter);
        mNetworkReceiver.setListener(this);
    }

    public void uninit() {
        LogUtil.e(TAG, "DownLoadServiceCenter destroy!!!");
        mRspMap.clear();
        mDownLoaderMap.clear();
        mUrl4PidMap.clear();

        mNetworkReceiver.removeListener();
        mContext.unregisterReceiver(mNetworkReceiver);
        // Asks ThreadCenter to clear tasks posted under this center's key, which is the key the
        // network probe is posted with.
        ThreadCenter.clear(this);
    }

    public void send2Client(DownLoadInfo info) {
        IBinder rsp = info.rsp;
        LogUtil.d(TAG, "ServiceCenter send2Client pid:" + info.pid);
        if (rsp != null) {
            try {
                // A RemoteException means the client cannot be reached, so its binder and its
                // place in this URL's set are dropped; other clients of the URL still get
                // notified. With a null binder nothing is sent.
                IDownLoadRsp.Stub.asInterface(rsp).rsp2Client(info);
            } catch (RemoteException e) {
                LogUtil.printStackTrace(e);
                mRspMap.remove(info.pid);
                Set<String> pids = mUrl4PidMap.get(info.url);
                if (pids != null) {
                    pids.remove(info.pid);
                }
                LogUtil.e(TAG, "ServiceCenter send2Client error pid:" + info.pid);
            }
        }
    }

    public void handle(DownLoadInfo info) {
        LogUtil.i(TAG, "handle() called with: info = [" + info + "]");

        // Registration runs for every command. A client that sends start for a URL already
        // downloading still joins its pid set and gets the existing task's callbacks.
        if (!TextUtils.isEmpty(info.pid)) {
            mRspMap.put(info.pid, info.rsp);

            Set<String> pids = mUrl4PidMap.get(info.url);
            if (pids == null) {
                pids = new CopyOnWriteArraySet<>();
            }
            pids.add(info.pid);
            mUrl4PidMap.put(info.url, pids);
        }

        switch (info.cmd) {
            case 1: { /** 开始下载 **/
                // One downloader per URL: a duplicate start does not restart the task, and the
                // caller's pid has already joined the set above.
                if (mDownLoaderMap.containsKey(info.url)) {
                    LogUtil.e(TAG, "has same download task");
                } else {
                    DownLoaderImp downLoaderImp = new DownLoaderImp();
                    downLoaderImp.onCreate(mContext);
                    downLoaderImp.init(null);
                    downLoaderImp.addListener(this);
                    mDownLoaderMap.put(info.url, downLoaderImp);
                    downLoaderImp.start(info.url, info.filepath, info.priority, info.maxSpeedLimit, null);
                }
            }
            break;

            case 2: { /** 取消下载 **/

                if (mDownLoaderMap.containsKey(info.url)) {
                    mDownLoaderMap.get(info.url).cancel(info.url);
                } else {
                    // With no task for the URL, every registered client of it, the caller
                    // included, gets a failure and the URL's entries are dropped.
                    notifyClientFailed(info.url);
                    LogUtil.e(TAG, "has not download task 2 cancel");
                }
            }
            break;

            case 4: { /** 暂停下载 **/
                if (mDownLoaderMap.containsKey(info.url)) {
                    mDownLoaderMap.get(info.url).pause(info.url);
                } else {
                    notifyClientFailed(info.url);
                    LogUtil.e(TAG, "has not download task 2 pause");
                }
            }
            break;

            case 3: { /** 恢复下载 **/
                if (mDownLoaderMap.containsKey(info.url)) {
                    mDownLoaderMap.get(info.url).resume(info.url);
                } else {
                    notifyClientFailed(info.url);
                    LogUtil.e(TAG, "has not download task 2 resume");
                }
            }
            break;

            default:
                notifyClientFailed(info.url);
                LogUtil.e(TAG, "your download cmd:" + info.cmd);
                break;
        }
    }

    @Override
    public void onDownloadStateChanged(int state, String url, String filePath, int errorCode) {
        if (TextUtils.isEmpty(url)) {
            LogUtil.e(TAG, "onDownloadStateChanged url is null");
            return;
        }
        // Captured before notifying. A failed send2Client drops only that client, so the terminal
        // cleanup below still reaches this downloader.
        DownLoaderImp downLoaderImp = mDownLoaderMap.get(url);
        // No downloader is tracked for the URL, for example after notifyClientFailed or a terminal
        // state removed it. Leftover entries are cleared and no client is notified.
        if (downLoaderImp == null) {
            mDownLoaderMap.remove(url);
            mUrl4PidMap.remove(url);
            LogUtil.e(TAG, "onDownloadStateChanged downloader is null state:" + state + " url:" + url);
            return;
        }
        Set<String> pids = mUrl4PidMap.get(url);
        if (pids == null) {
            LogUtil.e(TAG, "onDownloadStateChanged pids can not happen!!!!!");
        } else {
            // Iterates over a copy, so pids that send2Client removes on failure do not disturb the
            // loop.
            for (String pid : new CopyOnWriteArraySet<>(pids)) {
                if (TextUtils.isEmpty(pid)) {
                    continue;
                }
                IBinder rsp = mRspMap.get(pid);
                if (rsp == null) {
                    LogUtil.e(TAG, "onDownloadStateChanged rsp is null pid:" + pid);
                } else {
                    DownLoadInfo info = new DownLoadInfo();
                    info.pid = pid;
                    info.url = url;
                    info.filepath = filePath;
                    info.state = state;
                    info.errorCode = errorCode;
                    info.rsp = mRspMap.get(pid);
                    send2Client(info);
                }
            }
        }
        // terminal states: the task is finished and can be dropped
        if (state == 0
                || state == 1
                || state == 5) {
            // Detaches the listener and forgets the URL in both maps before removing the task, so
            // a later start for the same URL creates a fresh DownLoaderImp. mRspMap is left alone
            // because a pid may follow other URLs.
            downLoaderImp.removeListener(this);
            mDownLoaderMap.remove(url);
            mUrl4PidMap.remove(url);
            downLoaderImp.removeDownLoadTask(url);
            LogUtil.e(TAG, "download finished need remove url");
        }

    }

    @Override
    public void onProgress(String url, long fileLength, int percent, int speed) {
        // Each progress callback becomes a state 2 message with errorCode 0 for every pid of the
        // URL; a pid without a binder is skipped inside send2Client.
        DownLoaderImp downLoaderImp = mDownLoaderMap.get(url);
        if (downLoaderImp == null) {
            mDownLoaderMap.remove(url);
            LogUtil.e(TAG, "onProgress downloader is null");
            return;
        }
        Set<String> pids = mUrl4PidMap.get(url);
        if (pids == null) {
            LogUtil.e(TAG, "onProgress pids can not happen!!!!!");
        } else {
            for (String pid : pids) {
                DownLoadInfo info = new DownLoadInfo();
                info.pid = pid;
                info.url = url;
                info.fileLength = fileLength;
                info.filePercentage = percent;
                info.filedownloadspeed = speed;
                info.state = 2;
                info.errorCode = 0;
                info.rsp = mRspMap.get(pid);
                send2Client(info);
            }
        }
    }

    @Override
    public void onSuccess(String url, String filePath) {

    }

    @Override
    public void onFail(int errorCode, String url, String errorMsg) {

    }

    /**
     * Sends state 1, which onDownloadStateChanged treats as terminal, with errorCode -5003 to each
     * pid of the URL. It then removes the URL from both maps without touching any downloader.
     */
    private void notifyClientFailed(String url) {
        //need to notify user
        Set<String> pids = mUrl4PidMap.get(url);
        if (pids == null) {
            LogUtil.e(TAG, "notifyClientFailed pids can not happen!!!!!");
        } else {
            for (String pid : pids) {
                DownLoadInfo info = new DownLoadInfo();
                info.pid = pid;
                info.url = url;
                info.state = 1;
                info.errorCode = -5003;
                info.rsp = mRspMap.get(pid);
                send2Client(info);
            }
        }
        mDownLoaderMap.remove(url);
        mUrl4PidMap.remove(url);
    }

    @Override
    public void onNetWorkStateChanged(int state) {
        // Any change restarts the probe count. State 100 counts as a loss: tasks are paused and
        // the probe is posted after 1000 ms. Any other state asks ThreadCenter to remove a pending
        // probe and resumes all tasks.
        mNetWorkRetyTime = 0;
        if (state == 100) {
            pauseAllDownLoadTask();
            LogUtil.e(TAG, "network close, first pause all download task, and ready to test network 4 times");
            LogUtil.e(TAG, "DetectNetWork  1  time wait 1s to detect");
            ThreadCenter.postDelayedUITask(this, mDetectNetWorkRunnable, 1000);
        } else {
            LogUtil.e(TAG, "network restore !!");
            ThreadCenter.removeDefaultUITask(mDetectNetWorkRunnable);
            resumeAllDownLoadTask();
        }
    }

    /**
     * ConcurrentHashMap iteration tolerates removals made by callbacks during the loop, here and
     * in the resume and cancel loops below.
     */
    private void pauseAllDownLoadTask() {
        for (Map.Entry<String, DownLoaderImp> me : mDownLoaderMap.entrySet()) {
            if (me != null && me.getKey() != null && me.getValue() != null) {
                DownLoaderImp downLoaderImp = me.getValue();
                downLoaderImp.pause(me.getKey());
            }
        }
    }

    private void resumeAllDownLoadTask() {
        for (Map.Entry<String, DownLoaderImp> me : mDownLoaderMap.entrySet()) {
            if (me != null && me.getKey() != null && me.getValue() != null) {
                DownLoaderImp downLoaderImp = me.getValue();
                downLoaderImp.resume(me.getKey());
            }
        }
    }

    /**
     * Reached only from the probe, after its fourth failed check.
     */
    private void cancelAllDownLoadTask() {
        for (Map.Entry<String, DownLoaderImp> me : mDownLoaderMap.entrySet()) {
            if (me != null && me.getKey() != null && me.getValue() != null) {
                DownLoaderImp downLoaderImp = me.getValue();
                downLoaderImp.cancel(me.getKey());
            }
        }
    }
}
