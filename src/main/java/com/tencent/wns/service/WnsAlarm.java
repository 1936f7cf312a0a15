/*
 * Drives a periodic heartbeat. A system AlarmClock, and in some cases a SimpleClock as well, both
 * feed notifyAlarmTime. It drops alarms that arrive too soon after the last accepted one;
 * otherwise it runs WnsGlobal.checkRuntimeState and then every registered WnsAlarmListener. start
 * arms the clocks, setInteval changes both the clocks and the drop window, and stop cancels
 * everything.
 */
package com.tencent.wns.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.base.Global;
import com.tencent.base.os.clock.AlarmClock;
import com.tencent.base.os.clock.AlarmClockService;
import com.tencent.base.os.clock.Clock;
import com.tencent.base.os.clock.OnClockListener;
import com.tencent.base.os.clock.SimpleClock;
import com.tencent.wns.config.ConfigManager;
import com.tencent.wns.log.WnsLogUtils;

import java.util.ArrayList;
import java.util.List;

public class WnsAlarm {
	private static SimpleClock simpleClock ;
	public static final AlarmClock SYSTEM_ALARM = new AlarmClock("wns.heartbeat", 3 * 60 * 1000,
			new OnClockListener() {
				@Override
				public boolean onClockArrived(Clock clock) {
					notifyAlarmTime("SYSTEM");
					return true;
				}

			});

	private static final OnClockListener FOREGROUND_ALARM_LISTENER = new OnClockListener() {
		@Override
		public boolean onClockArrived(Clock clock) {
			notifyAlarmTime("FOREGROUND");
			return true;
		}
	};

	// used to drop alarms arriving before the interval has elapsed
	private static volatile long LAST_ALARM_TIME = System.currentTimeMillis();
	private static volatile long NEXT_INTERVAL = 180000L;

	private static void notifyAlarmTime(String fromType) {

		WnsLogUtils.autoTrace(1,"WnsAlarm","Alarm Notify From " + fromType,null);
        synchronized (WnsAlarm.class) {
            // An alarm is accepted only if more than NEXT_INTERVAL minus 30000 ms has passed. With
            // the 180000 ms default, one arriving 150000 ms or less after the last accepted alarm
            // is dropped. Because LAST_ALARM_TIME starts at class load, early alarms inside that
            // window are dropped too.
            if (System.currentTimeMillis() - LAST_ALARM_TIME <= (NEXT_INTERVAL - 30000)) {
                WnsLogUtils.autoTrace(2,"WnsAlarm","Alarm Denied From " + fromType,null);
                return;
            }
        }
		LAST_ALARM_TIME = System.currentTimeMillis();
		WnsGlobal.checkRuntimeState();
		notifyListeners();
	}

	public static void start() {
		// Stopping first avoids leaving an older SimpleClock or system alarm running alongside the
		// new ones.
		stop();
		boolean ret = AlarmClockService.set(SYSTEM_ALARM);

		String manus = (String) ConfigManager.getInstance().getSetting().getObject("HeartbeatHandlerManu", "");

		// The SimpleClock is added when the system alarm could not be set, or when the lowercased
		// manufacturer appears in the HeartbeatHandlerManu setting. It uses a fixed 180000 ms
		// period even if setInteval was called earlier, and the throttle absorbs any double
		// delivery.
		if (!ret || !TextUtils.isEmpty(manus) && manus.contains(Build.MANUFACTURER.toLowerCase()) ) {
			WnsLogUtils.autoTrace(1,"WnsAlarm", "alarmManager failed use SimpleClock ," + "manu=" + Build.MANUFACTURER + ",hbUseHandlerManu=" + manus + ",amarlMgr re="+ret, null);
			simpleClock = SimpleClock.set(180000, 180000, FOREGROUND_ALARM_LISTENER);
		}
		WnsLogUtils.autoTrace(4,"WnsAlarm", "Heartbeat Alarm Enabled :)", null);
	}

	public static void stop() {

		try {
            AlarmManager am = (AlarmManager) Global.getSystemService(Context.ALARM_SERVICE);
            // Cancels any broadcast PendingIntent built on the alarm's name prefix, then the
            // clocks; any failure is only printed.
            Intent i = new Intent(SYSTEM_ALARM.getNamePrefix());
            PendingIntent pi = PendingIntent.getBroadcast(Global.getContext(), 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
            am.cancel(pi);
            SYSTEM_ALARM.cancel();
			SimpleClock.cancel(simpleClock);
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}

	public static void setInteval(long interval) {
        synchronized (WnsAlarm.class) {
            NEXT_INTERVAL = interval;
        }

        SYSTEM_ALARM.setInterval(interval);
		if(simpleClock!=null)
			simpleClock.setInterval(interval);
	}

	public static long getInterval() {
		return NEXT_INTERVAL;
	}

	public static interface WnsAlarmListener {
		public void onAlarmArrived();
	}

	private static List<WnsAlarmListener> SYSTEM_ALARM_LISTENERS = new ArrayList<WnsAlarmListener>();

	private static void notifyListeners() {
		// snapshot the listeners under the lock, then call them outside it
		Object[] alarmListeners = null;
		synchronized (SYSTEM_ALARM_LISTENERS) {
			alarmListeners = SYSTEM_ALARM_LISTENERS.toArray();
		}
		// A listener added or removed during delivery takes effect from the next alarm. An
		// exception thrown by one listener stops the ones after it.
		for (Object alarmListener : alarmListeners) {
			((WnsAlarmListener) alarmListener).onAlarmArrived();
		}
	}

	public static void addListener(WnsAlarmListener listener) {
		synchronized (SYSTEM_ALARM_LISTENERS) {
			SYSTEM_ALARM_LISTENERS.add(listener);
		}
	}

	public static void removeListener(WnsAlarmListener listener) {
		synchronized (SYSTEM_ALARM_LISTENERS) {
			SYSTEM_ALARM_LISTENERS.remove(listener);
		}
	}
}
