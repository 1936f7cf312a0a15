/*
 * Keeps per-ad counters in the "com.tencent.qqsports.tad.stat" preferences. The show count is
 * stored under the ad's identifier, and the count of pinged shows under the identifier plus
 * "pinged". Reset subtracts the pings from the shows, leaving only shows not yet pinged.
 */
package com.tencent.qqsports.tads.common.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.qqsports.tads.common.AdAppInfoManager;

public class AdStat {
    private static final String TAG = "AdStat";

    private static final String PINGED = "pinged";

    private static AdStat mAdStat = new AdStat();

    private AdStat() {

    }

    public static AdStat getInstance() {
        return mAdStat;
    }

    private SharedPreferences getSp() {
        return AdAppInfoManager.getInstance().getApplication()
                .getSharedPreferences("com.tencent.qqsports.tad.stat"
                        , Context.MODE_PRIVATE);
    }

    private int getAdShowTimes(String wl) {
        int showTimes = 0;
        if(getSp().contains(wl)) {
            showTimes = getSp().getInt(wl, 0);
        }

        return showTimes;
    }

    public synchronized void setAdShowTimes(String wl) {
        // Null identifiers and those shorter than four characters are not counted; the ping
        // methods have no such check.
        if(wl == null || wl.length() < 4) {
            return;
        }
        int showTimes = getAdShowTimes(wl) + 1;
        SharedPreferences.Editor editor = getSp().edit();
        editor.putInt(wl, showTimes);
        editor.apply();
    }

    public synchronized void resetAdShowTimes(String wl) {
        SharedPreferences.Editor editor = getSp().edit();
        int pingTimes = getAdPingTimes(wl);
        // For example, 5 shows and 3 pings become 2 shows and 0 pings.
        int realShowTimes = getAdShowTimes(wl) - pingTimes;
        editor.putInt(wl, realShowTimes);
        editor.putInt(wl + PINGED, 0);
        editor.apply();
    }

    private int getAdPingTimes(String wl) {
        int pingTimes = 0;
        if(getSp().contains(wl + PINGED)) {
            pingTimes = getSp().getInt(wl + PINGED, 0);
        }

        return pingTimes;
    }

    public synchronized void setAdPingTimes(String wl) {
        int pingTimes = getAdPingTimes(wl) + 1;
        SharedPreferences.Editor editor = getSp().edit();
        editor.putInt(wl + PINGED, pingTimes);
        editor.apply();
    }

    /**
     * Removes every counter for every ad, shows and pings alike.
     */
    public void clear() {
        SharedPreferences.Editor editor = getSp().edit();
        editor.clear();
        editor.apply();
    }
}
