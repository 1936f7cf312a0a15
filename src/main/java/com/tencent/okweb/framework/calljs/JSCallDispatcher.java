/*
 * Builds one callback to JavaScript fluently: with() wraps a sender, the chained setters record
 * the callback name, error code, timestamp, old-function flag and result pairs, and dispatcher()
 * copies them into a JsCallBean handed to the sender's notifyJs. Each instance holds its own
 * state, so every setter must be called before dispatcher().
 */
package com.tencent.okweb.framework.calljs;

import com.tencent.okweb.utils.OkWebLog;

import java.util.HashMap;

/**
 * 调用发送回调JS
 */
public class JSCallDispatcher {

    private static final String TAG = "JSCallDispatcher";

    private IJsSender mJsSender;
    private String mCallBack;
    private int mErrorCode;
    private HashMap<String, Object> mResultMap;
    private long mRemoteCallTimestamp = 0;
    private boolean mIsUseOldFunc = false;

    private JSCallDispatcher(IJsSender jsSender) {
        mJsSender = jsSender;
    }

    public static JSCallDispatcher with(IJsSender jsSender) {
        return new JSCallDispatcher(jsSender);
    }

    public JSCallDispatcher callback(String callback) {
        mCallBack = callback;
        return this;
    }

    public JSCallDispatcher errCode(int code) {
        mErrorCode = code;
        return this;
    }

    public JSCallDispatcher remoteCallTimestamp(long remoteCallTimestamp) {
        mRemoteCallTimestamp = remoteCallTimestamp;
        return this;
    }

    public JSCallDispatcher useOldFunc(boolean useOldFunc){
        this.mIsUseOldFunc = useOldFunc;
        return this;
    }
    /**
     * 添加自定义参数
     *
     * @param key   key
     * @param value value
     * @return 当前对象
     */
    public JSCallDispatcher addResultKV(String key, Object value) {
        // Null keys or values are silently dropped, and the map is created only on the first
        // accepted pair, so a dispatch with no pairs passes a null result map.
        if (key != null && value != null) {
            if (mResultMap == null) {
                mResultMap = new HashMap<>();
            }
            mResultMap.put(key, value);
        }
        return this;
    }

    /**
     * With a null sender it logs and returns without building a bean; otherwise fields never set
     * go out as their defaults, e.g. error code 0 and timestamp 0.
     */
    public void dispatcher() {
        if (mJsSender == null) {
            OkWebLog.e(TAG, "js sender is null, return");
            return;
        }
        JsCallBean jsCallback = new JsCallBean();
        jsCallback.mCallback = mCallBack;
        jsCallback.mResultMap = mResultMap;
        jsCallback.mErrorCode = mErrorCode;
        jsCallback.mRemoteCallTimestamp = mRemoteCallTimestamp;
        jsCallback.isUseOldFunc = mIsUseOldFunc;
        mJsSender.notifyJs(jsCallback);
    }
}
