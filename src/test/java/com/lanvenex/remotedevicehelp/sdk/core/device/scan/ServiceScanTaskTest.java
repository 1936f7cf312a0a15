package com.lanvenex.remotedevicehelp.sdk.core.device.scan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.lanvenex.icsdk.common.ICLog;
import com.lanvenex.icsdk.common.OnLogListener;
import com.lanvenex.remotedevicehelp.sdk.core.voice.VoiceRecognizerProxy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The service scan's selector loop: a restarted scan leaves one loop, on the new selector. The voice
 * proxy's init hands its context and status listener to the recognizer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServiceScanTaskTest {

    @After
    public void tearDown() {
        ICLog.setLogListener(null);
    }

    @Test
    public void restartEndsTheEarlierSelectorLoop() throws Exception {
        final AtomicInteger starts = new AtomicInteger();
        final AtomicInteger quits = new AtomicInteger();
        ICLog.setLogListener(new OnLogListener() {
            public int v(String tag, String msg) { return 0; }
            public int d(String tag, String msg) { return 0; }
            public int i(String tag, String msg) {
                if (msg.endsWith("detect run start")) starts.incrementAndGet();
                if (msg.endsWith("detect run quit")) quits.incrementAndGet();
                return 0;
            }
            public int w(String tag, String msg) { return 0; }
            public int e(String tag, String msg) { return 0; }
        });
        ServiceScanTask task = new ServiceScanTask(new IScanListener() {
            public void onDevicesFound(List<String> hosts) {}
            public void onServiceFound(ServiceScanTask.Service service) {}
        });

        task.start();
        Thread.sleep(150);
        // each new search restarts the scan as LanScan.startScan does: stop, then start at once
        for (int i = 0; i < 8; i++) {
            task.stop();
            task.start();
            Thread.sleep(150);
        }
        task.stop();
        // every loop ends within a second of its stop (select waits at most 1000 ms)
        for (int i = 0; i < 50 && quits.get() < 9; i++) {
            Thread.sleep(100);
        }

        assertEquals(9, starts.get());
        assertEquals(9, quits.get());
    }

    @Test
    public void theVoiceProxyInitReachesTheRecognizerWithItsContextAndListener() throws Exception {
        final int[] heard = {-1, -1};
        VoiceRecognizerProxy proxy = VoiceRecognizerProxy.getInstance();
        proxy.init(RuntimeEnvironment.getApplication(), (device, status, errCode, data) -> {
            heard[0] = status;
            heard[1] = errCode;
        });
        // no device was ever connected, so connecting the last one reports a failed connect
        proxy.sendEmptyMessage(1);
        for (int i = 0; i < 50 && heard[0] < 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(0, heard[0]);
        assertEquals(1, heard[1]);
    }
}
