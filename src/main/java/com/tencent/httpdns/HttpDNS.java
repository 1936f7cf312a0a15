/*
 * Resolves host names over HTTP DNS and can load a native library whose hooks call back into the
 * private static resolver methods here. init runs once under a lock and tries the Java-level
 * installer. It loads the native library only when the platform's GaiException class is found and
 * hooking is enabled, and records that outcome in sHooked. Each native callback goes through impl,
 * which asks HttpDnsHelper for an IP and hands that IP, or else the original hostname, to the
 * matching native getaddrinfo variant through a Delegate. Static flags and library paths are
 * shared between init, the hook setters, the callbacks and reportHookOnce.
 */
package com.tencent.httpdns;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import com.tencent.httpdns.httpdns3.HttpDnsImpl3;
import com.tencent.httpdns.utils.LoggerAdapter;
import com.tencent.httpdns.utils.ReportHelper;

import java.util.Arrays;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class HttpDNS {
    private static final String KEY_CACHEIPLIST = "cache_iplist";
    public static final String TAG = "HttpDNS";
    private static final Object INIT_LOCK = new Object();
    /**
     * Volatile and paired with INIT_LOCK for double-checked init, so a reader outside the lock
     * that sees true also sees the sHooked value written before it.
     */
    private static volatile boolean sInit = false;
    /**
     * True only when init loaded the native library; every enable*Hook method, the native path
     * setters and reportHookOnce do nothing native unless it holds together with sInit.
     */
    private static volatile boolean sHooked = false;
    /**
     * Starts true and is overwritten by checkGaiException during init; when false, impl retries a
     * failed system lookup with the address 0.0.0.0.
     */
    private static boolean sGaiExceptionExist = true;
    /**
     * The library paths are kept here so reportHookOnce can include them in a failure report, even
     * when they were set before init.
     */
    private static String sLibcPath = "";
    private static String sLibjavacorePath = "";
    private static String sLibrumtimePath = "";
    private static String sLibExternalPath = "";
    private static String sLibwebviewPath = "";
    /**
     * Set by impl on its first call, which can only come from a native hook; reportHookOnce
     * reports a failure only while this is still false.
     */
    private static boolean sIsHookSuccessReally = false;
    /**
     * Guards reportHookOnce so that it sends at most one report.
     */
    private static boolean sIsReportedHook = false;
    private static String mIpListContent = "";
    private static boolean mSaveIPList = false;
    private static ConcurrentLinkedQueue<NonBlockingConnection> pool = new ConcurrentLinkedQueue<>();

    public static void init(Context context, String appKey, boolean enableHook) {
        HttpDNS.init(context, LoggerAdapter.defaultLogger, appKey, enableHook);
    }

    public static void init(Context context, Logger logger,
                            String appKey, boolean enableHook) {
        // The unlocked read lets calls after a finished init skip the lock, and the second check
        // inside stops two racing callers from both installing.
        if (!sInit) {
            synchronized (INIT_LOCK) {
                if (!sInit) {
                    // Set first so the warning from checkGaiException goes to the caller's logger.
                    LoggerAdapter.setDefaultLogger(logger);

                    // 初始化httpdns 3.x
                    boolean useJNI = !HttpDnsImpl3.install(context, appKey);

                    // Fall back to the native hook when install fails below Android 7.0
                    if (useJNI && Build.VERSION.SDK_INT < 24) {
                        // The caller's choice is overridden. Example: on API 23 install returns
                        // false, so useJNI is true and hooking turns on even if enableHook was
                        // passed as false.
                        enableHook = true;
                    }

                    // Must run before the check below, because sGaiExceptionExist decides whether
                    // the library is loaded at all.
                    checkGaiException();
                    if (sGaiExceptionExist && enableHook) {
                        // If loadLibrary throws, the error leaves init with sInit still false, so
                        // a later init call tries the whole setup again.
                        System.loadLibrary("httpdns");
                        sHooked = true;
                    } else {
                        sHooked = false;
                    }
                    // Written last so no reader sees sInit true before sHooked holds its final
                    // value.
                    sInit = true;
                }
            }
        }
    }

    public static boolean isInit() {
        return sInit;
    }

    /**
     * Probes for the GaiException class under the package used by the running API level:
     * libcore.io below Lollipop, android.system from Lollipop on. Throwable is caught, so a
     * missing class or a linkage error only clears the flag, logs a warning and sends a report.
     */
    private static void checkGaiException() {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                Class.forName("libcore.io.GaiException");
            } else {
                Class.forName("android.system.GaiException");
            }
            sGaiExceptionExist = true;
        } catch (Throwable e) {
            LoggerAdapter.defaultLogger.log(
                    Log.WARN, TAG, "GaiException not found: " + e);
            sGaiExceptionExist = false;
            ReportHelper.reportGaiExceptionNotFound();
        }
    }

    /**
     * 设置需要保存IP到本地的标志
     */
    private static void setSaveFlag(boolean saveflag) {
        mSaveIPList = saveflag;
    }

    public static void initIPList() {
        setSaveFlag(true);
    }

    /**
     * 更新IP探测统计
     *
     * @param ip   探测的ip
     */
    public static void updateHttpResult(final String host, final String ip, final int code) {
        // Per-host statistics are updated only when host and ip are both non-empty, but the
        // overall HttpResult counter is updated on every call, empty input included.
        if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(ip)) {
            LoggerAdapter.defaultLogger.log(Log.DEBUG, TAG, "updateHttpResult.host=" + host + ",ip=" + ip + ",code=" + code);

            DefaultIpPolicy.updateHttpResult(host,ip,code);
        }

        HttpResult.updateHttpResult(code);
    }

    /**
     * 通过URL更新HTTP统计
     */
    public static void updateHttpUrlResult(final String url, final String ip, final int code) {
        LoggerAdapter.defaultLogger.log(Log.INFO, TAG, "updateHttpUrlResult.url=" + url);
        if (TextUtils.isEmpty(url))
            return;
        int scheme = url.indexOf("://");
        if (scheme == -1) {
            return;
        }
        int hostBegin = scheme + 3;
        int hostEnd = url.indexOf("/", hostBegin);
        if (hostEnd == -1) {
            return;
        }
        final String host = url.substring(hostBegin, hostEnd);
        if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(ip)) {
            LoggerAdapter.defaultLogger.log(Log.DEBUG, TAG, "updateHttpUrlResult.ip=" + ip + ",code=" + code);
            DefaultIpPolicy.updateHttpResult(host, ip, code);
        }
        HttpResult.updateHttpResult(code);
    }

    /**
     * 配置日志
     *
     * @param logger 日志打印
     */
    public static void setLogger(Logger logger) {
        LoggerAdapter.setDefaultLogger(logger);
    }

    /**
     * 配置上报
     *
     * @param reporter 上报类
     */
    public static void setReporter(Reporter reporter) {
        ReportHelper.setReporter(reporter);
    }

    /**
     * 默认情况下 所有域名都可以使用httpdns解析
     * 如果调用了此方法则只有设置过支持的域名才可以走httpdns解析
     *
     * @param hosts :域名数组
     */
    public static void setSupportedHost(String[] hosts) {
        // Null is rejected with an exception; an empty array is passed on to setWhiteList as it
        // is.
        if (hosts == null) {
            throw new NullPointerException("hosts should not be null");
        } else {
            Log.i(TAG, "setSupportedHost:hosts=" + Arrays.toString(hosts));
            HttpDnsImpl3.setWhiteList(hosts);
        }
    }

    /**
     * 设置查询BGP IP列表的间隔时间
     */
    public static void setQueryBGPIPListInterval(long interval) {
        HttpDnsImpl3.setQueryBGPIPListInterval(interval);
    }

    /**
     * 设置获取最优IP的接口地址
     */
    public static void setBGPIPUrl(String url) {
        HttpDnsImpl3.setUpdateBGPIPUrl(url);
    }

    /**
     * 开启dns hook
     */
    public static void enableDnsHook() {
        // A no-op unless init loaded the native library. A native result below 1 counts as
        // failure, but it is only logged, not returned or stored.
        if (sInit && sHooked) {
            int ret = native_hook_dns();
            if (ret < 1) {
                LoggerAdapter.defaultLogger.log(Log.INFO, TAG, "enableDnsHook,failed.");
            } else {
                LoggerAdapter.defaultLogger.log(Log.INFO, TAG, "enableDnsHook,success.");
            }
        }
    }

    /**
     * 开启connect hook, 可选
     */
    public static void enableConnectHook() {
        // Silently does nothing before init or when hooking is off; the native call returns no
        // status.
        if (sInit && sHooked) {
            native_hook_connect();
        }
    }

    /**
     * 开启strcmp hook, 可选
     */
    public static void enableStrcmpHook() {
        if (sInit && sHooked) {
            native_hook_strcmp();
        }
    }

    /**
     * 开启对webview的hook, 可选
     */
    public static void enableWebviewHook() {
        if (sInit && sHooked) {
            int ret = native_hook_webview();
            if (ret < 1) {
                LoggerAdapter.defaultLogger.log(Log.INFO, TAG, "enableWebviewHook,failed.");
            } else {
                LoggerAdapter.defaultLogger.log(Log.INFO, TAG, "enableWebviewHook,success.");
            }
        }
    }

    /**
     * 配置hook webview的so路径, 可选
     */
    public static void initHookWebviewSoPath(String libPath) {
        // The path is stored before the guard so reportHookOnce can report it even when it was
        // passed before init. The native side only receives it if the library is already loaded,
        // and init does not forward it later.
        sLibwebviewPath = libPath;
        if (sInit && sHooked) {
            native_init_hookwebview_sopath(libPath);
        }
    }

    /**
     * 配置hook用到的so路径, 可选
     */
    public static void initHookCommSoPaths(String libcPath, String libjavacorePaths,
                                           String librumtimePath, String libExternalPaths) {
        // Same pattern as initHookWebviewSoPath: the paths are always kept for reporting but reach
        // the native side only when this runs after a hooked init.
        sLibcPath = libcPath;
        sLibjavacorePath = libjavacorePaths;
        sLibrumtimePath = librumtimePath;
        sLibExternalPath = libExternalPaths;
        if (sInit && sHooked) {
            native_init_hookcomm_sopath(libcPath, libjavacorePaths, librumtimePath, libExternalPaths);
        }
    }

    /**
     * 解析Host -> IP, 无法解析返回null
     */
    public static String resolveHost(String host) {
        // Returns null before init. Afterwards it passes true, so the client local table and the
        // DNS cache are tried before the HTTP lookup.
        if (!sInit) {
            return null;
        }
        String ip = HttpDnsHelper.resolveHost(host, true);
        return ip;
    }

    /**
     * 上报是否hook成功
     */
    public static void reportHookOnce() {
        // The flag is set before the success check, so once any call finds a hook has fired, no
        // later call reports a failure. The failure message and code come from the native library
        // and are reported along with the stored library paths.
        if (sInit && sHooked && !sIsReportedHook) {
            sIsReportedHook = true;
            if (!sIsHookSuccessReally) {
                String hookFailMsg = getHookFailMsg();
                int hookFailCode = getHookFailCode();
                LoggerAdapter.defaultLogger.log(
                        Log.DEBUG, TAG, "reportHookOnce hookFailMsg=" + hookFailMsg
                        + ",hookFailCode=" + hookFailCode
                        + " ,sLibcPath=" + sLibcPath
                        + ",sLibjavacorePath=" + sLibjavacorePath
                        + ",sLibrumtimePath=" + sLibrumtimePath
                        + ",sLibwebviewPath=" + sLibwebviewPath);
                ReportHelper.reportHookFailReally(hookFailMsg, hookFailCode, sLibcPath,
                        sLibjavacorePath, sLibrumtimePath, sLibExternalPath, sLibwebviewPath);
            }
        }
    }

    private native static int native_hook_dns();

    private native static void native_hook_connect();

    private native static void native_hook_strcmp();

    private native static void native_init_hookwebview_sopath(String libPath);

    private native static void native_init_hookcomm_sopath(String libcPath, String libjavacorePaths,
                                                           String librumtimePath, String libExternalPaths);

    private native static int native_hook_webview();

    private native static String getHookFailMsg();

    private native static int getHookFailCode();

    /**
     * impl passes doHttpDns true when hostname has been replaced by an IP string and false when it
     * is the original name. The int arguments are pointers passed through unchanged from the hook
     * callbacks.
     */
    private native static int native_android_getaddrinfofornetcontext(boolean doHttpDns,
                                                                      String hostname, String servname, int hints_addr, int netid,
                                                                      int ret_addr, int resp_addr);

    private native static int native_android_getaddrinfofornet(boolean doHttpDns,
                                                               String hostname, String servname, int hints_addr, int netid,
                                                               int ret_addr, int resp_addr);

    private native static int native_getaddrinfo(boolean doHttpDns,
                                                  String hostname, String servname, int hints_addr,
                                                  int res_addr);

    private static native void setIpStr(int resultp_addr, String ip);

    /**
     * impl uses this only to read the resolved address out of resp_addr for its log line.
     */
    private static native String getIpStr(int resultp_addr);

    private static native boolean native_is_connected(int fd);

    /**
     * Lets impl call each of the three native getaddrinfo variants through one signature; the
     * plain getaddrinfo delegate ignores netid and ret_addr.
     */
    interface Delegate {
       int resolve(boolean doHttpDns, String hostname, String servname, 
          int hints_addr, int netid, int ret_addr, int resp_addr);
    }

    static final Map<Integer, NonBlockingConnection> nonBlockingConnections =
            new ConcurrentHashMap<>();

    static class NonBlockingConnection {
    }

    /**
     * Called from the native dns hook.
     */
    private static int android_getaddrinfofornetcontext(String hostname, int aiFlags, String servname,
                                                        int hints_addr, int netid, int ret_addr, int resp_addr) {
        return impl(getaddrinfofornetcontextDelegate, hostname, aiFlags, servname, hints_addr, netid, ret_addr, resp_addr);
    }

    private static int impl(
            Delegate delegate, String hostname, int aiFlags, String servname,
            int hints_addr, int netid, int ret_addr, int resp_addr) {
        // Any call here proves a native hook fired, which is what reportHookOnce checks.
        sIsHookSuccessReally = true;
        LoggerAdapter.defaultLogger.log(
                Log.DEBUG, TAG, "impl, hostname: " + hostname + ", aiFlags: " + aiFlags
                + ", servname: " + servname + ", hintsPtr: " + hints_addr + ", netid: " + netid
                + ", resPtr: " + resp_addr + ", " + delegate);
        // Start time for the logged cost. It is reset below when the HTTP path falls through, so
        // the local DNS timing leaves that path out.
        long nanoTime = System.nanoTime();
        boolean hasSystemProxy = false;
        String httpProxy = System.getProperty("http.proxyHost");
        String httpsProxy = System.getProperty("https.proxyHost");
        // With an HTTP or HTTPS proxy set through system properties, the HTTP lookup is skipped
        // and the original hostname goes straight to the system resolver.
        if (!TextUtils.isEmpty(httpProxy) || !TextUtils.isEmpty(httpsProxy)) {
            hasSystemProxy = true;
            LoggerAdapter.defaultLogger.log(
                    Log.INFO, TAG, "has system proxy, http: " + httpProxy
                    + ", https: " + httpsProxy + ", fallback to system dns");
        }

        boolean useLocalDns = false;
        if (!hasSystemProxy) {
            try {
                // Numeric hosts and AI_NUMERICHOST lookups are not resolved through httpdns
                useLocalDns = Patterns.IP_ADDRESS.matcher(hostname).find() || aiFlags == 4;
                String ip = null;
                // ip is still null here, so isValidIp is false and the negated check passes; only
                // useLocalDns decides whether HttpDnsHelper is asked.
                if (!useLocalDns && !isValidIp(ip)) {
                    ip = HttpDnsHelper.resolveHost(hostname, true);
                }
                // Only text matching the IP address pattern is handed to the native call, with
                // doHttpDns true. Its result is returned at once and no system lookup follows.
                if (isValidIp(ip)) {
                    int ret = delegate.resolve(true, ip, servname, hints_addr, netid, ret_addr, resp_addr);
                    long cost = System.nanoTime() - nanoTime;
                    LoggerAdapter.defaultLogger.log(
                            Log.INFO, TAG, "resolve: " + hostname + "=>" + ip + ", cost=" + cost);
                    return ret;
                }
                nanoTime = System.nanoTime();
            } catch (Exception e) {
                // Any exception on the HTTP path is reported and resolution falls through to the
                // system lookup below.
                ReportHelper.reportImplException(delegate.toString(), hostname, e);
            }
        }

        // Copied before the fallback so the local DNS log below is skipped when useLocalDns was
        // chosen.
        boolean shouldLocalDns = useLocalDns;

        // Common fallback for a proxy, a numeric host, an HTTP miss or an exception: the original
        // hostname goes to the native call with doHttpDns false.
        int ret = delegate.resolve(
                false, hostname, servname, hints_addr, netid, ret_addr, resp_addr);
        if (aiFlags != 4 && ret != 0 && !sGaiExceptionExist) {
            LoggerAdapter.defaultLogger.log(
                    Log.INFO, TAG, "gaiException not found.ret=" + ret + ",flag=" + aiFlags);
            ret = delegate.resolve(
                    true, "0.0.0.0", servname, hints_addr, netid, ret_addr, resp_addr);
        }
        String ip = HttpDNS.getIpStr(resp_addr);

        if (!shouldLocalDns && aiFlags != 4) {
            try {
                long cost = System.nanoTime() - nanoTime;
                LoggerAdapter.defaultLogger.log(
                        Log.INFO, TAG, "[localdns] resolve: "
                        + hostname + "=>" + ip + ", " + convertNanos(cost) + "ms");
            } catch (Exception e) {
                LoggerAdapter.defaultLogger.log(
                        Log.WARN, TAG, "impl exception with localdns!!\n" + Log.getStackTraceString(e));
            }
        }

        return ret;
    }

    private static float convertNanos(long nanos) {
        // Nanoseconds to milliseconds, rounded to two decimals. Example: 1234567 ns is 1.234567
        // ms, times 100 is 123.4567, rounded to 123, giving 1.23.
        return (Math.round((nanos / 1000.0f) / 1000.0f * 100)) / 100.0f;
    }

    /**
     * Null or empty gives false; otherwise the whole string must match the pattern, unlike the
     * find() check in impl, which accepts any hostname that merely contains a match.
     */
    public static boolean isValidIp(String ip) {
        if (TextUtils.isEmpty(ip)) {
            return false;
        }
        return Patterns.IP_ADDRESS.matcher(ip).matches();
    }

    /**
     * Each delegate's toString tags impl's log line and exception reports with the native function
     * it wraps plus its hash code.
     */
    private final static Delegate getaddrinfofornetcontextDelegate = new Delegate() {
        public int resolve(
                boolean doHttpDns, String hostname, String servname, 
                int hints_addr, int netid, int ret_addr, int resp_addr) {
            return native_android_getaddrinfofornetcontext(doHttpDns, hostname, servname, 
                    hints_addr, netid, ret_addr, resp_addr);
        }

        public String toString() {
            return "android_getaddrinfofornetcontext@" + hashCode();
        }
    };

    /**
     * Called from the native dns hook.
     */
    private static int android_getaddrinfofornet(String hostname, int aiFlags, String servname,
                                                 int hints_addr, int netid, int ret_addr, int resp_addr) {
        return impl(getaddrinfofornetDelegate, hostname, aiFlags, servname, hints_addr, netid, ret_addr, resp_addr);
    }

    private final static Delegate getaddrinfofornetDelegate = new Delegate() {
        public int resolve(
                boolean doHttpDns, String hostname, String servname, 
                int hints_addr, int netid, int ret_addr, int resp_addr) {
            return native_android_getaddrinfofornet(doHttpDns, hostname, servname, 
                    hints_addr, netid, ret_addr, resp_addr);
        }

        public String toString() {
            return "android_getaddrinfofornet@" + hashCode();
        }
    };

    private static int getaddrinfo(String hostname, int aiFlags, String servname,
                                   int hints_addr, int resp_addr) {
        // The plain hook has no netid or separate result pointer, so 0 fills both and resp_addr is
        // passed in the last slot.
        return impl(getaddrinfoDelegate, hostname, aiFlags, servname, hints_addr, 0, 0, resp_addr);
    }

    private final static Delegate getaddrinfoDelegate = new Delegate() {
        public int resolve(
                boolean doHttpDns, String hostname, String servname, 
                int hints_addr, int netid, int ret_addr, int resp_addr) {
            // netid and ret_addr are dropped here to fit the shorter native signature.
            return native_getaddrinfo(doHttpDns, hostname, servname, 
                    hints_addr, resp_addr);
        }

        public String toString() {
            return "getaddrinfo@" + hashCode();
        }
    };

    private static void onNonBlockingConnectBegin(int fd, String ip, int iport) {
    }

    private static void onNonBlockingConnectEnd(int fd) {
    }

    private static void onNonBlockingConnectError(int fd) {
    }

    private static void onConnect(String ip, int iport, int success, long nanoTime) {
    }

    public static void saveIPList() {
    }

    /**
     * Set through setReporter, which hands it to ReportHelper.
     */
    public interface Reporter {
        void report(int type, String key, int code, String msg, String detail, Properties props);
    }

    /**
     * Set through init or setLogger; level receives the android.util.Log constants used throughout
     * this class.
     */
    public interface Logger {
        void log(int level, String tag, String msg);
    }
}
