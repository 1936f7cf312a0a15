/*
 * Plays one url at a time with MediaPlayer. init puts a TextureView in the container and creates
 * the player; setParams and preparePlay then load the url and prepare it asynchronously, and the
 * prepared callback marks it ready and sizes the view. The prepared and paused flags gate start,
 * pause, resume, seek and position queries, since MediaPlayer rejects those calls outside the
 * right states. The surface arrives on its own schedule from the TextureView and is attached by
 * whichever of surface and player comes second. MediaPlayer events are relayed to the status
 * listener, and the preload adapter hears of the first frame and of stop under the original url.
 */
package com.tencent.ilivesdk.avpreloadplayerservice;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilivesdk.avplayerservice_interface.AVPlayerPreloadAdapter;
import com.tencent.ilivesdk.avplayerservice_interface.AVPlayerServiceAdapter;
import com.tencent.ilivesdk.avplayerservice_interface.AVPlayerServiceInterface;
import com.tencent.ilivesdk.avplayerservice_interface.PlayerParams;
import com.tencent.ilivesdk.avplayerservice_interface.PlayerStatusListener;

import java.io.IOException;

/**
 * A player on the platform's MediaPlayer, drawn into a TextureView in the container that init
 * gives. With a preload adapter the url is first swapped for the preload server's copy. In
 * portrait, fill mode 1 fills the container's width from the params' offsetY down; mode 0 and
 * landscape fit the whole picture, centred.
 */
public class AVPreloadPlayerService implements AVPlayerServiceInterface {
    private static final String TAG = "AVPreloadPlayerService";

    private AVPlayerServiceAdapter adapter;
    private AVPlayerPreloadAdapter preloadAdapter;
    private MediaPlayer mediaPlayer;
    private FrameLayout container;
    private TextureView textureView;
    private Surface surface;
    private PlayerParams params;
    private PlayerStatusListener listener;
    /**
     * The url from params, before any exchange; used for the preload adapter's callbacks.
     */
    private String playUrl;
    /**
     * Set by the prepared callback; cleared by stop, reset, error and uninit.
     */
    private boolean prepared;
    private boolean paused;
    private boolean landscape;
    /**
     * 0 by default, so the picture fits; only 1, in portrait, fills the width.
     */
    private int fillMode;

    /** The room's services and, when streams are preloaded, the preload adapter. */
    public void setAdapters(AVPlayerServiceAdapter adapter, AVPlayerPreloadAdapter preloadAdapter) {
        this.adapter = adapter;
        this.preloadAdapter = preloadAdapter;
    }

    @Override
    public void onCreate(Context context) {
    }

    @Override
    public void clearEventOutput() {
        // Every callback checks for null, so after this, events are dropped until a new listener
        // is set.
        listener = null;
    }

    @Override
    public void onDestroy() {
        uninit();
    }

    @Override
    public void init(Context context, FrameLayout parentContainer) {
        container = parentContainer;
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                // If the player already exists, the surface is attached now; otherwise
                // createPlayer attaches it. Either order ends with the player drawing here.
                surface = new Surface(texture);
                if (mediaPlayer != null) {
                    mediaPlayer.setSurface(surface);
                }
                if (listener != null) {
                    listener.onSurfaceCreated();
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                surface = null;
                if (listener != null) {
                    listener.onSurfaceDestroyed();
                }
                // True lets the TextureView release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
        // Fills the container until layoutVideo knows the video size.
        parentContainer.addView(textureView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        createPlayer();
    }

    private void createPlayer() {
        mediaPlayer = new MediaPlayer();
        // The view is sized here and again on each video size change, once the player reports
        // dimensions.
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            layoutVideo();
            if (listener != null) {
                listener.onReadyCompleted();
            }
        });
        mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
            layoutVideo();
            if (listener != null) {
                listener.onVideoSizeChanged(width, height);
            }
        });
        mediaPlayer.setOnInfoListener((mp, what, extra) -> {
            if (listener == null) {
                // With no listener the event is left unhandled, and the preload adapter is not
                // told of the first frame either.
                return false;
            }
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                listener.onFirstFrameCome();
                if (preloadAdapter != null) {
                    preloadAdapter.onFirstFrameCome(playUrl);
                }
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                listener.onStartBuffer();
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                listener.onStopBuffer();
            }
            return true;
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            if (listener != null) {
                listener.onPlayCompleted();
            }
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            prepared = false;
            if (listener != null) {
                listener.onError(what, "media player error " + what + "/" + extra);
            }
            // Returning true marks the error handled, so MediaPlayer does not also call the
            // completion listener.
            return true;
        });
        // Attaches a surface that already exists; otherwise the texture callback attaches it when
        // it appears.
        if (surface != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void uninit() {
        if (mediaPlayer != null) {
            // The field is nulled after release, so later calls see no player until init runs
            // again, and preparePlay reports an error meanwhile.
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        if (container != null && textureView != null) {
            // Removing the view detaches it from the window, which fires the texture-destroyed
            // callback that clears the surface.
            container.removeView(textureView);
        }
        textureView = null;
        container = null;
    }

    @Override
    public void setParams(PlayerParams playerParams) {
        this.params = playerParams;
    }

    @Override
    public void setPlayerSurface() {
        if (mediaPlayer != null && surface != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void preparePlay() {
        // A missing player, params or url, or an empty url, is reported as error -1 without
        // touching the player.
        if (mediaPlayer == null || params == null || params.url == null || params.url.isEmpty()) {
            if (listener != null) {
                listener.onError(-1, "no player or no url");
            }
            return;
        }
        playUrl = params.url;
        // Only the data source uses the exchanged url; playUrl keeps the original.
        String url = preloadAdapter != null ? preloadAdapter.exchangeLocalServerPlayUrl(playUrl) : playUrl;
        try {
            mediaPlayer.setDataSource(url);
            // Returns at once. startPlay does nothing until the prepared callback sets prepared,
            // so callers start after onReadyCompleted.
            mediaPlayer.prepareAsync();
        } catch (IOException | IllegalStateException e) {
            log("prepare failed: " + e);
            if (listener != null) {
                // String.valueOf turns a null message into the text null instead of throwing.
                listener.onError(-1, String.valueOf(e.getMessage()));
            }
        }
    }

    @Override
    public void startPlay() {
        if (prepared) {
            mediaPlayer.start();
            paused = false;
        }
    }

    @Override
    public void pausePlay() {
        // Pausing twice reports only one pause.
        if (prepared && !paused) {
            mediaPlayer.pause();
            paused = true;
            if (listener != null) {
                listener.onPlayPause(System.currentTimeMillis());
            }
        }
    }

    @Override
    public void resumePlay() {
        if (prepared && paused) {
            mediaPlayer.start();
            paused = false;
            if (listener != null) {
                listener.onPlayResume(System.currentTimeMillis());
            }
        }
    }

    @Override
    public void stopPlay() {
        // A prepared player is stopped; one not prepared is reset to its idle state.
        if (prepared) {
            mediaPlayer.stop();
            prepared = false;
        } else if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
        paused = false;
        // The preload adapter is told under the original url whenever one was set, even if play
        // never started.
        if (preloadAdapter != null && playUrl != null) {
            preloadAdapter.stopPlay(playUrl);
        }
    }

    @Override
    public void resetPlayer() {
        if (mediaPlayer != null) {
            // Reset returns MediaPlayer to idle, so preparePlay can set a new data source.
            mediaPlayer.reset();
        }
        prepared = false;
        paused = false;
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public void seekTo(int positionMs) {
        if (prepared) {
            mediaPlayer.seekTo(positionMs);
        }
    }

    @Override
    public long getCurrentPositionMs() {
        // Returns 0 while not prepared rather than querying MediaPlayer.
        return prepared ? mediaPlayer.getCurrentPosition() : 0L;
    }

    @Override
    public long getVideoDurationMs() {
        return prepared ? mediaPlayer.getDuration() : 0L;
    }

    @Override
    public int getVideoWidth() {
        return mediaPlayer == null ? 0 : mediaPlayer.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return mediaPlayer == null ? 0 : mediaPlayer.getVideoHeight();
    }

    @Override
    public Rect getDisplayViewRect() {
        int cw = container == null ? 0 : container.getWidth();
        int ch = container == null ? 0 : container.getHeight();
        int vw = getVideoWidth();
        int vh = getVideoHeight();
        // Until both the container and video sizes are known, the whole container is returned.
        if (cw <= 0 || ch <= 0 || vw <= 0 || vh <= 0) {
            return new Rect(0, 0, cw, ch);
        }
        if (!landscape && fillMode == 1) {
            int top = params == null ? 0 : params.offsetY;
            // Example in portrait with fill mode 1: a container 1080 wide, a 720x1280 video and
            // offsetY 100 give a height of 1080*1280/720 = 1920, so Rect(0, 100, 1080, 2020). The
            // long cast keeps cw*vh from overflowing int.
            return new Rect(0, top, cw, top + (int) ((long) cw * vh / vw));
        }
        // Fit example: a 1080x1920 container and a 1920x1080 video give scale min(0.5625, 1.78) =
        // 0.5625, so the picture is 1080x608 after rounding. Centring puts its top at (1920-608)/2
        // = 656, giving Rect(0, 656, 1080, 1264).
        float scale = Math.min((float) cw / vw, (float) ch / vh);
        int w = Math.round(vw * scale);
        int h = Math.round(vh * scale);
        int left = (cw - w) / 2;
        int top = (ch - h) / 2;
        return new Rect(left, top, left + w, top + h);
    }

    private void layoutVideo() {
        // Before init or after uninit there is no view to size.
        if (textureView == null) {
            return;
        }
        Rect rect = getDisplayViewRect();
        // An unmeasured container gives an empty rect, so the view falls back to filling it.
        if (rect.isEmpty() || getVideoWidth() <= 0 || getVideoHeight() <= 0) {
            textureView.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            return;
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(rect.width(), rect.height());
        // Top-start gravity makes the margins place the view at the rect's top-left corner.
        lp.gravity = Gravity.TOP | Gravity.START;
        lp.leftMargin = rect.left;
        lp.topMargin = rect.top;
        textureView.setLayoutParams(lp);
    }

    @Override
    public void setPortraitVideoFillMode(int mode) {
        fillMode = mode;
        // Applied at once; any mode other than 1 fits.
        layoutVideo();
    }

    @Override
    public void onScreenOrientationChange(boolean isLandscape) {
        landscape = isLandscape;
        layoutVideo();
    }

    @Override
    public void setAudioGainRatio(float ratio) {
        if (mediaPlayer != null) {
            // The same ratio goes to the left and right channels.
            mediaPlayer.setVolume(ratio, ratio);
        }
    }

    @Override
    public void setPlayerStatusListener(PlayerStatusListener playerStatusListener) {
        this.listener = playerStatusListener;
    }

    private void log(String msg) {
        // Logging is silent with no adapter or no logger.
        LogInterface log = adapter == null ? null : adapter.getLogger();
        if (log != null) {
            log.e(TAG, msg);
        }
    }
}
