/*
 * Queues download requests in the client process and delivers them one at a time over a bound AIDL
 * interface, starting or binding the download service on demand. send2Service always enqueues
 * first. When the connection is up it posts mSendTask; otherwise it calls startService, and
 * onServiceConnected later posts mSendTask to drain what piled up. startService uses mLaunching to
 * keep launches from overlapping, and retries every 5 seconds until a connection appears. Replies
 * come back through the mRsp binder, which each request carries, and are handed to the listener on
 * the main thread.
 */
package com.tencent.falco.base.downloader.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.tencent.falco.base.downloader.service.DownLoadService;
import com.tencent.falco.base.downloader.service.LiteDownloadService;
import com.tencent.falco.base.downloader.service.aidl.DownLoadInfo;
import com.tencent.falco.base.downloader.service.aidl.IDownLoadReq;
import com.tencent.falco.base.downloader.service.aidl.IDownLoadRsp;
import com.tencent.falco.base.downloader.utils.LogUtil;
import com.tencent.falco.base.downloader.utils.ThreadCenter;
import com.tencent.falco.base.downloader.utils.Utils;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 用于Client端
 */
public class DownLoadClientCenter implements ThreadCenter.HandlerKeyable {

    private static final String SEND_TASK = "SEND_TASK";

    private static final String TAG = "txDownLoader";
    private Context mContext = null;
    private boolean mIsLite;

    /**
     * Requests not yet delivered. send2Service and failed sends in doSend2Service add to it and
     * mSendTask drains it, so it is a concurrent queue.
     */
    private ConcurrentLinkedQueue<DownLoadInfo> mWaitToSend = new ConcurrentLinkedQueue<>();

    /**
     * Remote request interface, guarded by this instance's lock; null means not connected.
     */
    private IDownLoadReq mRep = null;

    private IService2ClientListener mService2ClientListener;

    /**
     * True from a startService launch until a connection callback or the 5-second watchdog clears
     * it; while true, further startService calls only log.
     */
    private AtomicBoolean mLaunching = new AtomicBoolean(false);

    /**
     * Sends one queued item per run and reposts itself while items remain, so the queue drains as
     * a chain of tasks. If the service is not connected nothing is polled, and items wait until
     * onServiceConnected posts this again.
     */
    private Runnable mSendTask = new Runnable() {
        @Override
        public void run() {
            if (isServiceConnected()) {
                DownLoadInfo info = mWaitToSend.poll();
                if (info != null) {
                    doSend2Service(info);
                }
                LogUtil.i(TAG, "send  waiting task...info=" + info);
                if (!mWaitToSend.isEmpty()) {
                    ThreadCenter.postLogicTask(this, SEND_TASK);
                }
            }
        }
    };

    private IDownLoadRsp mRsp = new IDownLoadRsp.Stub() {

        @Override
        public void rsp2Client(final DownLoadInfo info) throws RemoteException {

            // Binder calls normally arrive on a binder thread. The listener always runs on the
            // main thread: directly if the call is already there, otherwise through a posted UI
            // task.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                if (mService2ClientListener != null) {
                    mService2ClientListener.onResponse(info);
                }
            } else {
                ThreadCenter.postDefaultUITask(new Runnable() {
                    @Override
                    public void run() {
                        if (mService2ClientListener != null) {
                            mService2ClientListener.onResponse(info);
                        }
                    }
                });
            }
        }
    };

    private ServiceConnection mConn = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtil.i(TAG, "download service connected");
            synchronized (DownLoadClientCenter.this) {
                mRep = IDownLoadReq.Stub.asInterface(service);
            }
            // Drains whatever was queued while disconnected, then clears mLaunching so the pending
            // watchdog does nothing.
            ThreadCenter.postLogicTask(mSendTask, SEND_TASK);
            mLaunching.set(false);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtil.e(TAG, "download service disconnected");
            synchronized (DownLoadClientCenter.this) {
                // After this the next send2Service sees no connection and restarts the service;
                // queued items stay queued.
                mRep = null;
            }
            mLaunching.set(false);
        }

        @Override
        public void onBindingDied(ComponentName name) {

        }
    };


    public void init(Context context, boolean isLite) {
        mContext = context;
        mIsLite = isLite;
    }

    public boolean isServiceConnected() {
        synchronized (DownLoadClientCenter.this) {
            return (mRep != null);
        }
    }

    public void setService2ClientListener(IService2ClientListener li) {
        mService2ClientListener = li;
    }

    public void startService() {
        if (!mLaunching.get()) {
            mLaunching.set(true);
            LogUtil.w(TAG, "start service...");
            doStartService();
            // Watchdog: after 5000 ms, if no connection callback has cleared mLaunching, it resets
            // the flag and, while still unconnected, calls startService again. A bind at 0 ms that
            // never connects is therefore retried at 5000 ms, 10000 ms and so on.
            ThreadCenter.postDelayedUITask(this, new Runnable() {
                @Override
                public void run() {
                    if (mLaunching.get()) {

                        mLaunching.set(false);
                        if (!isServiceConnected()) {
                            LogUtil.e(TAG, "start service fail");
                            startService();
                        }
                    }
                }
            }, 5000);
        } else {
            LogUtil.w(TAG, "service  in launching, please wait...");
        }
    }

    private void doStartService() {
        try {
            // The lite path yields no bind result, so it counts as success; a thrown exception is
            // only logged.
            boolean result = true;
            if (mIsLite) {
                //下载器-轻量版
                new LiteDownloadService(mContext, mConn);
            } else {
                result = mContext.bindService(new Intent(mContext, DownLoadService.class), mConn, Context.BIND_AUTO_CREATE);
            }
            LogUtil.i(TAG, "bind service result " + result);
            if (!result) {
                LogUtil.e(TAG, "启动download Service失败 bind service false");
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "启动download Service失败 " + e.getMessage());
        }
    }

    public void send2Service(DownLoadInfo info) {
        // Queued before the connection check so the item survives while the service is not ready;
        // it goes out once mSendTask is posted.
        mWaitToSend.offer(info);

        if (isServiceConnected()) {
            ThreadCenter.postLogicTask(mSendTask, SEND_TASK);
        } else {
            LogUtil.e(TAG, "download service not ready, start it again!");
            startService();
        }
    }

    private void doSend2Service(DownLoadInfo info) {
        // Holds the lock that onServiceDisconnected also takes, so mRep cannot be cleared while a
        // request is in flight. A failure while the service is gone re-queues the item at the tail,
        // so order relative to other queued items can change; a request the live service rejects is
        // dropped.
        synchronized (DownLoadClientCenter.this) {
            try {
                // Each request carries this client's reply binder and pid value, which the service
                // uses to route state and progress back.
                info.rsp = mRsp.asBinder();
                info.pid = Utils.getProcesses(mContext);

                mRep.req2Service(info);

            } catch (Exception e) {
                LogUtil.printStackTrace(e);
                if (mRep != null && mRep.asBinder().isBinderAlive()) {
                    LogUtil.e(TAG, "download service rejected request, dropped info=" + info);
                } else {
                    LogUtil.e(TAG, "download service disconnected");
                    mWaitToSend.offer(info);
                }
            }
        }
    }
}
