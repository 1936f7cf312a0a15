/*
 * Gathers static helpers that read device and package facts through the context held by
 * TVGlobalVars, caching each result in a static field so later calls skip the lookup. Screen size,
 * version name, version code and install channel are kept once a read succeeds, and are tried
 * again on the next call while still unset or while no context is set. The other methods hold no
 * state and cover parsing integers, checking emptiness, showing toasts, posting work to the main
 * thread and finding a definition by key.
 */
package com.tencent.qqsports.tvproj.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import com.tencent.qqsports.common.interfaces.IDefinitionInfo;
import com.tencent.qqsports.logger.Loger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.List;

public class CommonUtils {
    private static final String TAG = "CommonUtils";
    /**
     * Created lazily on the first runOnUIThread call and bound to the main looper.
     */
    private static Handler GLOBAL_HANLDER;

    private static final String CHANNEL_ID_FILE_NAME = "channel";
    /**
     * Used only when reading the channel asset throws.
     */
    private static final String DEFAULT_INSTALL_CHANNEL = "180";
    private static String installChannel;
    private static String versionName;
    private static int versionCode;
    private static int screenWidth;
    private static int screenHeight;

    public static int getScreenWidthIntPx() {
        // Zero means not yet measured; if measuring fails, the next call tries again.
        if (screenWidth <= 0) {
            setScreenSize();
        }
        return screenWidth;
    }

    public static int getScreenHeightIntPx() {
        if (screenHeight <= 0) {
            setScreenSize();
        }
        return screenHeight;
    }

    private static void setScreenSize() {
        if (TVGlobalVars.getGlobalContext() != null) {
            WindowManager windowManager = (WindowManager)TVGlobalVars.getGlobalContext().getSystemService(Context.WINDOW_SERVICE);
            Display defaultDisplay = windowManager.getDefaultDisplay();
            if (defaultDisplay != null) {
                DisplayMetrics outMetrics = new DisplayMetrics();
                defaultDisplay.getMetrics(outMetrics);
                int curWidth = outMetrics.widthPixels;
                int curHeight = outMetrics.heightPixels;
                Loger.d(TAG, "----->setScreenSize-----width in dp: " + curWidth / outMetrics.density
                        + ", height in dp: " + curHeight / outMetrics.density);
                // Stores the shorter side as width and the longer side as height whatever the
                // orientation, e.g. a 1920x1080 landscape reading gives width 1080 and height
                // 1920.
                if (curHeight > curWidth) {
                    screenWidth = curWidth;
                    screenHeight = curHeight;
                } else {
                    screenWidth = curHeight;
                    screenHeight = curWidth;
                }
            }
        }
    }

    public static String getAppVersion() {
        // Cached after the first successful read; stays null and is retried if the package lookup
        // fails or no context is set.
        if (TextUtils.isEmpty(versionName) && TVGlobalVars.getGlobalContext() != null) {
            try {
                String pkgName = TVGlobalVars.getGlobalContext().getPackageName();
                PackageInfo packageInfo = TVGlobalVars.getGlobalContext().getPackageManager()
                        .getPackageInfo(pkgName, PackageManager.GET_CONFIGURATIONS);
                if (packageInfo != null) {
                    versionName = packageInfo.versionName;
                }
            } catch (PackageManager.NameNotFoundException e) {
                Loger.e(TAG, e.toString());
            }
        }
        return versionName;
    }

    public static int getVersionCode() {
        // A code of zero or less counts as not yet read, so the lookup repeats until a positive
        // code is found.
        if (versionCode <= 0 && TVGlobalVars.getGlobalContext() != null) {
            try {
                String pkgName = TVGlobalVars.getGlobalContext().getPackageName();
                PackageManager packageManager = TVGlobalVars.getGlobalContext().getPackageManager();
                if (packageManager != null) {
                    PackageInfo packageInfo = packageManager.getPackageInfo(pkgName, PackageManager.GET_CONFIGURATIONS);
                    if (packageInfo != null) {
                        versionCode = packageInfo.versionCode;
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                Loger.e(TAG, e.toString());
            }
        }
        return versionCode;
    }

    public static String getInstallChannel() {
        if (TextUtils.isEmpty(installChannel) && TVGlobalVars.getGlobalContext() != null) {
            InputStream is = null;
            try {
                // Reads at most 256 bytes in one read call, so a longer asset is cut at that size.
                byte[] buffer = new byte[256];
                is = TVGlobalVars.getGlobalContext().getAssets().open(CHANNEL_ID_FILE_NAME);
                int count = is.read(buffer);
                if (count > 0) {
                    // Decodes the whole buffer rather than just count bytes; the unused trailing
                    // zero bytes become NUL characters, which trim removes because it strips every
                    // character at or below a space.
                    installChannel = new String(buffer);
                    if (!TextUtils.isEmpty(installChannel)) {
                        installChannel = installChannel.trim();
                    }
                }
            } catch (Exception e) {
                Loger.e(TAG, "read install channel error, exception: " + e);
                // The default applies only when an exception is thrown; an empty asset leaves
                // installChannel null, so the read repeats on the next call.
                if (TextUtils.isEmpty(installChannel)) {
                    installChannel = DEFAULT_INSTALL_CHANNEL;
                }
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        Loger.e(TAG, e);
                    }
                }
            }
        }

        return installChannel;
    }

    public static  int optInt(String intVal) {
        return optInt(intVal, 0);
    }

    /**
     * Returns defaultVal for null, empty or unparsable input, e.g. "42" gives 42, while " 42" or
     * "4.2" fall back to defaultVal.
     */
    public static int optInt(String intVal, int defaultVal) {
        int ret = defaultVal;
        try {
            if (!isEmpty(intVal)) {
                ret = Integer.parseInt(intVal);
            }
        } catch (NumberFormatException e) {
           Loger.d(TAG, "-->optInt()--ignore:" + e);
        }

        return ret;
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() <= 0;
    }

    public static void showShortToast(String content) {
        if (TVGlobalVars.getGlobalContext() != null && !TextUtils.isEmpty(content)) {
            Toast.makeText(TVGlobalVars.getGlobalContext(), content, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showShortToast(int strId) {
        // Resource IDs of zero or less are ignored, as are calls made before a context is set.
        if (TVGlobalVars.getGlobalContext() != null && strId > 0) {
            Toast.makeText(TVGlobalVars.getGlobalContext(), strId, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showLongToast(String content) {
        if (TVGlobalVars.getGlobalContext() != null && !TextUtils.isEmpty(content)) {
            Toast.makeText(TVGlobalVars.getGlobalContext(), content, Toast.LENGTH_LONG).show();
        }
    }

    public static void showLongToast(int strId) {
        if (TVGlobalVars.getGlobalContext() != null && strId > 0) {
            Toast.makeText(TVGlobalVars.getGlobalContext(), strId, Toast.LENGTH_LONG).show();
        }
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.size() == 0;
    }

    public static boolean isMainThread() {
        // True only when called from a thread whose looper is the main one.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * 跳转到UI线程执行
     */
    public static void runOnUIThread(Runnable runnable) {
        if (GLOBAL_HANLDER == null) {
            GLOBAL_HANLDER = new Handler(Looper.getMainLooper());
        }
        // The runnable is always queued on the main thread, even when the caller is already there,
        // so it runs after the current message finishes.
        if (runnable != null) {
            GLOBAL_HANLDER.post(runnable);
        }
    }

    public static void guidInit(Context context, IGuidObtain guidObtain) {

    }

    /**
     * Scans in order and returns the first entry whose key equals defiKey; returns null when the
     * list is null or empty, the key is empty, or nothing matches.
     */
    public static IDefinitionInfo getDefinitionFromList(List<IDefinitionInfo> defList, String defiKey) {
        if (defList != null && defList.size() > 0 && !TextUtils.isEmpty(defiKey)) {
            for (int i = 0; i < defList.size(); i++) {
                IDefinitionInfo info =  defList.get(i);
                if (defiKey.equals(info.getDefinitionKey())) {
                    return info;
                }
            }
        }

        return null;
    }

    public interface IGuidObtain {
        void onGuidObtain(boolean isNewInstall);
    }
}
