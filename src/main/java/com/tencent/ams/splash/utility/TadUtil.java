/*
 * Static helpers for the splash-ad SDK, layered on AdCoreUtils. They cover four areas: screen and
 * device facts, classifying orders from TadOrder, TadEmptyItem and RotInfo fields plus
 * SplashConfig switches, filling placeholders in report and landing-page URLs, and background HTTP
 * pings driven by a ckurl query parameter in an incoming Intent. Several answers (storage
 * permission, share mode, notch, effect channel id) are computed on the first call, kept in static
 * fields and never recomputed. Methods that read CONTEXT depend on it being set beforehand, for
 * example through setContext. The gesture-order helpers form a chain: zip URL, then its md5, then
 * the cached zip file, then an unzip folder, then an index.html that is accepted only when a
 * .unique marker sits beside it.
 */
package com.tencent.ams.splash.utility;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.StatFs;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.tencent.ams.adcore.common.utils.OpenAppUtil;
import com.tencent.ams.adcore.service.AdCoreCookie;
import com.tencent.ams.adcore.service.AdCoreStore;
import com.tencent.ams.adcore.service.AppAdCoreConfig;
import com.tencent.ams.adcore.utility.AdCoreSetting;
import com.tencent.ams.adcore.utility.AdCoreSystemUtil;
import com.tencent.ams.adcore.utility.AdCoreUtils;
import com.tencent.ams.adcore.utility.SLog;
import com.tencent.ams.adcore.view.AdCoreServiceHandler;
import com.tencent.ams.adcore.wechat.WechatManager;
import com.tencent.ams.splash.data.RotInfo;
import com.tencent.ams.splash.data.SplashAdLoader;
import com.tencent.ams.splash.data.TadCacheSplash;
import com.tencent.ams.splash.data.TadEmptyItem;
import com.tencent.ams.splash.data.TadLocItem;
import com.tencent.ams.splash.data.TadOrder;
import com.tencent.ams.splash.data.TadPojo;
import com.tencent.ams.splash.fodder.TadFodderItem;
import com.tencent.ams.splash.fodder.TadH5Manager;
import com.tencent.ams.splash.fodder.TadImageManager;
import com.tencent.ams.splash.fodder.TadVideoManager;
import com.tencent.ams.splash.manager.TadManager;
import com.tencent.ams.splash.service.SplashConfig;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends AdCoreUtils so that unqualified calls such as isEmpty, toHexString, toMd5(String),
 * deleteFile, unZipFile and isFileExist, and the shared CONTEXT field, resolve to inherited
 * statics.
 */
public class TadUtil extends AdCoreUtils {

    private static final String TAG = "TadUtil";

    // 服务相关
    public static final String TAG_SPLASH = "splash";
    public static final String TAG_STREAM = "stream";
    public static final String TAG_CONFIG = "config";

    public static final int EXP_ACTION_BRAND = 100; // 操作类型，品牌广告

    public static final int EXP_TYPE_VIEW = 0;
    public static final int EXP_TYPE_PV = 1;

    /**
     * Ping kind codes, kept distinct from the action codes and open-type codes below, which reuse
     * the same small integers.
     */
    public static final int PING_TYPE_EXPOSURE = 1;
    public static final int PING_TYPE_CLICK = 2;
    public static final int PING_TYPE_MIND_CLICK = 3;
    public static final int PING_TYPE_MIND_DOWNLOAD_CLICK = 4;
    public static final int PING_TYPE_MIND = 5;

    public static final int ACT_TYPE_DOWNLOAD = 1;
    public static final int ACT_TYPE_LANDING = 2;
    public static final int ACT_TYPE_OPEN_APP = 3;

    public static final int OPEN_TYPE_WEBPAGE = 0;
    public static final int OPEN_TYPE_VIDEO = 1;
    public static final int OPEN_TYPE_URI = 2;

    public static final int RM_CLICKINFO_DELAY_IN_SECONDS = 3;

    public static final String DTYPE = "1";
    public static final String SDT_FROM_VALUE = "v5004";

    // 投放位置标识
    public static final int LOID_SPLASH = 0;
    public static final int LOID_NEWS_FLOW = 1;
    public static final int LOID_PIC = 2;
    public static final int LOID_FOCUS = 4;
    public static final int LOID_VIDEO_PIC = 9;

    public static final String LOST_SPLASH = "splash";
    public static final String LOST_NEWS_FLOW = "stream";
    public static final String LOST_PIC = "pic";
    public static final String LOST_FOCUS = "focus";
    public static final String LOST_VIDEO_PIC = "video_pic";

    // 信息流样式
    public static final int STREAM_SMALL = 10;
    public static final int STREAM_LARGE = 11;
    public static final int STREAM_VIDEO = 12;
    public static final int STREAM_BANNER = 18;

    /**
     * Holds only the value from the most recent getQq call; it is overwritten on every call and
     * never read back here.
     */
    private static String qq = "";

    /**
     * Holds the most recent getNetStatus result; getNetworkType asks the system again rather than
     * reading this copy.
     */
    private static String netStatus;

    // notification, toast, dialog相关文案
    public static final String ICON_NORMAL = "广告";
    public static final String ICON_SPLASH = "跳过广告";
    public static final String ICON_SKIP = "跳过";

    // 开屏物料类型
    public static final int SPLASH_IMAGE = 0;
    public static final int SPLASH_VIDEO = 1;
    public static final int SPLASH_H5 = 2;
    public static final int SPLASH_HIPPY = 4;

    // 空单、效果空单的 oid
    public static final String DEFAULT_EMPTY_ID = "55";
    public static final String DEFAULT_EMPTY_UOID = "NwAAAAAAAAA=";
    /**
     * An effect order whose oid equals either this value or DEFAULT_EFFECT_ERROR_ID is treated as
     * empty by isEmptyEffectOrder and isEmptyEffectOrderByRotInfo.
     */
    public static final String DEFAULT_EFFECT_EMPTY_ID = "0";
    public static final String DEFAULT_EFFECT_ERROR_ID = "56";
    public static final String EFFECT_ORDER_INDEX_KEY = "effect";

    // 效果开屏的频道 id
    private static String effectSplashChannelId;

    public static final String DEFAULT_CHANNEL_ID = "-1";
    public static final String RECOMMEND_CHANNEL_ID = "recommend";
    public static final String VIDEO_CHANNEL_ID = "video";
    /**
     * Copied from AdCoreUtils in initParams and zero before that, so getRelativeSize returns 0
     * until initParams has run.
     */
    public static int sWidth;
    public static int sHeight;

    public static final String SP_AD_CONFIG = "com.tencent.tad.config";
    public static final String SP_AD_PING = "com.tencent.tad.ping";
    public static final String SP_AD_STAT = "com.tencent.tad.stat";
    public static final String SP_AD_STORE = "com.tencent.tad.store";

    public static final String PARAM_OID = "oid";
    public static final String PARAM_ADTYPE = "adtype";
    public static final String PARAM_OPEN_TYPE = "OPEN_TYPE";
    public static final String PARAM_OPEN_TYPE_BROWSER = "1"; // 跳转浏览器

    // 广告落地页
    public static final String PARAM_AD_LANDING_PAGE_URL = "AD_LANDING_PAGE_URL";
    public static final String PARAM_AD_LANDING_PAGE_ORDER = "AD_LANDING_PAGE_OERDER";
    public static final String PARAM_AD_LANDING_PAGE_ORDER_ORIGIN = "AD_LANDING_PAGE_ORDER_ORIGIN";
    public static final String PARAM_AD_LANDING_PAGE_NEXT = "AD_LANDING_PAGE_NEXT";
    public static final String PARAM_AD_LANDING_PAGE_CLOSE = "AD_LANDING_PAGE_CLOSE";

    public static final String FMT_HD = "hd";
    public static final String FMT_MSD = "msd";
    public static final String FMT_SD = "sd";

    /**
     * These tri-state caches use null to mean "not yet computed"; after the first computation they
     * are never reset.
     */
    private static Boolean isInShareMode;
    private static Boolean hasExternalStoragePermission;
    private static Boolean hasNotch;

    // The landing-page CDN host is a setting; by default it is this machine, so no page data is fetched from outside.
    private static final String XJ_CDN_HOST = System.getProperty("ad.xj.cdn.host", "http://127.0.0.1");
    /**
     * Joined with XJ_CDN_HOST and the page type, id and version in buildPageDataUrl.
     */
    private static final String XJ_CDN_PATH = "/player/cdn/";

    public static void initParams(Context context) {
        SLog.d(TAG, "initParams, context: " + context);
        // 初始化通用参数
        AdCoreUtils.initParams(context);
        // The base class fills its own sWidth and sHeight during initParams; these fields shadow
        // them, so they must be copied after that call or they keep their old values.
        sWidth = AdCoreUtils.sWidth;
        sHeight = AdCoreUtils.sHeight;
    }

    public static String getWifiName() {
        return AdCoreSystemUtil.getWifiName();
    }

    public static String getRouterMacAddress() {
        return AdCoreSystemUtil.getRouterMacAddress();
    }

    public static String getNetStatus() {
        // Stores the fresh status in netStatus as a side effect of returning it.
        return netStatus = AdCoreSystemUtil.getNetStatus(CONTEXT);
    }

    public static String getTimestamp() {
        // Integer division drops the milliseconds, so 1700000000999 ms gives "1700000000".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    public static String getQq() {
        return qq = AdCoreStore.getInstance().getUin();
    }

    public static String getSdkVersion() {
        return AdCoreSystemUtil.getSdkVersion();
    }

    public static String createUrl(String url) {
        if (!url.endsWith("&")) {
            url += "&";
        }

        String dataStr = getEncryptDataStr();
        String data;
        try {
            // URLEncoder writes spaces as "+", and the replace turns them into "%20": "a b"
            // becomes "a+b" and then "a%20b". A literal "+" in the input was already encoded as
            // "%2B", so the replace leaves it alone. On encoding failure the data value is left
            // empty.
            data = URLEncoder.encode(dataStr, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            data = "";
        }

        return url + "data=" + data;
    }

    public static String getEncryptDataStr() {
        return getEncryptDataStr(null);
    }

    public static String getEncryptDataStr(String userData) {
        return AdCoreUtils.getUserData(userData);
    }

    /**
     * Streams the file through MD5 in BUFFER_LEN chunks and hex-encodes the digest with no
     * separator. It returns null for a path that is not a regular file and for any exception. The
     * file handle is closed in the finally block on every path.
     */
    public static String toMd5(File file) {
        if (!file.isFile()) {
            SLog.d(TAG, "toMd5, is not file.");
            return null;
        }

        RandomAccessFile randomAccessFile = null;
        try {
            MessageDigest messagedigest = MessageDigest.getInstance("MD5");
            randomAccessFile = new RandomAccessFile(file, "r");
            byte[] buffer = new byte[BUFFER_LEN]; // 256K
            int len = 0;
            // read returns -1 at end of file; a short final chunk feeds only its len bytes into
            // the digest, so buffer bytes left from the previous chunk are never hashed.
            while ((len = randomAccessFile.read(buffer)) != -1) {
                messagedigest.update(buffer, 0, len);
            }

            return toHexString(messagedigest.digest(), "");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static String getTodayDate() {
        return getAfterTodayDate(0);
    }

    /**
     * Uses the device's default locale and time zone. afterDay may be negative, so -1 gives
     * yesterday. Calendar.add rolls over month and year ends, so adding 1 on the last day of a
     * month yields the 1st of the next month.
     */
    public static String getAfterTodayDate(int afterDay) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",
                Locale.getDefault());

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, afterDay);

        return dateFormat.format(calendar.getTime());
    }

    /**
     * Local midnight at the start of the current day, in epoch milliseconds.
     */
    public static long getTodayTimestamp() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static boolean isWifi() {
        return AdCoreSystemUtil.isWifiConnected();
    }

    public static boolean isNetworkAvailable() {
        return AdCoreSystemUtil.isNetworkAvailable();
    }

    public static final boolean isSameIgnoreCase(String a, String b) {
        // Two nulls count as equal; a null and a non-null never do.
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    /**
     * For a non-empty map, removes the entry stored under a null key, if any; a null or empty map
     * is left untouched.
     */
    public static final void removeNullFromMap(Map<?, ?> map) {
        if (isEmpty(map)) {
            return;
        }

        // reset null key
        map.remove(null);

        if (!map.containsValue(null)) {
            return;
        }
    }

    /**
     * Free bytes on the file system holding path. It returns -1 when path is null, does not exist,
     * or StatFs throws.
     */
    public static long getAvailableSize(final File path) {
        if (path == null || !path.exists()) {
            return -1;
        }

        try {
            final StatFs stat = new StatFs(path.getPath());
            final long blockSize = stat.getBlockSize();
            final long availableBlocks = stat.getAvailableBlocks();
            // Both factors are long, so the product does not overflow int: 1,000,000 blocks of
            // 4096 bytes give 4,096,000,000.
            return availableBlocks * blockSize;
        } catch (final Throwable e) {
            return -1;
        }
    }

    public static String getApkName() {
        return AdCoreSystemUtil.getApkName();
    }

    public static boolean isSame(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static String urlEncode(Object value) {
        return AdCoreUtils.urlEncode(value);
    }

    /**
     * Level 11 or below yields msd, exactly 16 yields sd, and every other level (12 to 15, and 17
     * and up) yields hd; for example level 14 returns "hd".
     */
    public static String getFmt() {
        int level = VcSystemInfo.getPlayerLevel();
        if (level <= 11) {
            return FMT_MSD;
        } else if (level == 16) {
            return FMT_SD;
        } else {
            return FMT_HD;
        }
    }

    private static final int BUFFER_LEN = 256 * 1024;

    private static final int SIMPLE_BUFFER_LEN = 1024;

    /**
     * Returns true once a ping thread has been started, not when the ping succeeds. It returns
     * false when the intent or context is null, when the activity was relaunched from history,
     * when the intent has no data, or when ckurl is not an HTTP URL.
     */
    public static final boolean splashPing(final Context context, Intent intent) {
        SLog.d(TAG, "splashPing, context: " + context + ", intent: " + intent);
        if (intent == null || context == null) {
            return false;
        }

        // A launch from the recents list redelivers the old intent, so skipping it keeps one link
        // from being pinged again.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
            SLog.d(TAG, "splashPing from History, return false.");
            return false;
        }

        Uri data = intent.getData();
        SLog.d(TAG, "splashPing, uri: " + data);
        if (data == null) {
            SLog.d(TAG, "splashPing data is null, return false.");
            return false;
        }

        final String ckurl = data.getQueryParameter("ckurl");
        SLog.d(TAG, "splashPing, ckurl: " + ckurl);
        if (!AdCoreUtils.isHttpUrl(ckurl)) {
            SLog.d(TAG, "splashPing not http url, return false.");
            return false;
        }

        AdCoreUtils.initParams(context);
        if (Build.VERSION.SDK_INT >= 9) {
            AdCoreCookie.getInstance().initCookie();
        }

        // The request runs on its own thread because Android forbids network I/O on the main
        // thread; the caller gets its answer before the response arrives.
        new Thread() {
            @Override
            public void run() {
                SLog.d(TAG, "splashPing run");
                String userData = AdCoreUtils.getUserData(null);
                try {
                    // If encoding fails, the raw user data is appended unencoded.
                    userData = URLEncoder.encode(userData, "UTF-8").replace("+", "%20");
                } catch (Throwable e) {
                    SLog.e(TAG, "splashPing data error.", e);
                }

                boolean success = false;
                HttpURLConnection connection = null;
                try {
                    // ckurl is expected to already carry a query string, since "&data=" is
                    // appended without checking for a "?".
                    URL url = new URL(ckurl + "&data=" + userData);
                    SLog.d(TAG, "splashPing, url: " + url);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setInstanceFollowRedirects(true);
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.connect();
                    int responseCode = connection.getResponseCode();
                    SLog.d(TAG, "splashPing response:" + responseCode);
                    // Any status from 1 to 399 counts as success, so a redirect response that was
                    // not followed still counts.
                    if (responseCode > 0 && responseCode < 400) {
                        success = true;
                    }
                } catch (Exception e) {
                    SLog.e(TAG, "splashPing error.", e);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }

                // Cookies are saved only after a successful response, so a failed ping leaves the
                // stored cookies unchanged.
                if (success && context != null) {
                    SLog.d(TAG, "splashPing success!");
                    if (Build.VERSION.SDK_INT >= 9) {
                        AdCoreCookie.getInstance().saveCookie();
                    }
                }
            }
        }.start();
        return true;
    }

    /**
     * Tries the video variant first. If it starts a ping, the method returns true; otherwise it
     * runs the banner variant, which shows its result only as a toast, so the method still returns
     * false.
     */
    public static final boolean cookiePing(Context context, Intent intent) {
        SLog.d(TAG, "cookiePing");
        if (intent != null && context != null) {
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
                SLog.d(TAG, "cookiePing from History!");
                return false;
            }

            if (cookiePingVideo(context, intent)) {
                return true;
            }

            cookiePingBanner(context, intent);
        }

        return false;
    }

    /**
     * Starts a click ping for ckurl and, after a successful response, opens the content named by
     * the vid or cid query parameter. It returns true once the thread is started.
     */
    private static final boolean cookiePingVideo(final Context context, Intent intent) {
        final Uri data = intent.getData();
        SLog.d(TAG, "cookiePingVideo, data: " + data);
        if (data == null) {
            SLog.d(TAG, "cookiePing data is null");
            return false;
        }

        final String ckurl = data.getQueryParameter("ckurl");
        SLog.d(TAG, "ckurl: " + ckurl);
        if (!AdCoreUtils.isHttpUrl(ckurl)) {
            return false;
        }

        // ckurl 最后一个参数值不为 0 时设置 OS 标记
        int index = ckurl.lastIndexOf("=");
        // The guard requires at least one character after the last "=". With "...&os=1" the OS
        // flag is set, "...&os=0" leaves it alone, and "...&os=" is skipped entirely.
        if (index >= 0 && index < ckurl.length() - 1) {
            String value = ckurl.substring(index + 1);
            if (value != null && !value.equals("0")) {
                AdCoreStore.getInstance().setOS(true);
            }
        }

        AdCoreUtils.initParams(context);
        if (Build.VERSION.SDK_INT >= 9) {
            AdCoreCookie.getInstance().initCookie();
        }

        // The copy keeps the original flags and extras for the later jump. Clearing data and
        // action on the original means later reads of that intent no longer see the link.
        final Intent jumpIntent = new Intent(intent);
        intent.setData(null);
        intent.setAction(null);
        new Thread() {
            @Override
            public void run() {
                SLog.d(TAG, "cookiePing run");
                String userData = AdCoreUtils.getUserData(null);
                try {
                    userData = URLEncoder.encode(userData, "UTF-8").replace("+", "%20");
                } catch (Throwable ignored) {
                }

                boolean success = false;
                HttpURLConnection connection = null;
                try {
                    URL url = new URL(ckurl + "&data=" + userData);
                    SLog.d(TAG, "url: " + url);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setInstanceFollowRedirects(true);
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.connect();
                    int responseCode = connection.getResponseCode();
                    SLog.d(TAG, "cookiePing response:" + responseCode);
                    if (responseCode > 0 && responseCode < 400) {
                        success = true;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }

                // The jump happens only after a successful ping. If neither vid nor cid is
                // present, nothing is opened.
                if (success && context != null) {
                    SLog.d(TAG, "cookiePing run finish!");
                    if (Build.VERSION.SDK_INT >= 9) {
                        AdCoreCookie.getInstance().saveCookie();
                    }

                    // 优先按 vid 跳转视频，否则按 cid 跳转专辑
                    String vid = data.getQueryParameter("vid");
                    SLog.d(TAG, "jump: " + String.valueOf(data) + "--" + vid);
                    if (!TextUtils.isEmpty(vid)) {
                        // vid takes precedence: a non-empty vid builds a video link, and cid is
                        // read only when vid is empty.
                        jumpIntent.setData(Uri.parse("tenvideo2://?action=5&video_id=" + vid));
                        context.startActivity(jumpIntent);
                    } else {
                        String cid = data.getQueryParameter("cid");
                        if (!TextUtils.isEmpty(cid)) {
                            jumpIntent.setData(Uri.parse("tenvideo2://?action=1&cover_id=" + cid + "&notice=1"));
                            context.startActivity(jumpIntent);
                        }
                    }
                }
            }
        }.start();
        return true;
    }

    /**
     * Repeats the null and history checks because it is public and can be called directly, not
     * only from cookiePing. It pings ckurl with the encrypted data string and reports the outcome
     * through a toast.
     */
    public static void cookiePingBanner(Context context, Intent intent) {
        if (intent == null || context == null) {
            return;
        }

        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
            SLog.d(TAG, "cookiePing from History!");
            return;
        }

        Uri data = intent.getData();
        if (data == null) {
            SLog.d(TAG, "cookiePing data is null");
            return;
        }

        final String ckurl = data.getQueryParameter("ckurl");
        SLog.d(TAG, "ckurl: " + ckurl);
        if (!AdCoreUtils.isHttpUrl(ckurl)) {
            return;
        }

        intent.setData(null);
        intent.setAction(null);
        // The application context is used for parameter setup, so the passed activity is not
        // retained.
        AdCoreUtils.initParams(context.getApplicationContext());
        if (Build.VERSION.SDK_INT >= 9) {
            AdCoreCookie.getInstance().initCookie();
        }

        new Thread() {
            @Override
            public void run() {
                SLog.d(TAG, "cookiePing run");
                String dataStr = TadUtil.getEncryptDataStr();
                try {
                    dataStr = URLEncoder.encode(dataStr, "UTF-8").replace("+", "%20");
                } catch (Throwable ignored) {
                }

                boolean success = false;
                HttpURLConnection connection = null;
                try {
                    URL url = new URL(ckurl + "&data=" + dataStr);
                    SLog.d(TAG, "url: " + url);
                    connection = (HttpURLConnection) url.openConnection();
                    // No redirect setting is made here, unlike the other ping methods, so
                    // HttpURLConnection's default applies.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.connect();
                    int responseCode = connection.getResponseCode();
                    SLog.d(TAG, "cookiePing response:" + responseCode);
                    if (responseCode > 0 && responseCode < 400) {
                        success = true;
                    }
                } catch (IOException ignored) {
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }

                final String toastStr;
                if (success) {
                    // On success the cached splash map in TadManager is cleared and the cookies
                    // are saved before the success message is chosen.
                    TadManager.getInstance().clearSplashMap();
                    if (Build.VERSION.SDK_INT >= 9) {
                        AdCoreCookie.getInstance().saveCookie();
                    }
                    toastStr = "截单成功，请到指定页面刷新后查看广告";
                } else {
                    toastStr = "截单失败，请重新截单或联系漂亮的技术MM";
                }

                // Toast must be created on a looper thread, so the message is posted to the UI
                // thread. It uses AdCoreUtils.CONTEXT rather than the context passed in.
                AdCoreUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(AdCoreUtils.CONTEXT, toastStr, Toast.LENGTH_SHORT).show();
                    }
                }, 0L);
            }
        }.start();
    }

    /**
     * Never throws. It returns the Throwable raised by close, or null when the close succeeded or
     * closeable was null.
     */
    public static Throwable close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable e) {
                return e;
            }
        }

        return null;
    }

    /**
     * "12" gives 12. Empty or null input, "1.5", and out-of-range input such as "99999999999" all
     * return defaultVal.
     */
    public static int parseInt(String value, int defaultVal) {
        if (TextUtils.isEmpty(value)) {
            return defaultVal;
        }

        try {
            return Integer.parseInt(value);
        } catch (Throwable e) {
            return defaultVal;
        }
    }

    private static final String DES_PASSWORD = "<DES_PASSWORD>";
    private static final String DES_IV = "12345678";

    /**
     * Removes the view only when its parent is a ViewGroup, and swallows any exception from
     * removeView.
     */
    public static void safeRemoveChildView(View childView) {
        if (childView == null) {
            return;
        }

        if (childView.getParent() instanceof ViewGroup) {
            try {
                ((ViewGroup) childView.getParent()).removeView(childView);
            } catch (Throwable e) {

            }
        }
    }

    /**
     * order must be non-null. It requires a non-empty name, scheme and package, the enable flag,
     * and a positive OpenAppUtil check, evaluated in that order so the system query runs last.
     */
    public static boolean isOpenAppEnable(TadOrder order) {
        return (!TextUtils.isEmpty(order.openAppName)
                && !TextUtils.isEmpty(order.openAppScheme)
                && !TextUtils.isEmpty(order.openAppPackage))
                && order.openAppEnable
                && OpenAppUtil.checkUrlCanBeOpen(CONTEXT, order.openAppScheme, order.openAppPackage);
    }

    /**
     * True when opening the app is enabled but OpenAppUtil reports it is not installed for that
     * scheme and package.
     */
    public static boolean isOpenAppEnableButNotInstall(TadOrder order) {
        return order.openAppEnable
                && !OpenAppUtil.checkIsInstallApp(CONTEXT, order.openAppScheme, order.openAppPackage);
    }

    public static boolean isOpenAppEnableButUrlInBlackList(TadOrder order) {
        return order.openAppEnable
                && OpenAppUtil.checkIsInBlackList(order.openAppScheme);
    }


    public static boolean canJumpNativeApp(String uri) {
        SLog.d(TAG, "canJumpNativeApp, uri: " + uri);
        if (TextUtils.isEmpty(uri)) {
            return false;
        }
        String whiteListStr = SplashConfig.getInstance().getSplashJumpNativeAppWhiteList();
        SLog.d(TAG, "canJumpNativeApp, whiteListStr: " + whiteListStr);
        if (TextUtils.isEmpty(whiteListStr)) {
            return true;
        }

        String[] whiteList = whiteListStr.split(",");
        if (whiteList == null || whiteList.length < 1) {
            return true;
        }

        for (String white : whiteList) {
            if (uri.startsWith(white)) {
                return true;
            }
        }

        return false;
    }

    public static void setContext(Context context) {
        CONTEXT = context;
    }

    /**
     * Returns null for a null or empty array. A null element contributes an empty string but keeps
     * its slot: oids "1", null, "3" with "," give "1,,3". forReport selects uoid instead of oid.
     */
    public static String convertRotInfosToIdString(RotInfo[] rotInfos, String splitString,
                                                   boolean forReport) {
        if (isEmpty(rotInfos)) {
            return null;
        }

        StringBuffer buf = new StringBuffer();
        int len = rotInfos.length;
        for (int i = 0; i < len; i++) {
            String oid;
            if (forReport) {
                // uoid
                oid = rotInfos[i] == null ? "" : rotInfos[i].getUoid();
            } else {
                // oid
                oid = rotInfos[i] == null ? "" : rotInfos[i].getOid();
            }
            buf.append(oid);

            if (i != len - 1) {
                buf.append(splitString);
            }
        }

        return buf.toString();
    }

    /**
     * A null context returns false without caching. The first non-null call fixes the answer for
     * the whole process, so a permission granted later is not seen. A failed check is cached as
     * false.
     */
    public static boolean checkHasWriteExternalStoragePermission(Context context) {
        if (context == null) {
            return false;
        }

        if (hasExternalStoragePermission == null) {
            try {
                int writePermission = ActivityCompat.checkSelfPermission(context,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (writePermission == PackageManager.PERMISSION_GRANTED) {
                    hasExternalStoragePermission = true;
                } else {
                    hasExternalStoragePermission = false;
                }
            } catch (Throwable e) {
                hasExternalStoragePermission = false;
                SLog.e(TAG, "checkHasWriteExternalStoragePermission error.", e);
            }
        }

        SLog.d(TAG, "checkHasWriteExternalStoragePermission, context: " + context
                + ", hasExternalStoragePermission: " + hasExternalStoragePermission);
        return hasExternalStoragePermission;
    }

    /**
     * Cached on first call. The result combines the storage permission, checked against CONTEXT at
     * that moment, with the shared-folder setting, and both must be true.
     */
    public static boolean isInShareMode() {
        if (isInShareMode == null) {
            boolean hasPermission = checkHasWriteExternalStoragePermission(CONTEXT);
            boolean useShare = SplashHighSpeedFileUtils.useSharedCreativeFolder();
            SLog.d(TAG, "isInShareMode, CONTEXT: " + CONTEXT
                    + ", hasExternalStoragePermission: " + hasPermission
                    + ", useSharedCreativeFolder: " + useShare);
            isInShareMode = hasPermission && useShare;
        }

        SLog.d(TAG, "isInShareMode: " + isInShareMode);
        return isInShareMode;
    }

    /**
     * 判断是否刘海屏手机（读取 ro.miui.notch）
     *
     * @return true: 是; false： 不是
     */
    public static boolean hasNotch() {
        if (hasNotch == null) {
            // The default of 0 is kept when the reflection call fails, so any failure means no
            // notch.
            int notch = 0;
            try {
                Class systemProperties = Class.forName("android.os.SystemProperties");
                Method get = systemProperties.getMethod("getInt", String.class, int.class);
                // getInt is static, so the receiver passed to invoke is ignored. Only the value 1
                // counts as a notch.
                notch = (int) get.invoke(systemProperties, "ro.miui.notch", 0);
            } catch (Exception e) {
                SLog.e(TAG, "hasNotch error.", e);
            }

            hasNotch = (notch == 1);
        }

        return hasNotch;
    }

    /**
     * Returns -1 for a null context or resources, and also when the platform defines no such
     * dimen; getIdentifier returns 0 when the name is not found.
     */
    public static int getNotchHeight(Context context) {
        if (context == null
                || context.getResources() == null) {
            return -1;
        }

        int resourceId = context.getResources()
                .getIdentifier("notch_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }

        return -1;
    }

    public static boolean isEmptyBrandOrderByRotInfo(RotInfo rotInfo) {
        if (rotInfo == null) {
            return false;
        }

        String oid = rotInfo.getOid();
        boolean isEmptyOrder = rotInfo.isEmptyOrder();
        // Both conditions must hold: the oid must equal DEFAULT_EMPTY_ID and the RotInfo must flag
        // itself as an empty order. A null rotInfo returns false.
        return DEFAULT_EMPTY_ID.equalsIgnoreCase(oid)
                && isEmptyOrder;
    }

    /**
     * ["a", "b"] becomes "{a, b}", with the final ", " removed. A null or empty list returns null,
     * not "{}".
     */
    public static String arrayListToString(List<String> list) {
        if (isEmpty(list)) {
            return null;
        }

        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("{");
        for (String item : list) {
            stringBuffer.append(item);
            stringBuffer.append(", ");
        }

        if (stringBuffer.toString().endsWith(", ")) {
            int length = stringBuffer.length();
            stringBuffer.delete(length - 2, length);
        }

        stringBuffer.append("}");
        return stringBuffer.toString();
    }

    /**
     * A null order fails inside isEffectOrder, so the field reads after it are never reached.
     */
    public static boolean isEffectMiniProgramOrder(TadOrder order) {
        return isEffectOrder(order)
                && !TextUtils.isEmpty(order.miniProgramUsername)
                && !TextUtils.isEmpty(order.miniProgramPath);
    }

    /**
     * Only TadOrder and TadEmptyItem are examined, and only an orderType of 1 on their rotInfo
     * counts. Any other type, a missing rotInfo, or null data gives false.
     */
    public static boolean isEffectOrder(TadPojo data) {
        if (data instanceof TadOrder) {
            TadOrder order = (TadOrder) data;
            if (order.rotInfo != null) {
                return order.rotInfo.getOrderType() == 1;
            } else {
                return false;
            }
        } else if (data instanceof TadEmptyItem) {
            TadEmptyItem emptyItem = (TadEmptyItem) data;
            if (emptyItem.rotInfo != null) {
                return emptyItem.rotInfo.getOrderType() == 1;
            } else {
                return false;
            }
        }

        return false;
    }

    public static boolean isEmptyEffectOrder(TadPojo data) {
        // A null data fails isEffectOrder first, so data.oid is never read on null.
        return isEffectOrder(data) && (DEFAULT_EFFECT_EMPTY_ID.equalsIgnoreCase(data.oid)
                || DEFAULT_EFFECT_ERROR_ID.equalsIgnoreCase(data.oid));
    }

    /**
     * Unlike isEmptyEffectOrder, this checks only the oid and does not look at the order type.
     */
    public static boolean isEmptyEffectOrderByRotInfo(RotInfo rotInfo) {
        if (rotInfo == null) {
            return false;
        }

        String oid = rotInfo.getOid();
        return DEFAULT_EFFECT_EMPTY_ID.equalsIgnoreCase(oid)
                || DEFAULT_EFFECT_ERROR_ID.equalsIgnoreCase(oid);
    }

    /**
     * Each placeholder is replaced only when its value is non-empty; otherwise the placeholder
     * text stays in the URL as is. A null or empty url is returned unchanged.
     */
    public static String convertOpenAppEffectReportUrl(String url, String clickId, String actionId) {
        if (!TextUtils.isEmpty(url)) {
            if (!TextUtils.isEmpty(clickId)) {
                url = url.replace("__CLICK_ID__", clickId);
            }

            if (!TextUtils.isEmpty(actionId)) {
                url = url.replace("__ACTION_ID__", actionId);
            }
        }

        return url;
    }

    /**
     * Returns "" when url, actType or returnType is empty. Otherwise the placeholders are filled:
     * the channel id, "1" for both sequence slots, "-999" for every size and touch coordinate, the
     * app id from WechatManager (or "" when it has none), and a fresh click JSON.
     */
    public static String convertEffectLandingPageUrl(String url, String actType, String returnType) {
        if (TextUtils.isEmpty(url)
                || TextUtils.isEmpty(actType)
                || TextUtils.isEmpty(returnType)) {
            return "";
        }

        String wxAppId = WechatManager.getInstance().getWxAppId();
        // Example: in the news app "...ch=__CHANNEL_ID__&w=__WIDTH__" becomes "...ch=127&w=-999".
        // If the click JSON cannot be built, __CLICK_LPP__ is replaced with itself and stays in
        // place.
        return url
                .replace("__CHANNEL_ID__", getEffectSplashChannelId())
                .replace("__SEQ__", "1")
                .replace("__ABS_SEQ__", "1")
                .replace("__ACT_TYPE__", actType)
                .replace("__RETURN_TYPE__", returnType)
                .replace("__REQ_WIDTH__", "-999")
                .replace("__REQ_HEIGHT__", "-999")
                .replace("__WIDTH__", "-999")
                .replace("__HEIGHT__", "-999")
                .replace("__DOWN_X__", "-999")
                .replace("__DOWN_Y__", "-999")
                .replace("__UP_X__", "-999")
                .replace("__UP_Y__", "-999")
                .replace("__WX_APPID__", wxAppId != null ? wxAppId : "")
                .replace("__CLICK_LPP__", createLandingPageClickLppString());
    }

    /**
     * {a=1, b=2} prints as "{a:1,b:2}", in the map's key iteration order, with the trailing comma
     * removed. An empty map gives "{}" and a null map gives null.
     */
    public static String printHashMap(Map<String, Object> map) {
        if (map == null) {
            return null;
        }

        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("{");
        Set<String> set = map.keySet();
        for (String key : set) {
            stringBuffer.append(key);
            stringBuffer.append(":");
            stringBuffer.append(map.get(key));
            stringBuffer.append(",");
        }

        if (stringBuffer.toString().endsWith(",")) {
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        }

        stringBuffer.append("}");
        return stringBuffer.toString();
    }

    /**
     * Strings are returned unencoded. Any other object is turned into a string and URL-encoded, so
     * Integer 5 gives "5". Null, or a failure during conversion or encoding, gives "".
     */
    public static String getSafeString(Object object) {
        if (object == null) {
            return "";
        } else if (object instanceof String) {
            return (String) object;
        }

        String result = null;
        try {
            result = String.valueOf(object);
            result = urlEncode(result);
        } catch (Throwable e) {

        }

        if (result == null) {
            result = "";
        }

        return result;
    }

    /**
     * The news app maps to "127", the sports app to "1000", and every other app to "-1". The
     * choice is made once and cached in effectSplashChannelId.
     */
    public static String getEffectSplashChannelId() {
        if (effectSplashChannelId == null) {
            switch (AdCoreSetting.getApp()) {
                case NEWS:
                    // 新闻
                    effectSplashChannelId = "127";
                    break;
                case SPORTS:
                    // 体育
                    effectSplashChannelId = "1000";
                    break;
                default:
                    effectSplashChannelId = "-1";
                    break;
            }
        }

        return effectSplashChannelId;
    }

    /**
     * Prefers the host app's custom dialog when the context is an Activity and a service handler
     * is registered. If that yields no dialog, it falls back to an AlertDialog. The confirm button
     * calls onConfirm. Both the cancel button and a back-press cancel call onCancel. It returns
     * null when both attempts fail.
     */
    public static Dialog openDialog(Context context, String message, final TadDialogListener listener) {
        AdCoreServiceHandler serviceHandler = AppAdCoreConfig.getInstance().getAdServiceHandler();
        DialogInterface.OnClickListener positiveClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        };
        DialogInterface.OnClickListener negativeClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        };
        DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        };

        if (message == null) {
            message = "";
        }

        Dialog dialog = null;
        if (context instanceof Activity
                && serviceHandler != null) {
            dialog = serviceHandler.showCustomDialog((Activity) context, message,
                    "允许", positiveClickListener,
                    "取消", negativeClickListener,
                    cancelListener);
        }

        if (dialog == null) {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(context)
                        .setMessage(message)
                        .setPositiveButton("允许", positiveClickListener)
                        .setNegativeButton("取消", negativeClickListener)
                        .setOnCancelListener(cancelListener);
                // The message TextView exists only after show() has inflated the dialog, which is
                // why findViewById comes after it.
                dialog = builder.show();

                TextView textView =
                        (TextView) dialog.findViewById(android.R.id.message);
                if (textView != null) {
                    textView.setGravity(Gravity.CENTER);
                }
                // A touch outside no longer dismisses the dialog, but the back key still cancels
                // it and reaches cancelListener.
                dialog.setCanceledOnTouchOutside(false);
            } catch (Throwable e) {
                SLog.e(TAG, "openDialog, create dialog error.", e);
            }
        }

        return dialog;
    }

    /**
     * Scales the drawable uniformly so it covers the whole view, using the larger of the two fit
     * scales. It returns null when any dimension is 0 or negative.
     */
    public static Matrix computeMatrix(int vWidth, int vHeight, int dWidth, int dHeight) {
        SLog.d(TAG, "computeMatrix, vwidth:" + vWidth + ", vheight:" + vHeight
                + ", dwidth: " + dWidth + ", dheight: " + dHeight);

        if (vWidth > 0
                && vHeight > 0
                && dWidth > 0
                && dHeight > 0) {
            float topScale = 0;
            float leftOffset;
            float topOffset;
            // 保证imageview一边顶格,另一边可能才超出
            if ((dWidth * vHeight) > (vWidth * dHeight)) {
                // View 1080x1920 with drawable 1080x1080: the scale is 1920/1080, about 1.778.
                // leftOffset is (1080 - 1920) * 0.5 = -420, so the overflow is split evenly
                // between left and right.
                topScale = vHeight / (float) dHeight;
                leftOffset = (vWidth - (dWidth * topScale)) * 0.5f;
                topOffset = 0;
            } else {
                // View 1080x1920 with drawable 1080x2400: the scale is 1.0. topOffset is the whole
                // difference, 1920 - 2400 = -480, which lines up the bottom edges and crops the
                // overflow at the top.
                topScale = vWidth / (float) dWidth;
                leftOffset = 0;
                topOffset = (vHeight - (dHeight * topScale)) * 1.0f;
            }

            SLog.d(TAG, "computeMatrix, scale:" + topScale
                    + ", dx:" + leftOffset + ", dy:" + topOffset);
            Matrix matrix = new Matrix();
            matrix.setScale(topScale, topScale);
            // 加 0.5f 四舍五入
            matrix.postTranslate((int) (leftOffset + 0.5f),
                    (int) (topOffset + 0.5f));
            return matrix;
        }

        return null;
    }

    /**
     * Uses a hardware-accelerated canvas on API 26 and above. Either way the caller must pass the
     * canvas to unlockCanvasAndPost. It returns null for a null holder.
     */
    public static Canvas lockCanvas(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            return null;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return surfaceHolder.lockHardwareCanvas();
        } else {
            return surfaceHolder.lockCanvas();
        }
    }

    public static void clearCanvas(Canvas canvas) {
        if (canvas != null) {
            // clear the background
            canvas.drawColor(Color.WHITE);
            // SRC mode writes the transparent color over every pixel, so the canvas ends up fully
            // transparent whatever the earlier white fill left.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.SRC);
        }
    }

    public static boolean isFollowUOrder(TadOrder order) {
        if (order == null) {
            return false;
        }

        // Only the presence of a non-empty followUIcon marks the order.
        return !TextUtils.isEmpty(order.followUIcon);
    }

    public static boolean isFollowUVideoLastFrameFileExist(TadOrder order) {
        if (!isFollowUOrder(order)) {
            return false;
        }
        // Looks up the cache path of the last-frame image through TadImageManager and then checks
        // whether that file exists.
        String fileName = TadImageManager.get().getFileName(order.videoLastFrameImg, 2);
        boolean exist = isFileExist(fileName);
        return exist;
    }

    /**
     * True if any of the four interactive kinds matches. Two of them, shake and long press, also
     * depend on SplashConfig switches, so the result can change with configuration.
     */
    public static boolean isInteractiveOrder(TadOrder order) {
        return (isDrawGestureOrder(order)
                || isGyrosGestureOrder(order)
                || isOlympicShakeOrder(order)
                || isLongPressOrder(order));
    }

    /**
     * 是否滑动手势互动开屏
     */
    public static boolean isDrawGestureOrder(TadOrder order) {
        // Either the gesture flag or display type 1 qualifies. It also needs gesture info with a
        // positive distance and a non-empty points string.
        return (order != null
                && (order.enableGesture || order.cnyDisplayType == 1)
                && order.getGestureInfo() != null
                && order.getGestureInfo().distance > 0
                && !TextUtils.isEmpty(order.getGestureInfo().points));
    }

    /**
     * 是否带彩蛋页的互动开屏
     *
     * @param mOrder order
     * @return isWebBonusPageOrder
     */
    public static boolean isWebBonusPageInteractiveOrder(TadOrder mOrder) {
        // The same set as isInteractiveOrder minus the draw-gesture kind.
        return isGyrosGestureOrder(mOrder) || isOlympicShakeOrder(mOrder) || isLongPressOrder(mOrder);
    }

    /**
     * 陀螺仪互动开屏
     */
    public static boolean isGyrosGestureOrder(TadOrder order) {
        // Display type 2 with both gesture and easter-egg info. Unlike shake and long press, no
        // config switch gates it.
        return (order != null
                && order.cnyDisplayType == 2
                && order.getGestureInfo() != null
                && order.getEasterEggInfo() != null);
    }

    /**
     * 奥运摇一摇开屏
     */
    public static boolean isOlympicShakeOrder(TadOrder order) {
        boolean enableOlympicShakeInteractive = SplashConfig.getInstance().enableOlympicShakeInteractive();
        if (!enableOlympicShakeInteractive) {
            return false;
        }
        return (order != null
                && order.cnyDisplayType == 3
                && order.getGestureInfo() != null
                && order.getEasterEggInfo() != null);
    }

    /**
     * 长按型开屏
     */
    public static boolean isLongPressOrder(TadOrder order) {
        boolean enableLongPressInteractive = SplashConfig.getInstance().enableLongPressInteractive();
        if (!enableLongPressInteractive) {
            return false;
        }
        return (order != null
                && order.cnyDisplayType == 4
                && order.getGestureInfo() != null
                && order.getEasterEggInfo() != null);
    }

    /**
     * isInteractiveOrder returning true guarantees order is non-null, so the later reads are safe.
     * It also requires a non-empty easter-egg vid and the easter-egg page flag.
     */
    public static boolean isGestureOrderWithBonusPage(TadOrder order) {
        if (!TadUtil.isInteractiveOrder(order)) {
            return false;
        }

        if (order.getEasterEggInfo() == null) {
            return false;
        }

        if (TextUtils.isEmpty(order.getEasterEggInfo().vid)) {
            return false;
        }

        return order.getEasterEggInfo().enableEasterEggPage;
    }

    public static String getGestureOrderBonusVid(TadOrder order) {
        if (!TadUtil.isInteractiveOrder(order)) {
            return null;
        }

        if (order.getEasterEggInfo() == null) {
            return null;
        }

        return order.getEasterEggInfo().vid;
    }

    public static String getGestureOrderH5Url(TadOrder order) {
        if (!TadUtil.isInteractiveOrder(order)) {
            return null;
        }

        if (order.getEasterEggInfo() == null) {
            return null;
        }

        return order.getEasterEggInfo().zipUrl;
    }

    public static String getGestureOrderNativeH5Url(TadOrder order) {
        String folderPath = TadUtil.getGestureOrderUnzipFilePath(order);
        if (TextUtils.isEmpty(folderPath)) {
            SLog.w(TAG, "unzip direct not exists.");
            return null;
        }

        File target = new File(folderPath + File.separator + "index.html");
        File uniqueFile = new File(folderPath, ".unique");
        if (target.exists() && uniqueFile.exists()) {
            SLog.d(TAG, "get gesture order native path success, path: " + target);
            return Uri.fromFile(target).toString();
        } else {
            SLog.w(TAG, "get gesture order native path failure, index.html or .unique are not exists.");
            return null;
        }
    }

    /**
     * Always extracts again first. The URL is returned only when extraction reports success and
     * the marker check then passes.
     */
    public static String unzipGestureResourceAndReturnNativeH5Url(TadOrder order) {
        SLog.d(TAG, "unzipGestureResourceAndReturnNativeH5Url");
        boolean isSuccess = unzipGestureResourceFile(order);
        SLog.d(TAG, "isSuccess: " + isSuccess);
        if (isSuccess) {
            return getGestureOrderNativeH5Url(order);
        } else {
            return null;
        }
    }

    /**
     * Locates the downloaded zip through the md5 of its URL, wipes the target folder, extracts
     * into it, and writes a .unique marker beside index.html. Any exception is logged and turns
     * into false.
     */
    public static boolean unzipGestureResourceFile(TadOrder order) {
        SLog.d(TAG, "unzipGestureResourceFile, order: " + order);
        try {
            String zipUrl = getGestureOrderH5Url(order);
            if (TextUtils.isEmpty(zipUrl)) {
                SLog.d(TAG, "gesture order's zip url is empty");
                return false;
            }

            String md5String = toMd5(zipUrl);
            String fileName = TadH5Manager.get().getFileName(md5String);

            File file = new File(fileName);
            if (!file.exists()) {
                SLog.d(TAG, "gesture order's resource is not exist");
                return false;
            }

            String unzipPath;
            // The folder is the zip path without its extension, so ".../abc.zip" unpacks into
            // ".../abc/". A name with no dot gets a separator appended.
            int end = fileName.lastIndexOf(".");
            if (end > 0) {
                unzipPath = fileName.substring(0, end) + File.separator;
            } else {
                unzipPath = fileName + File.separator;
            }

            File pathFile = new File(unzipPath);
            // 解压路径前清理一下物料
            deleteFile(pathFile);

            SLog.d(TAG, "start unzip, thread: " + Thread.currentThread());
            long unzipStartTime = System.currentTimeMillis();
            // Deleting the folder first keeps files from an earlier extraction out of the new one,
            // so the folder holds only this zip's contents.
            unZipFile(fileName, pathFile);

            String indexPath = unzipPath + "index.html";
            File indexFile = new File(indexPath);
            // The marker is written only when index.html exists. The method still returns true
            // without it, and getGestureOrderNativeH5Url then rejects the folder.
            if (indexFile.exists()) {
                String uniqueFilePath = unzipPath + ".unique";
                File uniqueFile = new File(uniqueFilePath);
                if (!uniqueFile.exists()) {
                    uniqueFile.createNewFile();
                }
            }
            long unzipEndTime = System.currentTimeMillis();
            SLog.d(TAG, "unzip gesture resource success, " +
                    "consume time: " + (unzipEndTime - unzipStartTime));
            return true;
        } catch (Exception e) {
            SLog.e(TAG, "unzip gesture resource failure.", e);
            return false;
        }
    }

    /**
     * Must derive the folder exactly as unzipGestureResourceFile does, or readers would look in
     * the wrong place. It checks only that the zip exists, not that the folder has been extracted.
     */
    public static String getGestureOrderUnzipFilePath(TadOrder order) {
        SLog.d(TAG, "getGestureOrderUnzipFilePath, order: " + order);
        String zipUrl = getGestureOrderH5Url(order);
        if (TextUtils.isEmpty(zipUrl)) {
            SLog.d(TAG, "gesture order's zip url is empty");
            return null;
        }

        String md5String = toMd5(zipUrl);
        String fileName = TadH5Manager.get().getFileName(md5String);

        File file = new File(fileName);
        if (!file.exists()) {
            SLog.d(TAG, "gesture order's resource is not exist");
            return null;
        }

        String unzipPath;
        int end = fileName.lastIndexOf(".");
        if (end > 0) {
            unzipPath = fileName.substring(0, end) + File.separator;
        } else {
            unzipPath = fileName + File.separator;
        }

        return unzipPath;
    }

    /**
     * Returns false for canvas orders, actType 9, mini-program orders and app-opening orders, and
     * true for everything else, including a null order.
     */
    public static boolean isWebActionOrder(TadOrder order) {
        if (order != null && (!TextUtils.isEmpty(order.canvasHorizontalUrl)
                || !TextUtils.isEmpty(order.canvasVerticalUrl)
                || !TextUtils.isEmpty(order.canvasData))) {
            return false;
        }

        if (order != null
                && order.actType == 9) {
            return false;
        }

        // 小程序
        if (order != null
                && !TextUtils.isEmpty(order.miniProgramUsername)) {
            return false;
        }

        // 拉起应用
        return order == null
                || !order.openAppEnable;
    }

    /**
     * Looks up today's "yyyy-MM-dd" key in the cached splash index. It returns "" when there is no
     * cache, no index or no entry for today.
     */
    public static String getTodayLoc() {
        String loc = "";
        HashMap<String, TadLocItem> indexMap;
        TadCacheSplash cachedSplash = TadCacheSplash.get();
        if (cachedSplash != null &&
                (indexMap = cachedSplash.getIndexMap()) != null) {
            String today = getTodayDate();
            if (today != null) {
                TadLocItem item = indexMap.get(today);
                if (item != null) {
                    loc = item.getLoc();
                }
            }
        }

        SLog.d(TAG, "getTodayLoc, loc: " + loc);
        return loc;
    }

    public static boolean isOneShotOrder(TadOrder order) {
        if (order != null && order.oneShotInfo != null && order.oneShotInfo.isOneshotSplash) {
            return true;
        }
        return false;
    }


    public static String getOneShotVideoLastFramePath(TadOrder order) {
        if (!isOneShotOrder(order)) {
            return null;
        }

        String fileName = TadImageManager.get().getFileName(order.videoLastFrameImg, 2);
        return fileName;
    }

    /**
     * Requires a one-shot order with a fodder record for its playVid that reports finished. Only
     * then is the local video path for that vid returned; otherwise the result is null.
     */
    public static String getOneshotStreamVideoPath(TadOrder order) {
        if (!isOneShotOrder(order)) {
            return null;
        }
        TadFodderItem tadFodderItem = TadFodderItem.getRecord(order.oneShotInfo.playVid);
        if (tadFodderItem == null) {
            return null;
        }

        if (!tadFodderItem.isFinished(true)) {
            return null;
        }

        String fileName = TadVideoManager.get().getFileName(tadFodderItem.vid);
        return fileName;
    }

    /**
     * SOURCE retention means the annotation is dropped at compile time; only its int constants are
     * used at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LogoType {

        public static final int Type_Big = 0;
        public static final int Type_Small = 1;
    }

    /**
     * 从 appParams 的 logo_type 读取开屏 logo 类型
     * logo_type":"0" 大
     * <p>
     * logo_type":"1" 小
     *
     * @param order TadOrder
     * @return int
     */
    public static int getLogoType(TadOrder order) {

        if (order != null) {
            String mAppParams = order.appParams;

            if (!TextUtils.isEmpty(mAppParams)) {
                try {
                    JSONObject jsonObject = new JSONObject(mAppParams);
                    // optInt coerces a numeric string, so {"logo_type":"1"} gives 1. A missing key
                    // gives 0, which is Type_Big. Malformed JSON reaches the catch, which also
                    // gives Type_Big.
                    return jsonObject.optInt("logo_type");
                } catch (Throwable e) {
                    return LogoType.Type_Big;

                }

            }
        }

        return LogoType.Type_Big;
    }

    public static int getRelativeSize(int size) {
        // Maps a size from a 750-wide design onto the screen width. With sWidth 1080, a size of
        // 100 becomes 108000 / 750 = 144. Multiplying first keeps precision before the integer
        // division truncates.
        return sWidth * size / 750;
    }

    /**
     * appInfo > rotInfo
     */
    public static String getOrderServerData(TadPojo tadPojo) {
        if (tadPojo == null) {
            return null;
        }

        Map<String, String> amsInfo = null;
        if (tadPojo instanceof TadOrder) {
            TadOrder tadOrder = (TadOrder) tadPojo;
            // Real-time material orders carry their own appInfo map; other orders read it from
            // rotInfo. Either way the value comes from the "n_server_data" key, and null is
            // returned when no map exists.
            if (tadOrder.isRealTimeMaterialOrder) {
                amsInfo = tadOrder.appInfo;
            } else if (tadOrder.rotInfo != null) {
                amsInfo = tadOrder.rotInfo.getAppInfo();
            }
        } else if (tadPojo instanceof TadEmptyItem) {
            TadEmptyItem emptyItem = (TadEmptyItem) tadPojo;
            if (emptyItem.rotInfo != null) {
                amsInfo = emptyItem.rotInfo.getAppInfo();
            }
        }

        return amsInfo == null ? null : amsInfo.get("n_server_data");
    }

    /**
     * Returns "" when pageId is empty. For aid "a1", type "t", id "p" and version "v", the URL is
     * XJ_CDN_HOST + "/player/cdn/t/p/v?aid=a1&xjCodeType=apiCode"; appendQueryParameter encodes
     * the values.
     */
    public static String buildPageDataUrl(String aid, String pageId, String pageType, String pageVersion) {
        if (TextUtils.isEmpty(pageId)) {
            return "";
        }

        Uri parseUri = Uri.parse(XJ_CDN_HOST + XJ_CDN_PATH + pageType + "/" + pageId + "/" + pageVersion);
        Uri.Builder builder = parseUri.buildUpon();
        builder.appendQueryParameter("aid", aid);
        builder.appendQueryParameter("xjCodeType", "apiCode");
        return builder.toString();
    }

    /**
     * 创建落地页需要的json信息  目前只传click_time
     */
    public static String createLandingPageClickLppString() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("click_time", System.currentTimeMillis());
            // The JSON is URL-encoded because it is substituted into a query string. On any
            // failure the literal placeholder is returned, so the replace in
            // convertEffectLandingPageUrl changes nothing.
            return URLEncoder.encode(jsonObject.toString(), "UTF-8");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return "__CLICK_LPP__";
    }

    public static int getNetworkType() {
        try {
            String netStr = AdCoreSystemUtil.getNetStatus(CONTEXT);
            if (TextUtils.isEmpty(netStr)) {
                return 0;
            }
            // 统一格式，转小写
            String type = netStr.toLowerCase();
            // 0: 未知, 1: wifi, 2: 2g, 3: 3g, 4: 4g, 7: 5g
            switch (type) {
                case "wifi":
                    return 1;
                case "2g":
                    return 2;
                case "3g":
                    return 3;
                case "4g":
                    return 4;
                case "5g":
                    return 7;
                default:
                    return 0;
            }
        } catch (Throwable e) {
            SLog.e(TAG, "get network type error.", e);
            return 0;
        }
    }

    /**
     * Effect orders follow the effect-slide switch alone. For other orders, interactiveStyle 3
     * forces sliding on, 2 forces it off, and any other value falls back to the contract-slide
     * switch. A null loader or order gives false.
     */
    public static boolean enableSplashSlide(SplashAdLoader loader) {
        if (loader == null || loader.getOrder() == null) {
            return false;
        }

        TadOrder order = loader.getOrder();
        if (TadUtil.isEffectOrder(order)) {
            return SplashConfig.getInstance().enableSplashEffectSlide();
        }

        if (order.interactiveStyle == 3) {
            return true;
        }

        if (order.interactiveStyle == 2) {
            return false;
        }

        return SplashConfig.getInstance().enableSplashContractSlide();
    }

    /**
     * [logic] 新开屏是否支持上滑
     */
    public static boolean enableSplashSlideWhenUseNewBanner(SplashAdLoader loader) {
        SplashConfig config = SplashConfig.getInstance();
        return config.useNewBanner() // 总开关开启
                && config.enableNewBannerStyle() // 新皮肤开启
                && enableSplashSlide(loader); // 支持上滑
    }

    /**
     * Maps a placement id to its string form; an id without a case, such as 3, gives null.
     */
    public static String getAdTypeStrByID(int adtype) {
        String adTypeString;
        switch (adtype) {
            case LOID_VIDEO_PIC:
                adTypeString = LOST_VIDEO_PIC;
                break;
            case LOID_NEWS_FLOW:
                adTypeString = LOST_NEWS_FLOW;
                break;
            case LOID_SPLASH:
                adTypeString = LOST_SPLASH;
                break;
            case LOID_FOCUS:
                adTypeString = LOST_FOCUS;
                break;
            case LOID_PIC:
                adTypeString = LOST_PIC;
                break;
            default:
                adTypeString = null;
                break;
        }
        return adTypeString;
    }


    /**
     * Callback for openDialog. onCancel is called both for the cancel button and for a dialog
     * cancelled with the back key.
     */
    public interface TadDialogListener {

        public void onConfirm();

        public void onCancel();
    }

}
