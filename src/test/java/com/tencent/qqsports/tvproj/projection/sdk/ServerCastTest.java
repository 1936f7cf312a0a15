package com.tencent.qqsports.tvproj.projection.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tencent.qqsports.anchor.LibModuleConfig;
import com.tencent.qqsports.common.BaseTestSupport;
import com.tencent.qqsports.modules.interfaces.dlna.DlnaModuleMgr;
import com.tencent.qqsports.tvproj.projection.sdk.jce.TVInfo;
import com.tencent.qqsports.tvproj.projection.sdk.manage.TvListManager;
import com.tencent.qqsports.tvproj.projection.sdk.model.TvBindModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import projectionserver.ProjectionServer;

/**
 * Private-TV casting through the projection server: binding a TV by its scanned code, then the
 * refreshed list of bound TVs holds it. The JCE requests go over HTTP to the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServerCastTest {
    @Test
    public void aTvBoundByItsCodeIsListed() throws Exception {
        ProjectionServer.start();
        System.setProperty("projection.server", ProjectionServer.url());
        Application app = BaseTestSupport.startApp();
        LibModuleConfig.init();
        DlnaModuleMgr.init(app, true, true);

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
