/*
 * Starts the splash manager in the Robolectric application and requests a splash with a listener
 * that logs each callback's name. A latch released by nonAd, start or end lets the test wait up to
 * 20 seconds for the first ending callback. The log must then hold only nonAd.
 */
package com.tencent.ams.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tencent.ams.splash.core.SplashAdViewCreater;
import com.tencent.ams.splash.core.SplashManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The splash at a cold start with no order cached and no ad server: the request ends in the
 * no-ad callback, so the app goes on without a splash.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SplashStartNoAdTest {

    @Test
    public void coldStartWithoutOrdersEndsInNoAd() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Synchronized because the callbacks may arrive on a thread other than the test's.
        List<String> calls = Collections.synchronizedList(new ArrayList<String>());
        // A count of one, so whichever of the three ending callbacks fires first releases the
        // wait; willShow and jump only log.
        CountDownLatch done = new CountDownLatch(1);

        SplashManager.start(app);
        SplashManager.requestSplashAd(new SplashManager.OnSplashAdShowListener() {
            @Override
            public void onNonAd() {
                calls.add("nonAd");
                done.countDown();
            }

            @Override
            public void onSplashWillShow() {
                calls.add("willShow");
            }

            @Override
            public void onStart(SplashAdViewCreater creater) {
                calls.add("start");
                done.countDown();
            }

            @Override
            public void onEnd(int cause) {
                calls.add("end" + cause);
                done.countDown();
            }

            @Override
            public void onJump() {
                calls.add("jump");
            }
        });

        // A timeout fails with "no callback"; the next assert also rules out willShow, start or
        // end having been logged.
        assertTrue("no callback", done.await(20, TimeUnit.SECONDS));
        assertEquals("[nonAd]", calls.toString());
    }
}
