/*
 * Sets up crash reporting through the Bugly CrashReport library, using values supplied by a
 * CrashAdapter. onCreate must store the Context and init must set the adapter before start is
 * called, since start dereferences both without checks. When a crash is handled, the callback
 * attaches the current uid, the adapter's live app id and the host version, and lets the adapter
 * run its own hook. setUid can be called before or after start, because the callback reads the
 * field at crash time.
 */
package com.tencent.falco.base.crash;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.falco.base.libapi.crash.CrashInterface;

import java.util.HashMap;
import java.util.Map;

/**
 * Crash组件基础实现,业务层也可以自己实现
 */
public class CrashComponent implements CrashInterface {
    private Context context;
    private CrashAdapter crashAdapter;
    /**
     * Reported as 0 until setUid is called.
     */
    private long uid = 0;

    /**
     * 初始化适配器
     * @param adapter {@link CrashAdapter}
     */
    @Override
    public void init(CrashAdapter adapter) {
        crashAdapter = adapter;
    }

    /**
     * 开启crash收集
     */
    @Override
    public void start() {
        CrashReport.UserStrategy userStrategy = new CrashReport.UserStrategy(context);
        userStrategy.setAppVersion(crashAdapter.getVersion());
        userStrategy.setDeviceID(crashAdapter.getDeviceId());
        userStrategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
            @Override
            public synchronized Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage,
                                                                       String errorStack) {
                Map<String, String> map = new HashMap<>();
                map.put("UserID", String.valueOf(uid));
                map.put("AppID", crashAdapter.liveAppId());
                map.put("HostVersion", crashAdapter.getVersion());
                return map;
            }

            @Override
            public synchronized byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage,
                                                                        String errorStack) {
                try {
                    // The adapter hook runs first; if it or the encoding throws, null is returned
                    // and no extra bytes are attached.
                    crashAdapter.onCrashHandleStart();
                    return "Extra data.".getBytes("UTF-8");
                } catch (Exception e) {
                    return null;
                }
            }
        });
        CrashReport.initCrashReport(context.getApplicationContext(), crashAdapter.crashAppId(), false, userStrategy);
    }

    /**
     * 上报crash时候会记录uid
     * @param uid uid
     */
    @Override
    public void setUid(long uid) {
        this.uid = uid;
        CrashReport.setUserId(String.valueOf(uid));
    }

    @Override
    public void onCreate(Context param) {
        this.context = param;
    }

    @Override
    public void clearEventOutput() {
    }

    @Override
    public void onDestroy() {
    }

}
