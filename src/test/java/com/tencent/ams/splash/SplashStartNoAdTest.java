package com.tencent.ams.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tencent.ams.splash.core.SplashAdViewCreater;
import com.tencent.ams.splash.core.SplashManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The splash at a cold start with no order cached and no ad server: the request ends in the
 * no-ad callback, so the app goes on without a splash. The start's report goes to the ad SDK's
 * report stand-in: nothing connects to an ad host.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SplashStartNoAdTest {
    private final List<String> connections = Collections.synchronizedList(new ArrayList<String>());
    private ProxySelector previousSelector;

    @Before
    public void watchConnections() {
        // every HTTP connection asks the default proxy selector for its address first
        previousSelector = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // other tests' background work may reach this machine's servers meanwhile
                if (!"127.0.0.1".equals(uri.getHost())) {
                    connections.add(uri.toString());
                }
                return Collections.singletonList(Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
    }

    @After
    public void restoreSelector() {
        ProxySelector.setDefault(previousSelector);
    }

    @Test
    public void coldStartWithoutOrdersEndsInNoAd() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<String> calls = Collections.synchronizedList(new ArrayList<String>());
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

        assertTrue("no callback", done.await(20, TimeUnit.SECONDS));
        assertEquals("[nonAd]", calls.toString());
        // the start's report is sent on the reporter's own thread, just after the start
        for (int i = 0; i < 20 && connections.isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals("[]", connections.toString());
    }
}
