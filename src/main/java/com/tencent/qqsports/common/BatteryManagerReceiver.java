/*
 * Keeps a cached battery status and charge percentage, read from the sticky ACTION_BATTERY_CHANGED
 * intent. The single instance is created lazily through the holder class. On creation it reads the
 * battery once and registers itself for power connect and disconnect broadcasts, each of which
 * triggers a fresh read. getBatteryPct and onBecameForeground re-read at most once per minute,
 * gated by isNeedUpdateBatteryPower, which also moves the shared timestamp. isCharging reports the
 * last stored status without reading again.
 */
package com.tencent.qqsports.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.tencent.qqsports.common.toolbox.Foreground;
import com.tencent.qqsports.logger.Loger;

public class BatteryManagerReceiver extends BroadcastReceiver implements Foreground.ForegroundListener {
    private static final String TAG = "BatteryManagerReceiver";

    /**
     * Last EXTRA_STATUS read, or -1 if the intent lacked it; 0 until the first successful read.
     */
    private int mBatteryStatus;
    /**
     * Last computed percentage; left unchanged when a read has no positive level or scale.
     */
    private int mBatteryPct;
    /**
     * Time of the last throttled refresh; starting at 0 makes the first isNeedUpdateBatteryPower
     * call return true.
     */
    private long mUpdateTimeStamp = 0;
    private static final long UPDATE_FREQUENCY = 60000; //1 minute

    private static class SBMHolder {
        static BatteryManagerReceiver instance = new BatteryManagerReceiver();
    }

    /**
     * Runs on the first getInstance call. CApplication.getApplication() must be non-null by then,
     * otherwise both the first read and the broadcast registration are skipped.
     */
    private BatteryManagerReceiver() {
        useBatteryChangedActionUpdateInfo();
        registerReceiver();
    }

    public static BatteryManagerReceiver getInstance() {
        return SBMHolder.instance;
    }

    @Override
    public void onBecameForeground() {
        if (isNeedUpdateBatteryPower()) {
            useBatteryChangedActionUpdateInfo();
        }
    }

    @Override
    public void onBecameBackground() {

    }

    public boolean isCharging() {
        Loger.d(TAG, "mBatteryStatus: " + mBatteryStatus + ", BatteryManager.BATTERY_STATUS_CHARGING : " + BatteryManager.BATTERY_STATUS_CHARGING
                + ", BatteryManager.BATTERY_STATUS_FULL : " + BatteryManager.BATTERY_STATUS_FULL);
        // Treats a full battery as charging as well.
        return mBatteryStatus == BatteryManager.BATTERY_STATUS_CHARGING || mBatteryStatus == BatteryManager.BATTERY_STATUS_FULL;
    }

    public int getBatteryPct() {
        if (isNeedUpdateBatteryPower()) {
            useBatteryChangedActionUpdateInfo();
        }
        return mBatteryPct;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            Loger.d(TAG, "receive intent : " + action);
            // Plugging or unplugging refreshes straight away, bypassing the one-minute throttle
            // and leaving the timestamp as it is.
            if (Intent.ACTION_POWER_CONNECTED.equals(action) || Intent.ACTION_POWER_DISCONNECTED.equals(action)) {
                useBatteryChangedActionUpdateInfo();
            }
        }
    }

    private void useBatteryChangedActionUpdateInfo() {
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        Context appContext = CApplication.getApplication();
        if (appContext != null) {
            // A null receiver registers nothing; the call just returns the current sticky battery
            // intent, or null if there is none.
            Intent batteryStatus = appContext.registerReceiver(null, ifilter);
            if (batteryStatus != null) {
                updateBatteryInfo(batteryStatus);
            }
        }
    }

    private void updateBatteryInfo(Intent intent) {
        if (intent != null) {
            mBatteryStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            // Integer percentage, truncated: level 45 with scale 100 gives 45, and level 2 with
            // scale 3 gives 66.
            if (level > 0 && scale > 0) {
                mBatteryPct = (level * 100) / scale;
            }
            Loger.i(TAG, "updateBatteryInfo, mBatteryStatus : " + mBatteryStatus + ",mBatteryPct : " + mBatteryPct);
        }
    }

    private void registerReceiver() {
        Context appContext = CApplication.getApplication();
        if (appContext != null) {
            appContext.registerReceiver(this, new IntentFilter(Intent.ACTION_POWER_CONNECTED));
            appContext.registerReceiver(this, new IntentFilter(Intent.ACTION_POWER_DISCONNECTED));
        }
    }

    public void release() {
        Context appContext = CApplication.getApplication();
        if (appContext != null) {
            appContext.unregisterReceiver(this);
        }
    }

    /**
     * Not a pure check, because a true result also stores the current time as mUpdateTimeStamp.
     * For example, after a true at time T, a call at T+30s returns false, while a call at T+60s
     * returns true and restarts the minute.
     */
    private boolean isNeedUpdateBatteryPower() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean isNeedUpdateInfo = ((currentTimeMillis - mUpdateTimeStamp) >= UPDATE_FREQUENCY);
        if (isNeedUpdateInfo) {
            mUpdateTimeStamp = currentTimeMillis;
        }
        Loger.d(TAG, "isNeedUpdateBatteryPower currentTimeMillis : " + currentTimeMillis + ", mUpdateTimeStamp : " + mUpdateTimeStamp + ", isNeedUpdateInfo : " + isNeedUpdateInfo);
        return isNeedUpdateInfo;
    }
}
