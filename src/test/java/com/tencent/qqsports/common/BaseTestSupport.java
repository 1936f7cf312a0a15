package com.tencent.qqsports.common;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * What the app's start does for base (CAppConfig.init: CApplication.onAppCreate), and waiting for
 * work that hops between the thread pools and the main thread.
 */
public final class BaseTestSupport {
    private BaseTestSupport() {
    }

    public static Application startApp() {
        Application app = RuntimeEnvironment.getApplication();
        CApplication.onAppCreate(app);
        return app;
    }

    /**
     * Runs the main looper until the condition holds, or fails after 5 s.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        waitFor(condition, 5);
    }

    /**
     * Runs the main looper until the condition holds, or fails after the seconds given.
     */
    public static void waitFor(BooleanSupplier condition, long seconds) throws InterruptedException {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(seconds);
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
