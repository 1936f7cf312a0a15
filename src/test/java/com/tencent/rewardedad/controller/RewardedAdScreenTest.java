/*
 * Runs a rewarded ad from load to close against a JDK HttpServer on a free loopback port. The
 * manager is given a loader helper whose executor is the test's own single thread, so the test
 * waits for the request by shutting that executor down, then idles the main looper for the load
 * callback. The loaded ad is shown from a host activity, RewardedAdActivity is built from the
 * recorded intent, and the listener records each stage in order. Teardown resets the manager
 * singleton and the global config so no other test inherits this request URL.
 */
package com.tencent.rewardedad.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.tencent.ams.xsad.rewarded.RewardedAd;
import com.tencent.ams.xsad.rewarded.RewardedAdConfig;
import com.tencent.qqsports.tads.modules.rewarded.impl.DefaultRewardedAdListener;
import com.tencent.qqsports.tads.modules.rewarded.impl.DefaultRewardedAdLoadListener;
import com.tencent.rewardedad.controller.loader.IRewardedLoaderHelper;
import com.tencent.rewardedad.controller.ui.RewardedAdActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * The rewarded screen: an ad loaded through the manager's order loader from an ad server on this
 * machine opens RewardedAdActivity through RewardedAdManager.showAd, and back closes the ad and the
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RewardedAdScreenTest {
    /**
     * Served for every request to /app whatever the request holds; its order title is what the
     * loaded ad later reports as actionTitle.
     */
    private static final String ANSWER = "{\"adList\":{\"ret\":0,\"index\":[{\"channel\":\"prop\",\"78\":{\"loc\":\"prop_78\",\"rot\":\"1\"}}],"
            + "\"order\":[{\"oid\":\"1001\",\"title\":\"Prop sponsor\",\"video_url\":\"http://127.0.0.1/ad.mp4\",\"video_time\":15}]}}";

    private HttpServer server;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when the request URL is set.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app", exchange -> {
            byte[] body = ANSWER.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        // A delay of 0 closes the server at once.
        server.stop(0);
        executor.shutdownNow();
        // The manager and config are process-wide, so they are cleared and reinitialised with
        // nulls for the next test.
        RewardedAdManager.getInstance().clear();
        RewardedAdManager.getInstance().init(RuntimeEnvironment.getApplication(), null, null, null);
        RewardedAdConfig.getInstance().setAdOrderLoader(null);
        RewardedAdConfig.getInstance().setAdRequestUrl(null);
    }

    @Test
    public void loadedAdOpensTheScreenAndBackClosesIt() throws Exception {
        RewardedAdManager manager = RewardedAdManager.getInstance();
        // init runs before loadAd and supplies the helper from which the loader takes its request
        // id, request data and executor.
        manager.init(RuntimeEnvironment.getApplication(), () -> true, new IRewardedLoaderHelper() {
            @Override
            public String generateRequestId() {
                return "request-1";
            }

            @Override
            public Object parseExtra(String key, JSONObject extraInfo) {
                return null;
            }

            @Override
            public JSONObject getAdReqData(String requestId) {
                return new JSONObject();
            }

            @Override
            public ExecutorService getExecutorService() {
                // Returning the test's executor puts the ad request on a thread the test can wait
                // for.
                return executor;
            }
        }, null);
        // Set after init and before the load, this points the loader at the local server.
        RewardedAdConfig.getInstance().setAdRequestUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/app");

        RewardedAd.LoadAdParams params = new RewardedAd.LoadAdParams();
        params.entranceId = "7";
        params.channel = "prop";
        final List<String> events = new ArrayList<>();
        manager.loadAd(params, new DefaultRewardedAdLoadListener() {
            @Override
            public void onAdLoaded(RewardedAd ad) {
                super.onAdLoaded(ad);
                events.add("loaded");
            }
        });
        // shutdown lets the queued load finish but takes no new work, so awaitTermination returns
        // once the request is done; the idle then runs the callbacks posted to the main thread.
        executor.shutdown();
        assertTrue(executor.awaitTermination(10, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[loaded]", events.toString());
        // The manager keeps the loaded ad in its current session.
        RewardedAd ad = manager.getCurrentSession().ad;
        assertEquals("Prop sponsor", ad.getAdData().actionTitle);

        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        manager.showAd(host.get(), new DefaultRewardedAdListener(ad) {
            @Override
            public void onAdShowed() {
                super.onAdShowed();
                events.add("showed");
            }

            @Override
            public void onAdClosed(long playedDuration) {
                super.onAdClosed(playedDuration);
                events.add("closed");
            }
        }, 30);
        // showAd only asks the host to start the screen; Robolectric records the intent, and the
        // screen is built from it below.
        Intent intent = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(RewardedAdActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<RewardedAdActivity> screen = Robolectric.buildActivity(RewardedAdActivity.class, intent).setup();
        assertTrue(manager.isRewardedAdShowing());
        assertFalse(screen.get().isFinishing());
        // Back finishes the screen, ends the showing state and fires onAdClosed, which gives the
        // third event.
        screen.get().onBackPressed();
        assertTrue(screen.get().isFinishing());
        assertFalse(manager.isRewardedAdShowing());
        assertEquals("[loaded, showed, closed]", events.toString());
        screen.pause().stop().destroy();
        host.pause().stop().destroy();
    }
}
