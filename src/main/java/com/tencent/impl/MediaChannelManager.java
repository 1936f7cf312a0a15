/*
 * Provides one eagerly created instance that forwards app, info, report and named commands, the
 * tiny id lookup and login to an AVAppChannel adapter. Each call is logged and passed on
 * unchanged. setAdapter must run before any of these calls, since each one dereferences the
 * adapter without a check. CsCmdCallbackImpl adapts a byte-array TIMValueCallBack to an
 * AVAppChannel.CsCmdCallback.
 */
package com.tencent.impl;

import com.tencent.av.channel.AVAppChannel;
import com.tencent.av.sdk.AVContext;
import com.tencent.base.LogUtils;
import com.tencent.imsdk.TIMValueCallBack;

public class MediaChannelManager extends AVAppChannel {
    private static final String TAG = "OpenSdk|MediaChannelManager";
    private static final MediaChannelManager sInstance = new MediaChannelManager();
    /**
     * Receives every forwarded call; null until setAdapter runs, and replaced by each later call
     * to it.
     */
    AVAppChannel adapter;

    /**
     * Delivers at most one outcome: after the first onSuccess or onError the wrapped callback is
     * dropped, so later results are only logged.
     */
    public class CsCmdCallbackImpl implements TIMValueCallBack<byte[]> {
        private AVAppChannel.CsCmdCallback mCallback;

        public CsCmdCallbackImpl(AVAppChannel.CsCmdCallback callback) {
            this.mCallback = callback;
        }

        public void onError(int code, String desc) {
            LogUtils.getLogger().d(MediaChannelManager.TAG, "failed code:" + code + " info:" + desc);
            // Read into a local before the null test and cleared after the call, so a second
            // result finds null and is ignored.
            AVAppChannel.CsCmdCallback csCmdCallback = this.mCallback;
            if (csCmdCallback != null) {
                csCmdCallback.onError(code, desc);
                this.mCallback = null;
            }
        }

        public void onSuccess(byte[] data) {
            LogUtils.getLogger().d(MediaChannelManager.TAG, "success ");
            AVAppChannel.CsCmdCallback csCmdCallback = this.mCallback;
            if (csCmdCallback != null) {
                csCmdCallback.onSuccess(data);
                this.mCallback = null;
            }
        }
    }

    private MediaChannelManager() {
    }

    public static MediaChannelManager getInstance() {
        return sInstance;
    }

    public void setAdapter(AVAppChannel adapter) {
        this.adapter = adapter;
    }

    /**
     * Queries the adapter twice, once for the log line and once for the return value.
     */
    public long getTinyId() {
        LogUtils.getLogger().d(TAG, "getTinyId:" + this.adapter.getTinyId());
        return this.adapter.getTinyId();
    }

    /**
     * Returns whatever the adapter gives; no retry or queuing happens here.
     */
    public boolean requestAppCmd(byte[] buf, AVAppChannel.CsCmdCallback callBack) {
        LogUtils.getLogger().d(TAG, "requestAppCmd:");
        return this.adapter.requestAppCmd(buf, callBack);
    }

    public boolean requestAppCmd(byte[] buf, int roomId, AVAppChannel.CsCmdCallback callBack) {
        LogUtils.getLogger().d(TAG, "requestAppCmd roomId:" + roomId);
        return this.adapter.requestAppCmd(buf, roomId, callBack);
    }

    public boolean requestInfoCmd(byte[] buf, AVAppChannel.CsCmdCallback callBack) {
        LogUtils.getLogger().d(TAG, "requestInfoCmd ");
        return this.adapter.requestInfoCmd(buf, callBack);
    }

    public boolean requestReportCmd(int reportType, byte[] buf, AVAppChannel.CsCmdCallback callBack) {
        LogUtils.getLogger().d(TAG, "requestReportCmd  type:" + reportType);
        return this.adapter.requestReportCmd(reportType, buf, callBack);
    }

    public boolean requestCmd(String cmd, byte[] buf, AVAppChannel.CsCmdCallback callBack) {
        LogUtils.getLogger().d(TAG, "requestCmd  name:" + cmd);
        return this.adapter.requestCmd(cmd, buf, callBack);
    }

    public boolean loginWithParam(AVContext.StartParam param) {
        return this.adapter.loginWithParam(param);
    }
}
