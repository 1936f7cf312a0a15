/*
 * Checks that a task scheduled through ScheduledExecutorServiceProxy runs and returns its result.
 * The proxy's delegate, scheduledDelegate and tag are set directly before use.
 */
package com.lanvenex.aiagent.base.thread;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/** The scheduling proxy hands schedule calls to its scheduled delegate, set beside the plain one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScheduledExecutorServiceProxyTest {

    @Test
    public void scheduledCallRunsOnTheDelegate() throws Exception {
        ScheduledExecutorService pool = Executors.newSingleThreadScheduledExecutor();
        ScheduledExecutorServiceProxy proxy = new ScheduledExecutorServiceProxy();
        proxy.delegate = pool;
        // The same single-thread pool fills both delegate slots.
        proxy.scheduledDelegate = pool;
        proxy.tag = "test";
        try {
            // A 10 ms delay, with up to 5 s to wait for the result before get throws.
            assertEquals("done", proxy.schedule(() -> "done", 10, TimeUnit.MILLISECONDS).get(5, TimeUnit.SECONDS));
        } finally {
            // In finally, so shutdown is called even when the assertion fails.
            proxy.shutdown();
        }
    }
}
