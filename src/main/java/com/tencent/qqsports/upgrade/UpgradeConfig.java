/*
 * Holds the application context and the app's IUpgradeListener in static fields set by init, and
 * answers the upgrade module's questions through them. Before init, or with a null listener, each
 * query gives a neutral answer: false, null or 0. The same context backs a private preferences
 * file holding the last upgrade-prompt time. It also creates the notification channel for download
 * notices.
 */
package com.tencent.qqsports.upgrade;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * What the upgrade module asks of the app (set once by init): the top activity, whether the app
 * is in front, its name and icon, and how to quit; plus the time of the last upgrade prompt.
 */
public class UpgradeConfig {
    private static final String SP_NAME = "upgrade_config";
    private static final String KEY_LAST_UPDATE_TIME = "last_update_time";
    private static final String CHANNEL_ID = "app_upgrade";

    private static Context sAppContext;
    private static IUpgradeListener sListener;

    /** Implemented by the app. */
    public interface IUpgradeListener {
        boolean quitApp();

        Activity getActivity();

        boolean isAppForground();

        String getAppName();

        int getAppIconRes();
    }

    /** Told about the upgrade steps, for reporting. */
    public interface IUpgradeReportListener {
        void onStartDownload();

        void onTriggerInstall();

        void onNewInstallActive(String tacticsId);
    }

    private UpgradeConfig() {
    }

    public static void init(Context appContext, IUpgradeListener listener) {
        // Stores the application context rather than the one given, so an activity passed in is
        // not kept by the static field.
        sAppContext = appContext != null ? appContext.getApplicationContext() : null;
        sListener = listener;
    }

    public static boolean quitApp() {
        return sListener != null && sListener.quitApp();
    }

    public static Activity getActivity() {
        return sListener != null ? sListener.getActivity() : null;
    }

    /**
     * Null unless the top activity is a FragmentActivity that is not finishing, so callers must be
     * ready for null before showing fragments.
     */
    public static FragmentManager getActivityFragMgr() {
        Activity activity = getActivity();
        return activity instanceof FragmentActivity && !activity.isFinishing()
                ? ((FragmentActivity) activity).getSupportFragmentManager() : null;
    }

    public static boolean isAppForground() {
        return sListener != null && sListener.isAppForground();
    }

    public static String getAppName() {
        return sListener != null ? sListener.getAppName() : null;
    }

    public static int getAppIconRes() {
        return sListener != null ? sListener.getAppIconRes() : 0;
    }

    private static SharedPreferences getSp() {
        return sAppContext != null ? sAppContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE) : null;
    }

    public static long getLastUpdateTime() {
        SharedPreferences sp = getSp();
        // 0 both when the time was never set and when init gave no context.
        return sp != null ? sp.getLong(KEY_LAST_UPDATE_TIME, 0L) : 0L;
    }

    public static void setLastUpdateTime(long time) {
        SharedPreferences sp = getSp();
        if (sp != null) {
            // apply writes to disk in the background; later reads through the same preferences see
            // the value at once.
            sp.edit().putLong(KEY_LAST_UPDATE_TIME, time).apply();
        }
    }

    /** The notification channel of the APK download notice, made on first use. */
    public static String createAndGetChannelId() {
        // Channels exist only from Android 8.0 (API 26); below that, or without a context, only
        // the id is returned.
        if (sAppContext != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) sAppContext.getSystemService(Context.NOTIFICATION_SERVICE);
            // Created only when missing, so the name and the low importance are fixed at first
            // creation.
            if (manager != null && manager.getNotificationChannel(CHANNEL_ID) == null) {
                // The id doubles as the channel name when the app gives none.
                String name = getAppName() != null ? getAppName() : CHANNEL_ID;
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_LOW));
            }
        }
        return CHANNEL_ID;
    }
}
