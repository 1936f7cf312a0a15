/*
 * Static helpers that read device, app, network, display and system settings from the Android
 * framework, mostly through the application context from CApplication.getAppContext(). Many
 * getters fill a private static field on their first call and return that cached value afterwards,
 * using null, empty, zero or -1 to mean "not read yet". A getter that fails either keeps that
 * marker, so the next call tries again, or stores a fallback that is then never re-read. The
 * screen-size getters share screenWidth and screenHeight, which setScreenSize and
 * checkScreenChange write in portrait order and clearScreenSize resets. The dp conversions share
 * one display-metrics snapshot that is taken once.
 */
package com.tencent.qqsports.common.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.opengl.GLES10;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.StrictMode;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationManagerCompat;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.IMacAddressListener;
import com.tencent.qqsports.common.LibCommonGlobalConfig;
import com.tencent.qqsports.common.NetworkChangeReceiver;
import com.tencent.qqsports.common.bytepool.ByteArrayPools;
import com.tencent.qqsports.common.lifecircle.ActivityManager;
import com.tencent.qqsports.common.toolbox.AsyncOperationUtil;
import com.tencent.qqsports.common.toolbox.VersionUtils;
import com.tencent.qqsports.logger.Loger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.TimeZone;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class SystemUtil {
    private static final String TAG = "SystemUtil";
    private static final String GIT_REV_FILE_NAME = "gitrev";
    private static final String CHANNEL_ID_FILE_NAME = "channel.ini";
    private static final String DEFAULT_INSTALL_CHANNEL = "180";
    /**
     * Returned by getWifiAddr whenever the Wi-Fi service or its connection info yields no MAC
     * address; that value is then cached like a real one.
     */
    private static final String DEFAULT_WIFI_ADDR = "02:00:00:00:00:00";

    private static IMacAddressListener macAddressListener;

    /**
     * Cached screen size in pixels, always stored with the smaller side as width. Zero means
     * unset, which makes the getters call setScreenSize.
     */
    private static int screenWidth = 0, screenHeight = 0;
    /**
     * Lazily filled strings. installChannel and gitRevision are re-read while empty; IMEI and
     * WIFI_ADDR are re-read only while null, so an empty or fallback value sticks.
     */
    private static String installChannel = null, gitRevision = null,
            IMEI, WIFI_ADDR;
    /**
     * Three states: -1 means not checked yet, 1 means the app is debuggable, 0 means it is not or
     * the check threw.
     */
    private static int debugMode = -1;
    private static int mainVersionCode;
    private static int scaledTouchSlop = -1;
    /**
     * Display metrics captured on the first dp/px conversion and never refreshed, so every later
     * conversion uses the density seen at that moment.
     */
    private static DisplayMetrics sDisplayMertics;
    /**
     * Cached status bar height in pixels; it is only reused while positive, so a zero result is
     * computed again on the next call.
     */
    private static int mStatusBarHeight;

    /**
     * Cleared after the first reflective IME-height lookup that fails or yields -1; once false,
     * getIMEVisibleHeight skips reflection and returns -1 for the rest of the process.
     */
    private static boolean reflectWork = true;

    /**
     * versionCode is re-read while it is zero or negative; MAX_TEXTURE_SIZE uses -1 as "not
     * queried", and any non-negative result, including 0, is kept.
     */
    private static int versionCode, MAX_TEXTURE_SIZE = -1;
    private static String versionName;
    private static String TINKER_ID;
    /**
     * Install channel value that isTestChannel compares against.
     */
    private static final String RDM_INSTALL_CHANNEL = "000";
    /**
     * Fallback for getRefreshRate, in the same milliseconds-per-frame unit as the 1000 /
     * refreshRate value that method computes.
     */
    private static final float DEFAULT_REFRESH_RATE = 16.666666f;
    /**
     * Null until the background task started by getAndroidId stores the setting value, or an empty
     * string if that read threw.
     */
    private static String ANDROID_ID;
    private static String MODEL;

    public static synchronized String getProductType() {
        return Build.MODEL;
    }

    public static void enableStrictMode() {
        // The thread policy applies only to the thread that calls this method; disk reads, disk
        // writes, network use and custom slow calls on it are reported.
        StrictMode.ThreadPolicy.Builder threadPolicy = new StrictMode.ThreadPolicy.Builder()
                .detectDiskReads()
                .detectDiskWrites()
                .detectNetwork();
        // The VM policy is process-wide and reports leaked SQLite objects, leaked closeable
        // objects and leaked activities.
        StrictMode.VmPolicy.Builder vmPolicy = new StrictMode.VmPolicy.Builder()
                .detectLeakedSqlLiteObjects();
        threadPolicy.detectCustomSlowCalls();
        vmPolicy.detectLeakedClosableObjects()
                .detectActivityLeaks()
                .detectLeakedClosableObjects();
        // Both policies only log violations, so the app keeps running when one is detected.
        threadPolicy.penaltyLog();
        vmPolicy.penaltyLog();
        StrictMode.setThreadPolicy(threadPolicy.build());
        StrictMode.setVmPolicy(vmPolicy.build());
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceName() {
        return Build.DEVICE;
    }

    public static String getDeviceProductName() {
        return Build.PRODUCT;
    }

    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getIMEI() {
        // Read once: a missing READ_PHONE_STATE permission, a missing service or an exception all
        // leave an empty string cached, and later calls return it without asking again even if the
        // permission is granted meanwhile.
        if (null == IMEI) {
            try {
                if (hasReadPhoneStatePermission()) {
                    TelephonyManager tm =
                            (TelephonyManager) CApplication.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
                    IMEI = tm != null ? tm.getDeviceId() : "";
                }
            } catch (Exception e) {
                Loger.w(TAG, "-->getIMEI(), exception happened, e=" + e);
            }
            // Normalizes null to empty so that the null check above treats the lookup as done.
            IMEI = IMEI == null ? "" : IMEI;
        }
        return IMEI;
    }

    public static String getWifiAddr() {
        // Filled once; if the Wi-Fi service is missing or reports no address, DEFAULT_WIFI_ADDR is
        // cached in its place.
        if (WIFI_ADDR == null) {
            WifiManager wifi = (WifiManager) CApplication.getAppContext().getSystemService(Context.WIFI_SERVICE);
            if (wifi != null) {
                WifiInfo info = wifi.getConnectionInfo();
                WIFI_ADDR = (info != null) ? info.getMacAddress() : null;
            }
            WIFI_ADDR = (WIFI_ADDR == null ? DEFAULT_WIFI_ADDR : WIFI_ADDR);
        }
        return WIFI_ADDR;
    }

    public static void printStackTrace() {
        // Logs every frame of the calling thread's current stack at debug level, one log line per
        // frame.
        StackTraceElement[] traces = Thread.currentThread().getStackTrace();
        if (traces != null && traces.length > 0) {
            for (StackTraceElement e : traces) {
                Loger.d(TAG, e.toString());
            }
        }
    }

    private static final String OPERATOR_CMCC = "CMCC";
    private static final String OPERATOR_CT = "CT";
    private static final String OPERATOR_CU = "CU";
    private static final String OPERATOR_CMT = "CMT";
    private static final String OPERATOR_UNKNOWN = "";

    public static String getOperatorName() {
        TelephonyManager telManager =
                (TelephonyManager) CApplication.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        // Returns the display name the telephony service reports, or an empty string when the
        // service is unavailable.
        return (telManager != null) ? telManager.getNetworkOperatorName() : "";
    }

    /**
     * 获取当前运营商类型
     *
     * @return
     */
    public static String getOperatorType() {
        // Classifies the network operator code from the telephony service; without that service,
        // or with an empty code, the result is OPERATOR_UNKNOWN, an empty string.
        String operator = "";
        TelephonyManager telManager = (TelephonyManager) CApplication.getAppContext().getSystemService(Context
                .TELEPHONY_SERVICE);
        String operatorCode = null;
        if (telManager != null) {
            operatorCode = telManager.getNetworkOperator();
            operator = getOperatorType(operatorCode);
        }
        Loger.d(TAG, "-->getOperatorType(), operatorCode=" + operatorCode + ", operatorType=" + operator);
        return operator;
    }

    /**
     * Tests the code against the CMCC prefixes first, then CU, then CT, and returns the first
     * match; a code that fits none, such as one starting "46008", yields the empty
     * OPERATOR_UNKNOWN. OPERATOR_CMT is never returned here.
     */
    private static String getOperatorType(String operatorCode) {
        if (!TextUtils.isEmpty(operatorCode)) {
            if (isCmccOperator(operatorCode)) {
                return OPERATOR_CMCC;
            }
            if (isCuOperator(operatorCode)) {
                return OPERATOR_CU;
            }
            if (isCtOperator(operatorCode)) {
                return OPERATOR_CT;
            }
        }
        return OPERATOR_UNKNOWN;
    }

    private static boolean isCmccOperator(String operatorCode) {
        // Prefix match, so a longer code such as "460001" also counts as CMCC because it starts
        // with "46000".
        return operatorCode.startsWith("46000") || operatorCode.startsWith("46002")
                || operatorCode.startsWith("46004") || operatorCode.startsWith("46007") || operatorCode
                .startsWith("46020");
    }

    private static boolean isCuOperator(String operatorCode) {
        return operatorCode.startsWith("46001") || operatorCode.startsWith("46006") ||
                operatorCode.startsWith("46009");
    }

    private static boolean isCtOperator(String operatorCode) {
        return operatorCode.startsWith("46003") || operatorCode.startsWith("46005") ||
                operatorCode.startsWith("46011");
    }

    /**
     * Delegates to hasPermission with the single READ_PHONE_STATE permission.
     */
    private static boolean hasReadPhoneStatePermission() {
        return hasPermission(Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * 判断是否有授权，主要是针对版本大于M的设备获取权限的判断
     *
     * @param permission 权限字符串
     * @return true-已有权限，false-未取得权限
     */
    public static boolean hasPermission(String... permission) {
        boolean result = false;
        try {
            // A null or empty argument array is treated as "not granted".
            if (permission == null || permission.length <= 0) {
                return false;
            }
            Context context = CApplication.getAppContext();
            // Result is true only if every listed permission passes: the loop stops at the first
            // denied one. Before Marshmallow no runtime check runs, so each permission counts as
            // granted.
            for (String per : permission) {
                result = true;
                if (VersionUtils.hasMarshmallow()) {
                    result = context.checkSelfPermission(per) == PackageManager.PERMISSION_GRANTED;
                }
                if (!result) {
                    result = false;
                    break;
                }
            }
        } catch (Exception e) {
            result = false;
            Loger.w(TAG, "Exception happen when check permission, thread=" + Thread.currentThread().getName() +
                    ", exception=" + e);
        }
        return result;
    }

    public static String getAppVersion() {
        // Cached only once a non-empty name has been read; a missing package or null versionName
        // leaves it empty and the next call queries the package manager again.
        if (TextUtils.isEmpty(versionName)) {
            try {
                String pkName = CApplication.getAppContext().getPackageName();
                PackageInfo pi = CApplication.getAppContext().getPackageManager().getPackageInfo(pkName, PackageManager.GET_CONFIGURATIONS);
                if (pi != null) {
                    versionName = pi.versionName;
                }
            } catch (PackageManager.NameNotFoundException e) {
                Loger.e(TAG, e.toString());
            }
        }
        return versionName;
    }

    public static int getVersionCode() {
        // A result of 0 (package not found, no package manager) is not kept as final, so the
        // lookup repeats on the next call.
        if (versionCode <= 0) {
            try {
                String pkName = CApplication.getAppContext().getPackageName();
                PackageManager pkManager = CApplication.getAppContext().getPackageManager();
                PackageInfo pi = null;
                if (pkManager != null) {
                    pi = pkManager.getPackageInfo(pkName, PackageManager.GET_CONFIGURATIONS);
                }
                if (pi != null) {
                    versionCode = pi.versionCode;
                }
            } catch (PackageManager.NameNotFoundException e) {
                Loger.e(TAG, e.toString());
            }
        }
        return versionCode;
    }

    public static int getMainVersionCode() {
        if (mainVersionCode <= 0) {
            // Derived from the version name string by ApkUtil and kept once positive.
            mainVersionCode = ApkUtil.getMainVersionInt(getAppVersion());
        }
        return mainVersionCode;
    }

    public static String getInstallChannel() {
        // Reads the channel from the channel.ini asset on first call, trimming surrounding
        // whitespace from the text.
        if (TextUtils.isEmpty(installChannel)) {
            InputStream is = null;
            byte[] buffer = null;
            try {
                // The pooled buffer is filled by a single read call, so only what that read
                // returns becomes the channel string; it is released in the finally block.
                buffer = ByteArrayPools.acquire(1024);
                is = CApplication.getAppContext().getAssets().open(CHANNEL_ID_FILE_NAME);
                int len = is.read(buffer);
                if (len > 0) {
                    installChannel = new String(buffer, 0, len);
                    if (!TextUtils.isEmpty(installChannel)) {
                        installChannel = installChannel.trim();
                    }
                }
            } catch (Exception e) {
                // The default channel is applied only when opening or reading the asset throws; an
                // empty file leaves the channel unset, so the next call reads again.
                if (TextUtils.isEmpty(installChannel)) {
                    installChannel = DEFAULT_INSTALL_CHANNEL;
                }
            } finally {
                ByteArrayPools.release(buffer);
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {

                    }
                }
            }
        }
        return installChannel;
    }

    /**
     * 判断是否为测试渠道
     */
    public static boolean isTestChannel() {
        // True only when the resolved channel is exactly "000".
        return TextUtils.equals(RDM_INSTALL_CHANNEL, getInstallChannel());
    }

    public static String getGitRevision() {
        // Loaded from the gitrev asset through CommonUtil and kept once non-empty.
        if (TextUtils.isEmpty(gitRevision)) {
            gitRevision = CommonUtil.getFromAssets(GIT_REV_FILE_NAME);
            Loger.d(TAG, "git revision = " + gitRevision);
        }
        return gitRevision;
    }

    public static boolean isNetworkAvailable() {
        return NetworkChangeReceiver.isNetworkAvailable();
    }

    public static boolean isWifiNetwork() {
        return NetworkChangeReceiver.isWifiNetwork();
    }

    public static boolean isMobNetwork() {
        return NetworkChangeReceiver.isMobileNetwork();
    }

    public static boolean is4GNetwork() {
        return NetworkChangeReceiver.is4GNetwork();
    }

    /**
     * Shows the given tip through the global config only when no network is available, and returns
     * the availability either way.
     */
    public static boolean checkAndTipNetwork(String tipOnNetworkException) {
        boolean available = isNetworkAvailable();
        if (!available) {
            LibCommonGlobalConfig.getInstance().showToast(tipOnNetworkException);
        }
        return available;
    }

    public static String getNetworkTypeDesc() {
        return NetworkChangeReceiver.getDetailNetworkType();
    }

    public static String getSimpleNetworkType() {
        return NetworkChangeReceiver.getSimpleNetTypeDesc();
    }

    /**
     * Walks all interfaces in order and returns the first non-loopback address of either IP
     * family; null if none exists or enumeration throws.
     */
    public static String getLocalIpAddress() {
        String ip = null;
        try {
            for (Enumeration<NetworkInterface> networkInterface = NetworkInterface.getNetworkInterfaces();
                 networkInterface != null && networkInterface.hasMoreElements(); ) {
                NetworkInterface i = networkInterface.nextElement();
                for (Enumeration<InetAddress> inetAddress = i.getInetAddresses();
                     inetAddress != null && inetAddress.hasMoreElements(); ) {
                    InetAddress addr = inetAddress.nextElement();
                    if (null != addr && !addr.isLoopbackAddress()) {
                        ip = addr.getHostAddress();
                        // This break only leaves the address loop; the check below then stops the
                        // interface loop once an address has been found.
                        break;
                    }
                }
                if (!TextUtils.isEmpty(ip)) {
                    break;
                }
            }
        } catch (Exception e) {
            Loger.e(TAG, e.toString());
        }
        return ip;
    }

    /**
     * Get IP address from first non-localhost interface
     *
     * @param useIPv4 true=return ipv4, false=return ipv6
     * @return address or empty string
     */
    public static String getIPAddress(boolean useIPv4) {
        try {
            // Collections.list needs a non-null enumeration; if the platform returns null the
            // resulting exception is swallowed and the method returns an empty string.
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> address;
                if (intf != null) {
                    address = Collections.list(intf.getInetAddresses());
                    for (InetAddress addr : address) {
                        if (!addr.isLoopbackAddress()) {
                            String sAddr = addr.getHostAddress();
                            boolean isIPv4 = sAddr.indexOf(':') < 0;

                            if (useIPv4) {
                                if (isIPv4)
                                    return sAddr;
                            } else {
                                if (!isIPv4) {
                                    // For IPv6 the zone after '%' is removed and the rest
                                    // upper-cased, e.g. "fe80::1%wlan0" becomes "FE80::1".
                                    int delim = sAddr.indexOf('%'); // drop ip6 zone suffix
                                    return delim < 0 ? sAddr.toUpperCase() : sAddr.substring(0, delim).toUpperCase();
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        } // for now eat exceptions
        return "";
    }

    public static int getSystemSdk() {
        return Build.VERSION.SDK_INT;
    }

    public static String getBuildVersionRelease() {
        return Build.VERSION.RELEASE;
    }

    // 返回空字符串表示读取失败
    public static String getAndroidId() {
        // The first call only schedules the settings read on a background task and returns the
        // field immediately, so it returns null until that task has finished; later calls return
        // the stored value.
        if (ANDROID_ID == null) {
            AsyncOperationUtil.asyncOperation(() -> {
                try {
                    ANDROID_ID = Settings.Secure.getString(CApplication.getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                } catch (Exception e) {
                    Loger.e(TAG, "-->getAndroidId()--" + e.toString());
                    ANDROID_ID = "";
                }
            });
        }
        return ANDROID_ID;
    }
	
    /**
     * Copies the whole asset into memory in buffer-sized chunks; returns null if opening or
     * reading throws an IOException.
     */
    public static byte[] readAssetsFile(String fileName){
        
    	byte[] dataBuffer = null;
        ByteArrayOutputStream os = null;
        InputStream is = null;
        byte[] data = null;
        try {
            os = new ByteArrayOutputStream();
            is = CApplication.getAppContext().getAssets().open(fileName);
            dataBuffer = ByteArrayPools.acquire(1024);
            int read = -1;
            while ((read = is.read(dataBuffer)) != -1) {
                os.write(dataBuffer, 0, read);
            }

            data = os.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            Loger.e(TAG, "readAssetsFile failed e = " + e.toString());
        } finally {
        	// The pooled buffer is released and both streams are closed on success and failure
        	// alike.
        	ByteArrayPools.release(dataBuffer);
            try {
                if (os != null) {
                    os.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                Loger.e(TAG, "readAssetsFile failed e = " + e.toString());
            }
        }
        return data;
    }
    
    public static int getScreenWidthIntPx() {
        // Lazily computed; after clearScreenSize the next call measures the display again.
        if (screenWidth <= 0) {
            SystemUtil.setScreenSize();
        }
        return screenWidth;
    }

    public static int getScreenHeightIntPx() {
        if (screenHeight <= 0) {
            SystemUtil.setScreenSize();
        }
        return screenHeight;
    }

    /**
     * Measures the display again, swaps the sides into portrait order like setScreenSize, updates
     * the cached size and reports whether either side changed.
     */
    public static boolean checkScreenChange(Configuration configuration) {
        boolean changed = false;
        DisplayMetrics dm = getScreenSize();
        if (dm != null) {
            int presentWidth = dm.widthPixels,
                    presentHeight = dm.heightPixels;
            Loger.d(TAG, "width: " + presentWidth + ", old: " + screenWidth + ", config: " + dpToPx(configuration
                    .screenWidthDp));
            // Normalizing here matters: without the swap, merely rotating the device (e.g.
            // 1080x1920 to 1920x1080) would count as a size change.
            if (presentWidth > presentHeight) {
                presentWidth = dm.heightPixels;
                presentHeight = dm.widthPixels;
            }
            if (screenWidth != presentWidth) {
                screenWidth = presentWidth;
                changed = true;
            }

            Loger.d(TAG, "height: " + presentHeight + ", old: " + screenHeight);
            if (screenHeight != presentHeight) {
                screenHeight = presentHeight;
                changed = true;
            }
        }
        return changed;
    }

    /**
     * Zero is the "unset" marker, so the next getScreenWidthIntPx or getScreenHeightIntPx call
     * remeasures.
     */
    public static void clearScreenSize() {
        screenWidth = 0;
        screenHeight = 0;
    }

    /**
     * 按1080宽、288高的比例计算splash的高度
     **/
    public static int getScreenLogoHeight() {
        int splashHeight = 288;
        int splashWidth = 1080;
        // Scales the 1080:288 ratio to the cached portrait width; a 720 px wide screen gives 720 *
        // 288 / 1080 = 192 px.
        return (int) (SystemUtil.getScreenWidthIntPx() * splashHeight / (float) splashWidth);
    }

    /**
     * Unlike getScreenWidthIntPx this measures on every call, uses the given context's window
     * manager and does not swap sides, so in landscape it returns the longer side.
     */
    public static int getRealTimeScreenWidthIntPx(Context ctx) {
        int width = 0;
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        Display diaplay = wm.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        diaplay.getMetrics(displayMetrics);
        width = displayMetrics.widthPixels;
        return width;
    }

    public static int getStatusBarHeight() {
        // A positive cached value is returned at once; zero means try again.
        if (mStatusBarHeight > 0) {
            return mStatusBarHeight;
        }
        try {
            Resources resources = CApplication.getAppContext().getResources();
            int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
            // The platform "status_bar_height" dimension is preferred; a missing resource id gives
            // 0 and moves on to the fallback below.
            mStatusBarHeight = resourceId > 0 ? CApplication.getDimensionPixelSize(resourceId) : 0;

        } catch (Exception igone) {

        }
        if (mStatusBarHeight <= 0) {
            // Fallback: the top of the current top activity's visible window frame, which stays 0
            // if there is no top activity.
            mStatusBarHeight = getStatusBar(ActivityManager.getInstance().getTopActivity());
        }
        return mStatusBarHeight;
    }

    //是否显示底部导航栏
    public static boolean isNavigationBarShow() {
        // Two named Meizu devices are always reported as having no navigation bar.
        if (MobileUtil.isMeizu() && (Build.DEVICE.equals("mx2") || Build.DEVICE.equals("mx3"))) {
            return false;
        }
        // With a top activity (and not on Huawei), the bar is taken to be shown when the display's
        // real height differs from its usable height, e.g. real 2340 vs usable 2210.
        if (VersionUtils.hasJellyBeanMR1() && ActivityManager.getInstance().getTopActivity() != null && !MobileUtil
                .isHuaWeiDevice()) {
            Display display = ActivityManager.getInstance().getTopActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            Point realSize = new Point();
            display.getSize(size);
            display.getRealSize(realSize);
            return realSize.y != size.y;
        } else {
            // Otherwise a bar is assumed whenever the device lacks a hardware back key or a
            // hardware home key.
            boolean back = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            boolean home = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);
            return !back || !home;
        }
    }

    public static int getScreenHeightInPxWithNavigationBar() {
        // Adds the navigation bar height, which is 0 when isNavigationBarShow reports no bar.
        return getScreenHeightIntPx() + getNavigationBarHeight();
    }


    public static void setScreenSize() {
        final DisplayMetrics dm = getScreenSize();
        if (dm != null) {
            // Stores the smaller side as width and the larger as height, whatever the current
            // rotation: a 2340x1080 landscape reading is saved as width 1080, height 2340.
            int width = dm.widthPixels, height = dm.heightPixels;
            Loger.i(TAG, "screen: " + width + ", height: " + height);
            if (height > width) {
                SystemUtil.screenWidth = width;
                SystemUtil.screenHeight = height;
            } else {
                SystemUtil.screenWidth = height;
                SystemUtil.screenHeight = width;
            }
        }
    }

    /**
     * Returns fresh metrics of the default display on each call, or null when the window manager
     * or display is unavailable.
     */
    public static DisplayMetrics getScreenSize() {
        DisplayMetrics dm = null;
        WindowManager wm = (WindowManager) CApplication.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm != null ? wm.getDefaultDisplay() : null;
        if (display != null) {
            dm = new DisplayMetrics();
            display.getMetrics(dm);
            Loger.i(TAG, "screen: " + dm.widthPixels + ", height: " + dm.heightPixels);
        }
        return dm;
    }

    private static DisplayMetrics getDeviceDisplayMetrics(final Context ctx) {
        // Filled only once and only with a non-null context; afterwards the same object is
        // returned even if density or size changes.
        if (sDisplayMertics == null && ctx != null) {
            WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                Display display = wm.getDefaultDisplay();
                if (display != null) {
                    sDisplayMertics = new DisplayMetrics();
                    display.getMetrics(sDisplayMertics);
                }
            }
        }
        return sDisplayMertics;
    }

    public static float dpToPx(float dp) {
        DisplayMetrics dm = getDeviceDisplayMetrics(CApplication.getAppContext());
        float px = dp;
        if (dm != null) {
            // Adds 0.5 before use; the float overload returns that value without truncation, e.g.
            // 10 dp at density 2.75 gives 28.0.
            px = dp * dm.density + 0.5f;
        }
        return px;
    }

    public static int dpToPx(int dp) {
        int result = dp;
        DisplayMetrics dm = getDeviceDisplayMetrics(CApplication.getAppContext());
        if (dm != null) {
            // Rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, plus 0.5 gives 28 after
            // truncation. Without metrics the input is returned unchanged.
            result = (int) (dp * dm.density + 0.5f);
        }
        return result;
    }

    public static int pxToDp(int px) {
        int result = px;
        DisplayMetrics dm = getDeviceDisplayMetrics(CApplication.getAppContext());
        if (dm != null) {
            // Rounds to the nearest dp: 100 px at density 3 is 33.33, plus 0.5 gives 33.
            result = (int) (px / dm.density + 0.5f);
        }
        return result;
    }

    public static float onePxInDp() {
        float res = 1.0f;
        DisplayMetrics dm = getDeviceDisplayMetrics(CApplication.getAppContext());
        if (dm != null) {
            // Slightly more than one pixel expressed in dp: density 2 gives 1.05 / 2 = 0.525.
            // Without metrics the result is 1.0.
            res = 1.05f / dm.density;
        }
        return res;
    }

    /**
     * Serializes the object with Java serialization and returns the bytes as Base64 text; on an
     * IOException or OutOfMemoryError it logs and returns an empty string.
     */
    public static String getSeriString(final Object object) {
        String seriStr = "";
        ByteArrayOutputStream baOutput = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;

        try {
            oos = new ObjectOutputStream(baOutput);
            oos.writeObject(object);
            seriStr = Base64.encodeToString(baOutput.toByteArray(), Base64.DEFAULT);
        } catch (IOException ex) {
            Loger.e(TAG, "" + ex);
        } catch (OutOfMemoryError err) {
            Loger.e(TAG, "" + err);
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException ex) {
                    Loger.e(TAG, "" + ex);
                }
            }

        }

        return seriStr;
    }

    public static Object getObjectFromString(String seriStr) throws Exception {
        // Reverses getSeriString: decodes Base64 and reads one serialized object. Empty decoded
        // input yields null; malformed data or an unknown class propagates as an exception to the
        // caller.
        byte[] b64Buf = Base64.decode(seriStr.getBytes(), Base64.DEFAULT);
        Object retObj = null;
        if (b64Buf != null && b64Buf.length != 0) {
            try (ByteArrayInputStream bis = new ByteArrayInputStream(b64Buf);
                 ObjectInputStream ois = new ObjectInputStream(bis)) {
                retObj = ois.readObject();
            }
        }
        return retObj;
    }

    /**
     * 获取以dp为单位的设备的宽度值
     *
     * @return
     */
    public static int getScreenWidthInDp(Context context) {
        // Uses the given context's default display and resource density and truncates, e.g. 1080
        // px at density 3 gives 360.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        float density = context.getResources().getDisplayMetrics().density;
        // 转换率
        return (int) (outMetrics.widthPixels / density);
    }

    public static int getDensityDpi() {
        // Reads the resources' current metrics on every call, unlike the one-time snapshot used by
        // dpToPx and pxToDp.
        DisplayMetrics dm = CApplication.getAppContext().getResources().getDisplayMetrics();
        return dm.densityDpi;
    }

    public static float getDensity() {
        DisplayMetrics dm = CApplication.getAppContext().getResources().getDisplayMetrics();
        return dm.density;
    }

    public static int getScreenOrientation() {
        Configuration configuration = CApplication.getAppContext().getResources().getConfiguration();
        // Returns a Configuration.ORIENTATION_* constant from the application resources.
        return configuration.orientation;
    }

    public static boolean isMainThread() {
        Thread curThread = Thread.currentThread();
        Looper looper = Looper.getMainLooper();
        // Compares thread ids with the main looper's thread; with no main looper the result is
        // false.
        return looper != null ? (curThread.getId() == looper.getThread().getId()) : false;
    }

    public static int getScaledTouchSlop() {
        // -1 means not read yet; the slop is read once from the application context's
        // ViewConfiguration.
        if (scaledTouchSlop == -1) {
            ViewConfiguration configuration = ViewConfiguration.get(CApplication.getAppContext().getApplicationContext
                    ());
            scaledTouchSlop = configuration.getScaledTouchSlop();
        }
        return scaledTouchSlop;
    }

    /**
     * 获取手机自动旋转的设置模式，0为竖屏模式，1为自动旋转模式
     */
    public static boolean isEnableAcceRotation() {
        boolean enabled = false;
        try {
            // Any nonzero setting value counts as enabled; if the setting cannot be read the
            // result is false.
            enabled = Settings.System.getInt(CApplication.getAppContext().getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION) != 0;
        } catch (Exception settingNF) {
            Loger.e(TAG, "exception when AcceRotation: " + settingNF);
        }
        return enabled;
    }

    public static boolean isLandscapeOrientation() {
        boolean isLand = false;
        WindowManager wManager = (WindowManager) CApplication.getAppContext().getSystemService(Activity.WINDOW_SERVICE);
        if (wManager != null) {
            try {
                Display display = wManager.getDefaultDisplay();
                if (display != null) {
                    // Display rotation is relative to the display's natural orientation, so only
                    // quarter-turn rotations of 90 or 270 degrees count as landscape here.
                    int screenOrientation = display.getRotation();
                    isLand = (screenOrientation == Surface.ROTATION_90
                            || screenOrientation == Surface.ROTATION_270);
                }
            } catch (Exception dpNotFound) {
                Loger.e(TAG, "getDefaultDisplay: " + dpNotFound);
            }
        }
        return isLand;
    }

    /**
     * Tries to hide the navigation bar(s). This is a no-op on pre-KitKat Android versions.
     *
     * @param host host view
     */
    public static void hideVirtualNavigationBars(View host) {
        Loger.d(TAG, "-->hideVirtualNavigationBars()");
        if (host != null && VersionUtils.hasKitKat()) {
            // Layout, hide-navigation and fullscreen flags together with sticky immersive mode,
            // applied only from KitKat on and only to a non-null view.
            @SuppressLint("InlinedApi")
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            host.setSystemUiVisibility(flags);
        }
    }

    /**
     * Shows the navigation bar(s). This is a no-op on pre-KitKat Android versions.
     *
     * @param host host view
     */
    public static void showVirtualNavigationBars(View host) {
        Loger.d(TAG, "-->showVirtualNavigationBars()");
        if (host != null && VersionUtils.hasKitKat()) {
            // Leaves only the stable-layout flag, dropping the hide and fullscreen flags set by
            // hideVirtualNavigationBars.
            host.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    /**
     * Measured on each call and not swapped into portrait order, so the value follows the current
     * rotation, unlike getScreenHeightIntPx.
     */
    public static int getCurrentScreenHeight() {
        WindowManager wm = (WindowManager) CApplication.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = wm.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    public static int getCurrentScreenWidth() {
        WindowManager wm = (WindowManager) CApplication.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = wm.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    public static int getIMEVisibleHeight() {
        int visibleHeight = -1;
        // Reflection is attempted only while reflectWork is true; a failed or -1 result sets it to
        // false in the finally block, so later calls return -1 at once.
        if (reflectWork) {
            InputMethodManager imm = (InputMethodManager) CApplication.getAppContext().getSystemService(Context
                    .INPUT_METHOD_SERVICE);
            if (imm != null) {
                try {
                    // Looks up a non-public method on the concrete input method manager class and
                    // makes it accessible before invoking it; a non-Integer result is mapped to
                    // -1.
                    Method method = imm.getClass().getDeclaredMethod("getInputMethodWindowVisibleHeight");
                    if (method != null) {
                        method.setAccessible(true);
                        Object result = method.invoke(imm);
                        visibleHeight = result instanceof Integer ? (int) result : -1;
                    }
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    Loger.e(TAG, "exception: " + e);
                } finally {
                    reflectWork = visibleHeight != -1;
                }
            } else {
                reflectWork = false;
            }
            Loger.d(TAG, "<--getIEMVisibleHeight(), visibleHeight=" + visibleHeight);
        }
        return visibleHeight;
    }

    public static boolean getDebugMode() {
        try {
            // The debuggable flag is read from the application info only on the first call; an
            // exception stores 0 so the check is not repeated.
            if (debugMode == -1) {
                debugMode = (CApplication.getAppContext().getPackageManager()
                        .getApplicationInfo(CApplication.getAppContext().getPackageName(), 0)
                        .flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 ? 1 : 0;
            }
        } catch (Exception e) {
            debugMode = 0;
        }
        return (1 == debugMode);
    }

    static boolean isSdcardExist() {
        boolean exist = false;
        try {
            // True only when external storage reports the mounted state; exceptions yield false.
            exist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        } catch (Exception e) {
            Loger.e(TAG, "isSdcardExist exception: " + e);
        }
        return exist;
    }

    public static String getSignature(Context context, String algorithm) {
        String signStr = "";
        if (context != null) {
            try {
                // Each signing signature is hashed with the named digest algorithm; an unknown
                // algorithm or missing package is caught and leaves an empty string.
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                        context.getPackageName(),
                        PackageManager.GET_SIGNATURES);
                for (Signature signature : packageInfo.signatures) {
                    MessageDigest digest = MessageDigest.getInstance(algorithm);
                    digest.update(signature.toByteArray());
                    final byte[] hashCode = digest.digest();
                    if (hashCode != null) {
                        char[] HEX_CHAR_TABLE = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
                        StringBuilder sb = new StringBuilder();
                        // Each byte becomes two upper-case hex digits followed by a colon,
                        // including after the last byte: 0x3A is 58, 58 >>> 4 = 3 and 58 & 0xF =
                        // 10, giving "3A:".
                        for (byte hash : hashCode) {
                            int unsign = hash & 0xff;
                            sb.append(HEX_CHAR_TABLE[unsign >>> 4]);
                            sb.append(HEX_CHAR_TABLE[unsign & 0xF]);
                            sb.append(":");
                        }
                        // Assigned inside the loop, so with several signatures only the last one's
                        // digest is returned.
                        signStr = sb.toString();
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                Loger.e(TAG, "exception: " + e);
            }
        }
        return signStr;
    }

    public static String getProcessName(Context context) {
        Loger.d(TAG, "getProcessName");
        android.app.ActivityManager activityManager =
                (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<android.app.ActivityManager.RunningAppProcessInfo> appProcessList = activityManager != null ? activityManager
                .getRunningAppProcesses() : null;
        if (appProcessList != null) {
            // Finds this process among the running app processes by pid; returns null when the
            // list is unavailable or holds no match.
            int pid = android.os.Process.myPid();
            for (android.app.ActivityManager.RunningAppProcessInfo appProcess : appProcessList) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        }
        return null;
    }

    public static boolean isMainProcess() {
        String pkgName = CApplication.getAppContext().getPackageName();
        String currProcessName = getProcessName(CApplication.getAppContext());
        // A process whose name cannot be determined is counted as the main process; otherwise the
        // name must equal the package name.
        return TextUtils.isEmpty(currProcessName) || TextUtils.equals(pkgName, currProcessName);
    }

    public static int getThemeSelectableBackgroundId(Context context) {
        // Prefers an app-defined "selectableItemBackgroundBorderless" attribute, then falls back
        // to the platform borderless attribute on Lollipop and later or the plain selectable
        // background before it; returns the resource the theme resolves it to.
        int id = context.getResources().getIdentifier("selectableItemBackgroundBorderless", "attr", context.getPackageName());
        if (id == 0) {
            id = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? android.R.attr.selectableItemBackgroundBorderless : android.R.attr.selectableItemBackground;
        }
        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(id, outValue, true);
        return outValue.resourceId;
    }

    public static int getStatusBar(Activity activity) {
        int statusBar = 0;
        if (activity != null && activity.getWindow() != null && activity.getWindow().getDecorView() != null) {
            Rect frame = new Rect();
            // The top of the window's visible display frame is taken as the status bar height; 0
            // when the activity, window or decor view is missing.
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            statusBar = frame.top;
        }

        return statusBar;
    }

    /**
     * Returns 0 when isNavigationBarShow reports no bar; otherwise the platform
     * "navigation_bar_height" dimension.
     */
    public static int getNavigationBarHeight() {
        if (!isNavigationBarShow()) {
            return 0;
        }
        Resources res = CApplication.getRes();
        final int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return res.getDimensionPixelSize(resourceId);
    }

    /**
     * mainthread call
     *
     * @param context
     * @return
     */
    private static int getNavigationBarHeight(Context context) {
        // Variant for a given context; a missing dimension resource gives 0.
        Resources res = context.getResources();
        final int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    public static String getTinkerId() {
        // Reads the "TINKER_ID" meta-data entry; it is cached only when present as a string,
        // otherwise the lookup repeats on the next call.
        if (TextUtils.isEmpty(TINKER_ID)) {
            try {
                ApplicationInfo appInfo = CApplication.getAppContext().getPackageManager()
                        .getApplicationInfo(CApplication.getAppContext().getPackageName(),
                                PackageManager.GET_META_DATA);

                if (appInfo != null && appInfo.metaData != null) {
                    Object tinkId = appInfo.metaData.get("TINKER_ID");
                    if (tinkId instanceof String) {
                        TINKER_ID = (String) tinkId;
                    }
                } else {
                    Loger.w(TAG, "-->Fail to get application meta data info");
                }
            } catch (PackageManager.NameNotFoundException e) {
                Loger.e(TAG, "get tinkerId: " + e);
            }
        }
        return TINKER_ID;
    }

    // 从Context中获取所依附的Activity
    public static Activity getAttachedActivity(Context context) {
        Activity attachedActivity = null;
        Context curContext = context;
        // Unwraps ContextWrapper layers until an Activity is found; if the chain ends at a context
        // that is not a wrapper, null is returned.
        while (curContext instanceof ContextWrapper) {
            if (curContext instanceof Activity) {
                attachedActivity = (Activity) curContext;
                break;
            }
            curContext = ((ContextWrapper) curContext).getBaseContext();
        }
        return attachedActivity;
    }

    public static void dumpStackToTraceFile() {
        int pid = Process.myPid();
        // Sends SIGNAL_QUIT to this process, to which the Android runtime responds by writing its
        // thread stacks to the trace file; the process keeps running.
        Process.sendSignal(pid, Process.SIGNAL_QUIT);
    }

    public static int getMaxOpenGLSupportedTextureSize() {
        // Queried once; the Lollipop-and-later path builds its own temporary EGL context, while
        // the older path relies on whatever GL context is current on the calling thread.
        if (MAX_TEXTURE_SIZE < 0) {
            if (VersionUtils.hasLOLLIPOP()) {
                MAX_TEXTURE_SIZE = getGLESTextureLimitEqualAboveLollipop();
            } else {
                MAX_TEXTURE_SIZE = getGLESTextureLimitBelowLollipop();
            }
        }
        return MAX_TEXTURE_SIZE;
    }

    @SuppressWarnings("deprecation")
    private static int getGLESTextureLimitBelowLollipop() {
        // Reads GL_MAX_TEXTURE_SIZE into a one-element array, which stays 0 if the query does not
        // write it.
        int[] b = new int[1];
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, b, 0);
        return b[0];
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private static int getGLESTextureLimitEqualAboveLollipop() {
        // glGetIntegerv needs a current GL context, so a throwaway one is built: initialize the
        // default display, choose a config, create a small pbuffer surface and a client-version-1
        // context, then make them current.
        EGL10 egl = (EGL10) EGLContext.getEGL();
        EGLDisplay eglDisplay = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

        int[] version = new int[2];
        egl.eglInitialize(eglDisplay, version);

        // Requests an RGB color buffer at level 0 that supports pbuffer surfaces; only the first
        // matching config is used.
        int[] configSpec = {
                EGL10.EGL_COLOR_BUFFER_TYPE, EGL10.EGL_RGB_BUFFER,
                EGL10.EGL_LEVEL, 0,
                EGL10.EGL_SURFACE_TYPE, EGL10.EGL_PBUFFER_BIT,
                EGL10.EGL_NONE
        };

        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfig = new int[1];

        egl.eglChooseConfig(eglDisplay, configSpec, configs, configs.length, numConfig);

        EGLConfig eglConfig = configs[0];

        int[] surfAttr = {EGL10.EGL_WIDTH, 64, EGL10.EGL_HEIGHT, 64, EGL10.EGL_NONE};

        EGLSurface eglSurface = egl.eglCreatePbufferSurface(eglDisplay, eglConfig, surfAttr);

        int[] ctxAttrib = {0x3098 /* EGL14.EGL_CONTEXT_CLIENT_VERSION */, 1, EGL10.EGL_NONE};

        EGLContext eglContext = egl.eglCreateContext(eglDisplay, eglConfig, EGL10.EGL_NO_CONTEXT, ctxAttrib);

        egl.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext);

        int[] maxTextureSize = new int[1];
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0);

        // Teardown order matters: the context is unbound from the thread before the surface and
        // context are destroyed and the display terminated.
        egl.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
        egl.eglDestroySurface(eglDisplay, eglSurface);
        egl.eglDestroyContext(eglDisplay, eglContext);
        egl.eglTerminate(eglDisplay);

        return maxTextureSize[0];
    }

    public static String getCpuArch() {
        String cpuArch = null;

        // On Lollipop and later the first, most preferred supported ABI is used; otherwise, or
        // when that is empty, Build.CPU_ABI.
        if (VersionUtils.hasLOLLIPOP()) {
            if (Build.SUPPORTED_ABIS != null && Build.SUPPORTED_ABIS.length > 0) {
                cpuArch = Build.SUPPORTED_ABIS[0];
            }
        }

        return TextUtils.isEmpty(cpuArch) ? Build.CPU_ABI : cpuArch;
    }

    public static String getTimezoneID() {
        return TimeZone.getDefault().getID();
    }

    /**
     * 判断系统架构是不是 intel 架构
     *
     * @return
     */
    public static boolean isCpuArchX86() {
        String arch = getCpuArch();
        // Case-insensitive match on "x86" or "i686" in the ABI name, so "x86_64" also counts.
        return !TextUtils.isEmpty(arch) && (arch.toLowerCase().contains("x86") || arch.toLowerCase().contains("i686"));
    }

    public static boolean isInMultiWindowMode() {
        Activity activity = ActivityManager.getInstance().getTopActivity();
        boolean inMultiWindowMode = false;
        if (activity != null) {
            // Nougat and later ask the top activity directly; before that, only vivo devices are
            // checked, through the "floatmode" system setting where only the value 2 counts; with
            // no top activity the result is false.
            if (VersionUtils.hasNougat()) {
                inMultiWindowMode = activity.isInMultiWindowMode();
            } else {
                if (MobileUtil.isVivo()) {
                    int freeMode = 0;
                    try {
                        freeMode = Settings.System.getInt(activity.getContentResolver(), "floatmode", 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (freeMode == 2) {
                        inMultiWindowMode = true;
                    }
                }
            }
        }
        return inMultiWindowMode;
    }

    public static int getTargetSdkVersion() {
        return CApplication.getAppContext().getApplicationInfo().targetSdkVersion;
    }

    public static boolean areNotificationsEnabled() {
        return NotificationManagerCompat.from(CApplication.getAppContext()).areNotificationsEnabled();
    }

    public static int getNotificationImportance() {
        return NotificationManagerCompat.from(CApplication.getAppContext()).getImportance();
    }

    public static boolean isNotificationChannelEnabled(Context context, String channelId) {
        boolean result = false;
        boolean isGlobalEnable = areNotificationsEnabled();
        // From Oreo on, a channel counts as enabled only if app notifications are enabled
        // globally, the channel exists and its importance is not IMPORTANCE_NONE; a missing
        // channel gives false. Earlier versions use the global flag alone.
        if (VersionUtils.hasOreo()) {
            if (isGlobalEnable && context != null && !TextUtils.isEmpty(channelId)) {
                NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (nm != null) {
                    NotificationChannel notificationChannel = nm.getNotificationChannel(channelId);
                    if (notificationChannel != null) {
                        result = notificationChannel.getImportance() != NotificationManager.IMPORTANCE_NONE;
                    }
                }
            }
        } else {
            result = isGlobalEnable;
        }
        Loger.d(TAG, "-->isNotificationChannelEnabled()--channelId:" + channelId + "areNotificationsEnabled:" +
                isGlobalEnable + ",result:" + result);
        return result;
    }

    public static boolean isEmulatorDevice() {
        // Heuristic on build strings: a "generic" fingerprint prefix or an emulator-style model
        // name.
        return Build.FINGERPRINT.startsWith("generic")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86");
    }

    public static String getWifiSSID() {
        WifiManager wifiManager = (WifiManager) CApplication.getAppContext().getSystemService(Context.WIFI_SERVICE);

        String ssid = null;
        // Null when the Wi-Fi service or its connection info is unavailable.
        WifiInfo wifiInfo = wifiManager != null ? wifiManager.getConnectionInfo() : null;
        if (wifiInfo != null) {
            ssid = wifiInfo.getSSID();
        }
        return ssid;
    }

    public static void keepScreenOn(Context context) {
        // Resolves the hosting activity from the context; nothing happens when there is none.
        Activity activity = SystemUtil.getAttachedActivity(context);
        Window window = activity != null ? activity.getWindow() : null;
        if (window != null) {
            // Window flags are changed on the UI thread, posting there when called from another
            // thread.
            if (UiThreadUtil.isMainThread()) {
                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                UiThreadUtil.runOnUiThread(() -> window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
            }
        }
    }

    public static void cancelKeepScreenOn(Context context) {
        Activity activity = SystemUtil.getAttachedActivity(context);
        Window window = activity != null ? activity.getWindow() : null;
        if (window != null) {
            if (UiThreadUtil.isMainThread()) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                UiThreadUtil.runOnUiThread(() -> window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
            }
        }
    }

    public static int getCurrentNavigationBarHeight(Activity activity) {
        // Uses the navigation bar background view's visibility in the activity rather than display
        // sizes, and the dimension resource for the height.
        return isNavigationBarShown(activity) ? getNavigationBarHeight(activity) : 0;
    }

    private static boolean isNavigationBarShown(Activity activity) {
        // navigation bar is not present in pre KitKat
        if (!VersionUtils.hasKitKat()) {
            return false;
        }
        // Without this platform view in the activity the bar is reported as hidden.
        @SuppressLint("InlinedApi") final View navigationBar = activity.findViewById(android.R.id.navigationBarBackground);
        if (navigationBar == null) {
            return false;
        }
        final int vis = navigationBar.getVisibility();
        return !(vis == View.GONE || vis == View.INVISIBLE);
    }

    /**
     * Returns milliseconds per frame rather than frames per second: a 60 Hz display gives 1000 /
     * 60 = 16.67 and 120 Hz gives 8.33.
     */
    public static float getRefreshRate() {
        float refreshRate = -1;
        Context context = CApplication.getAppContext();
        if (context != null) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                Display display = wm.getDefaultDisplay();
                if (display != null) {
                    refreshRate = display.getRefreshRate();
                }
                // Rates under 30, including the initial -1 when no display is found, fall through
                // to DEFAULT_REFRESH_RATE.
                if (refreshRate >= 30) {
                    return 1000.0f / refreshRate;
                }
            }
        }
        return DEFAULT_REFRESH_RATE;
    }

    public static void setMacAddressListener(IMacAddressListener listener) {
        macAddressListener = listener;
    }

    public static boolean isBelowMeizuN_MR1() {
        // True for Meizu devices running a version earlier than N_MR1.
        return !VersionUtils.hasN_MR1() && MobileUtil.isMeizu();
    }

    public static String getModel() {
        // The log runs before the lazy fill, so the first call logs the previous value, which is
        // null.
        Loger.d(TAG, "getModel --- : " + MODEL);
        if (TextUtils.isEmpty(MODEL)) {
            MODEL = Build.MODEL;
        }
        return MODEL;
    }

    public static void isUnknownType() {
    }
}
