/*
 * Collects static helpers for unit conversion and screen metrics, asset and file bitmap loading,
 * reflection access, MD5 hashing, network checks, view-tree changes and lenient parsing. Display
 * values come from the host context's resources when MtManager has one, otherwise from the system
 * resources. Screen width, height and status bar height are computed once and cached in static
 * fields, where 0 means not yet known. Most failures are caught and logged, and the helper then
 * returns null, false, 0, an empty string or a default value instead of throwing.
 */
package com.tencent.montage.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.montage.MtManager;
import com.tencent.qqsports.common.util.SystemUtil;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MtUtil {

    private static final String TAG = MtUtil.class.getSimpleName();

    /**
     * Labels returned by getNetStatus. NETWORK_NONE is also what it returns after any failure.
     */
    public static final String NETWORK_2G = "2g";
    public static final String NETWORK_3G = "3g";
    public static final String NETWORK_4G = "4g";
    public static final String NETWORK_MOBILE = "wwan";
    public static final String NETWORK_WIFI = "wifi";
    public static final String NETWORK_NONE = "unknown";

    /**
     * Filled together by getDeviceSize. A value of 0 means not yet measured, so the getters
     * measure on first use.
     */
    private static int mScreenWidth = 0;
    private static int mScreenHeight = 0;
    /**
     * Cached by getStatusBarHeight only once positive; a result of 0 is not kept, so the lookup
     * runs again on the next call.
     */
    private static int mStatusBarHeight = 0;

    public static float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getHostResources().getDisplayMetrics());
    }

    public static float spToPx(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getHostResources().getDisplayMetrics());
    }

    public static float pxToDp(float px) {
        return px / getHostResources().getDisplayMetrics().density;
    }

    /**
     * convert px to size of sp
     */
    public static float pxToSp(float px) {
        return px / getHostResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * Converts to pixels with the density, then back with the font scale, and truncates to a whole
     * number. E.g. 10 dp with density 3.0 and scaledDensity 3.3 gives 30 / 3.3 = 9.09, returned as
     * 9.0.
     */
    public static float dpToSp(float dpValue) {
        return (int) (dpToPx(dpValue) / getHostResources().getDisplayMetrics().scaledDensity);
    }


    /**
     * 以像素为单位，获取手机屏幕宽度。
     *
     * @return 手机屏幕宽度（单位：像素）
     */
    public static int getScreenWidthInPx() {
        // The first call fills both width and height, so the height getter usually finds its cache
        // already set.
        if(mScreenWidth == 0) {
            getDeviceSize();
        }
        return mScreenWidth;
    }

    /**
     * 以像素为单位，获取手机屏幕高度。
     *
     * @return 手机屏幕高度（单位：像素）
     */
    public static int getScreenHeightInPx() {
        if(mScreenHeight == 0) {
            getDeviceSize();
        }
        return mScreenHeight;
    }

    /**
     * 获取状态栏高度
     *
     * @return
     */
    public static int getStatusBarHeight(Context context) {
        if (mStatusBarHeight > 0) {
            return mStatusBarHeight;
        }
        if (context == null) {
            return 0;
        }

        try {
            // Reads the framework's internal status_bar_height resource id by reflection, then
            // resolves that id to a pixel size through the context's resources.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            mStatusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Throwable e) {
            // When context is an Activity, the fallback takes the top of the decor view's visible
            // frame as the bar height. Otherwise 0 is returned.
            if (context instanceof Activity) {
                Rect rect = new Rect();
                Window window = ((Activity) context).getWindow();
                window.getDecorView().getWindowVisibleDisplayFrame(rect);
                mStatusBarHeight = rect.top;
            }
        }
        // Returns 0 when reflection fails and the context is not an Activity.
        return mStatusBarHeight;
    }

    /**
     * Prefers the host context's resources so that conversions use its display metrics. Without a
     * host context, Resources.getSystem() supplies the metrics.
     */
    private static Resources getHostResources() {
        Context context = MtManager.getHostContext();
        if (context != null) {
            return context.getResources();
        }
        return Resources.getSystem();
    }

    /**
     * Starts from the display metrics, which can leave out system bars, and raises each dimension
     * to the real display size when that is at least as large. API 17+ uses getRealSize. API 14–16
     * calls getRawWidth/getRawHeight by reflection. Below 14, realPoint stays 0 and the metrics
     * values are kept.
     */
    private static void getDeviceSize() {
        Point point = new Point();
        point.x = getHostResources().getDisplayMetrics().widthPixels;
        point.y = getHostResources().getDisplayMetrics().heightPixels;

        if (MtManager.getAppContext() != null) {
            // get real screen size is accurate
            WindowManager windowManager = (WindowManager) MtManager.getAppContext().getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                Display mDisplay = windowManager.getDefaultDisplay();
                if (mDisplay != null) {
                    Point realPoint = new Point();
                    if (Build.VERSION.SDK_INT >= 17) {
                        // 4.2 以上
                        mDisplay.getRealSize(realPoint);
                    } else if (Build.VERSION.SDK_INT >= 14) {
                        try {
                            Method mGetRawW = Display.class.getMethod("getRawWidth");
                            Method mGetRawH = Display.class.getMethod("getRawHeight");
                            realPoint.x = (Integer) mGetRawW.invoke(mDisplay);
                            realPoint.y = (Integer) mGetRawH.invoke(mDisplay);
                        } catch (Throwable e) {
                            // TAG is passed as the message here, so this call resolves to
                            // e(String, Throwable) and logs under the bare prefix tag.
                            MtLog.e(TAG, e);
                        }
                    }
                    // Each axis is compared on its own. E.g. metrics of 1080x2160 and a real size
                    // of 1080x2340 give 1080x2340.
                    if (realPoint.x >= point.x) {
                        point.x = realPoint.x;
                    }
                    if (realPoint.y >= point.y) {
                        point.y = realPoint.y;
                    }
                }
            }
        }
        mScreenWidth = point.x;
        mScreenHeight = point.y;
    }

    private static boolean checkDeviceHasNavigationBar(Context context) {
        //通过判断设备是否有返回键、菜单键(不是虚拟键,是手机屏幕外的按键)来确定是否有navigation bar
        boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        // Uses non-short-circuit & on booleans. The result is true only when the device reports
        // neither a permanent menu key nor a back key.
        return !hasMenuKey & !hasBackKey;
    }

    /**
     * 获取系统导航栏高度
     *
     * @param context
     * @return
     */
    public static int getNavigationBarHeight(Context context) {
        // Returns 0 on devices with hardware keys, even if a navigation_bar_height dimen exists.
        if (!checkDeviceHasNavigationBar(context)) {
            return 0;
        }
        Resources resources = context.getResources();
        // getIdentifier returns 0 when the dimen is absent, which falls through to the final
        // return 0.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * 获取设备的密度
     * @return
     */
    public static float deviceDensity() {
        float value = getHostResources().getDisplayMetrics().density;
        // Rounds to two decimals: 2.625 becomes round(262.5) = 263, then 2.63.
        value = Math.round(value * 100) / (float) 100;
        return value;
    }

    /**
     * 获取图片
     *
     * @param context
     * @param assetsPath
     * @return
     */
    public static Bitmap bitmapFromAssets(Context context, String assetsPath) {
        // The caller owns the returned bitmap. The asset stream is closed here whether decoding
        // succeeds or not. A missing asset or a null context ends in the catch and returns null.
        InputStream is = null;
        try {
            is = context.getAssets().open(assetsPath);
            return BitmapFactory.decodeStream(is);
        } catch (Throwable e) {
            MtLog.w(TAG, "bitmapFromAssets error." + e.toString());
        } finally {
            closeStream(is);
        }
        return null;
    }

    /**
     * Keyed by asset path plus scale. Entries are only added, never removed, and every caller with
     * the same key gets the same Drawable instance.
     */
    private static final HashMap<String, Drawable> CACHE = new HashMap<String, Drawable>();

    public static Drawable drawableFromAssets(Context context, String assetsPath, float scale) {
        if (context == null || TextUtils.isEmpty(assetsPath)) {
            return null;
        }
        // The key is built by string concatenation, e.g. "icon.png" with 1.5f gives "icon.png1.5".
        String key = assetsPath + scale;
        if (CACHE.containsKey(key)) {
            return CACHE.get(key);
        }

        Bitmap bitmap = bitmapFromAssets(context, assetsPath);
        // Scales both sides and truncates, so a 100x50 bitmap at 1.5 becomes 150x75. The source is
        // recycled only when createScaledBitmap returned a different object, since it can return
        // the source itself.
        if (scale != 1.0f && bitmap != null) {
            try {
                int scaleHeight = (int) (bitmap.getHeight() * scale);
                int scaleWidth = (int) (bitmap.getWidth() * scale);
                Bitmap tmp = Bitmap.createScaledBitmap(bitmap, scaleWidth, scaleHeight, true);
                if (tmp != bitmap) {
                    bitmap.recycle();
                    bitmap = tmp;
                }
            } catch (Throwable e) {
                MtLog.e(e.getMessage());
            }
        }

        // A failed decode is not cached, so the next call tries the asset again. If scaling
        // throws, the unscaled bitmap is cached and returned under this key.
        if (bitmap != null) {
            Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
            CACHE.put(key, drawable);
            return drawable;
        } else {
            return null;
        }
    }

    /**
     * 将一个对象的字段，设置为另一个对象
     *
     * @param object
     * @param key
     * @param fieldValue
     * @return
     */
    public static boolean setFieldValue(Object object, String key, Object fieldValue) {
        // Finds the field on the object's class or the nearest superclass that declares it, then
        // forces access. Returns false if no class declares it or if the set fails, e.g. on a type
        // mismatch.
        Field field = getDeclaredField(object, key);
        if (field == null) {
            MtLog.e(TAG, "getDeclaredField faile, not find field:" + key);
            return false;
        }

        try {
            field.setAccessible(true);
            field.set(object, fieldValue);
            return true;
        } catch (Throwable e) {
            MtLog.e(TAG, e);
        }
        return false;
    }

    /**
     * 通过反射机制，获取类中的字段
     *
     * @param object
     * @param key
     * @return
     */
    private static Field getDeclaredField(Object object, String key) {
        // Walks up from the runtime class and stops before Object. The first declaration found
        // wins, so a subclass field hides a same-named field in a superclass. Each miss is logged
        // at debug level.
        Field field = null;
        Class<?> clazz = object.getClass();
        while (clazz != Object.class && clazz != null) {
            try {
                field = clazz.getDeclaredField(key);
                return field;
            } catch (Throwable e) {
                MtLog.d(e.getMessage());
            }
            clazz = clazz.getSuperclass();
        }
        return null;
    }


    /**
     * 执行对象的方法
     *
     * @param object         ： 对象
     * @param clazz          ： 类
     * @param parameterTypes ： 参数类型
     * @param methodName     ： 方法名称
     * @param parameters     ： 参数值
     * @return
     */
    public static Object executeObjectMethod(Object object, Class<?> clazz, Class<?>[] parameterTypes, String methodName, Object... parameters) {
        // getMethod sees only public methods, inherited ones included; pass a null object for a
        // static method. A null return can mean a failure, a null result or a void method.
        try {
            Method method = clazz.getMethod(methodName, parameterTypes);
            return method.invoke(object, parameters);
        } catch (Throwable e) {
            MtLog.d(TAG, e.getMessage());
            return null;
        }
    }

    /**
     * 计算字符串的md5
     *
     * @param content
     * @return
     */
    public static String toMd5(String content) {
        // Returns an empty string if hashing fails.
        String encodeString = "";
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");

            md5.reset();
            md5.update(content.getBytes());
            byte[] md5Bytes = md5.digest();
            encodeString = toHexString(md5Bytes, "");
        } catch (Throwable e) {
            MtLog.e("Md5 encode failed! " + e.getMessage());
        }
        return encodeString;
    }

    /**
     * Writes each byte as two lowercase hex digits followed by the separator s, including after
     * the last byte. E.g. 0x0A gives "0a" and 0xFF gives "ff".
     */
    private static String toHexString(byte[] b, String s) {
        StringBuilder buffer = new StringBuilder();
        for (byte aB : b) {
            // Masking with 0xFF turns a negative byte such as -1 into 255 before formatting.
            int t = aB & 0xFF;
            if (t < 16) {
                buffer.append("0");
                buffer.append(Integer.toHexString(t));
                buffer.append(s);
            } else {
                buffer.append(Integer.toHexString(t));
                buffer.append(s);
            }
        }
        return buffer.toString();
    }


    public static int getDrawableId(Context context, String resName) {
        // Looks the name up among the drawables of the context's package; getIdentifier gives 0
        // when none matches.
        return context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
    }

    /**
     * 计算文件的md5
     *
     * @param file
     * @return
     */
    public static String getFileMD5(File file) {
        // Returns null for a directory or a missing file, and also whenever reading or hashing
        // fails. The stream is closed in every case.
        if (!file.isFile()) {
            return null;
        }

        MessageDigest digest;
        FileInputStream in = null;
        byte[] buffer = new byte[4096];
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            int len;
            // Only the len bytes actually read go into the digest, so a short last chunk is hashed
            // correctly.
            while ((len = in.read(buffer, 0, 4096)) != -1) {
                digest.update(buffer, 0, len);
            }
            byte[] u = digest.digest();
            return toHexString(u, "");
        } catch (Throwable e) {
            MtLog.d(e.getMessage());
        } finally {
            closeStream(in);
        }
        return null;
    }

    /**
     * 根据文件路径获取位图
     *
     * @param localFile
     * @return
     */
    public static Bitmap fromFileToBitmap(String localFile) {
        // Decodes with a sample size from getOptions so that the width fits the screen width. A
        // missing file gives null.
        MtLog.d(TAG, "fromFileToBitmap: " + localFile);
        Bitmap localBitmap = null;
        File file = new File(localFile);
        if (file.exists()) {
            BufferedInputStream in = null;
            try {
                BitmapFactory.Options opts = getOptions(localFile);
                in = new BufferedInputStream(new FileInputStream(localFile));
                localBitmap = BitmapFactory.decodeStream(in, null, opts);
            } catch (OutOfMemoryError e) {
                return localBitmap;
            } catch (Throwable e) {
                return null;
            } finally {
                closeStream(in);
            }
        }
        return localBitmap;
    }

    /**
     * Makes a first pass that reads only the bounds; fromFileToBitmap then opens the file again to
     * decode it. An empty path returns null options, which decodes at full size.
     */
    private static BitmapFactory.Options getOptions(String pathName) {
        if (TextUtils.isEmpty(pathName)) {
            return null;
        }
        int maxWidth = getScreenWidthInPx();

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        InputStream is = null;
        try {
            is = new FileInputStream(pathName);
            if (!is.markSupported()) {
                is = new BufferedInputStream(is, 8192);
            }
            BitmapFactory.decodeStream(is, null, opts);
        } catch (Throwable e) {
            MtLog.e(e.getMessage());
        } finally {
            closeStream(is);
        }

        // inSampleSize grows by one while maxWidth doubles, until the image width fits. E.g. with
        // screen width 1080 and image width 4000: 4000 > 1080 gives 2 with limit 2160, 4000 > 2160
        // gives 3 with limit 4320, and the loop stops at 3. Unknown bounds keep the default sample
        // size.
        if (opts.outHeight > 0 && opts.outWidth > 0) {
            opts.inSampleSize = 1;
            while (opts.outWidth > maxWidth) {
                opts.inSampleSize++;
                maxWidth <<= 1;
            }
        }
        // Must be reset so that the second pass returns pixels and not only bounds.
        opts.inJustDecodeBounds = false;
        return opts;
    }

    /**
     * 下载网络资源
     *
     * @param urlString
     * @return
     */
    public static InputStream getStreamFromUrl(String urlString) {
        // Returns the live response stream, which the caller must close. Only a connect timeout of
        // 6 seconds is set. Any exception, including one thrown by getInputStream, returns null.
        if (TextUtils.isEmpty(urlString)) {
            return null;
        }
        try {
            URL url = new URL(urlString);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            int timeoutMS = 6000;
            conn.setConnectTimeout(timeoutMS);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.connect();
            return conn.getInputStream();
        } catch (Throwable e) {
            MtLog.i(TAG, "getStreamFromUrl: " + e.getMessage());
        }
        return null;
    }

    /**
     * 获取本地文件的流
     *
     * @param path
     * @return
     */
    public static InputStream getStreamFromFile(String path) {
        // Returns an open stream that the caller must close. Returns null for an empty path, a
        // missing file or an open failure.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        try {
            File file = new File(path);
            if (!file.exists()) {
                return null;
            }
            return new FileInputStream(file);
        } catch (Throwable e) {
            MtLog.d(e.getMessage());
        }
        return null;
    }

    public static boolean isWifiConnected(Context context) {
        if (context == null) {
            return false;
        }
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return false;
            }
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo == null) {
                return false;
            }

            int type = networkInfo.getType();
            // Ethernet counts as Wi-Fi here; any other active network type returns false.
            if (type != ConnectivityManager.TYPE_WIFI && type != ConnectivityManager.TYPE_ETHERNET) {
                return false;
            }

            return networkInfo.isConnected();
        } catch (Throwable e) {
            MtLog.d(e.getMessage());
        }
        return false;
    }

    /**
     * @param context 上下文
     * @return 网络状态
     */
    public static String getNetStatus(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return NETWORK_NONE;
            }
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            // A missing or unavailable active network returns "unknown" before any Wi-Fi or
            // cellular check.
            if (activeNetInfo == null || !activeNetInfo.isAvailable()) {
                return NETWORK_NONE;
            }
            NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifiNetInfo != null) {
                NetworkInfo.State wifiNetState = wifiNetInfo.getState();
                if (wifiNetState != null) {
                    // A Wi-Fi network that is still connecting already counts as Wi-Fi, and this
                    // is checked before the cellular type.
                    if (wifiNetState == NetworkInfo.State.CONNECTED || wifiNetState == NetworkInfo.State.CONNECTING) {
                        return NETWORK_WIFI;
                    }
                }
            }
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (manager == null) {
                return NETWORK_NONE;
            }
            // The numeric cases are the TelephonyManager network type values named in the
            // comments. 0 and any value not listed get the generic mobile label.
            switch (manager.getNetworkType()) {
                case 14://TelephonyManager.NETWORK_TYPE_EHRPD:
                case 15://TelephonyManager.NETWORK_TYPE_HSPAP:
                case 10://TelephonyManager.NETWORK_TYPE_HSPA:
                case 8://TelephonyManager.NETWORK_TYPE_HSDPA:
                case 9://TelephonyManager.NETWORK_TYPE_HSUPA:
                case 5://TelephonyManager.NETWORK_TYPE_EVDO_0:
                case 6://TelephonyManager.NETWORK_TYPE_EVDO_A:
                case 12://TelephonyManager.NETWORK_TYPE_EVDO_B:
                case 3://TelephonyManager.NETWORK_TYPE_UMTS:
                    return NETWORK_3G;
                case 13://TelephonyManager.NETWORK_TYPE_LTE:
                    return NETWORK_4G;
                case 11://TelephonyManager.NETWORK_TYPE_IDEN:
                case 7://TelephonyManager.NETWORK_TYPE_1xRTT:
                case 4://TelephonyManager.NETWORK_TYPE_CDMA:
                case 2://TelephonyManager.NETWORK_TYPE_EDGE:
                case 1://TelephonyManager.NETWORK_TYPE_GPRS:
                    return NETWORK_2G;
                case 0://TelephonyManager.NETWORK_TYPE_UNKNOWN:

                default:
                    return NETWORK_MOBILE;
            }

        } catch (Throwable e) {
            MtLog.d(e.getMessage());
        }
        // Reached only after an exception, for example from a null context.
        return NETWORK_NONE;
    }


    public static String makeComponentId(View view) {
        // Joins the view's simple class name, the milliseconds since boot and a random number from
        // 0 to 998. E.g. "TextView", 52000 and 7 give "TextView520007".
        return view.getClass().getSimpleName() + SystemClock.elapsedRealtime() + new Random().nextInt(999);
    }

    public static boolean isEmpty(Collection<?> input) {
        return input == null || input.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> input) {
        return input == null || input.size() == 0;
    }

    public static boolean isEmpty(Object[] input) {
        return input == null || input.length == 0;
    }

    /**
     * 是否是网址
     *
     * @param meterial
     * @return
     */
    public static boolean isHttp(String meterial) {
        // Checks the scheme without regard to case; null or any other scheme gives false.
        if (meterial == null) {
            return false;
        }
        String lowerCaseMeterial = meterial.toLowerCase();
        return lowerCaseMeterial.startsWith("http://") || lowerCaseMeterial.startsWith("https://");
    }

    /**
     * View在屏幕的y坐标,
     * @param view
     * @return
     */
    public static int getViewTopY(View view) {
        // -1 marks a null view. Otherwise the result is the y coordinate of the view's top-left
        // corner on screen.
        if (view == null) {
            return -1;
        }

        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[1];
    }

    /**
     * 设置父级(有祖父级时为祖父级)ViewGroup的裁剪
     * @param view
     */
    public static void enableClipChildren(View view, boolean isClip) {
        if (view == null) {
            return;
        }
        // Targets the grandparent when the parent itself sits in a ViewGroup, otherwise the
        // parent. Both child clipping and padding clipping follow isClip.
        ViewParent group = view.getParent();
        if (group != null && group.getParent() instanceof ViewGroup) {
            group = group.getParent();
        }
        if (group instanceof ViewGroup) {
            ViewGroup viewGroup = ((ViewGroup) group);
            viewGroup.setClipChildren(isClip);
            viewGroup.setClipToPadding(isClip);
        }
    }

    /**
     * 设置所有上级ViewGroup的裁剪
     * @param view
     */
    public static void disableClipChildren(View view, boolean isClip) {
        if (view == null) {
            return;
        }
        ViewParent group = view.getParent();
        // Climbs every ancestor ViewGroup up to the first parent that is not a ViewGroup, and
        // applies isClip to each one.
        while (group instanceof ViewGroup) {
            ViewGroup viewGroup = ((ViewGroup) group);
            viewGroup.setClipChildren(isClip);
            viewGroup.setClipToPadding(isClip);
            group = group.getParent();
        }
    }

    public static int parseInt(String input, int defaultValue) {
        // Null, empty and unparsable text all return defaultValue; e.g. "12a" gives the default.
        if (TextUtils.isEmpty(input)) {
            return defaultValue;
        }
        int value = defaultValue;
        try {
            value = Integer.parseInt(input);
        } catch (Throwable e) {
            MtLog.d(e.getMessage());
        }
        return value;
    }

    public static float parseFloat(String input, float defaultValue) {
        if (TextUtils.isEmpty(input)) {
            return defaultValue;
        }
        float value = defaultValue;
        try {
            value = Float.parseFloat(input);
        } catch (Throwable e) {
            MtLog.d(e.getMessage());
        }
        return value;
    }

    /**
     * 删除view
     * @param view
     */
    public static void removeView(View view) {
        // Clears the animation and hides the view before detaching it. When the parent is left
        // with no children, the parent is removed the same way. This prunes a chain of emptied
        // containers upward until an ancestor still has children or is not a ViewGroup.
        if (view == null) {
            return;
        }
        view.clearAnimation();
        view.setVisibility(View.GONE);
        if (view.getParent() instanceof ViewGroup) {
            ViewGroup parent = ((ViewGroup) view.getParent());
            parent.removeView(view);
            if (parent.getChildCount() == 0) {
                removeView(parent);
            }
        }
    }

    /**
     * view 是否在屏幕里
     * @param view
     * @return
     */
    public static boolean isVisibleOnScreen(View view) {
        if (view == null) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // The left edge must lie in [0, screen width); a view past either side counts as off
        // screen.
        if (location[0] < 0 || location[0] >= getScreenWidthInPx()) {
            return false;
        }
        // A top edge strictly between 0 and the screen height counts as visible.
        if (location[1] > 0 && location[1] < getScreenHeightInPx()) {
            return true;
        }
        // Location (0,0) gets a second check: the global visible rect's top must also lie strictly
        // inside the screen height. Any other case, such as top 0 with a nonzero x, returns false.
        if (location[0] == 0 && location[1] == 0) {
            Rect r = new Rect();
            view.getGlobalVisibleRect(r);
            return r.top > 0 && r.top < getScreenHeightInPx();
        }
        return false;
    }

    public static boolean isImgUrl(String url) {
        if (!isHttp(url)) {
            return false;
        }
        Pattern compile = Pattern.compile(".*?(gif|jpeg|png|jpg|bmp|jfif)");
        Matcher match = compile.matcher(url);
        return match.matches();
    }
    /**
     * Ignores null and only logs a close failure.
     */
    public static void closeStream(Closeable input) {
        if (input != null) {
            try {
                input.close();
            } catch (Throwable e) {
                MtLog.d(e.getMessage());
            }
        }
    }

    /**
     * 是否是浮点型相等
     * @param a
     * @param b
     * @return
     */
    public static boolean isFloatEquals(float a, float b) {
        // Uses an absolute tolerance of 0.01, so 1.005 and 1.0 are equal but 1.02 and 1.0 are not.
        return Math.abs(a - b) < 0.01f;
    }
    /**
     * 是否是oppo机器
     * @return
     */
    public static boolean isOppo() {
        // Searches case-insensitively for "oppo" in the manufacturer, then the model from
        // SystemUtil, then the brand. The first hit returns true, and any exception gives false.
        try {
            String brand = android.os.Build.MANUFACTURER;
            if (!TextUtils.isEmpty(brand) && brand.toLowerCase().contains("oppo")){
                return true;
            }

            brand = SystemUtil.getModel();
            if (!TextUtils.isEmpty(brand) && brand.toLowerCase().contains("oppo")){
                return true;
            }

            brand = android.os.Build.BRAND;
            if (!TextUtils.isEmpty(brand) && brand.toLowerCase().contains("oppo")){
                return true;
            }
        } catch (Throwable e) {
            MtLog.d(TAG, e.getMessage());
        }
        return false;
    }

}
