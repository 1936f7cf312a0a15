/*
 * Counts how many times ads were watched, per ad location and channel, and keeps each count in a
 * private SharedPreferences file so it survives restarts. The AdOrder overload filters to one
 * location before delegating to the int overload, and getWatchedCount reads the same key back.
 */
package com.tencent.qqsports.tads.common.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.qqsports.tads.common.AdAppInfoManager;
import com.tencent.qqsports.tads.common.data.AdOrder;
import com.tencent.qqsports.tads.common.data.IAdvert;

public class AdWatchCountManager {

    private SharedPreferences sp;
    private static AdWatchCountManager sInstance;

    private AdWatchCountManager() {
        sp = AdAppInfoManager.getInstance().getApplication().getSharedPreferences("com.tencent.qqsports.tad.watch_count", Context.MODE_PRIVATE);
    }

    /**
     * Created on first call; the constructor needs the application from AdAppInfoManager to be
     * available by then.
     */
    public static AdWatchCountManager getInstance() {
        if (sInstance == null) {
            synchronized (AdWatchCountManager.class) {
                if (sInstance == null) {
                    sInstance = new AdWatchCountManager();
                }
            }
        }
        return sInstance;
    }

    public void addWatchedCount(IAdvert ad) {
        if (!(ad instanceof AdOrder)) {
            return;
        }
        AdOrder order = (AdOrder) ad;
        // Only orders with loid 23 are counted through this overload; other locations must call
        // the int overload directly.
        if (order.loid != 23) {
            return;
        }
        addWatchedCount(order.loid, order.channel);
    }

    public void addWatchedCount(int loid, String channel) {
        if (TextUtils.isEmpty(channel) || sp == null) {
            return;
        }
        // The key is the loid followed by the channel as text, e.g. loid 23 and channel "nba" give
        // "23nba"; a missing key counts as 0.
        int old = sp.getInt(loid + channel, 0);
        sp.edit().putInt(loid + channel, old + 1).apply();
    }

    public int getWatchedCount(int loid, String channel) {
        if (TextUtils.isEmpty(channel) || sp == null) {
            return 0;
        }
        return sp.getInt(loid + channel, 0);
    }

    /**
     * Removes every stored count in the file, not only those of one channel.
     */
    public void clear() {
        SharedPreferences.Editor editor = sp.edit();
        if (editor != null) {
            editor.clear().apply();
        }
    }

}
