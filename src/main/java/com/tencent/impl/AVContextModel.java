/*
 * Keeps the single process-wide AVContext and moves it through not-created, starting and started
 * states. On first use, startContext creates the context, sets its log options and app version,
 * and starts it with this object as callback. Calls that arrive while a start is in flight are
 * queued, and onComplete passes the outcome to every queued callback and empties the queue.
 * stopContext and destroyContext clear the start flags, and hasAVContext is true only after a
 * start has succeeded. The class also holds the StartParam passed to start and a link-mic flag set
 * by callers.
 */
package com.tencent.impl;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.av.sdk.AVCallback;
import com.tencent.av.sdk.AVContext;
import com.tencent.av.sdk.AVSDKLogSetting;
import com.tencent.base.AppRuntime;
import com.tencent.base.LogUtils;
import com.tencent.utils.MediaUtil;

import java.util.ArrayList;
import java.util.List;

public class AVContextModel implements AVCallback {
    private static final int LOG_FILE_SIZE = 10485760;
    private static final String TAG = "OpenSdk|AVContextModel";
    /**
     * Created lazily by getInstance with double-checked locking on the class.
     */
    private static AVContextModel sInstance;
    private AVContext avContext = null;
    /**
     * isCompleted is set only by a successful onComplete; isStarting is true from start until
     * onComplete, stopContext or destroyContext.
     */
    private boolean isCompleted = false;
    private boolean isLinkingMic = false;
    private boolean isStarting = false;
    /**
     * Callers waiting on the start in progress; emptied after each onComplete.
     */
    private List<AVCallback> startCallbacks = new ArrayList<>();
    private AVContext.StartParam startParam = new AVContext.StartParam();

    private AVContextModel() {
    }

    public static AVContextModel getInstance() {
        if (sInstance == null) {
            synchronized (AVContextModel.class) {
                if (sInstance == null) {
                    sInstance = new AVContextModel();
                }
            }
        }
        return sInstance;
    }

    public void setLinkMic(boolean isLink) {
        this.isLinkingMic = isLink;
    }

    public boolean isLinkingMic() {
        return this.isLinkingMic;
    }

    public AVContext getAVContext() {
        return this.avContext;
    }

    public AVContext.StartParam getStartParam() {
        return this.startParam;
    }

    public boolean hasAVContext() {
        return this.avContext != null && this.isCompleted;
    }

    /**
     * Clears both flags before destroying, so the next startContext creates a fresh context.
     */
    public void destroyContext() {
        LogUtils.getLogger().i(TAG, "destroyContext");
        if (this.isStarting) {
            LogUtils.getLogger().e(TAG, "destroyContext but bStarting==true");
        }
        this.isCompleted = false;
        this.isStarting = false;
        if (this.avContext != null) {
            this.avContext.destroy();
            this.avContext = null;
        }
    }

    public void startContext(Context context, AVCallback callback) {
        if (this.avContext == null) {
            // Logs go under the app's external files directory; maxFileSize is given the same
            // value as LOG_FILE_SIZE.
            String logPath = context.getExternalFilesDir(null) + "/opensdklogs";
            AVSDKLogSetting logSetting = new AVSDKLogSetting.Builder().isEnablePrintLog(true).isEnableWriteLog(true).maxFileSize(10485760).logDir(logPath).build();
            LogUtils.getLogger().i(TAG, "open sdk log path:" + logPath);
            this.avContext = AVContext.createInstance(context, false);
            LogUtils.getLogger().i(TAG, " startContext mAVContext is null? " + (this.avContext == null));
            // Creation failed: the callback gets getSoExtractError when it is non-zero, else 1101,
            // and avContext stays null so the next call tries creation again.
            if (this.avContext == null) {
                if (AVContext.getSoExtractError() != 0) {
                    callback.onComplete(AVContext.getSoExtractError(), null);
                    return;
                } else {
                    callback.onComplete(1101, null);
                    return;
                }
            } else {
                String versionName = MediaUtil.getVersionName(AppRuntime.getInstance().getContext());
                String ver = "unknown";
                if (!TextUtils.isEmpty(versionName)) {
                    // Keeps the text before the first underscore, so a version name of the form
                    // X_Y is reported as AND_LIVE_SDK_X; a null or empty name gives
                    // AND_LIVE_SDK_unknown.
                    String[] datas = versionName.split("_");
                    if (datas != null && datas.length > 0) {
                        ver = datas[0];
                    }
                }
                this.avContext.setAppVersion("AND_LIVE_SDK_" + ver);
                LogUtils.getLogger().e(TAG, "versionName = AND_LIVE_SDK_" + ver);
                this.isStarting = true;
                this.avContext.start(this.startParam, logSetting, this);
                this.startCallbacks.add(callback);
                return;
            }
        } else if (this.isCompleted) {
            callback.onComplete(0, null);
        } else if (this.isStarting) {
            this.startCallbacks.add(callback);
        } else {
            LogUtils.getLogger().e(TAG, "startContext but context != null and not bStarting and not bComplete");
            callback.onComplete(0, null);
        }
    }

    /**
     * Stops only a started context, otherwise reports 0; flags are cleared only on a 0 result, so
     * a failed stop keeps the context marked as started.
     */
    public int stopContext() {
        int result;
        if (hasAVContext()) {
            LogUtils.getLogger().i(TAG, " stopContext");
            result = this.avContext.stop();
            LogUtils.getLogger().i(TAG, " stopContext result = " + result);
        } else {
            LogUtils.getLogger().i(TAG, " stopContext not run  isCompleted=" + this.isCompleted + " avContext=" + this.avContext);
            result = 0;
        }
        if (result == 0) {
            this.isCompleted = false;
            this.isStarting = false;
        }
        return result;
    }

    @Override
    public void onComplete(int error, String info) {
        // Reads the singleton's context, which may already be null if destroyContext ran before
        // the start result arrived.
        AVContext context = getInstance().getAVContext();
        boolean isSupportHardWare = context != null && context.supportHWEnc();
        LogUtils.getLogger().i(TAG, "startContext onComplete result" + error + " errInfo=" + info + " supportHWEnc=" + isSupportHardWare);
        // Any outcome ends the start; only error 0 makes hasAVContext true.
        this.isStarting = false;
        if (error == 0) {
            this.isCompleted = true;
        }
        // Every queued caller gets the same error and info, with null entries skipped; the list is
        // then cleared so a later start won't call them again.
        for (AVCallback func : this.startCallbacks) {
            if (func == null) {
                continue;
            }
            func.onComplete(error, info);
        }
        this.startCallbacks.clear();
    }
}
