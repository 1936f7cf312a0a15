package com.tencent.qqsports.tvproj.projection.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.qqsports.anchor.AnchorTestSupport;
import com.tencent.qqsports.common.BaseTestSupport;
import com.tencent.qqsports.tvproj.projection.sdk.jce.TVInfo;
import com.tencent.qqsports.tvproj.projection.sdk.manage.TvListManager;
import com.tencent.qqsports.tvproj.projection.sdk.model.TvBindModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import projectionserver.ProjectionServer;

/**
 * Private-TV casting through the projection server, as the app's start sets it up: binding a TV
 * by its scanned code, then the refreshed list of bound TVs holds it. The JCE requests go over
 * HTTP to the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerCastTest {
    @After
    public void reset() {
        System.clearProperty("projection.server");
        AnchorTestSupport.reset();
    }

    @Test
    public void aTvBoundByItsCodeIsListed() throws Exception {
        ProjectionServer.start();
        System.setProperty("projection.server", ProjectionServer.url());
        // the app's start registers the cast module and inits it, with the server-cast settings
        AnchorTestSupport.startAgreed();

        final List<String> results = new ArrayList<>();
        TvBindModel bind = new TvBindModel();
        bind.register((model, errCode) -> results.add(errCode == 0 ? "bound" : "bind failed " + errCode));
        bind.sendRequest("tv-guid-0042");
        BaseTestSupport.waitFor(() -> !results.isEmpty());
        assertEquals("bound", results.get(0));
        assertEquals("tv-guid-0042", bind.getTvInfo().tvGuid);

        final List<ArrayList<TVInfo>> lists = new ArrayList<>();
        TvListManager.getInstance().setOnRefreshTvListener(new TvListManager.OnRefreshTvListener() {
            @Override
            public void onSuc(ArrayList<TVInfo> tvInfoList) {
                lists.add(new ArrayList<>(tvInfoList));
            }

            @Override
            public void onFail(int errCode) {
                results.add("list failed " + errCode);
            }
        });
        TvListManager.getInstance().refreshTvList();
        BaseTestSupport.waitFor(() -> !lists.isEmpty() || results.size() > 1);
        assertEquals(1, results.size());
        assertEquals(1, lists.get(0).size());
        assertEquals("tv-guid-0042", lists.get(0).get(0).tvGuid);
        assertTrue(lists.get(0).get(0).tvName.contains("0042"));
    }
}
