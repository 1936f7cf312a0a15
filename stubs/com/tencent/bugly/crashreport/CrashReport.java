// Stand-in for the crash-report SDK (com.tencent.bugly.crashreport), a reporting service that is not rebuilt here:
// it keeps the settings and the user id it is given, uploads nothing, and the test crashes throw in the calling thread.
package com.tencent.bugly.crashreport;

import android.content.Context;

import java.util.Map;

public final class CrashReport {
    private static volatile UserStrategy sStrategy;
    private static volatile String sAppId;
    private static volatile String sUserId;

    private CrashReport() {
    }

    public interface CrashHandleCallback {
        Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack);

        byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack);
    }

    public static class UserStrategy {
        String appVersion;
        String appChannel;
        String appPackageName;
        String deviceId;
        boolean uploadProcess = true;
        CrashHandleCallback crashHandleCallback;

        public UserStrategy(Context context) {
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        public void setAppChannel(String appChannel) {
            this.appChannel = appChannel;
        }

        public void setAppPackageName(String appPackageName) {
            this.appPackageName = appPackageName;
        }

        public void setDeviceID(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setUploadProcess(boolean uploadProcess) {
            this.uploadProcess = uploadProcess;
        }

        public void setCrashHandleCallback(CrashHandleCallback callback) {
            this.crashHandleCallback = callback;
        }
    }

    /**
     * The context and debug flag are unused and no crash handler is installed, so the strategy's
     * CrashHandleCallback is never called, unlike Bugly, whose initCrashReport starts catching
     * crashes and runs that callback when one occurs.
     */
    public static void initCrashReport(Context context, String appId, boolean debug, UserStrategy strategy) {
        sAppId = appId;
        sStrategy = strategy;
    }

    public static void setUserId(String userId) {
        sUserId = userId;
    }

    public static void testJavaCrash() {
        throw new RuntimeException("crash report test: java crash");
    }

    public static void testNativeCrash() {
        throw new RuntimeException("crash report test: no native crash without the SDK's native library");
    }

    public static void testANRCrash() {
        throw new RuntimeException("crash report test: no ANR without the SDK");
    }
}
