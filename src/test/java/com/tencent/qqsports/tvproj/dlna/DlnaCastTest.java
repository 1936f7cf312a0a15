/*
 * Runs a DLNA cast end to end against a renderer listed in the MediaController setting, with play
 * URLs served by the local ApiServer. castModelOnFoundTv starts the app and points URL fetching at
 * the server's /files path. It then waits for the search to find the single renderer and makes
 * that renderer the ControlModel's preferred device through the DLNA controller. Each test casts a
 * vid and follows the model's status with waitPolled. The singleton models keep the device across
 * tests, so forgetTheTv removes it after each one.
 */
package com.tencent.qqsports.tvproj.dlna;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.tencent.qqlive.tvkplayer.vinfo.TVKUrlMgrImpl;
import com.tencent.qqsports.common.BaseTestSupport;
import com.tencent.qqsports.servicepojo.player.BaseVideoInfo;
import com.tencent.qqsports.tvproj.common.TVGlobalVars;

import org.cybergarage.upnp.std.av.controller.MediaController;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/**
 * DLNA playback control as the player's DlnaPlayerManager drives it: the cast model, with the DLNA
 * controller for a found renderer, fetches the video's play URL by vid, hands it to the TV and
 * plays it; pause, play, seek, volume and stop reach the TV, and the model follows its state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DlnaCastTest {

    /** Waits while the controller's status polls, timed on the device clock, come due. */
    private static void waitPolled(BooleanSupplier condition) throws InterruptedException {
        // Each check first advances the paused main looper by 100 ms of device time, so polls the
        // controller posted with a delay get to run; without it the status would not change and
        // the wait would time out.
        BaseTestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    private static ControlModel castModelOnFoundTv() throws Exception {
        // One renderer entry, with fields separated by '|', so the search below finds exactly one
        // device.
        System.setProperty(MediaController.SETTING, "uuid:tv-5|Den|Acme|D5|500|http://127.0.0.1:49170/d.xml");
        Application app = BaseTestSupport.startApp();
        TVGlobalVars.setGlobalContext(app);
        ApiServer.start(0);
        // Play URLs are fetched under the server's /files path, so vid v0051 must reach the TV as
        // baseUrl + "/files/v0051".
        System.setProperty(TVKUrlMgrImpl.SETTING, ApiServer.baseUrl() + "/files");
        DlnaDeviceSearchModel search = DlnaDeviceSearchModel.getInstance();
        search.startSearch(true);
        BaseTestSupport.waitFor(() -> search.getDeviceListSize() == 1);
        ControlModel model = ControlModel.getInstance();
        model.setCurrentController(DlnaController.getInstance());
        model.setPreferedDevice(search.getDeviceList().get(0));
        return model;
    }

    @After
    public void forgetTheTv() {
        DlnaDeviceSearchModel.getInstance().stopSearch();
        // Removing the active device drops the selection, which the singleton models would
        // otherwise carry into the next test.
        DlnaHelper.removeDevice(ControlModel.getInstance().getActiveDevice());
        System.clearProperty(TVKUrlMgrImpl.SETTING);
    }

    @Test
    public void castsTheVidsVideoAndControlsTheTv() throws Exception {
        ControlModel model = castModelOnFoundTv();
        // The served bytes only need to exist; a vid without an entry gives the 404 checked in the
        // other test.
        ApiServer.files().put("v0051", new byte[4096]);

        model.cast(null, null, null, BaseVideoInfo.newVideoInfo("v0051", null), 0, false, null);
        waitPolled(() -> model.getStatus() == ControlModel.STATUS_PLAYING);
        MediaController.MediaInfo media = new MediaController.MediaInfo();
        // Reads the URI from the renderer itself, so the assertion proves the fetched URL reached
        // the TV and not only the model.
        DlnaHelper.getMediaController().getMediaInfo(model.getActiveDevice().getDevice(), media);
        assertEquals(ApiServer.baseUrl() + "/files/v0051", media.currentURI);

        model.pause();
        waitPolled(() -> model.getStatus() == ControlModel.STATUS_PAUSED);
        model.play();
        waitPolled(() -> model.getStatus() == ControlModel.STATUS_PLAYING);
        model.setPosition(600);
        // The check is >= rather than equality because playback can move the position past 600
        // before the next poll.
        waitPolled(() -> model.getPosition() >= 600);
        model.setVolume(30);
        // Volume is read from the renderer as a string, so no model poll is involved and plain
        // waitFor is enough.
        BaseTestSupport.waitFor(() -> "30".equals(DlnaHelper.getMediaController().getVolume(model.getActiveDevice().getDevice())));
        model.stop();
        waitPolled(() -> model.getStatus() == ControlModel.STATUS_STOPPED);
    }

    @Test
    public void aVidTheMediaServerLacksEndsTheCastWithAFetchError() throws Exception {
        ControlModel model = castModelOnFoundTv();

        model.cast(null, null, null, BaseVideoInfo.newVideoInfo("v0404", null), 0, false, null);
        waitPolled(() -> model.getStatus() == ControlModel.STATUS_ERROR);
        assertEquals(ControlModel.ERROR_FETCH_URL, model.getStatusError());
        // v0404 has no entry in ApiServer.files(), so the URL fetch gets HTTP 404, and the model
        // keeps that code as its fetch error.
        assertEquals(404, model.getFetchUrlError());
    }
}
