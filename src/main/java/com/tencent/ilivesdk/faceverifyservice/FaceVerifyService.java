/*
 * Runs one face verification at a time: it checks the inputs, has a FaceVerifyAPIImpl build a
 * Bundle and wrap the caller's listener, then launches the verify screen. The launch goes through
 * the adapter when the IFaceVerify plugin is loaded, and directly on the Activity otherwise.
 * isInVerifying is the shared state: startFaceVerify sets it and the wrapped listener clears it.
 * Logging from the verify library is forwarded to the adapter's logger. setAdapter and onCreate
 * must both run before startFaceVerify, because the adapter supplies the logger and onCreate
 * creates faceVerifyAPI.
 */
package com.tencent.ilivesdk.faceverifyservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.faceverify.FaceVerifyAPIImpl;
import com.tencent.faceverifyinterface.IFaceVerify;
import com.tencent.faceverifyinterface.IFaceVerifyListener;
import com.tencent.faceverifyinterface.IFaceVeritfyLog;
import com.tencent.ilivesdk.faceverifyservice_interface.FaceVerifyServiceAdapter;
import com.tencent.ilivesdk.faceverifyservice_interface.FaceVerifyServiceInterface;

public class FaceVerifyService implements FaceVerifyServiceInterface {
    private static final String TAG = "FaceVerifyService";
    /**
     * Blocks a second start until onSucceed or onFailed arrives through the wrapper; if neither
     * callback fires, it stays true and every later start returns false.
     */
    private boolean      isInVerifying = false;
    /**
     * Each method looks up adapter.getLogger() at call time, so the adapter must be set before the
     * library logs anything; init does nothing.
     */
    private IFaceVeritfyLog faceVeritfyLog  = new IFaceVeritfyLog() {
        @Override
        public void init(IFaceVeritfyLog logger) {

        }

        @Override
        public void v(String tag, String s, Object... args) {
            adapter.getLogger().v(tag, s, args);
        }

        @Override
        public void d(String tag, String s, Object... args) {
            adapter.getLogger().d(tag, s, args);
        }

        @Override
        public void i(String tag, String s, Object... args) {
            adapter.getLogger().i(tag, s, args);
        }

        @Override
        public void w(String tag, String s, Object... args) {
            adapter.getLogger().w(tag, s, args);
        }

        @Override
        public void e(String tag, String s, Object... args) {
            adapter.getLogger().e(tag, s, args);
        }

        @Override
        public void printStackTrace(Throwable throwable) {
            adapter.getLogger().printStackTrace(throwable);
        }

        @Override
        public void printException(Throwable throwable) {
            adapter.getLogger().printException(throwable);
        }

        @Override
        public void printException(String s, Throwable throwable) {
            adapter.getLogger().printException(s, throwable);
        }

        @Override
        public void printException(String s, Throwable throwable, String s1) {
            adapter.getLogger().printException(s, throwable, s1);
        }
    };
    private FaceVerifyAPIImpl faceVerifyAPI;
    private FaceVerifyServiceAdapter adapter;

    @Override
    public void setAdapter(FaceVerifyServiceAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean startFaceVerify(Context context, final String faceId, final String agreementNo, String wbAppId, String nonce, String userId, String sign, IFaceVerify.VerifyMode verifyMode, String end, final IFaceVerifyListener verifyListener) {
        if (context == null) {
            adapter.getLogger().e(TAG, "context is null");
            return false;
        }
        if (TextUtils.isEmpty(end)) {
            adapter.getLogger().e(TAG, "licence is empty");
            return false;
        }

        adapter.getLogger().d(TAG, "startFaceVerify->, " +
                "faceId[" + faceId + "], " +
                "agreementNo[" + agreementNo + "], " +
                "wbAppId[" + wbAppId + "], " +
                "nonce[" + nonce + "], " +
                "userId[" + userId + "], " +
                "sign[" + (TextUtils.isEmpty(sign) ? sign : "***") + "], " +
                "mode[" + verifyMode + "], " +
                "listener[" + verifyListener + "]");
        // This check runs after the debug log, so rejected values are still logged, and it returns
        // false without an error line of its own.
        if (TextUtils.isEmpty(faceId) || TextUtils.isEmpty(agreementNo) || TextUtils.isEmpty(wbAppId)
                || TextUtils.isEmpty(nonce) || TextUtils.isEmpty(userId) || TextUtils.isEmpty(sign) || verifyListener == null) {
            return false;
        }

        if (isInVerifying) {
            adapter.getLogger().e(TAG, "isInVerifying is true");
            return false;
        }

        // Set before the library is called, so a start attempted while the launch is under way is
        // refused by the check above.
        isInVerifying = true;
        Bundle data;
        // The logger is installed again on every start, before getFaceVerifyData, so the library
        // logs through this adapter from its first step.
        faceVerifyAPI.initLogger(faceVeritfyLog);
        // The wrapper clears the busy flag before forwarding, so the caller's listener may start a
        // new verification from inside its own callback.
        data = faceVerifyAPI.getFaceVerifyData(faceId, agreementNo, wbAppId, nonce, userId, sign, verifyMode, end, new IFaceVerifyListener() {
            @Override
            public void onSucceed() {
                isInVerifying = false;
                if (null != verifyListener) {
                    verifyListener.onSucceed();
                }
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                isInVerifying = false;
                if (null != verifyListener) {
                    verifyListener.onFailed(errorCode, errorMsg);
                }
            }
        });
        // 是否已经加载了人脸识别的插件 true:加载，false:没有加载
        if (adapter.isUserPluginLoaded(IFaceVerify.class)) {
            // Launches the library activity by class name and leaves the actual start to the
            // adapter, which receives the Bundle under the "faceverifydata" extra.
            Intent intent = new Intent();
            intent.setClassName(context, "com.tencent.faceverify.FaceVerifyLaucherActivity");
            intent.putExtra("faceverifydata", data);
            adapter.startFaceVerifyActivity(context, intent);
        }else {
            // On this path the context is cast, so it must be an Activity or a ClassCastException
            // is thrown after isInVerifying was already set.
            faceVerifyAPI.startFaceVerify((Activity) context, data, false);
        }
        return true;
    }

    @Override
    public void clearEventOutput() {

    }

    @Override
    public void onCreate(Context context) {
        faceVerifyAPI = new FaceVerifyAPIImpl();
    }

    @Override
    public void onDestroy() {
        // Null-checked because onDestroy may run without onCreate having created the API.
        if (null != faceVerifyAPI) {
            faceVerifyAPI.destroy();
        }
    }
}
