/*
 * Runs each AlarmClock under its name, which serves as the broadcast action. set registers one
 * receiver per action, stores the clock and schedules a repeating wake-up alarm whose broadcast,
 * limited to this package, the receiver hands to the stored clock. When the clock's onAlarm
 * returns false, the receiver cancels it, which removes the clock, the alarm and the receiver
 * together. All map access happens under the class lock.
 */
package com.tencent.base.os.clock;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.SystemClock;

import com.tencent.base.Global;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs AlarmClocks on the AlarmManager: a repeating broadcast per clock, received here and handed
 * to the clock.
 */
public class AlarmClockService {
    /**
     * Both maps are keyed by action, so a second clock with the same name replaces the first in
     * sClocks and shares its receiver.
     */
    private static final Map<String, AlarmClock> sClocks = new HashMap<>();
    private static final Map<String, BroadcastReceiver> sReceivers = new HashMap<>();

    private AlarmClockService() {
    }

    /**
     * Starts (or restarts) the clock.
     *
     * @return false when the alarm service can't be used
     */
    public static synchronized boolean set(final AlarmClock clock) {
        Context context = Global.getContext();
        AlarmManager am = context != null ? (AlarmManager) context.getSystemService(Context.ALARM_SERVICE) : null;
        if (clock == null || am == null) {
            return false;
        }
        final String action = clock.getNamePrefix();
        try {
            if (!sReceivers.containsKey(action)) {
                BroadcastReceiver receiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context c, Intent intent) {
                        AlarmClock target;
                        // The clock is looked up at each broadcast rather than captured, so a
                        // clock set again under the same name gets the later alarms.
                        synchronized (AlarmClockService.class) {
                            target = sClocks.get(action);
                        }
                        if (target != null && !target.onAlarm()) {
                            cancel(target);
                        }
                    }
                };
                // API 33 added the exported flag for runtime receivers; this one is registered as
                // not exported.
                if (Build.VERSION.SDK_INT >= 33) {
                    context.registerReceiver(receiver, new IntentFilter(action), Context.RECEIVER_NOT_EXPORTED);
                } else {
                    context.registerReceiver(receiver, new IntentFilter(action));
                }
                sReceivers.put(action, receiver);
            }
            sClocks.put(action, clock);
            // The first alarm fires one interval from now and then every interval, waking the
            // device; setting again with the same action updates the matching PendingIntent and so
            // replaces the earlier alarm.
            am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + clock.getInterval(),
                    clock.getInterval(), pendingIntent(context, action));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    static synchronized boolean isSet(AlarmClock clock) {
        // True only when this very clock object is stored under its name, not another clock with
        // the same name.
        return clock != null && sClocks.get(clock.getNamePrefix()) == clock;
    }

    public static synchronized void cancel(AlarmClock clock) {
        Context context = Global.getContext();
        if (clock == null || context == null) {
            return;
        }
        String action = clock.getNamePrefix();
        sClocks.remove(action);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am != null) {
            am.cancel(pendingIntent(context, action));
        }
        BroadcastReceiver receiver = sReceivers.remove(action);
        if (receiver != null) {
            try {
                // Unregistering throws if the receiver is no longer registered; that is ignored so
                // cancel still completes.
                context.unregisterReceiver(receiver);
            } catch (Exception ignored) {
            }
        }
    }

    private static PendingIntent pendingIntent(Context context, String action) {
        // The package and the fixed request code 0 make one action always give a matching
        // PendingIntent, which is what lets cancel find the alarm set scheduled; FLAG_IMMUTABLE is
        // required on newer Android.
        Intent intent = new Intent(action).setPackage(context.getPackageName());
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
