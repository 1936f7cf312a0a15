/*
 * Static helpers for the ad code. They cover cached device facts, null-tolerant collection and
 * string checks, MD5 and hex encoding, date formatting, screen-size lookups with fallbacks, and
 * the encrypted device-parameter string. Cached values sit in static fields that are filled on
 * first use and then returned unchanged, so later calls never re-read the source. onAdShow uses
 * isGpOrder and isSspOrder to choose which monitor logs to send, then flags the order so the same
 * order is not logged again. Per-order open-app flags are stored as booleans in the SP_AD_OPEN_APP
 * preferences file.
 */
package com.tencent.qqsports.tads.common.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Build;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.tads.common.AdAppInfoManager;
import com.tencent.qqsports.tads.common.config.AdConfig;
import com.tencent.qqsports.tads.common.data.AdOrder;
import com.tencent.qqsports.tads.common.data.IAdvert;
import com.tencent.qqsports.tads.common.http.AdTaskMgr;
import com.tencent.qqsports.tads.common.report.dp3.AdMonitor;
import com.tencent.qqsports.tads.common.report.dp3.Dp3FillItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AdCommonUtil {
    private static final String TAG = AdCommonUtil.class.getSimpleName();

    /**
     * Names of SharedPreferences files used by the ad code; of these, only SP_AD_OPEN_APP is
     * opened within this class.
     */
    public static final String SP_AD_PING = "com.tencent.qqsports.tad.ping";
    public static final String SP_AD_OPEN_APP = "com.tencent.qqsports.tad.open_app";
    public static final String SP_AD_GAME_UNION = "com.tencent.qqsports.tad.game_union";
    public static final String SP_AD_TURING = "com.tencent.qqsports.tad.turing";
    public static final String SP_AD_CONFIG = "com.tencent.qqsports.tad.config";
    public static final String SP_AD_UTILS = "com.tencent.qqsports.tad.business.utils";
    public static final String SP_AD_STAT = "com.tencent.qqsports.tad.stat";
    public static final String SP_AD_WATCH_COUNT = "com.tencent.qqsports.tad.watch_count";
    public static final String SP_AD_FREQ_LIMIT = "com.tencent.qqsports.tad.freq_limit";

    /**
     * One day in milliseconds (86,400,000), used by isSameDay to reject pairs more than a day
     * apart before comparing dates.
     */
    public static final long ONE_DAY = 24 * 60 * 60 * 1000L;
    private static String manufacturer;
    /**
     * Caches for getRealScreenHeight and getRealScreenWidth; zero means not yet computed, and once
     * positive they are never recomputed.
     */
    private static int mRealScreenHeight;
    private static int mRealScrrenWidth;

    public static String getManufacturer() {
        // Lazy cache: TextUtils.isEmpty also treats an empty cached value as unset, so an empty
        // Build field is re-read on every call. The same pattern is used by the getters below.
        if (TextUtils.isEmpty(manufacturer)) {
            manufacturer = Build.MANUFACTURER;
        }
        return manufacturer;
    }

    private static String hwModel = null;

    public static String getHwModel() {
        if (TextUtils.isEmpty(hwModel)) {
            hwModel = Build.DEVICE;
        }
        return hwModel;
    }

    private static String hwMachine = null;

    public static String getHwMachine() {
        if (TextUtils.isEmpty(hwMachine)) {
            hwMachine = SystemUtil.getModel();
        }
        return hwMachine;
    }

    private static String osVersion = null;

    public static String getOsVersion() {
        if (TextUtils.isEmpty(osVersion)) {
            osVersion = "Android " + Build.VERSION.RELEASE;
        }
        return osVersion;
    }

    private static String resolution = null;

    public static String getResolution() {
        if (TextUtils.isEmpty(resolution)) {
            // Built once from AdAppInfoManager's pixel sizes as "width x height", e.g. 1080 and
            // 2340 give "1080x2340".
            resolution = AdAppInfoManager.getInstance().getScreenWidthIntPx() + "x" + AdAppInfoManager.getInstance().getScreenHeightIntPx();
        }
        return resolution;
    }

    private static String brands = null;

    public static String getBrands() {
        if (TextUtils.isEmpty(brands)) {
            brands = Build.BRAND;
        }
        return brands;
    }

    private static String imei = null;

    /**
     * Returns the cached IMEI once any value, including the empty string, has been stored. Because
     * a failed lookup stores "", a device without a valid IMEI is checked only once per process.
     */
    public static String getImei() {
        if (imei != null) {
            return imei;
        }
        try {
            TelephonyManager tm = (TelephonyManager) AdAppInfoManager.getInstance().getApplication()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String tmpImei = SystemUtil.getIMEI();
            // Only values accepted by AdConfig.isValidImei are cached; anything else leaves imei
            // null so the code below turns it into "".
            if (AdConfig.getInstance().isValidImei(tmpImei)) {
                imei = tmpImei;
            }
        } catch (Throwable e) {
            ALog.getInstance().e(TAG, e.getMessage());
        }
        if (imei == null) {
            imei = "";
        }

        return imei;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.size() == 0;
    }

    public static boolean isEmpty(Object[] object) {
        return object == null || object.length == 0;
    }

    public static boolean isEmpty(int[] object) {
        return object == null || object.length == 0;
    }

    /**
     * Flattens several int arrays into one, in argument order, skipping null or empty parts; e.g.
     * join({1,2}, null, {3}) gives {1,2,3}. Returns null only when no arrays are passed at all,
     * and a zero-length array when every part is empty.
     */
    public static int[] join(int[]... object) {

        if (isEmpty(object)) {
            return null;
        }
        List<Integer> result = new ArrayList<>();

        for (int[] entry : object) {
            if (isEmpty(entry)) {
                continue;
            }
            for (int item : entry) {
                result.add(item);
            }
        }
        final int size = result.size();
        int real[] = new int[size];
        for (int i = 0; i < size; i++) {
            real[i] = result.get(i);
        }
        return real;
    }

    /**
     * Object-array counterpart of the int join with the same rules: null for no arguments, and
     * null or empty entries skipped.
     */
    public static Object[] join(Object[]... object) {

        if (isEmpty(object)) {
            return null;
        }
        List<Object> result = new ArrayList<>();

        for (Object[] entry : object) {
            if (isEmpty(entry)) {
                continue;
            }
            Collections.addAll(result, entry);
        }
        final int size = result.size();
        Object real[] = new Object[size];
        for (int i = 0; i < size; i++) {
            real[i] = result.get(i);
        }
        return real;
    }

    /**
     * Null-safe comparison: two nulls count as equal, but null and "" do not.
     */
    public static boolean isSameIgnoreCase(String str1, String str2) {
        if (str1 == null) {
            return str2 == null;
        }
        return str1.equalsIgnoreCase(str2);
    }

    public static boolean isSame(String str1, String str2) {
        if (str1 == null) {
            return str2 == null;
        }
        return str1.equals(str2);
    }

    public static boolean isSameDay(long time1, long time2) {
        // Pairs more than ONE_DAY apart are rejected at once; otherwise both times are formatted
        // as yyyy-MM-dd in the default time zone and compared. So 23:00 and 01:00 the next day
        // give false, even though they are only two hours apart.
        return Math.abs(time1 - time2) > ONE_DAY ? false : getDate(time1).equals(getDate(time2));
    }

    public static boolean isHttp(String url) {
        if (url != null) {
            url = url.toLowerCase();
            return url.startsWith("http://")
                    || url.startsWith("https://");
        }
        return false;
    }

    /**
     * Returns free bytes on the file system holding the file, or -1 if the file is null, missing,
     * or StatFs fails.
     */
    public static long getAvailableSize(File file) {
        if (file == null || !file.exists()) {
            return -1;
        }

        try {
            StatFs statFs = new StatFs(file.getPath());

            final long blockSize = statFs.getBlockSize();
            final int availableBlocks = statFs.getAvailableBlocks();

            // blockSize is a long, so the multiplication is done in long arithmetic and large
            // volumes do not wrap around int.
            return availableBlocks * blockSize;
        } catch (Throwable tt) {
            ALog.getInstance().e(TAG, tt.getMessage());
        }
        return -1;
    }

    public static void commitSpEditor(SharedPreferences.Editor editor) {
        if (editor == null) {
            return;
        }

        // apply queues the write and returns at once; it does not report success like commit
        // would.
        editor.apply();
    }

    public static boolean isNumeric(String str) {
        if (null == str || "".equals(str)) {
            return false;
        }
        // The pattern allows only the digits 0-9 and matches() must cover the whole string, so
        // "007" passes while "-1", "1.5" and " 1" fail. The empty string was already rejected
        // above.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    /**
     * Any parse failure, including overflow such as "3000000000", returns def instead of throwing.
     */
    public static int parseInt(String val, int def) {
        if (TextUtils.isEmpty(val)) {
            return def;
        }
        try {
            return Integer.parseInt(val);
        } catch (Throwable e) {
        }
        return def;
    }

    public static float parseFloat(String val, float def) {
        if (TextUtils.isEmpty(val)) {
            return def;
        }
        try {
            return Float.parseFloat(val);
        } catch (Throwable e) {
        }
        return def;
    }

    /**
     * Returns 32 lowercase hex characters for the MD5 of the string's default-charset bytes. A
     * null input throws inside the try and yields "error".
     */
    public static String toMd5(String str) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(str.getBytes());
            byte[] byteArray = messageDigest.digest();
            return toHexString(byteArray, "");
        } catch (Throwable tt) {
            return "error";
        }
    }

    /**
     * Hashes the file in 8 KB chunks, so large files are never loaded whole. Returns "" for an
     * empty path, a missing file, or any read or digest failure.
     */
    public static String getFileMD5(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        File updateFile = new File(path);

        if (!updateFile.exists()) {
            return "";
        }
        InputStream input = null;
        String result = "";
        try {
            input = new FileInputStream(updateFile);

            byte[] buffer = new byte[8192];
            int len;
            MessageDigest digest = MessageDigest.getInstance("MD5");
            while ((len = input.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            input.close();
            byte[] byteArray = digest.digest();
            result = toHexString(byteArray, "");
        } catch (Exception ex) {
            ALog.getInstance().d(ex.getMessage());
        } finally {
            // Closes the stream on every path, including when an exception skipped the close
            // inside the try.
            AdIO.close(input);
        }

        return result;
    }

    /**
     * Each byte becomes two lowercase hex digits, each followed by the separator, which also
     * appears after the last byte. For example {0x0A, 0xFF} with ":" gives "0a:ff:".
     */
    public static String toHexString(byte[] bytes, String separator) {
        String hs = "";
        for (byte aByte : bytes) {
            //每个字节转成两位十六进制字符串
            int b = aByte & 0XFF;
            // Values below 16 give a single hex digit, so a leading zero keeps every byte at two
            // characters.
            if (b < 0X10) {
                hs += "0" + Integer.toHexString(b);
                hs += separator;
            } else {
                hs += Integer.toHexString(b);
                hs += separator;
            }
        }
        return hs;
    }

    public static String getTodayDate() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return simpleDateFormat.format(new Date());
    }

    /**
     * Parses yyyy-MM-dd to midnight of that day in the default time zone, in milliseconds; an
     * unparsable or null date returns 0.
     */
    public static long getTime(String date) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            return simpleDateFormat.parse(date).getTime();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static String getDate(long time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return simpleDateFormat.format(new Date(time));
    }

    /**
     * Passes when no expected hash is given or the file's hash cannot be computed (missing or
     * unreadable file). Otherwise it compares hex strings case-insensitively.
     */
    public static boolean validateFileMD5(String path, String originMd5) {
        if (TextUtils.isEmpty(originMd5)) {
            return true;
        }

        String realMd5 = getFileMD5(path);
        if (TextUtils.isEmpty(realMd5)) {
            return true;
        }

        return originMd5.equalsIgnoreCase(realMd5);
    }

    /**
     * 获得屏幕真实高度(取长边)
     *
     * @param context
     * @return
     */
    @SuppressWarnings("deprecation")
    public static int getRealScreenHeight(Context context) {
        // 已缓存则直接返回
        if (mRealScreenHeight > 0) {
            return mRealScreenHeight;
        }
        // AdAppInfoManager's height is stored first, so it stays as the cached result if the
        // real-metrics lookup below throws, for example when context is not an Activity.
        mRealScreenHeight = AdAppInfoManager.getInstance().getScreenHeightIntPx();
        try {
            if (Build.VERSION.SDK_INT >= 17) {
                Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getRealMetrics(outMetrics);
                // Taking the longer side makes the value independent of orientation: 1080x2340 and
                // 2340x1080 both give 2340. This matters because the value is cached for the life
                // of the process.
                mRealScreenHeight = outMetrics.heightPixels > outMetrics.widthPixels ? outMetrics.heightPixels : outMetrics.widthPixels;
            }

        } catch (Throwable ex) {
            ALog.getInstance().d(TAG, "getRealScreenHeight: " + ex.toString());
        }
        return mRealScreenHeight;
    }

    /**
     * 获得屏幕真实宽度(取短边)
     *
     * @param context
     * @return
     */
    @SuppressWarnings("deprecation")
    public static int getRealScreenWidth(Context context) {
        // 已缓存则直接返回
        if (mRealScrrenWidth > 0) {
            return mRealScrrenWidth;
        }
        // As with the height, AdAppInfoManager's width is the fallback kept when the Activity cast
        // or getRealMetrics fails.
        mRealScrrenWidth = AdAppInfoManager.getInstance().getScreenWidthIntPx();
        try {
            if (Build.VERSION.SDK_INT >= 17) {
                Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getRealMetrics(outMetrics);
                // Takes the shorter side, so a 1080x2340 display gives 1080 in either orientation.
                mRealScrrenWidth = outMetrics.heightPixels < outMetrics.widthPixels ? outMetrics.heightPixels : outMetrics.widthPixels;
            }
        } catch (Throwable ex) {
            ALog.getInstance().d(TAG, "getRealScreenWidth: " + ex.toString());
        }
        return mRealScrrenWidth;
    }

    /**
     * 获得屏幕高度, 失败时退回到真实屏幕高度
     *
     * @param context
     * @return
     */
    @SuppressWarnings("deprecation")
    public static int getScreenHeight(Context context) {
        WindowManager wm;

        // A null context is replaced by the application, which goes through the system
        // WindowManager branch.
        if (context == null) {
            context = AdAppInfoManager.getInstance().getApplication();
        }
        try {
            if (context instanceof Activity) {
                wm = ((Activity) context).getWindowManager();
            } else {
                wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            }
            // Reports the current display height in its current orientation; if this throws, the
            // orientation-independent real height below is returned instead.
            return wm.getDefaultDisplay().getHeight();
        } catch (Throwable ex) {
            ALog.getInstance().d(TAG, "getScreenHeight: " + ex.toString());
        }
        return getRealScreenHeight(context);
    }

    /**
     * 获得屏幕宽度, 失败时退回到真实屏幕宽度
     *
     * @param context
     * @return
     */
    @SuppressWarnings("deprecation")
    public static int getScreenWidth(Context context) {
        WindowManager wm;


        if (context == null) {
            context = AdAppInfoManager.getInstance().getApplication();
        }

        try {
            if (context instanceof Activity) {
                wm = ((Activity) context).getWindowManager();
            } else {
                wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            }
            // Current display width; on failure it falls back to getRealScreenWidth with the same
            // context.
            return wm.getDefaultDisplay().getWidth();
        } catch (Throwable ex) {
            ALog.getInstance().d(TAG, "getScreenWidth: " + ex.toString());
        }
        return getRealScreenWidth(context);
    }

    /**
     * 判断 view 是否显示在了屏幕上
     *
     * @param view 被检测的view
     * @return view是否显示在了屏幕上
     */
    public static boolean isVisibleOnScreen(View view) {
        if (view == null) {
            return false;
        }
        Rect currentViewRect = new Rect();
        // getGlobalVisibleRect is true when any part of the view is visible; partial visibility
        // counts as on screen.
        return view.getGlobalVisibleRect(currentViewRect);
    }

    public static String getTimestampInS() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * 获取加密的mobstr字段
     *
     * @return 加密后的串
     */
    public static String getEncryptDataStr() {
        return getEncryptDataStr(null);
    }

    /**
     * Serializes the mob-string parameters as key=value pairs joined by "&", then encrypts them
     * with encrypt. An empty or null parameter map gives "".
     */
    public static String getEncryptDataStr(String requestId) {
        Map<String, String> map = AdAppInfoManager.getInstance().getMobStrData();
        if (isEmpty(map)) {
            return "";
        }
        if (!TextUtils.isEmpty(requestId)) {
            // The request id is added to the map obtained above before serialization, so it is
            // part of the encrypted string.
            map.put("requestid", requestId);
        }
        Set<Map.Entry<String, String>> set = map.entrySet();
        Iterator<Map.Entry<String, String>> iterator = set.iterator();
        StringBuilder uriBuilder = new StringBuilder();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            if (null == entry) {
                continue;
            }
            String key = entry.getKey();
            String value = entry.getValue();

            //value需要被URL编码
            if (null != value) {
                try {
                    // URLEncoder encodes spaces as "+", so the replace below turns them into %20.
                    // A literal "+" is already encoded as %2B, so it is not touched.
                    value = URLEncoder.encode(value, "UTF-8");

                    //空格编码为%20而不是+
                    value = value.replace("+", "%20");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {
                value = "";
            }

            // Entries with an empty key are dropped; a null value becomes an empty value, e.g.
            // "b=". Pair order follows the map's iteration order.
            if (!TextUtils.isEmpty(key)) {
                uriBuilder.append(key);
                uriBuilder.append("=");
                uriBuilder.append(value);
                uriBuilder.append("&");
            }
        }
        String data = uriBuilder.toString();
        // Removes the trailing "&" left by the last appended pair.
        data = data.endsWith("&") ? data.substring(0, data.length() - 1) : data;
        data = encrypt(data);
        return data;
    }

    private static String encrypt(String data) {
        // Pads the character count up to a multiple of 8 with "&": 13 characters get 3, giving 16.
        // When the length is already a multiple of 8, align is 8 and nothing is added.
        int align = 8 - data.length() % 8;
        StringBuilder sb = new StringBuilder(data);
        if (align < 8) {
            for (int i = 0; i < align; i++) {
                sb.append("&");
            }
        }
        byte[] encryptData = null;
        try {
            encryptData = AdDesUtil.encode(sb.toString().getBytes());
        } catch (Throwable tt) {
            tt.printStackTrace();
        }
        if (encryptData == null) {
            return "";
        }
        // A leading byte of value 1 is placed before the AdDesUtil output, and the result is
        // Base64 encoded with NO_WRAP so it has no line breaks. If encoding fails or returns null,
        // the result is "".
        byte[] newData = new byte[encryptData.length + 1];
        newData[0] = 1;
        System.arraycopy(encryptData, 0, newData, 1, encryptData.length);
        return Base64.encodeToString(newData, Base64.NO_WRAP);
    }


    /**
     * Sends exposure-success logs at most once per order. It does so only when the image has
     * loaded and the order has been exposed, and skips orders already flagged as recorded.
     */
    public static void onAdShow(IAdvert adOrder) {
        if (adOrder == null) {
            return;
        }
        if (!adOrder.hasImgLoadSuc() || adOrder.hasSucRecorded() || !adOrder.hasExposured()) {
            return;
        }

        // Order source 70 is accepted by both isGpOrder and isSspOrder, so such an order sends two
        // logs: this one without the ad description and the next one with it.
        if (isGpOrder(adOrder.getOrderSource())) {
            boolean isContainAdDesc = false;
            AdMonitor.reqCacheLog(new Dp3FillItem(adOrder, 940), isContainAdDesc);
        }

        if (isSspOrder(adOrder.getOrderSource())) {
            boolean isContainAdDesc = true;
            AdMonitor.reqCacheLog(new Dp3FillItem(adOrder, 940), isContainAdDesc);
        }

        // Setting the flag makes later calls return at the early check, which keeps the log from
        // being sent twice.
        adOrder.setIsSucRecorded(true);
    }

    /**
     * uuid
     *
     * @return
     */
    public static String getUUID() {
        try {
            return UUID.randomUUID().toString();
        } catch (Throwable tt) {
            // Fallback ID when UUID generation fails: current millis, then the IMEI or "null"
            // depending on AdConfig, then a random double, joined with underscores.
            if (AdConfig.getInstance().isEnableIMEI()) {
                return System.currentTimeMillis() + "_" + getImei() + "_" + String.valueOf(Math.random());
            } else {
                return System.currentTimeMillis() + "_null_" + String.valueOf(Math.random());
            }
        }
    }

    /**
     * With both sizes positive it returns w/h, e.g. 640 and 360 give about 1.778. Otherwise the
     * ratio comes from the order's loid, and in that case adOrder must be non-null.
     */
    public static float getHWRatio(IAdvert adOrder, int w, int h) {
        if (w > 0 && h > 0) {
            return (float) w / h;
        }
        switch (adOrder.getLoid()) {
            case 1:
            case 11:
            case 13:
                // For these loid values the subtype table is tried first; subtypes not listed
                // there fall back to 9/16 (0.5625).
                Float ratio = getLoidListBanerBySubType(adOrder);
                if (ratio != null) {
                    return ratio;
                } else {
                    return 9f / 16f;
                }

            case 19:
                return 0.24f;

            case 7:
                return 0.28522336f;

            case 14:
                return 0.20103092f;

            default:
                return 9f / 16f;
        }
    }

    /**
     * Returns null for any subtype not listed, so the caller can tell "unknown" apart from a real
     * ratio.
     */
    private static Float getLoidListBanerBySubType(IAdvert adOrder) {
        int subType = adOrder.getSubType();

        switch (subType) {
            case 10:
            case 15:
            case 17:
            case 19:
                return 0.66086954f;
            case 11:
            case 12:
            case 16:
            case 20:
            case 22:
                return 9f / 16f;
            case 18:
                return 0.20103092f;
        }
        return null;
    }


    private static Toast toast = null;

    /**
     * Runs on the UI thread and cancels the previous toast first, so a new message replaces the
     * one on screen. Because the static field is only touched inside this UI-thread block, rapid
     * calls do not race over it.
     */
    public static void showToastShort(final String msg) {
        AdTaskMgr.runOnUIThread(() -> {

            if (toast != null) {
                toast.cancel();
            }
            toast = Toast.makeText(AdAppInfoManager.getInstance().getApplication(), msg, Toast.LENGTH_SHORT);
            toast.show();
        });
    }

    public static final String AUTO_OPEN = "autoOpen";


    /**
     * 收起通知栏
     *
     * @param context
     */
    public static void collapsingNotification(Context context) {
        //收起通知栏
        try {
            // The status bar service is reached through reflection. Any failure, including a
            // missing method on a given platform, is caught and printed without being rethrown.
            Object statusBarManager = context.getSystemService("statusbar");
            if (statusBarManager == null) {
                return;
            }
            Class<?> statusbarManager = Class.forName("android.app.StatusBarManager");
            Method collapse;
            // Up to API 16 the method is named collapse; later versions use collapsePanels.
            if (Build.VERSION.SDK_INT <= 16) {
                collapse = statusbarManager.getMethod("collapse");
            } else {
                collapse = statusbarManager.getMethod("collapsePanels");
            }

            collapse.setAccessible(true);
            collapse.invoke(statusBarManager);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 检测app是否在前台
     *
     * @param context
     * @return
     */
    public static boolean isRunningForeground(Context context) {
        if (context == null) {
            return false;
        }
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager == null) {
                return false;
            }
            String packageName = context.getPackageName();
            if (TextUtils.isEmpty(packageName)) {
                return false;
            }
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            if (isEmpty(appProcesses)) {
                return false;
            }
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess != null && appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        } catch (Throwable tt) {
            ALog.getInstance().e(TAG, tt.getMessage());
        }
        return false;
    }


    /*  获取开启app属性
     * @param orderId 订单Id
     * @param property 相关属性
     * */
    public static boolean getOpenAppAttrValue(String orderId, String property) {
        if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(property)) {
            return false;
        }
        SharedPreferences sharedPreferences = AdAppInfoManager.getInstance().getApplication().getSharedPreferences(SP_AD_OPEN_APP, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(orderId + "_" + property, false);
    }

    /*  设置开启app属性
     * @param orderId 订单Id
     * @param property 属性
     * @param value 对应的值
     * */
    public static void setOpenAppAttrValue(String orderId, String property, boolean value) {
        if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(property)) {
            return;
        }
        SharedPreferences sharedPreferences = AdAppInfoManager.getInstance().getApplication().getSharedPreferences(SP_AD_OPEN_APP, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(orderId + "_" + property, value).apply();
    }

    public static boolean isGpOrder(int orderSource) {
        return orderSource == 0
                || orderSource == 70;
    }

    public static boolean isSspOrder(int orderSource) {
        return orderSource == 110
                || orderSource == 70
                || orderSource == 10
                || orderSource == 20
                || orderSource == 30
                || orderSource == -1
                || orderSource == 9001;
    }

    /**
     * Null-safe size: a null collection counts as 0.
     */
    public static int size(Collection<?> list) {
        return list == null ? 0 : list.size();
    }

    /**
     * 闭区间
     *
     * @param list
     * @param fromIndex
     * @param toIndex
     * @return
     */
    public static <T> ArrayList<T> subList(List<T> list, int fromIndex, int toIndex) {
        ArrayList<T> subList = new ArrayList<>();
        if (isEmpty(list)) {
            return subList;
        }
        if (fromIndex <= 0) {
            fromIndex = 0;
        }
        if (fromIndex >= list.size()) {
            return subList;
        }
        if (toIndex >= list.size()) {
            toIndex = list.size() - 1;
        }
        if (fromIndex > toIndex) {
            return subList;
        }
        for (int i = fromIndex; i <= toIndex; i++) {
            subList.add(list.get(i));
        }
        return subList;
    }

    /**
     * 列表中是否存在该对象
     *
     * @param adOrder
     * @return
     */
    public static <T> boolean contains(List<T> list, T adOrder) {
        if (AdCommonUtil.isEmpty(list)) {
            return false;
        }
        if (list.contains(adOrder)) {
            return true;
        }
        for (T order : list) {
            if (order instanceof AdOrder && adOrder instanceof AdOrder) {
                AdOrder localOrder = (AdOrder) order;
                AdOrder targetOrder = (AdOrder) adOrder;
                if (localOrder.getKey().equals(targetOrder.getKey()) && localOrder.getSeq() == targetOrder.getSeq()) {
                    return true;
                }
            } else {
                if (order.equals(adOrder)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 是否存在
     *
     * @param str
     * @param except
     * @param spit
     * @return
     */
    public static boolean contains(String str, String except, String spit) {
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(except)) {
            return false;
        }
        if (!TextUtils.isEmpty(spit) && str.contains(spit)) {
            // String.split reads spit as a regular expression, so separators such as "|" or "."
            // match differently from a plain-text split.
            String[] array = str.split(spit);
            for (String item : array) {
                if (except.equals(item)) {
                    return true;
                }
            }
            return false;
        }
        return str.contains(except);
    }
}
