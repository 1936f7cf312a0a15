/*
 * Checks the quick entry on another page while a cast plays. The test starts the app through
 * AnchorTestSupport.startAgreed, finds one renderer and casts a vid along with the casting page's
 * AppJumpParam. It then opens a portrait Page and expects the TV icon and its container to be
 * visible. Clicking the icon must start an activity that carries the casting page's url extra.
 * reset stops the cast and clears the device and both settings so the singleton models start clean
 * in the next test.
 */
package com.tencent.qqsports.tvproj.dlna;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.tencent.qqlive.tvkplayer.vinfo.TVKUrlMgrImpl;
import com.tencent.qqsports.anchor.AnchorTestSupport;
import com.tencent.qqsports.common.BaseTestSupport;
import com.tencent.qqsports.components.BaseActivity;
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;
import com.tencent.qqsports.servicepojo.player.BaseVideoInfo;
import com.tencent.qqsports.tvproj.R;

import org.cybergarage.upnp.std.av.controller.MediaController;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import apiserver.ApiServer;

/**
 * The cast module's quick entry, which the app's start registers: while a video casts to a TV,
 * another portrait page of the app shows the TV icon, and tapping it goes back to the page that
 * cast it.
 */
@RunWith(RobolectricTestRunner.class)
public class DlnaQuickEntryTest {

    /** A portrait page of the app. */
    public static class Page extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The page is portrait, where the entry is expected, and its layout is a plain list
            // item with no entry of its own, so the icon found later comes from the cast module.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setContentView(android.R.layout.simple_list_item_1);
        }
    }

    @After
    public void reset() {
        // Stopping the cast, ending the search and removing the device keep the singletons' state
        // from leaking into another test.
        ControlModel.getInstance().stop();
        DlnaDeviceSearchModel.getInstance().stopSearch();
        DlnaHelper.removeDevice(ControlModel.getInstance().getActiveDevice());
        System.clearProperty(TVKUrlMgrImpl.SETTING);
        System.clearProperty(MediaController.SETTING);
        AnchorTestSupport.reset();
    }

    @Test
    public void whileCastingOtherPagesShowTheTvIconThatLeadsBack() throws Exception {
        System.setProperty(MediaController.SETTING, "uuid:tv-6|Hall|Acme|H6|600|http://127.0.0.1:49180/h.xml");
        AnchorTestSupport.startAgreed();
        ApiServer.start(0);
        // 1024 bytes served under vid v0061 let the URL fetch succeed.
        ApiServer.files().put("v0061", new byte[1024]);
        System.setProperty(TVKUrlMgrImpl.SETTING, ApiServer.baseUrl() + "/files");
        DlnaDeviceSearchModel search = DlnaDeviceSearchModel.getInstance();
        search.startSearch(true);
        BaseTestSupport.waitFor(() -> search.getDeviceListSize() == 1);
        ControlModel model = ControlModel.getInstance();
        model.setCurrentController(DlnaController.getInstance());
        model.setPreferedDevice(search.getDeviceList().get(0));

        // the page that casts (here an in-app web page) hands its own jump on with the video
        AppJumpParam castingPage = AppJumpParam.newInstance(1);
        castingPage.putParam("url", "https://match.example/live/61");
        // The second argument carries the jump that the icon later uses to go back.
        model.cast(null, castingPage, null, BaseVideoInfo.newVideoInfo("v0061", null), 0, false, null);
        BaseTestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return model.getStatus() == ControlModel.STATUS_PLAYING;
        });

        ActivityController<Page> page = Robolectric.buildActivity(Page.class).setup();
        // Idling runs any work the page posted while being created before the icon is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View icon = page.get().findViewById(R.id.dlna_quick_iv);
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertEquals(View.VISIBLE, page.get().findViewById(R.id.dlna_quick_entrance).getVisibility());

        icon.performClick();
        // The click starts the return jump; its url extra must equal the param put on castingPage.
        Intent back = shadowOf(page.get()).getNextStartedActivity();
        assertEquals("https://match.example/live/61", back.getStringExtra("url"));
        // The page is torn down so it does not outlive the test.
        page.pause().stop().destroy();
    }
}
