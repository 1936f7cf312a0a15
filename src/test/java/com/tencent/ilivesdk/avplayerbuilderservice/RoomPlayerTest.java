/*
 * Tests the room player service that AVPlayerServiceBuilder produces, in a registry holding only
 * that builder, running on Robolectric's shadow media player. player() builds it, initialises it
 * into a container and records the name of every PlayerStatusListener callback in events.
 * prepare() runs the stop, reset, setParams, setPlayerSurface and preparePlay sequence, then idles
 * the main looper so that prepare callbacks fire before the test checks them. One test plays,
 * pauses and seeks a registered 90-second media source; the other prepares with an empty URL.
 */
package com.tencent.ilivesdk.avplayerbuilderservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;

import com.tencent.ilivesdk.avplayerbuilderservice_interface.AVPlayerBuilderServiceInterface;
import com.tencent.ilivesdk.avplayerservice_interface.AVPlayerServiceInterface;
import com.tencent.ilivesdk.avplayerservice_interface.PlayerParams;
import com.tencent.ilivesdk.avplayerservice_interface.PlayerStatusListener;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.avplayer.AVPlayerServiceBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** The room's player, built by AVPlayerServiceBuilder, as the watch-together modules drive it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoomPlayerTest {
    /**
     * Callback names in the order they fired, reset with each test instance.
     */
    private final List<String> events = new ArrayList<>();

    private AVPlayerServiceInterface player(FrameLayout container) {
        ServiceAccessor room = new ServiceAccessor("room", null);
        room.setContext(RuntimeEnvironment.getApplication());
        room.registerBuilder(AVPlayerBuilderServiceInterface.class, new AVPlayerServiceBuilder());
        // The service is asked for by the builder interface, and the returned object is used as
        // the player itself.
        AVPlayerServiceInterface player = room.getService(AVPlayerBuilderServiceInterface.class);
        player.init(RuntimeEnvironment.getApplication(), container);
        // A proxy listener records every callback without implementing each one. The tests then
        // check only whether a name appears.
        player.setPlayerStatusListener((PlayerStatusListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{PlayerStatusListener.class}, (p, m, a) -> {
                    events.add(m.getName());
                    return null;
                }));
        return player;
    }

    private static void prepare(AVPlayerServiceInterface player, String url) {
        PlayerParams params = new PlayerParams();
        params.url = url;
        params.videoType = 1;
        // Stop and reset come before the new params, so prepare starts from a reset player.
        player.stopPlay();
        player.resetPlayer();
        player.setParams(params);
        player.setPlayerSurface();
        player.preparePlay();
        // Without this idle, onReadyCompleted or onError would still be queued when the assertions
        // run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void watchTogetherVideoPreparesPlaysPausesAndSeeks() {
        String url = "http://127.0.0.1/film.mp4";
        // The shadow media player knows only sources registered with addMediaInfo. This one is
        // given a 90,000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(90_000, 0));
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        AVPlayerServiceInterface player = player(container);
        // init places exactly one view into the container, and uninit removes it again.
        assertEquals(1, container.getChildCount());

        prepare(player, url);
        assertTrue(events.contains("onReadyCompleted"));
        assertEquals(90_000, player.getVideoDurationMs());

        player.startPlay();
        player.pausePlay();
        assertTrue(player.isPaused());
        assertTrue(events.contains("onPlayPause"));
        player.seekTo(30_000);
        // The seek is processed on the main looper before the position is read back as 30,000 ms.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(30_000, player.getCurrentPositionMs());
        player.resumePlay();
        assertFalse(player.isPaused());

        player.stopPlay();
        player.uninit();
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void prepareWithoutUrlReportsAnErrorAndNothingPlays() {
        AVPlayerServiceInterface player = player(new FrameLayout(RuntimeEnvironment.getApplication()));
        // An empty URL must produce onError and never onReadyCompleted.
        prepare(player, "");
        assertTrue(events.contains("onError"));
        assertFalse(events.contains("onReadyCompleted"));
        player.startPlay();
        // With nothing prepared, startPlay leaves the duration at 0.
        assertEquals(0, player.getVideoDurationMs());
    }
}
