/*
 * Counts each order's show and ping events in private SharedPreferences. Each key is prefixed with
 * the current date as yyyyMMdd, so every day starts from zero without any clearing. hasReachLimit
 * compares today's show count with a daily limit.
 */
package com.tencent.ams.splash.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.ams.splash.utility.AppInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Today's show and ping counts of each order, against which its daily pv limit is checked. */
public class TadStat {

    private static final TadStat INSTANCE = new TadStat();

    public static TadStat getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        Context context = AppInfo.getApplicationContext();
        return context == null ? null
                : context.getSharedPreferences("tad_stat", Context.MODE_PRIVATE);
    }

    /**
     * A formatter is made on each call because SimpleDateFormat is not thread-safe. It uses the
     * default time zone, so the day turns over at local midnight.
     */
    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    private int get(String key) {
        SharedPreferences prefs = prefs();
        return prefs == null ? 0 : prefs.getInt(today() + "_" + key, 0);
    }

    private void add(String key) {
        SharedPreferences prefs = prefs();
        if (prefs != null && key != null) {
            // The stored count gets one added, so 3 becomes 4. With no entry yet, get returns 0
            // and the first add stores 1.
            prefs.edit().putInt(today() + "_" + key, get(key) + 1).apply();
        }
    }

    public void setAdShowTimes(String oid) {
        add("show_" + oid);
    }

    public void setAdPingTimes(String oid) {
        add("ping_" + oid);
    }

    public void resetAdShowTimesToEmpty(String oid) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().remove(today() + "_show_" + oid).apply();
        }
    }

    /** A limit of 0 or less is none. */
    public boolean hasReachLimit(String oid, int pvLimit) {
        return pvLimit > 0 && get("show_" + oid) >= pvLimit;
    }
}
