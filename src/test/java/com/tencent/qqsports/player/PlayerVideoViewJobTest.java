package com.tencent.qqsports.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;
import com.tencent.qqsports.anchor.LibModuleConfig;
import com.tencent.qqsports.basebusiness.R;
import com.tencent.qqsports.basebusiness.customshare.videoeditor.VideoEditorActivity;
import com.tencent.qqsports.common.BaseTestSupport;
import com.tencent.qqsports.common.NetworkChangeReceiver;
import com.tencent.qqsports.common.pojo.MediaEntity;
import com.tencent.qqsports.config.URLConstants;
import com.tencent.qqsports.okhttp.OkHttpEngine;
import com.tencent.qqsports.player.event.Event;
import com.tencent.qqsports.player.event.EventDispatcher;
import com.tencent.qqsports.player.event.HandlerMsgDef;
import com.tencent.qqsports.player.eventcontroller.PlayBaseUIController;
import com.tencent.qqsports.player.module.commentator.CommentatorController;
import com.tencent.qqsports.servicepojo.player.NetVideoInfo;
import com.tencent.qqsports.servicepojo.player.multicamera.CameraItem;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import apiserver.ApiServer;

/**
 * The video player job as the video editor drives it: the screen builds its PlayerVideoViewContainer
 * and hands it the picked local file; the player pre-auths it against the API server, opens it in
 * the engine, plays it when prepared, pauses on the user's click and stops when the screen closes;
 * on mobile data it first waits for the user to choose to continue.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayerVideoViewJobTest {
    private final String serverBefore = URLConstants.getApiServer();

    @After
    public void restoreServer() {
        URLConstants.setApiServer(serverBefore);
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void editorOpensPlaysPausesAndStopsPickedVideo() throws Exception {
        // On Wi-Fi, so the player does not stop to ask before using mobile data.
        ActivityController<VideoEditorActivity> controller = openEditor(ConnectivityManager.TYPE_WIFI);
        PlayerVideoViewContainer player = controller.get().findViewById(R.id.video_player_view);

        BaseTestSupport.waitFor(player::isPlaying);
        player.onUserClickPause();
        BaseTestSupport.waitFor(player::isPaused);
        assertFalse(player.isPlaying());

        // Leaving pauses it; closing the screen stops and releases it.
        controller.pause().stop();
        assertEquals(PlayerState.PLAYER_PAUSED, player.getPlayerState());
        controller.destroy();
        assertEquals(PlayerState.PLAYER_RELEASED, player.getPlayerState());
    }

    @Test
    public void movingTheRangeBarsLeftThumbSeeksToIt() throws Exception {
        ActivityController<VideoEditorActivity> controller = openEditor(ConnectivityManager.TYPE_WIFI);
        VideoEditorActivity editor = controller.get();
        PlayerVideoViewContainer player = editor.findViewById(R.id.video_player_view);
        BaseTestSupport.waitFor(player::isPlaying);

        // The range bar reports a drag (action 0: the player pauses), then the release (action 1).
        editor.onRangeChanged(null, 3_000, 8_000, 0, true, null);
        BaseTestSupport.waitFor(player::isPaused);
        editor.onRangeChanged(null, 3_000, 8_000, 1, true, null);
        long pos = player.getVideoPlayingPos();
        assertTrue("position " + pos, pos >= 3_000 && pos < 4_000);

        controller.pause().stop().destroy();
    }

    @Test
    public void onMobileDataItWaitsUntilTheUserChoosesToContinue() throws Exception {
        ActivityController<VideoEditorActivity> controller = openEditor(ConnectivityManager.TYPE_MOBILE);
        PlayerVideoViewContainer player = controller.get().findViewById(R.id.video_player_view);
        View continueButton = player.findViewById(com.tencent.qqsports.video.R.id.play_hint_btn_group);

        BaseTestSupport.waitFor(() -> continueButton.getVisibility() == View.VISIBLE);
        assertFalse(player.isPlaying());
        continueButton.performClick();
        BaseTestSupport.waitFor(player::isPlaying);

        PlayerVideoViewContainer.setAllowMobNetPlay(false);
        controller.pause().stop().destroy();
    }

    @Test
    public void whenThePreAuthCannotBeReachedTheEditorSaysSoAndCloses() throws Exception {
        ActivityController<VideoEditorActivity> controller = openEditor(ConnectivityManager.TYPE_WIFI, "http://127.0.0.1:1");
        VideoEditorActivity editor = controller.get();
        PlayerVideoViewContainer player = editor.findViewById(R.id.video_player_view);

        BaseTestSupport.waitFor(editor::isFinishing);
        assertFalse(player.isPlaying());
        // the player's error layer shows over it
        TextView reason = player.findViewById(com.tencent.qqsports.video.R.id.error_indicator_txt);
        assertEquals(View.VISIBLE, ((View) reason.getParent()).getVisibility());
        assertFalse(reason.getText().toString().isEmpty());
        controller.pause().stop().destroy();
    }

    @Test
    public void inFullScreenTheErrorLayerShowsTheBackButton() throws Exception {
        ActivityController<VideoEditorActivity> controller = openEditor(ConnectivityManager.TYPE_WIFI, "http://127.0.0.1:1");
        VideoEditorActivity editor = controller.get();
        PlayerVideoViewContainer player = editor.findViewById(R.id.video_player_view);
        BaseTestSupport.waitFor(editor::isFinishing);
        View back = player.findViewById(com.tencent.qqsports.video.R.id.full_screen_back_btn);
        assertEquals(View.GONE, back.getVisibility());

        player.applyFullScreen(-1);
        assertEquals(View.VISIBLE, back.getVisibility());
        controller.pause().stop().destroy();
    }

    @Test
    public void aListenerAddedAfterARearrangeStillHearsEventsInFullScreen() throws Exception {
        ActivityController<VideoEditorActivity> controller = openEditor(ConnectivityManager.TYPE_WIFI);
        PlayerVideoViewContainer player = controller.get().findViewById(R.id.video_player_view);
        // the immersive style: a white list in the inner screen, a black list in full screen
        player.setPlayerStyle(2);
        EventDispatcher dispatcher = new EventDispatcher(player, null);
        dispatcher.sendEmptyMessage(HandlerMsgDef.REARRANGE_EVENT_LISTENERS);
        shadowOf(Looper.getMainLooper()).idle();

        List<Integer> heard = new ArrayList<>();
        dispatcher.add(event -> !heard.add(event.getId()));
        player.applyFullScreen(-1);
        dispatcher.sendEmptyMessage(HandlerMsgDef.REARRANGE_EVENT_LISTENERS);
        shadowOf(Looper.getMainLooper()).idle();
        dispatcher.publishEvent(Event.makeEvent(460));
        assertEquals(Collections.singletonList(460), heard);
        controller.pause().stop().destroy();
    }

    /** A player overlay that fades in and out as the controllers built on PlayBaseUIController do. */
    static class FadingOverlay extends PlayBaseUIController {
        FadingOverlay(Context context) {
            super(context, new EventDispatcher(null, new PlayerInfo()), null, null);
            mRootView = new View(context);
        }

        @Override
        protected int getLayoutResId() {
            return 0;
        }

        void hide() {
            hideWithAnim();
        }

        void show() {
            showWithAnim();
        }
    }

    @Test
    public void anOverlayShownWhileItsFadeOutRunsStaysShown() {
        FadingOverlay overlay = new FadingOverlay(BaseTestSupport.startApp());
        overlay.hide();
        overlay.show();
        assertEquals(View.VISIBLE, overlay.getRootView().getVisibility());
    }

    /** The commentator list, with its item click and the refresh after the VIP check within reach. */
    static class Commentators extends CommentatorController {
        Commentators(Context context, PlayerVideoViewContainer player) {
            super(context, new EventDispatcher(player, new PlayerInfo()), null, player);
        }

        void pick(CameraItem item) {
            onItemClick(item);
        }
    }

    @Test
    public void aCommentatorPickedWithoutLiveIdIsPlayedOnceTheVideoIsRefreshed() {
        Context app = BaseTestSupport.startApp();
        Gson gson = new Gson();
        NetVideoInfo[] info = {gson.fromJson("{\"multiCamera\":{\"languageCameras\":[{\"title\":\"EN\"}]}}", NetVideoInfo.class)};
        List<Object> switched = new ArrayList<>();
        PlayerVideoViewContainer player = new PlayerVideoViewContainer(app);
        // a player manager that holds the video info and records the switches asked of it
        player.setPlayerManager((IPlayerManager) Proxy.newProxyInstance(IPlayerManager.class.getClassLoader(),
                new Class<?>[]{IPlayerManager.class}, (proxy, method, args) -> {
                    if (method.getName().equals("switchLiveId")) {
                        switched.add(args[0]);
                    }
                    return method.getName().equals("getNetVideoInfo") ? info[0] : method.getReturnType() == boolean.class ? (Object) false : null;
                }));
        Commentators commentators = new Commentators(app, player);
        commentators.pick(info[0].getLanguageCameras().get(0));

        // the VIP check refreshed the video, which now gives the picked commentator's live id
        info[0] = gson.fromJson("{\"multiCamera\":{\"languageCameras\":[{\"title\":\"EN\",\"liveId\":\"en\"}]}}", NetVideoInfo.class);
        commentators.onUIEvent(Event.makeEvent(15211));
        assertEquals(Collections.singletonList("en"), switched);
    }

    private ActivityController<VideoEditorActivity> openEditor(int networkType) throws Exception {
        ApiServer.start(0);
        return openEditor(networkType, ApiServer.baseUrl());
    }

    /**
     * The editor screen, started with a picked 10 s video while the device is on the given network
     * and the app's API server is at the given address.
     */
    private ActivityController<VideoEditorActivity> openEditor(int networkType, String apiServer) throws Exception {
        Application app = BaseTestSupport.startApp();
        Fresco.initialize(app);
        // the module services the app's start registers (login, pay, host app, share, ...)
        LibModuleConfig.init();
        URLConstants.setApiServer(apiServer);
        OkHttpEngine.getInstance().init();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                networkType, 0, true, NetworkInfo.State.CONNECTED));
        NetworkChangeReceiver.getInstance().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

        File video = tmp.newFile("clip.mp4");
        Files.write(video.toPath(), new byte[1024]);
        MediaEntity entity = new MediaEntity();
        entity.setMediaType(MediaEntity.MEDIA_TYPE_VIDEO);
        entity.setPath(Uri.fromFile(video).toString());
        entity.setMimeType("video/mp4");
        entity.setDurationL(10_000);
        Intent intent = new Intent(app, VideoEditorActivity.class).putExtra("video_info", entity);
        return Robolectric.buildActivity(VideoEditorActivity.class, intent).setup();
    }
}
