package com.tencent.qqsports.tvproj.projection.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.qqsports.anchor.AnchorTestSupport;
import com.tencent.qqsports.common.BaseTestSupport;
import com.tencent.qqsports.tvproj.projection.sdk.jce.TVInfo;
import com.tencent.qqsports.tvproj.projection.sdk.model.ProjectVideoInfo;
import com.tencent.qqsports.tvproj.projection.sdk.manage.TvListManager;
import com.tencent.qqsports.tvproj.projection.sdk.model.Phone2TvModel;
import com.tencent.qqsports.tvproj.projection.sdk.model.Push2PhoneModel;
import com.tencent.qqsports.tvproj.projection.sdk.model.SetVolumeModel;
import com.tencent.qqsports.tvproj.projection.sdk.model.TvBindModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import projectionserver.ProjectionServer;

/**
 * Private-TV casting through the projection server, as the app's start sets it up: binding a TV
 * by its scanned code, then the refreshed list of bound TVs holds it; the play and pause the phone
 * sends reach the TV, whose new state comes back over the long poll, and so does the volume it sets. The JCE requests go over HTTP
 * to the stand-in server.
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
        // the server keeps the TVs bound before (in this run) too
        TVInfo tv = lists.get(0).stream().filter(t -> "tv-guid-0042".equals(t.tvGuid)).findFirst().get();
        assertTrue(tv.tvName.contains("0042"));
    }

    @Test
    public void theTvPushesThePlayStateThePhoneSets() throws Exception {
        ProjectionServer.start();
        System.setProperty("projection.server", ProjectionServer.url());
        System.setProperty("projection.longpoll.server", ProjectionServer.longPollUrl());
        AnchorTestSupport.startAgreed();
        TvBindModel bind = new TvBindModel();
        final List<Integer> bound = new ArrayList<>();
        bind.register((model, errCode) -> bound.add(errCode));
        bind.sendRequest("tv-guid-0088");
        BaseTestSupport.waitFor(() -> !bound.isEmpty());

        // the phone follows the TV's state over the long poll
        Push2PhoneModel poll = new Push2PhoneModel(bind.getTvInfo());
        final List<Integer> states = new ArrayList<>();
        poll.register((model, errCode) -> {
            if (errCode == 0 && poll.getVideoInfoList() != null) {
                poll.getVideoInfoList().forEach(push -> states.add(push.stProVideoInfo.playStatus));
            }
        });
        poll.startPoll();
        try {
            Phone2TvModel command = new Phone2TvModel(bind.getTvInfo());
            // each command's answer (0 here) comes before the TV's new state: the app's controller (TVProjectController)
            // shows the answer as preparing, and the state after it as playing or paused
            command.register((model, errCode) -> states.add(0));
            ProjectVideoInfo video = new ProjectVideoInfo();
            video.vid = "v0088";
            // each state takes a command and a poll answer over HTTP, each on its own worker: 20 s for a loaded machine
            command.sendRequest(video, 1);
            BaseTestSupport.waitFor(() -> states.contains(1), 20);
            command.sendRequest(video, 2);
            BaseTestSupport.waitFor(() -> states.contains(2), 20);
            assertEquals(Arrays.asList(0, 1, 0, 2), states);
        } finally {
            poll.stopPoll();
            System.clearProperty("projection.longpoll.server");
        }
    }

    @Test
    public void theTvKeepsAndPushesTheVolumeThePhoneSets() throws Exception {
        ProjectionServer.start();
        System.setProperty("projection.server", ProjectionServer.url());
        System.setProperty("projection.longpoll.server", ProjectionServer.longPollUrl());
        AnchorTestSupport.startAgreed();
        TvBindModel bind = new TvBindModel();
        final List<Integer> bound = new ArrayList<>();
        bind.register((model, errCode) -> bound.add(errCode));
        bind.sendRequest("tv-guid-0035");
        BaseTestSupport.waitFor(() -> !bound.isEmpty());

        Push2PhoneModel poll = new Push2PhoneModel(bind.getTvInfo());
        final List<Integer> volumes = new ArrayList<>();
        poll.register((model, errCode) -> {
            if (errCode == 0 && poll.getVolumeData() != null) {
                // the phone's state takes the first volume pushed (ProjectController)
                volumes.add(poll.getVolumeData().get(0).iVolumeData);
            }
        });
        poll.startPoll();
        try {
            SetVolumeModel setVolume = new SetVolumeModel(bind.getTvInfo());
            final List<Integer> answers = new ArrayList<>();
            setVolume.register((model, errCode) -> answers.add(errCode));
            setVolume.sendRequest(35);
            BaseTestSupport.waitFor(() -> volumes.contains(35), 20);
            setVolume.sendRequest(70);
            BaseTestSupport.waitFor(() -> volumes.contains(70), 20);
            assertEquals(Arrays.asList(0, 0), answers);
            assertEquals(Arrays.asList(35, 70), volumes);
        } finally {
            poll.stopPoll();
            System.clearProperty("projection.longpoll.server");
        }
    }
}
