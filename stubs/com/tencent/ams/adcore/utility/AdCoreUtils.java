// Stand-in for the ad SDK's general helpers (com.tencent.ams.adcore.utility.AdCoreUtils), which no registry serves:
// screen metrics, preferences, asset images, strings and files; only the members that the app's ad code calls.
package com.tencent.ams.adcore.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Collection;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class AdCoreUtils {
    private static final String TAG = "AdCoreUtils";
    private static final String PREFERENCE_NAME = "com.tencent.ams.adcore";
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static Context CONTEXT;
    public static int sWidth;
    public static int sHeight;
    public static float sDensity = 1f;
    public static int sDpi;
    public static float sxDpi;
    public static float syDpi;

    public static void initParams(Context context) {
        if (context == null) {
            return;
        }
        CONTEXT = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        DisplayMetrics dm = CONTEXT.getResources().getDisplayMetrics();
        sWidth = Math.min(dm.widthPixels, dm.heightPixels);
        sHeight = Math.max(dm.widthPixels, dm.heightPixels);
        sDensity = dm.density;
        sDpi = dm.densityDpi;
        sxDpi = dm.xdpi;
        syDpi = dm.ydpi;
    }

    public static int dip2px(int dip) {
        return (int) (dip * sDensity + 0.5f);
    }

    public static int dip2px(float dip) {
        return (int) (dip * sDensity + 0.5f);
    }

    public static void runOnUiThread(Runnable runnable) {
        runOnUiThread(runnable, 0);
    }

    public static void runOnUiThread(Runnable runnable, long delay) {
        if (runnable == null) {
            return;
        }
        if (delay <= 0 && Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN_HANDLER.postDelayed(runnable, Math.max(delay, 0));
        }
    }

    private static SharedPreferences preferences() {
        return CONTEXT == null ? null : CONTEXT.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static void putPreference(String key, Object value) {
        SharedPreferences sp = preferences();
        if (sp == null || key == null) {
            return;
        }
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Integer) {
            editor.putLong(key, ((Integer) value).longValue());
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, value == null ? null : String.valueOf(value));
        }
        editor.apply();
    }

    public static String getPreference(String key, String defValue) {
        SharedPreferences sp = preferences();
        try {
            return sp == null ? defValue : sp.getString(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static long getPreference(String key, long defValue) {
        SharedPreferences sp = preferences();
        try {
            return sp == null ? defValue : sp.getLong(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static String nonNullString(String s) {
        return s == null ? "" : s;
    }

    public static String getAppName(Context context) {
        if (context == null) {
            return "";
        }
        try {
            PackageManager pm = context.getPackageManager();
            return String.valueOf(pm.getApplicationLabel(context.getApplicationInfo()));
        } catch (Throwable t) {
            return "";
        }
    }

    public static boolean checkPermission(Context context, String permission) {
        return context != null && permission != null
                && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isHttpUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    public static boolean isNumeric(String s) {
        if (TextUtils.isEmpty(s)) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isDigit(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> m) {
        return m == null || m.isEmpty();
    }

    public static boolean isEmpty(Object[] a) {
        return a == null || a.length == 0;
    }

    public static String getUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static float getFloatFromString(String s) {
        try {
            return s == null ? 0f : Float.parseFloat(s.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /** True for a null or empty map, or one with a null value. */
    public static boolean isEmptyOrHasEmptyValue(Map<?, ?> map) {
        return map == null || map.isEmpty() || map.containsValue(null);
    }

    public static String urlEncode(Object s) {
        try {
            return s == null ? "" : URLEncoder.encode(String.valueOf(s), "UTF-8");
        } catch (Throwable t) {
            return String.valueOf(s);
        }
    }

    public static String toHexString(byte[] bytes, String separator) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            if (sb.length() > 0 && separator != null) {
                sb.append(separator);
            }
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    public static String toMd5(String s) {
        if (s == null) {
            return null;
        }
        try {
            return toHexString(MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8")), "");
        } catch (Throwable t) {
            return null;
        }
    }

    public static String toMd5(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
            return toHexString(md.digest(), "");
        } catch (Throwable t) {
            return null;
        }
    }

    public static boolean isFileExist(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }

    public static boolean bitmapToFile(Bitmap bitmap, String path, int quality) {
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        if (bitmap == null || path == null) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(format, quality, out);
        } catch (Throwable t) {
            return false;
        }
    }

    public static boolean unZipFile(String zipPath, File destDir) {
        if (zipPath == null || destDir == null) {
            return false;
        }
        try (ZipInputStream zin = new ZipInputStream(new FileInputStream(zipPath))) {
            ZipEntry entry;
            byte[] buf = new byte[8192];
            String root = destDir.getCanonicalPath() + File.separator;
            while ((entry = zin.getNextEntry()) != null) {
                File out = new File(destDir, entry.getName());
                if (!out.getCanonicalPath().startsWith(root)) {
                    return false;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    int n;
                    while ((n = zin.read(buf)) > 0) {
                        os.write(buf, 0, n);
                    }
                }
            }
            return true;
        } catch (Throwable t) {
            SLog.e(TAG, "unZipFile failed", t);
            return false;
        }
    }

    public static int getStatusBarHeight() {
        if (CONTEXT == null) {
            return 0;
        }
        int id = CONTEXT.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? CONTEXT.getResources().getDimensionPixelSize(id) : 0;
    }

    public static Bitmap bitmapFromAssets(Context context, String path) {
        if (context == null || path == null) {
            return null;
        }
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (Throwable t) {
            return null;
        }
    }

    public static Drawable drawableFromAssets(String path, float scale) {
        Bitmap bitmap = bitmapFromAssets(CONTEXT, path);
        if (bitmap == null) {
            return null;
        }
        if (scale > 0 && scale != 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                    Math.max(1, (int) (bitmap.getHeight() * scale)), true);
        }
        return new BitmapDrawable(CONTEXT.getResources(), bitmap);
    }

    public static String getUserData(String userData) {
        return userData == null ? "" : userData;
    }
}
