/*
 * Builds the real player lazily and forwards every call to it. On the first call that needs a
 * player, player() asks the builder adapter for one and passes it the saved Context. If the player
 * is an AVPreloadPlayerService, it also gets the room and preload adapters. The adapters and the
 * Context are read only at that moment, so they must be set before the first call. onDestroy
 * destroys and drops the player, so a later call builds a fresh one.
 */
package com.tencent.ilivesdk.avplayerbuilderservice;

import android.content.Context;
import android.graphics.Rect;
import android.widget.FrameLayout;

import com.tencent.falco.utils.PreloadUtil;
import com.tencent.ilivesdk.avplayerbuilderservice_interface.AVPlayerBuilderServiceInterface;
import com.tencent.ilivesdk.avplayerbuilderservice_interface.AVPlayerServiceBuilderAdapter;
import com.tencent.ilivesdk.avplayerservice_interface.AVPlayerPreloadAdapter;
import com.tencent.ilivesdk.avplayerservice_interface.AVPlayerServiceAdapter;
import com.tencent.ilivesdk.avplayerservice_interface.AVPlayerServiceInterface;
import com.tencent.ilivesdk.avplayerservice_interface.PlayerParams;
import com.tencent.ilivesdk.avplayerservice_interface.PlayerStatusListener;
import com.tencent.ilivesdk.avpreloadplayerservice.AVPreloadPlayerService;

/**
 * The room's player service: creates the player that the builder adapter names on first use,
 * hands it the room's adapters, and passes every player call on to it.
 */
public class AVPlayerBuilderService implements AVPlayerBuilderServiceInterface {
    private AVPlayerServiceBuilderAdapter builderAdapter;
    private AVPlayerServiceAdapter playerAdapter;
    private AVPlayerPreloadAdapter preloadAdapter;
    private AVPlayerServiceInterface player;
    /**
     * Saved by onCreate and passed to the player's own onCreate; if onCreate has not run yet, the
     * player gets null.
     */
    private Context context;

    @Override
    public void setBuilderAdapter(AVPlayerServiceBuilderAdapter adapter) {
        this.builderAdapter = adapter;
    }

    @Override
    public void setPlayerAdapter(AVPlayerServiceAdapter adapter) {
        this.playerAdapter = adapter;
    }

    @Override
    public void setPlayerPreloadAdapter(AVPlayerPreloadAdapter adapter) {
        this.preloadAdapter = adapter;
    }

    @Override
    public boolean isUseLocalServerPreload() {
        // Needs both a preload adapter and the PreloadUtil switch; with no adapter set it is false
        // whatever the switch says.
        return preloadAdapter != null && PreloadUtil.isUseLocalServerPreload();
    }

    private AVPlayerServiceInterface player() {
        if (player == null) {
            // builderAdapter must already be set, or this throws NullPointerException.
            player = builderAdapter.getNormalPlayer();
            // Only this concrete type receives the adapters. The preload adapter is passed only
            // when local server preload is on; otherwise it gets null and plays its url unchanged.
            if (player instanceof AVPreloadPlayerService) {
                ((AVPreloadPlayerService) player).setAdapters(playerAdapter, isUseLocalServerPreload() ? preloadAdapter : null);
            }
            player.onCreate(context);
        }
        return player;
    }

    @Override
    public void onCreate(Context context) {
        this.context = context;
    }

    @Override
    public void clearEventOutput() {
        // Does not build a player just to clear its listener.
        if (player != null) {
            player.clearEventOutput();
        }
    }

    @Override
    public void onDestroy() {
        if (player != null) {
            player.onDestroy();
            // Dropped so the next forwarded call builds a new player instead of reusing a
            // destroyed one.
            player = null;
        }
    }

    @Override
    public void init(Context context, FrameLayout parentContainer) {
        // Any forwarded call, including queries such as isPaused, creates the player on first use.
        player().init(context, parentContainer);
    }

    @Override
    public void uninit() {
        // On a player never created, this builds one first and then uninits it.
        player().uninit();
    }

    @Override
    public void setParams(PlayerParams playerParams) {
        player().setParams(playerParams);
    }

    @Override
    public void setPlayerSurface() {
        player().setPlayerSurface();
    }

    @Override
    public void preparePlay() {
        player().preparePlay();
    }

    @Override
    public void startPlay() {
        player().startPlay();
    }

    @Override
    public void pausePlay() {
        player().pausePlay();
    }

    @Override
    public void resumePlay() {
        player().resumePlay();
    }

    @Override
    public void stopPlay() {
        player().stopPlay();
    }

    @Override
    public void resetPlayer() {
        player().resetPlayer();
    }

    @Override
    public boolean isPaused() {
        return player().isPaused();
    }

    @Override
    public void seekTo(int positionMs) {
        player().seekTo(positionMs);
    }

    @Override
    public long getCurrentPositionMs() {
        return player().getCurrentPositionMs();
    }

    @Override
    public long getVideoDurationMs() {
        return player().getVideoDurationMs();
    }

    @Override
    public int getVideoWidth() {
        return player().getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return player().getVideoHeight();
    }

    @Override
    public Rect getDisplayViewRect() {
        return player().getDisplayViewRect();
    }

    @Override
    public void setPortraitVideoFillMode(int mode) {
        player().setPortraitVideoFillMode(mode);
    }

    @Override
    public void onScreenOrientationChange(boolean isLandscape) {
        player().onScreenOrientationChange(isLandscape);
    }

    @Override
    public void setAudioGainRatio(float ratio) {
        player().setAudioGainRatio(ratio);
    }

    @Override
    public void setPlayerStatusListener(PlayerStatusListener playerStatusListener) {
        player().setPlayerStatusListener(playerStatusListener);
    }
}
