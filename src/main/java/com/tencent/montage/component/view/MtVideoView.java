/*
 * Plays a video URL through an Android MediaPlayer drawn on a TextureView, with a cover image and
 * a centered spinner shown until playback starts. initProperties fills a VideoInfo. initComponent
 * then calls setVideoUrl, which either downloads a short video through MTResourceLoader and plays
 * the local file from onLoadFinish, or streams any other type directly. Playback begins only when
 * the player is configured and the texture surface exists; onSurfaceTextureAvailable, startPlay,
 * onPrepared and start move one shared currentState through preparing, prepared, playing and
 * paused. Page, visibility, mute and network events arriving in onEvent pause or resume it, and
 * start, pause, completion and position changes are posted back as event messages carrying the
 * VideoInfo.
 */
package com.tencent.montage.component.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.facebook.yoga.YogaNode;
import com.tencent.montage.common.loader.MTResourceLoader;
import com.tencent.montage.common.render.MtRenderer;
import com.tencent.montage.common.render.MtState;
import com.tencent.montage.common.render.MtStyle;
import com.tencent.montage.common.render.action.MtAction;
import com.tencent.montage.common.render.action.MtObserverAction;
import com.tencent.montage.component.IMtComponent;
import com.tencent.montage.component.MtComponentController;
import com.tencent.montage.component.MtViewProperty;
import com.tencent.montage.component.widgetview.CustomMediaController;
import com.tencent.montage.component.widgetview.ScaleTextureView;
import com.tencent.montage.event.MtEventController;
import com.tencent.montage.event.MtEventMessage;
import com.tencent.montage.util.MtLog;
import com.tencent.montage.util.MtUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the player, surface and loader listeners and the controller interface itself, so each
 * callback below works on the same shared fields and player instance.
 */
public class MtVideoView extends FrameLayout implements
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnVideoSizeChangedListener,
        TextureView.SurfaceTextureListener,
        MTResourceLoader.LoadListener,
        IMtComponent,
        CustomMediaController.MediaPlayerControl {

    private static final String TAG = MtVideoView.class.getSimpleName();

    /**
     * Per observer property, the player position in milliseconds seen at the previous
     * handleObserverAction call, stored as a string; created on the first call with a non-empty
     * property and value.
     */
    private HashMap<String, String> lastObserverValueMap;

    private boolean isMute;
    private boolean showControllBar;
    /**
     * Set once setupPlayer has given the player its data source and listeners; startPlay needs
     * this and isSurfaceReady to both be true.
     */
    private boolean isPlayerReady;
    /**
     * True between onSurfaceTextureAvailable and onSurfaceTextureDestroyed.
     */
    private boolean isSurfaceReady;

    /**
     * Set by pause(true) and cleared by start(); while set, the resume paths for events 10003 and
     * 20002 are skipped.
     */
    private boolean isUserActionPause;
    /**
     * True between events 20001 and 20002; blocks mute changes from event 10004 and the delayed
     * resume.
     */
    private boolean isPagePause;
    /**
     * Read by event 10005: playback is paused on a change away from wifi only when it was marked
     * as started on wifi.
     */
    private boolean isPlayInWifi;

    private FrameLayout playerLay;
    private ScaleTextureView textureView;
    private MediaPlayer mediaPlayer;
    private CustomMediaController mediaController;
    /**
     * Last percent from the buffering listener, returned to the media controller.
     */
    private int currentBufferPercentage;
    /**
     * Wall-clock start of loading, set in setVideoUrl; onPrepared subtracts it to get videoLoad.
     */
    private long videoStartLoadTime;

    private ImageView videoCoverIv;
    private FrameLayout centerLay;
    private ProgressBar centerProgressBar;

    /**
     * isInPlaybackState treats PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED as the states in
     * which the player may be queried and controlled.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;

    /**
     * This field alone tracks the player state; releaseMediaPlayer returns it to IDLE whenever it
     * drops the player.
     */
    private int currentState = STATE_IDLE;


    private MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            MtLog.d(TAG, "onBufferingUpdate: " + percent);
            currentBufferPercentage = percent;
        }
    };

    private MtComponentController mtComponentController;
    private VideoInfo videoInfo;

    /**
     * Creates the controller and VideoInfo before init, so the component methods and listeners
     * find them set.
     */
    public MtVideoView(Context context) {
        super(context);
        mtComponentController = new MtComponentController(this);
        videoInfo = new VideoInfo();
        init();
    }

    /**
     * Long videos post event 31000 with this view on attach, since they stream without a download;
     * short videos post the same event from onLoadFinish once the file is local.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!videoInfo.isShortVideo()) {
            MtEventController.find(this).postEvent(MtEventMessage.makeEvent(31000, this));
        }
    }

    /**
     * playerLay is added first and centerLay second, so the cover and spinner in centerLay draw
     * above the texture view in playerLay.
     */
    private void init() {
        playerLay = new FrameLayout(getContext());
        addView(playerLay);
        centerLay = new FrameLayout(getContext());
        addView(centerLay);
    }

    /**
     * Detaching aborts both pending loads and frees the player, so the view is back in IDLE;
     * start() can rebuild the player from that state.
     */
    @Override
    protected void onDetachedFromWindow() {
        release();
        clearAnimation();
        super.onDetachedFromWindow();
    }

    private void release() {
        MTResourceLoader.getInstance().abortLoad(videoInfo.videoUrl, this);
        MTResourceLoader.getInstance().abortLoad(videoInfo.videoCover, this);
        releaseMediaPlayer();
    }

    /**
     * Stops the player only if it is playing, then resets and releases it and returns the view to
     * IDLE with no player. Exceptions from any of these calls are logged and ignored, leaving the
     * fields as they were at that point.
     */
    private void releaseMediaPlayer() {
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
                currentState = STATE_IDLE;
            }
        } catch (Throwable e) {
            MtLog.d(e.getMessage());
        }
    }

    //---------------------- IMtComponent impl start ----------------------//

    @Override
    public void initComponent() {
        // setVideoUrl reads the url, type and cover that initProperties stores, so those values
        // must be in place before this call.
        mtComponentController.initComponent();
        setVideoUrl();
    }

    @Override
    public void initProperties(List<MtViewProperty> propertyList) {
        // Names match case-insensitively and the last value wins for a repeated name; unknown
        // names are ignored, and a missing videoType keeps the default short type.
        for (MtViewProperty property : propertyList) {
            if ("url".equalsIgnoreCase(property.getName())) {
                videoInfo.videoUrl = property.getValueString();
            } else if ("shouldRotate".equalsIgnoreCase(property.getName())) {
                videoInfo.shouldRotate = property.getValueBoolean();
            } else if ("videoType".equalsIgnoreCase(property.getName())) {
                videoInfo.videoType = property.getValueString();
            } else if ("videoCover".equalsIgnoreCase(property.getName())) {
                videoInfo.videoCover = property.getValueString();
            }
        }
    }

    /**
     * Event 30010 carries the VideoInfo. Short videos are downloaded first and set up in
     * onLoadFinish; other types stream straight from the URL. The spinner is shown before the
     * cover, so the cover, inserted at index 0 of centerLay, sits under it.
     */
    private void setVideoUrl() {
        MtEventController.find(this).postEvent(MtEventMessage.makeEvent(30010, videoInfo));
        if (videoInfo.isShortVideo()) {
            MTResourceLoader.getInstance().loadVideo(videoInfo.videoUrl, this);
        } else {
            setupPlayer(videoInfo.videoUrl);
        }

        // onPrepared turns this into videoLoad: a start at 1000 ms and preparation at 1800 ms give
        // 800.
        videoStartLoadTime = System.currentTimeMillis();

        showCenterProgressBar();
        showCover();
    }

    @Override
    public boolean changeToState(String stateName) {
        return mtComponentController.changeToState(stateName);
    }

    @Override
    public void applyStyle(MtStyle style) {
        mtComponentController.applyStyle(style);
    }

    @Override
    public MtState getCurState() {
        return mtComponentController.getCurState();
    }

    @Override
    public void doViewStateChangeAnimation(YogaNode oldNode, String toStateId, MtAction mtAction) {
        mtComponentController.doViewStateChangeAnimation(oldNode, toStateId, mtAction);
    }

    @Override
    public void applyAction(MtAction action) {
        mtComponentController.applyAction(action);
    }

    @Override
    public String getComponentId() {
        return mtComponentController.getComponentId();
    }

    @Override
    public void setMtStateMap(HashMap<String, MtState> mtStateMap) {
        mtComponentController.setMtStateMap(mtStateMap);
    }

    @Override
    public void applyRenderer(MtRenderer renderer) {
    }

    @Override
    public void setMtGlobalActions(ArrayList<MtAction> globalActions) {
        mtComponentController.setMtGlobalActions(globalActions);
    }

    /**
     * Returns true for the four playback properties it applies itself, and false for null or any
     * other name.
     */
    @Override
    public boolean interceptProperty(MtViewProperty property) {
        if (property == null) {
            return false;
        }

        boolean isIntercept = false;
        String propName = property.getName();
        if ("playRate".equalsIgnoreCase(propName)) {
            isIntercept = true;
            // Applied at once only while the player is playing on API 23 or later; onPrepared
            // reapplies the stored rate after starting.
            videoInfo.playRate = property.getValueFloat();
            setPlayerSpeed(videoInfo.playRate);
        } else if ("repeat".equalsIgnoreCase(propName)) {
            isIntercept = true;
            // Only the integer 1 enables looping; the flag is also used when setupPlayer creates a
            // later player.
            videoInfo.isRepeat = property.getValueInt() == 1;
            if (mediaPlayer != null) {
                mediaPlayer.setLooping(videoInfo.isRepeat);
            }
        } else if ("progress".equalsIgnoreCase(propName)) {
            isIntercept = true;
            // A fraction of the duration; an unparsable value becomes 0. Before preparation
            // getDuration returns 0 and seekTo does nothing, so onPrepared repeats the seek: 0.25
            // of a 20000 ms video seeks to 5000.
            videoInfo.progress = MtUtil.parseFloat(property.getValueString(), 0.0F);
            seekTo((int) (getDuration() * videoInfo.progress));
        } else if ("mute".equalsIgnoreCase(propName)) {
            isIntercept = true;
            // Stored before the call because setMute records the flag only when a player exists;
            // setupPlayer applies this stored flag to a new player.
            isMute = property.getValueInt() == 1;
            setVideoMute(isMute);
        }

        return isIntercept;
    }

    /**
     * Reports whether playback crossed an observed progress point since the previous call. Only
     * the progress property is handled; an empty property or value, or an unknown duration,
     * returns false.
     */
    @Override
    public boolean handleObserverAction(MtObserverAction observerAction) {
        if (observerAction == null) {
            return false;
        }

        boolean isHandle = false;
        String property = observerAction.property;
        String targetValue = observerAction.value;
        if (!TextUtils.isEmpty(property) && !TextUtils.isEmpty(targetValue)) {
            if (lastObserverValueMap == null) {
                lastObserverValueMap = new HashMap<String, String>();
            }

            String lastCurrentValue = lastObserverValueMap.get(property);
            if ("progress".equals(property)) {
                int lastValue = MtUtil.parseInt(lastCurrentValue, 0);
                int currentValue = getCurrentPosition();
                int duration = getDuration();

                if (duration <= 0) {
                    return false;
                }

                // The target is a fraction of the duration; an unparsable value gives -1 and so a
                // negative target.
                float targetPercent = MtUtil.parseFloat(targetValue, -1.0F);
                int targetPosition = (int) (duration * targetPercent);
                // The current position is saved before the test, so the next call compares against
                // it.
                lastObserverValueMap.put(property, String.valueOf(currentValue));
                MtLog.i(TAG, "currentPosition=" + currentValue + ",lastPosition=" + lastValue + ",targetPosition=" + targetPosition);
                // && binds before ||: true when the position moved from at or before the target to
                // at or past it, or when playback completed after a nonzero position was seen.
                // Example: duration 10000 and target 0.5 give 5000; last 4800 and current 5100
                // return true, and the next call with last 5100 returns false. On the first call
                // last is 0, so it fires at once if the position is already past the target.
                isHandle = currentValue >= targetPosition && lastValue <= targetPosition || currentState == STATE_PLAYBACK_COMPLETED && lastValue > 0;
            }
        }

        return isHandle;
    }

    //---------------------- IMtComponent impl end ----------------------//


    //---------------------- video control start ----------------------//

    private void setupPlayer(String videoUrl) {
        // Builds the texture view and player only when they are missing and reuses existing ones;
        // an empty URL returns before either is made. The player is configured here but not
        // prepared; startPlay prepares it once the surface is ready. A data source failure sets
        // STATE_ERROR and leaves isPlayerReady unchanged.
        MtLog.d(TAG, "setupPlayer, url:" + videoUrl);
        if (TextUtils.isEmpty(videoUrl)) {
            MtLog.w(TAG, "setupPlayer, url is empty!!!");
            return;
        }

        if (textureView == null) {
            textureView = new ScaleTextureView(getContext());
            textureView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            textureView.setOpaque(false);
            textureView.setSurfaceTextureListener(this);
            // The texture is turned 90 degrees with these fixed scales; onVideoSizeChanged swaps
            // the video width and height to match, and onLoadFinish rotates the cover bitmap too.
            if (videoInfo.shouldRotate) {
                textureView.setRotation(90);
                textureView.setScaleX(0.5625f);
                textureView.setScaleY(1.7777778f);
            }
            playerLay.addView(textureView);
        }

        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(videoUrl);
                mediaPlayer.setLooping(videoInfo.isRepeat);
                mediaPlayer.setOnCompletionListener(this);
                mediaPlayer.setOnPreparedListener(this);
                mediaPlayer.setScreenOnWhilePlaying(true);
                mediaPlayer.setOnVideoSizeChangedListener(this);
                mediaPlayer.setOnBufferingUpdateListener(bufferingUpdateListener);
                mediaPlayer.setOnErrorListener(this);
                // Applies the stored mute flag now that a player exists.
                setVideoMute(isMute);
                isPlayerReady = true;
            } catch (Throwable e) {
                currentState = STATE_ERROR;
                MtLog.e(TAG, "startPlay failed url:" + videoUrl, e);
            }
        }

        // The controller is created once, bound to this view as its player and anchor, and starts
        // hidden.
        if (showControllBar) {
            if (mediaController == null) {
                mediaController = new CustomMediaController(getContext());
                mediaController.setMediaPlayer(this);
                mediaController.setAnchorView(this);
            }
            mediaController.hide();
        }
    }

    /**
     * Creates the cover once and starts its image load only then; the Bitmap arrives in
     * onLoadFinish. Index 0 keeps the cover under the spinner in centerLay.
     */
    private void showCover() {
        if (videoCoverIv == null) {
            videoCoverIv = new ImageView(getContext());
            videoCoverIv.setTag("Cover");
            FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            videoCoverIv.setLayoutParams(layoutParams);
            videoCoverIv.setScaleType(ImageView.ScaleType.FIT_XY);
            centerLay.addView(videoCoverIv, 0);
            MTResourceLoader.getInstance().loadImage(videoInfo.videoCover, this);
        }

        videoCoverIv.setVisibility(VISIBLE);
    }

    private void hideCover() {
        if (videoCoverIv != null) {
            videoCoverIv.setVisibility(GONE);
        }
    }

    /**
     * A 40 dp large spinner centered in centerLay, created once and made visible again on later
     * calls.
     */
    private void showCenterProgressBar() {
        if (centerProgressBar == null) {
            centerProgressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleLarge);
            int progressSize = (int) MtUtil.dpToPx(40.0F);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(progressSize, progressSize);
            layoutParams.gravity = Gravity.CENTER;
            centerProgressBar.setLayoutParams(layoutParams);
            centerLay.addView(centerProgressBar);
        }

        centerProgressBar.setVisibility(VISIBLE);
    }

    private void hideCenterProgressBar() {
        if (centerProgressBar != null) {
            centerProgressBar.setVisibility(GONE);
        }
    }

    /**
     * Does nothing until the player is configured and the surface exists, which is why both
     * onSurfaceTextureAvailable and start() call it. A paused player that is on screen resumes;
     * any other state requests asynchronous preparation, whose result arrives in onPrepared.
     * Failures are only logged.
     */
    public void startPlay() {
        if (!isPlayerReady || !isSurfaceReady) {
            return;
        }

        // Records the network at each attempt, for event 10005.
        isPlayInWifi = MtUtil.isWifiConnected(getContext());

        if (currentState == STATE_PAUSED && MtUtil.isVisibleOnScreen(this)) {
            start();
        } else {
            try {
                mediaPlayer.prepareAsync();
                currentState = STATE_PREPARING;
            } catch (Throwable e) {
                MtLog.d(e.getMessage());
            }
        }
    }

    /**
     * Applies the flag to the player and to the controller's mute display.
     */
    private void setVideoMute(boolean isMute) {
        MtLog.d(TAG, "setVideoMute -> mute:" + isMute);
        setMute(isMute);
        if (mediaController != null) {
            mediaController.setMute(isMute);
        }
    }

    //---------------------- media listener start ----------------------//

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Marks completion, which handleObserverAction treats as reaching any target. If playback
        // ended before the reported duration, the cached duration is cut to the final position:
        // reported 10000 and ended at 9950 gives 9950. Event 30013 carries the VideoInfo.
        MtLog.d(TAG, "onCompletion");
        currentState = STATE_PLAYBACK_COMPLETED;
        int currentPosition = getCurrentPosition();
        if (currentPosition != 0 && videoInfo != null && currentPosition < videoInfo.videoDuration) {
            videoInfo.videoDuration = currentPosition;
        }
        if (mediaController != null) {
            // Posted to the view's message queue rather than run inline.
            post(new Runnable() {
                @Override
                public void run() {
                    mediaController.setEnabled(true);
                    mediaController.show(0);
                }
            });
        }
        MtEventController.find(this).postEvent(MtEventMessage.makeEvent(30013, videoInfo));
    }

    /**
     * Attaches the new surface to the player, first creating the player if it is missing, and
     * marks the surface ready. States that can already play stop here. Otherwise a long video off
     * wifi is not started and is only unmuted if it is not playing, while a short video or any
     * video on wifi starts with the stored mute flag. This else branch sets isPlayInWifi true for
     * short videos on any network; event 10005 still leaves them alone because it checks the type.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        MtLog.d(TAG, "onSurfaceTextureAvailable");
        if (surface == null) {
            return;
        }

        if (mediaPlayer == null) {
            setupPlayer(videoInfo.videoUrl);
        }

        mediaPlayer.setSurface(new Surface(surface));

        isSurfaceReady = true;

        if (isInPlaybackState()) {
            return;
        }

        if (!MtUtil.isWifiConnected(getContext()) && !isShortVideo()) {
            if (!isPlaying()) {
                setVideoMute(false);
            }
        } else {
            setVideoMute(isMute);
            startPlay();
            isPlayInWifi = true;
        }
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        MtLog.d(TAG, "onSurfaceTextureSizeChanged");
    }

    /**
     * Pauses as a non-user action, so visibility or page events can resume it later; returning
     * false leaves the SurfaceTexture unreleased by the TextureView.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        MtLog.d(TAG, "onSurfaceTextureDestroyed");
        isSurfaceReady = false;
        if (isPlaying()) {
            pause(false);
        }
        return false;
    }

    /**
     * Starts playback as soon as preparation ends, then applies the stored rate and progress,
     * which need a prepared player. If the view is not on screen it is paused as a non-user
     * action, so events 10003 and 20002 can resume it. Errors here are ignored.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        MtLog.d(TAG, "onPrepared");
        currentState = STATE_PREPARED;
        videoInfo.videoLoad = System.currentTimeMillis() - videoStartLoadTime;
        hideCenterProgressBar();

        try {
            start();
            setPlayerSpeed(videoInfo.playRate);
            seekTo((int) (getDuration() * videoInfo.progress));
            if (!MtUtil.isVisibleOnScreen(this)) {
                pause(false);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Uses the player's own size rather than the arguments; with rotation the width and height are
     * swapped to match the rotated texture.
     */
    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        int videoWidth = mp.getVideoWidth();
        int videoHeight = mp.getVideoHeight();

        if (videoInfo.shouldRotate) {
            textureView.updateTextureViewSize(1, videoHeight, videoWidth);
        } else {
            textureView.updateTextureViewSize(1, videoWidth, videoHeight);
        }
    }

    @Override
    public void onLoadStart(String url) {
        MtLog.d(TAG, "onLoadStart:" + url);
    }

    /**
     * Results are told apart by type, not by URL: a File is the downloaded short video and a
     * Bitmap is the cover.
     */
    @Override
    public void onLoadFinish(String url, Object resourceAfterLoad) {
        MtLog.d(TAG, "onLoadFinish:" + url);
        if (resourceAfterLoad instanceof File) {
            // The local path replaces the remote URL, so later setupPlayer calls, including the
            // one in start() after a release, use the file.
            videoInfo.videoUrl = ((File) resourceAfterLoad).getPath();
            setupPlayer(videoInfo.videoUrl);
            // Short videos announce readiness here, the counterpart of the post in
            // onAttachedToWindow for long videos.
            MtEventController.find(MtVideoView.this).postEvent(MtEventMessage.makeEvent(31000, MtVideoView.this));
        } else if (resourceAfterLoad instanceof Bitmap) {
            Bitmap bitmap = (Bitmap) resourceAfterLoad;
            if (videoInfo.shouldRotate) {
                bitmap = adjustCoverRotation(bitmap);
            }
            if (videoCoverIv != null) {
                videoCoverIv.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * The same listener serves the video and the cover, so a failure of either load hides the
     * whole view and posts event 31001.
     */
    @Override
    public void onLoadFailed(String url, String reason) {
        MtLog.w(TAG, "onLoadFailed:" + url);
        setVisibility(GONE);
        MtEventController.find(MtVideoView.this).postEvent(MtEventMessage.makeEvent(31001, MtVideoView.this));
    }

    /**
     * releaseMediaPlayer overwrites ERROR with IDLE, so a later start() builds a new player from
     * the stored URL.
     */
    @Override
    public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
        MtLog.w(TAG, "onError: " + framework_err + "," + impl_err);
        currentState = STATE_ERROR;
        releaseMediaPlayer();
        return false;
    }

    /**
     * Returns a copy rotated 90 degrees about its center, with filtering, or null if the copy
     * cannot be made.
     */
    private Bitmap adjustCoverRotation(Bitmap sourceBitmap) {
        Matrix matrix = new Matrix();
        matrix.setRotate(90, sourceBitmap.getWidth() / 2.0f, sourceBitmap.getHeight() / 2.0f);

        Bitmap adjustBitmap;
        try {
            adjustBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);
        } catch (Throwable t) {
            MtLog.d(t.getMessage());
            return null;
        }

        return adjustBitmap;
    }

    //---------------------- media listener end ----------------------//

    //---------------------- video control impl start ----------------------//

    @Override
    public boolean onEvent(MtEventMessage eventMessage) {
        // Without a player the events only go to the controller. Otherwise playback reacts first
        // and the controller then gets the event, except that 10003 returns false at once while a
        // user pause is in effect.
        if (mediaPlayer == null) {
            return mtComponentController.onEvent(eventMessage);
        }

        switch (eventMessage.getId()) {
            case 10002:
                // Pauses as a non-user action, so a later 10003 may resume it.
                if (currentState == STATE_PLAYING) {
                    pause(false);
                }
                break;
            case 10003:
                if (isUserActionPause) {
                    return false;
                }

                if (MtUtil.isVisibleOnScreen(this) && currentState == STATE_PAUSED) {
                    start();
                }
                break;
            case 10004:
                if (eventMessage.getMessage() instanceof Integer && !isPagePause) {
                    // An Integer 0 mutes and any other integer unmutes; ignored while the page is
                    // paused.
                    boolean mute = ((Integer) eventMessage.getMessage()).intValue() == 0;
                    setVideoMute(mute);
                }
                break;
            case 10005:
                if (eventMessage.getMessage() instanceof String) {
                    String currentNetType = (String) eventMessage.getMessage();
                    // Pausing as a user action keeps the automatic resume paths from restarting
                    // playback off wifi.
                    if (isPlayInWifi && !"wifi".equals(currentNetType) && !videoInfo.isShortVideo()) {
                        pause(true);
                    }
                }
                break;
            case 20002:
                // Cleared first, so the delayed check below sees the page as active.
                isPagePause = false;
                if (MtUtil.isVisibleOnScreen(this) && currentState == STATE_PAUSED && !isUserActionPause) {
                    // The resume is delayed by one second and rechecks the state when it runs.
                    this.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (currentState == STATE_PAUSED && !isUserActionPause && !isPagePause) {
                                start();
                            }
                        }
                    }, 1000L);
                }
                break;
            case 20001:
                // Set before pausing, so a pending delayed resume from 20002 sees it and does
                // nothing.
                isPagePause = true;
                if (currentState == STATE_PLAYING) {
                    pause(false);
                }
                break;
        }

        return mtComponentController.onEvent(eventMessage);

    }

    /**
     * Starts or resumes a prepared, paused or completed player, hiding the spinner and cover and
     * posting event 30011. From IDLE it rebuilds a released player, attaches the texture's current
     * surface and goes through startPlay, which prepares it; onPrepared then calls start again.
     * Each call clears the user pause flag, and PREPARING or ERROR does nothing else.
     */
    @Override
    public void start() {
        MtLog.d(TAG, "start");
        isUserActionPause = false;
        try {
            if (isInPlaybackState() && currentState != STATE_PLAYING) {
                hideCenterProgressBar();
                hideCover();
                currentState = STATE_PLAYING;
                mediaPlayer.start();
                MtEventController.find(this).postEvent(MtEventMessage.makeEvent(30011, videoInfo));
                if (mediaController != null) {
                    mediaController.setEnabled(true);
                    mediaController.show();
                }
            } else if (currentState == STATE_IDLE) {
                if (mediaPlayer == null) {
                    setupPlayer(videoInfo.videoUrl);
                    SurfaceTexture surfaceTexture = textureView.getSurfaceTexture();
                    if (surfaceTexture != null) {
                        mediaPlayer.setSurface(new Surface(surfaceTexture));
                    }
                }
                startPlay();
            }
        } catch (Throwable e) {
            MtLog.d(e.getMessage());
        }
    }

    /**
     * Stores whether the pause came from the user even when no pause happens, which then governs
     * automatic resumes. Event 30012 is posted only on an actual pause.
     */
    @Override
    public void pause(boolean isUserAction) {
        MtLog.d(TAG, "pause - userAction:" + isUserAction);
        isUserActionPause = isUserAction;
        if (isInPlaybackState() && currentState != STATE_PAUSED) {
            currentState = STATE_PAUSED;
            mediaPlayer.pause();
            MtEventController.find(MtVideoView.this).postEvent(MtEventMessage.makeEvent(30012, videoInfo));
        }
    }

    /**
     * Caches the player's duration in VideoInfo on the first read in a playback state; before that
     * it returns 0 without caching. onCompletion may shorten the cached value.
     */
    @Override
    public int getDuration() {
        if (videoInfo.videoDuration > 0) {
            return videoInfo.videoDuration;
        } else if (isInPlaybackState()) {
            videoInfo.videoDuration = mediaPlayer.getDuration();
            return videoInfo.videoDuration;
        }

        return 0;
    }

    /**
     * Each call also copies the position into VideoInfo and posts event 30014 with it, including
     * calls from handleObserverAction and onCompletion; outside a playback state it returns 0 and
     * posts nothing.
     */
    @Override
    public int getCurrentPosition() {
        if (isInPlaybackState()) {
            videoInfo.currentPosition = mediaPlayer.getCurrentPosition();
            MtEventController.find(MtVideoView.this).postEvent(MtEventMessage.makeEvent(30014, videoInfo));
            return videoInfo.currentPosition;
        }

        return 0;
    }

    @Override
    public void seekTo(int pos) {
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(pos);
        }
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        return currentBufferPercentage;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public boolean isShortVideo() {
        return videoInfo.isShortVideo();
    }

    /**
     * Aborts pending loads and frees the player, as detaching does.
     */
    @Override
    public void closePlayer() {
        release();
    }

    /**
     * Sets both channel volumes to 0 or full; the flag is recorded only when a player exists.
     */
    @Override
    public void setMute(boolean isMute) {
        if (mediaPlayer != null) {
            MtLog.d(TAG, "setMute -> isMute:" + isMute);
            if(isMute){
                mediaPlayer.setVolume(0,0);
            }else{
                mediaPlayer.setVolume(1,1);
            }
            this.isMute = isMute;
        }
    }

    /**
     * Excludes a null player and ERROR, IDLE and PREPARING, so callers only touch the player after
     * preparation has finished.
     */
    private boolean isInPlaybackState() {
        return (mediaPlayer != null && currentState != STATE_ERROR && currentState != STATE_IDLE && currentState != STATE_PREPARING);
    }

    /**
     * Negative speeds are ignored. On API 23 and later it acts only while the player is playing
     * and sets the speed through PlaybackParams; when canGetPlaybackParams refuses, a speed of 0
     * becomes a user pause and any other speed calls start() without changing the rate. Below API
     * 23 nothing happens.
     */
    private void setPlayerSpeed(float speed) {
        if (speed < 0) {
            return;
        }

        if (mediaPlayer != null) {
            try {
                if (Build.VERSION.SDK_INT >= 23) {
                    if (!mediaPlayer.isPlaying()) {
                        return;
                    }

                    if (canGetPlaybackParams(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight())) {
                        PlaybackParams params = mediaPlayer.getPlaybackParams();
                        params.setSpeed(speed);
                        mediaPlayer.setPlaybackParams(params);
                    } else {
                        if (MtUtil.isFloatEquals(speed, 0)) {
                            pause(true);
                        } else {
                            start();
                        }
                    }
                }
            } catch (Throwable e) {
                MtLog.d(e.getMessage());
            }
        }
    }

    /**
     * Passes whenever the MtUtil device check is false; otherwise only videos up to 1920 on the
     * long side and 1080 on the short side pass, so 1280x720 passes and 2560x1440 does not.
     */
    private boolean canGetPlaybackParams(int videoWidth, int videoHeight) {
        if (!MtUtil.isOppo()) {
            return true;
        }

        int maxLen = Math.max(videoWidth, videoHeight);
        int minLen = Math.min(videoWidth, videoHeight);

        return maxLen <= 1920 && minLen <= 1080;
    }

    //---------------------- video control impl end ----------------------//

    public static class VideoInfo {
        /**
         * Playback settings and measurements, sent as the payload of events 30010 to 30014.
         */
        String videoUrl;
        String videoCover;
        /**
         * Defaults to short, so a component without videoType is downloaded before it plays.
         */
        String videoType = "short";
        boolean shouldRotate;
        boolean isRepeat;
        /**
         * Start position as a fraction of the duration.
         */
        float progress;
        /**
         * Milliseconds; 0 until read from a prepared player.
         */
        int videoDuration;
        int currentPosition;
        float playRate = 1.0F;
        /**
         * Milliseconds from the load start to preparation, and -1 until onPrepared.
         */
        long videoLoad = -1L;

        /**
         * Only the exact lowercase string short counts; any other value, including null, is a long
         * video.
         */
        boolean isShortVideo() {
            return "short".equals(videoType);
        }
    }

}
