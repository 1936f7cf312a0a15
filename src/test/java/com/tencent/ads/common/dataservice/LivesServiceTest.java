/*
 * Drives the player ad order service through exec with a request handler, then waits for its
 * failure or finish callback. setUp initialises the ad manager before the service is taken from
 * ServiceManager. Each test builds a request keyed by vid with a cache type. The second test seeds
 * the service's cache first, so the cache type decides whether the stored order answers or the
 * network is tried.
 */
package com.tencent.ads.common.dataservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;


import com.tencent.ads.PlayerAdManager;
import com.tencent.ads.common.ServiceManager;
import com.tencent.ads.common.dataservice.lives.CacheType;
import com.tencent.ads.common.dataservice.lives.LivesRequest;
import com.tencent.ads.common.dataservice.lives.LivesRequestHandler;
import com.tencent.ads.common.dataservice.lives.LivesResponse;
import com.tencent.ads.common.dataservice.lives.LivesService;
import com.tencent.ads.common.dataservice.lives.impl.BasicLivesRequest;
import com.tencent.ads.data.VideoInfo;
import com.tencent.ads.view.ErrorCode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

/** The in-player ad order service: with no ad served, a request ends in its no-ad error (202), or in a cached order. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LivesServiceTest {

    /**
     * Taken anew in setUp and shared by run and by the cache seeding in the tests.
     */
    private LivesService lives;

    @Before
    public void setUp() {
        PlayerAdManager.init(RuntimeEnvironment.getApplication());
        lives = ServiceManager.getLivesLviewService();
    }

    private LivesResponse[] run(BasicLivesRequest request) throws InterruptedException {
        // Slot 0 holds the failed response and slot 1 the finished one; the tests expect one of
        // them to be set, and both stay null if the wait runs out.
        LivesResponse[] result = new LivesResponse[2];
        lives.exec(request, new LivesRequestHandler() {
            public void onRequestStart(LivesRequest req) {
            }

            public void onRequestFailed(LivesRequest req, LivesResponse response) {
                result[0] = response;
            }

            public void onRequestFinish(LivesRequest req, LivesResponse response) {
                result[1] = response;
            }
        });
        // Polls up to 500 times at 10 ms, about 5 seconds. Each pass idles the main looper so that
        // callbacks posted to the main thread are delivered, and the loop stops as soon as either
        // slot is filled.
        for (int i = 0; i < 500 && result[0] == null && result[1] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result;
    }

    private static BasicLivesRequest request(String vid, CacheType type) {
        BasicLivesRequest request = new BasicLivesRequest(1);
        request.setParams(Collections.singletonMap("vid", vid));
        request.setCacheType(type);
        return request;
    }

    @Test
    public void orderRequestEndsInNoAdError() throws Exception {
        LivesResponse[] result = run(request("v1", CacheType.DISABLED));
        assertNull(result[1]);
        assertEquals(202, ((ErrorCode) result[0].error()).getCode());
    }

    @Test
    public void networkFailureFallsBackToCachedOrderButStaleCacheDoesNot() throws Exception {
        // A minimal order body with one item whose oid is 42, the value the cached result is
        // checked for.
        byte[] xml = "<root><aid>7</aid><item><oid>42</oid></item></root>".getBytes(StandardCharsets.UTF_8);
        BasicLivesRequest httpFirst = request("v2", CacheType.HTTP_FIRST);
        // Stored with the current time, so the entry is fresh; with HTTP_FIRST and no ad served,
        // the test expects the service to fall back to this entry.
        lives.cache().put(httpFirst, xml, null, System.currentTimeMillis());
        LivesResponse[] result = run(httpFirst);
        assertNotNull(result[1]);
        assertEquals(42, ((VideoInfo) result[1].result()).getAdItem()[0].getOid());

        // a cache-first entry older than the preload interval goes to the network, which has no ad
        BasicLivesRequest cacheFirst = request("v3", CacheType.CACHE_FIRST);
        // The timestamp is 48 * 3600 * 1000 = 172,800,000 ms back. The 1000L keeps the product in
        // long.
        lives.cache().put(cacheFirst, xml, null, System.currentTimeMillis() - 48 * 3600 * 1000L);
        result = run(cacheFirst);
        assertNull(result[1]);
        // The stale entry is not used, so the request ends like the uncached one, in 202.
        assertEquals(202, ((ErrorCode) result[0].error()).getCode());
    }
}
