package com.tencent.ilivesdk.webcomponent.utils;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Named stopwatches: init starts one, log writes the time since its start with a step name.
 */
public class PerformanceUtil {
    private static final Map<String, Long> sStartTimes = new HashMap<>();

    public static synchronized void init(String name) {
        sStartTimes.put(name, SystemClock.elapsedRealtime());
    }

    public static synchronized void log(String name, String step) {
        Long start = sStartTimes.get(name);
        if (start != null) {
            LogUtil.i(name, step + " cost " + (SystemClock.elapsedRealtime() - start) + "ms");
        }
    }
}
