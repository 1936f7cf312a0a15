package com.tencent.base.os.clock;

import android.os.Handler;
import android.os.Looper;

/**
 * A clock on the main thread's Handler (stops while the device sleeps).
 */
public class SimpleClock extends Clock {
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (notifyArrived()) {
                sHandler.postDelayed(this, getInterval());
            }
        }
    };

    private SimpleClock(long interval, OnClockListener listener) {
        super(interval, listener);
    }

    /**
     * Starts a clock that first fires after delay ms, then every interval ms.
     */
    public static SimpleClock set(long delay, long interval, OnClockListener listener) {
        SimpleClock clock = new SimpleClock(interval, listener);
        sHandler.postDelayed(clock.mTick, delay);
        return clock;
    }

    public static void cancel(SimpleClock clock) {
        if (clock != null) {
            clock.cancel();
        }
    }

    @Override
    public void cancel() {
        sHandler.removeCallbacks(mTick);
    }
}
