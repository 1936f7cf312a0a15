/*
 * Singleton entry point that sets up the reporting SDK, accepts events and forwards configuration.
 * init requires an Application context, configures EventConConfig and EventConReportConfig and,
 * unless the upload strategy is 2, waits for storage permission by rechecking every 60 seconds on
 * the main looper; once the permission is granted it initializes and starts itself. start requires
 * init, launches an EventThread and a timer chosen by the upload strategy. After start, sendEvent
 * routes each event to the file path, the memory path or both as messages to EventThread. Set the
 * upload strategy before init and start, because both read it.
 */
package com.tencent.eventcon.core;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.eventcon.enums.Field;
import com.tencent.eventcon.enums.FunctionFlag;
import com.tencent.eventcon.enums.UploadStrategy;
import com.tencent.eventcon.events.EventBase;
import com.tencent.eventcon.network.EventReporter;
import com.tencent.eventcon.storage.LogFileStore;
import com.tencent.eventcon.util.Logger2;
import com.tencent.eventcon.util.ProcessUtil;
import com.tencent.eventcon.util.TimerUtil;

import java.util.HashMap;
import java.util.Map;

public class EventCon {

    public static final String TAG = EventCon.class.getSimpleName();

    public static final String TEST_LOG_TAG = "__testlog__";


    private Context appContext;

    /**
     * Set only by init or its permission retry; start refuses to run while it is false.
     */
    private boolean initialized = false;

    /**
     * Gates sendEvent and isEnable; start sets it and stop clears it.
     */
    private boolean started = false;

    /**
     * Main-looper handler used only for the permission retry; it is set to null once that retry
     * succeeds.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 上送策略
     */
    private byte uploadStrategy = 1;

    /**
     * 实时上报间隔, 默认 60.
     */
    private int realtimePeriod = 60;

    /**
     * 自定义的标签
     */
    private Map<String, String> tags = new HashMap<>();

    /**
     * Returns the single instance created lazily by EventConHolder.
     */
    public static EventCon getInstance() {
        return EventConHolder.INSTANCE;
    }

    private EventCon() {

    }

    public boolean isEnable() {
        return started;
    }

    /**
     * Default report config: an expiry of 0 keeps EventConReportConfig's own default of 3,
     * reporting is Wi-Fi only, sampling always hits, and there is no encryption.
     */
    public void init(Context context, IEventConConfig config) {
        init(context, config, new IEventConReportConfig() {
            @Override
            public int getLogExpired() {
                return 0;
            }

            @Override
            public boolean reportOnlyWifi() {
                return true;
            }

            @Override
            public boolean hitSampling() {
                return true;
            }

            @Override
            public String getEncryptPublicKey() {
                return null;
            }

            @Override
            public boolean isEncrypt() {
                return false;
            }
        });
    }

    /**
     * A second call does nothing once initialized; EventConConfig.init throws RuntimeException
     * when the config or its app id is null.
     */
    public void init(final Context context, IEventConConfig config,
        final IEventConReportConfig reportConfig) {
        if (initialized) {
            return;
        }

        Logger2.info(TAG, "EventCon init!");

        // Only an Application instance passes; an Activity or other Context makes init log and
        // return with initialized still false.
        if (!isApplicationContext(context)) {
            Logger2.warn(TAG, "EventCon init failed without Application Context!");
            return;
        }
        this.appContext = context.getApplicationContext();

        // 配置
        EventConConfig.init(appContext, config);
        EventConReportConfig.init(reportConfig);

        // With strategy 2 the storage permission check and the LogFileStore encryption setup are
        // both skipped.
        if (uploadStrategy != 2) {
            if (!hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                Logger2.warn(TAG, "EventCon init failed without permission: "
                    + "WRITE_EXTERNAL_STORAGE!");
                // 每分钟检测一次是否动态获取了权限，获取后完成初始化
                handler.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            // Reschedules itself every 60000 ms until the permission is granted; a
                            // start call made before then only logs "not init".
                            if (!hasPermission(context, "android.permission"
                                + ".WRITE_EXTERNAL_STORAGE")) {
                                handler.postDelayed(this, 60000);
                                Logger2.warn(TAG, "EventCon init failed without permission: "
                                    + "WRITE_EXTERNAL_STORAGE!");
                            } else {
                                LogFileStore logFileStore = LogFileStore.getInstance();
                                logFileStore.setEncrypt(
                                    reportConfig != null && reportConfig.isEncrypt());
                                initialized = true;
                                // Unlike the direct path, this path calls start itself, so the
                                // caller does not have to call it again once permission arrives.
                                start();
                                handler = null;
                            }
                        }
                    },
                    60000
                );
                return;
            }

            LogFileStore.getInstance()
                .setEncrypt(reportConfig != null && reportConfig.isEncrypt());
        }

        // The direct path only marks initialization, so the caller must still call start.
        initialized = true;
    }

    /**
     * String fields take the value only when it is a String, FLAG and LABEL only when it is a
     * HashMap, and APP only when it is a Map; changing the strategy after start changes event
     * routing but not the timer already running.
     */
    public void setField(Field field, Object value) {
        // A non-String value becomes "unknown", e.g. setField(APP_ID, 5) sets the app id to
        // "unknown".
        String s = (value instanceof String) ? (String) value : "unknown";
        HashMap hashMap = (value instanceof HashMap) ? (HashMap) value : null;
        switch (field) {
            case APP_ID:
                CommonParams.getInstance().setAppId(s);
                break;
            case USER_ID:
                CommonParams.getInstance().setUserId(s);
                break;
            case VERSION:
                CommonParams.getInstance().setVersion(s);
                break;
            case BUILD_ID:
                CommonParams.getInstance().setBuildId(s);
                break;
            case ATHENA_HOST:
                EventReporter.setBaseUrl(s);
                break;
            case APP:
                CommonParams.getInstance().addApp((value instanceof Map) ? (Map) value : null);
                break;
            case APP_CHANNEL_INSTALL:
                CommonParams.getInstance().setChannelInstall(s);
                break;
            case APP_CHANNEL_OPEN:
                CommonParams.getInstance().setChannelOpen(s);
                break;
            case UPLOAD_STRATEGY:
                // The value must be a Byte: any other type throws ClassCastException, and null
                // throws NullPointerException on unboxing.
                uploadStrategy = (Byte) value;
                break;
            case UPLOAD_REALTIME_PERIOD:
                // A non-Integer value falls back to 60 seconds.
                realtimePeriod = Integer.valueOf(
                    value instanceof Integer ? (Integer) value : 60);
                Logger2.debug(TAG, "uploadRealtimePeriod is " + realtimePeriod);
                break;
            case FLAG:
                CommonParams.getInstance().addFlag(hashMap);
                break;
            case LABEL:
                CommonParams.getInstance().addLabel(hashMap);
                break;
            default:
                Logger2.error(TAG, "EventCon can not found the Field：" + field);
                break;
        }
    }


    /**
     * Null is ignored here, while setField(USER_ID, null) stores "unknown".
     */
    public void setUserId(String uid) {
        if (uid == null) {
            return;
        }

        CommonParams.getInstance().setUserId(uid);
    }


    public void setDeviceId(String deviceId) {
        if (deviceId == null) {
            return;
        }

        CommonParams.getInstance().setDeviceId(deviceId);
    }


    /**
     * Null and empty hosts are ignored, which keeps the existing base URL.
     */
    public void setReportHost(String baseUrl) {
        if (baseUrl == null || "".equals(baseUrl)) {
            return;
        }

        EventReporter.setBaseUrl(baseUrl);
    }


    /**
     * Sets or clears the mask bits, e.g. with mask 4 and flag 1, turning it on gives 5 and turning
     * it off gives 1 & ~4 = 1.
     */
    public void setFunctionFlag(FunctionFlag flag, boolean isOn) {
        int mask = flag.getSeq();
        int value = isOn ? (mask | CommonParams.getInstance().getFlag()) :
            (~mask & CommonParams.getInstance().getFlag());
        CommonParams.getInstance().setFlag(value);
    }

    /**
     * 设置自定义tag
     */
    public void setTag(String key, String value) {
        // Tags are kept here and attached to every later sendEvent; a null or empty key or value
        // is ignored.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            tags.put(key, value);
        }
    }

    /**
     * 删除自定义tag
     */
    public void removeTag(String key) {
        // Null, empty or unknown keys are ignored.
        if (!TextUtils.isEmpty(key) && tags.containsKey(key)) {
            tags.remove(key);
        }
    }

    public void sendEvent(EventBase event) {
        sendEvent(event, false);
    }


    /**
     * Events are dropped with a warning before start or after stop; forceToDisk makes the file
     * path save at once through EventController instead of queueing, and the memory path receives
     * it as arg1.
     */
    public void sendEvent(EventBase event, boolean forceToDisk) {
        if (!started) {
            Logger2.warn(TAG, "EventCon is not start!");
            return;
        }

        // Events receive the tag map only when at least one tag is set.
        if (tags != null && tags.size() > 0) {
            event.setTags(tags);
        }
        if (UploadStrategy.needLogInFile(uploadStrategy)) {
            if (forceToDisk) {
                EventController.saveEvent(event);
            } else {
                addFileQueue(event);
            }
        }

        if (UploadStrategy.needLogInMemory(uploadStrategy)) {
            addMemoryQueue(event, forceToDisk);
        }

    }

    /**
     * Message 1003 carries the event and passes forceToDisk as arg1 (1 or 0); EventThread decides
     * how to handle it.
     */
    public void addMemoryQueue(EventBase event, boolean forceToDisk) {
        Message msg = new Message();
        msg.what = 1003;
        msg.obj = event;
        msg.arg1 = forceToDisk ? 1 : 0;
        EventThread.sendMessage(msg);
    }

    /**
     * Message 1004 queues the event for file logging on EventThread.
     */
    public void addFileQueue(EventBase event) {
        Message msg = new Message();
        msg.what = 1004;
        msg.obj = event;
        EventThread.sendMessage(msg);
    }

    /**
     * Strategies 2 and 3 start the memory timer with realtimePeriod seconds, strategy 1 starts the
     * file timer with 60 * 60 = 3600, and any other strategy starts no timer.
     */
    public void start() {
        if (!initialized) {
            Logger2.warn(TAG, "EventCon is not init!");
            return;
        }

        Logger2.info(TAG, "EventCon start!");

        // A repeated start still logs "start" but returns before creating a second worker or
        // timer.
        if (started) {
            return;
        }
        started = true;
        // 启动工作线程
        startWorker();
        // 启动定时器
        if (2 == uploadStrategy) {
            startRealtimeUpload(realtimePeriod);
        } else if (3 == uploadStrategy) {
            startRealtimeUpload(realtimePeriod);
        } else if (1 == uploadStrategy) {
            startUploadTimer(appContext, EventConReportConfig.getCheckFrequency() * 60);
        }
    }

    /**
     * Stops only the timer and the acceptance of events; the flags for initialization are left as
     * they are.
     */
    public void stop() {
        Logger2.info(TAG, "EventCon stop!");

        // 停止定时器
        stopUploadTimer(appContext);
        // 标记为停止状态
        started = false;
    }

    /**
     * Checks the permission for this process's own pid and uid.
     */
    private boolean hasPermission(Context context, String permission) {
        return context.checkPermission(permission, android.os.Process.myPid(),
            android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    private boolean isApplicationContext(Context context) {
        return context != null && context instanceof Application;
    }

    private void startWorker() {
        new EventThread().start();
    }

    /**
     * 启动上送定时器
     */
    private void startUploadTimer(Context context, int delayMinute) {
        if (context == null) {
            return;
        }
        // The file upload timer runs only in the main process, so other processes start no file
        // timer.
        if (!ProcessUtil.isMainProcess(context)) {
            return;
        }

        // 延时上送
        TimerUtil.getInstance().startFileTimer(delayMinute);
    }

    /**
     * 停止上送定时器
     */
    private void stopUploadTimer(Context context) {
        TimerUtil.getInstance().stopTimer();
    }


    /**
     * 启动上送定时器，实时上送
     */
    private void startRealtimeUpload(int delaySecond) {
        // 延时上送
        TimerUtil.getInstance().startMemoryTimer(delaySecond);
    }

    /**
     * Passes both arguments straight to EventController.uploadRecentLogs and returns its result.
     */
    public boolean designatedReport(int realtimePeriod, boolean forceUpload) {
        return EventController.uploadRecentLogs(realtimePeriod, forceUpload);
    }

    public static void setDebugMode(boolean isDebugMode) {
        Logger2.debugMode = isDebugMode;
    }

    private static class EventConHolder {
        private static final EventCon INSTANCE = new EventCon();
    }

    public String[] getEventLogs(String logName, String logType) {
        return null;
    }

    /**
     * 配置sdk版本
     */
    public void setSdkVersion(String version) {
        String sdkVersion = "con:1.2.8.2#track:"
            + version;
        CommonParams.getInstance().setSdkVersion(sdkVersion);
    }


    /**
     * 增加新的桶位
     */
    public void addBucket(String bucket) {
        CommonParams.getInstance().addBucket(bucket);
    }

    /**
     * 删除指定桶位
     */
    public void removeBucket(String bucket) {
        CommonParams.getInstance().removeBucket(bucket);
    }

    /**
     * 删除全部桶位
     */
    public void removeAllBucket() {
        CommonParams.getInstance().clearBuckets();
    }

    /**
     * 应用切换到后台时调用，在内存记录日志的情况下刷新缓存中的日志
     */
    public void notifyAppBackground() {
        // Only strategies that keep events in memory have a queue to flush.
        if (UploadStrategy.needLogInMemory(uploadStrategy)) {
            RealtimeEventQueue.getInstance().flushEvents();
        }
    }

    /**
     * 获取实时上报时间间隔
     * 默认是60
     */
    public int getUploadRealtimePeriod() {
        return realtimePeriod;
    }
}
