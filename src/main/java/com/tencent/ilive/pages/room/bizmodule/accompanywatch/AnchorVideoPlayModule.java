/*
 * Drives the anchor-side video player for accompany-watch mode in a live room. It observes watch,
 * cover-frame and video events on the room event bus. On the first watch event it sets up the
 * player, the TRTC auxiliary audio service and the container overlays, and then prepares, starts,
 * stops or tears down playback according to the event type. Player callbacks are posted back as
 * AccompanyVideoEvents, and decoded audio frames are copied into TRTC buffers for the auxiliary
 * service. Layout follows the player's display rect: overlays are resized to it, and
 * AnchorVideoRectParamEvent posts tell listeners where the anchor window goes, in portrait or
 * landscape.
 */
package com.tencent.ilive.pages.room.bizmodule.accompanywatch;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.Observer;

import com.tencent.falco.base.libapi.log.LiveLogger;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.utils.SPUtil;
import com.tencent.falco.utils.ThreadCenter;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.anchor.R;
import com.tencent.ilive.pages.room.bizmodule.RoomBizModule;
import com.tencent.ilive.pages.room.events.AccompanyVideoEvent;
import com.tencent.ilive.pages.room.events.AccompanyWatchEvent;
import com.tencent.ilive.pages.room.events.AnchorVideoRectParamEvent;
import com.tencent.ilive.pages.room.events.PlayerTouchEvent;
import com.tencent.ilive.pages.room.events.VideoCoverFrameEvent;
import com.tencent.ilive.util.AccompanyWatchUtil;
import com.tencent.ilivesdk.avplayerbuilderservice_interface.AVPlayerBuilderServiceInterface;
import com.tencent.ilivesdk.avplayerservice_interface.AVPlayerServiceInterface;
import com.tencent.ilivesdk.avplayerservice_interface.PlayerAudioFrameBuffer;
import com.tencent.ilivesdk.avplayerservice_interface.PlayerParams;
import com.tencent.ilivesdk.avplayerservice_interface.PlayerStatusListener;
import com.tencent.ilivesdk.avpreloadservice_interface.AVPreloadTaskInterface;
import com.tencent.ilivesdk.trtcservice.interfaces.TRTCAccompanyAuxiliaryServiceInterface;
import com.tencent.ilivesdk.trtcservice.interfaces.TRTCAudioFrameBuffer;
import com.tencent.ilivesdk.trtcservice.interfaces.TRTCMediaServiceInterface;

public class AnchorVideoPlayModule extends RoomBizModule {

    private static final String TAG = "AnchorVideoPlayModule";
    /**
     * Fetched from the player builder service on the first AccompanyWatchEvent and null until
     * then, which is why onSwitchScreen, setTPVideoVolume and onDestroy check it.
     */
    protected AVPlayerServiceInterface mPlayer;
    protected FrameLayout mContainer;
    /**
     * Set only by a type 0 watch event; a type 3 event re-prepares with whatever URL is stored
     * here.
     */
    protected String mUrl = "";

    /**
     * Stays null when the room engine has no TRTC media service, so every use is null-checked.
     */
    protected TRTCAccompanyAuxiliaryServiceInterface accompanyAuxiliaryService;

    /**
     * Opened lazily on the first fixAccompanyVolume call and reused afterwards.
     */
    protected SPUtil volumeSPUtil;

    protected View touchView;

    /**
     * Non-null only while the cover is shown; hideCover clears it so the next show creates and
     * adds a fresh view.
     */
    protected View coverView;

    /**
     * Guards the one-time component and logger setup in handleEvent.
     */
    protected boolean inited = false;

    protected LogInterface mLogInterface;

    /**
     * Set true by prepareVideo and false on completion or error; onReadyCompleted reads it to
     * choose between posting a prepare-complete event and starting playback itself.
     */
    protected boolean intentPlayVideo;


    /**
     * Each observer casts to the class it was registered for, so the casts hold as long as the
     * registration and handler stay paired.
     */
    @Override
    protected void onInitComponentEvent() {
        super.onInitComponentEvent();

        getEvent().observe(AccompanyWatchEvent.class, new Observer() {
            @Override
            public void onChanged(Object o) {
                handleEvent((AccompanyWatchEvent) o);
            }
        });

        getEvent().observe(VideoCoverFrameEvent.class, new Observer() {
            @Override
            public void onChanged(Object o) {
                VideoCoverFrameEvent event = (VideoCoverFrameEvent) o;
                if (event.show) {
                    showCover();
                } else {
                    hideCover();
                }
            }
        });

        getEvent().observe(AccompanyVideoEvent.class, new Observer() {
            @Override
            public void onChanged(Object o) {
                handleAccompanyVideoEvent((AccompanyVideoEvent) o);
            }
        });

    }

    /**
     * Type 9 re-lays out the overlays and anchor window, and type 10 applies the event's volume
     * through TRTC. Every other type is ignored here, including the types this module posts
     * itself.
     */
    protected void handleAccompanyVideoEvent(AccompanyVideoEvent o) {
        if (o.type == 9) {
            resetPosition();
        } else if (o.type == 10) {
            setTRTCVideoVolume(o.volumeValue);
        }
    }

    protected void showCover() {
        addCoverViewIfNeed();
    }

    /**
     * Removal needs mContainer, which only exists after initComponent has run.
     */
    protected void hideCover() {
        if (coverView != null) {
            mContainer.removeView(coverView);
            coverView = null;
        }
    }

    /**
     * Consumes every touch by returning true and reposts each MotionEvent synchronously as a
     * PlayerTouchEvent. Its size is later narrowed to the video rect in portrait by fixTouchView.
     */
    protected void addTouchView() {
        touchView = new View(context);
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
        mContainer.addView(touchView, params);

        touchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                PlayerTouchEvent event = new PlayerTouchEvent();
                event.motionEvent = motionEvent;
                getEvent().syncPost(event);
                return true;
            }
        });
    }

    /**
     * Idempotent while a cover exists. Because it is added after the touch view, it is drawn above
     * the video and the touch overlay as a half-transparent black layer.
     */
    protected void addCoverViewIfNeed() {
        if (coverView == null) {
            coverView = new View(context);
            FrameLayout.LayoutParams params =
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT);
            mContainer.addView(coverView, params);
            coverView.setBackgroundColor(Color.parseColor("#80000000"));
        }
    }

    /**
     * Copies the player's display rect into size and margins. For example, a rect from (0,200) to
     * (1080,808) gives a 1080x608 overlay with a top margin of 200 and a left margin of 0.
     */
    protected void fixTouchViewWithPosition() {
        Rect displayViewRect = mPlayer.getDisplayViewRect();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) touchView.getLayoutParams();
        layoutParams.height = displayViewRect.height();
        layoutParams.width = displayViewRect.width();
        layoutParams.leftMargin = displayViewRect.left;
        layoutParams.topMargin = displayViewRect.top;
        touchView.setLayoutParams(layoutParams);
    }

    /**
     * In landscape the overlay spans the whole container; in portrait it covers only the video
     * area.
     */
    protected void fixTouchView() {
        if (landscapeMode) {
            fixTouchViewMatchParent();
        } else {
            fixTouchViewWithPosition();
        }
    }

    protected void fixTouchViewMatchParent() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) touchView.getLayoutParams();
        layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
        layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        layoutParams.leftMargin = 0;
        layoutParams.topMargin = 0;
        touchView.setLayoutParams(layoutParams);
    }

    /**
     * Does nothing while no cover is shown, so it is safe to call on every relayout.
     */
    protected void fixCoverViewWithPosition() {
        if (coverView == null) {
            return;
        }
        Rect displayViewRect = mPlayer.getDisplayViewRect();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) coverView.getLayoutParams();
        layoutParams.height = displayViewRect.height();
        layoutParams.width = displayViewRect.width();
        layoutParams.leftMargin = displayViewRect.left;
        layoutParams.topMargin = displayViewRect.top;
        coverView.setLayoutParams(layoutParams);
    }

    /**
     * The player's own gain is set to 0, and the stored volume goes to the TRTC auxiliary service
     * instead. When nothing is stored, 50 is used. Several paths call this again (prepare, start,
     * first frame and entering the mode), so it re-applies after player resets.
     */
    protected void fixAccompanyVolume() {
        if (volumeSPUtil == null) {
            volumeSPUtil = SPUtil.get(context, "video_volume_accompany");
        }

        int volume = volumeSPUtil.getInt("key_video_volume_accompany", 50);

        setTPVideoVolume(0f);
        setTRTCVideoVolume(volume);
    }

    /**
     * The first event of any type runs initComponent and then initLogger, so mLogInterface is
     * still null during initComponent. Type 0 stores the URL and prepares, 1 enters the mode, 2
     * tears down and posts a full-size anchor rect, 3 re-prepares with the stored URL, 4 starts
     * and 5 stops. Any other type is only logged.
     */
    protected void handleEvent(AccompanyWatchEvent event) {
        if (!inited) {
            inited = true;
            initComponent();

            initLogger();
        }

        if (event.type == 0) {
            mUrl = event.videoUrl;

            prepareVideo();
        } else if (event.type == 2) {
            destroyAccompanyWatchMode();
            exitAccompanyWatch();
        } else if (event.type == 1) {
            inAccompanyWatchMode();
        } else if (event.type == 3) {
            prepareVideo();
        } else if (event.type == 4) {
            startPlayVideo();
        } else if (event.type == 5) {
            stopVideo();
        }

        LiveLogger.onlineLogImmediately().i("\u966a\u770b\u4e8b\u4ef6",
                AnchorVideoPlayModule.class.getSimpleName(),
                "handleEvent " + event.toString());
    }

    protected void initLogger() {
        mLogInterface = getRoomEngine().getService(LogInterface.class);
    }

    /**
     * The player and TRTC service are fetched before the container, because mPlayer.init needs
     * both the container and the player. The touch overlay is added after the player is bound, and
     * the background starts in the portrait colour.
     */
    protected void initComponent() {
        initPlayer();

        initTRTCAccompanyAuxiliaryService();

        mContainer = initContainer();
        mPlayer.init(context.getApplicationContext(), mContainer);

        addTouchView();

        videoBgShowPortrait();
    }

    protected FrameLayout initContainer() {
        return (FrameLayout) rootView.findViewById(R.id.anchor_video_view);
    }

    protected void initPlayer() {
        mPlayer = getRoomEngine().getService(AVPlayerBuilderServiceInterface.class);
    }

    protected void initTRTCAccompanyAuxiliaryService() {
        TRTCMediaServiceInterface trtcMediaServiceInterface = getRoomEngine()
                .getService(TRTCMediaServiceInterface.class);

        if (trtcMediaServiceInterface != null) {
            accompanyAuxiliaryService = trtcMediaServiceInterface.getTRTCAccompanyAuxiliaryService();
        }
    }

    protected void videoBgShowPortrait() {
        rootView.findViewById(R.id.anchor_video_view).setBackgroundColor(Color.parseColor("#222222"));
    }

    protected void videoBgShowLand() {
        rootView.findViewById(R.id.anchor_video_view).setBackgroundColor(Color.parseColor("#000000"));
    }

    /**
     * Shows the container hidden by a previous teardown and passes fill mode 1 unchanged to the
     * player. TRTC enters accompany mode before the volume is re-applied.
     */
    protected void inAccompanyWatchMode() {
        mContainer.setVisibility(View.VISIBLE);
        mPlayer.setPortraitVideoFillMode(1);
        if (accompanyAuxiliaryService != null) {
            accompanyAuxiliaryService.enterAccompanyMode();
        }
        fixAccompanyVolume();
    }

    /**
     * Stops before resetting and restores the player gain to 1.0. Clearing the listener keeps
     * later player callbacks from reaching this module. Hiding the container also stops
     * onSwitchScreen from re-laying out.
     */
    protected void destroyAccompanyWatchMode() {
        mPlayer.stopPlay();
        setTPVideoVolume(1.0f);
        mPlayer.resetPlayer();
        mPlayer.setPlayerStatusListener(null);
        if (accompanyAuxiliaryService != null) {
            accompanyAuxiliaryService.exitAccompanyMode();
        }
        mContainer.setVisibility(View.GONE);
    }

    protected void startPlayVideo() {
        mPlayer.startPlay();
        fixAccompanyVolume();
    }

    protected void stopVideo() {
        mPlayer.stopPlay();
    }

    /**
     * Stops and resets the player before applying new params, so calling this mid-playback
     * restarts from a fresh player. Each call installs a new status listener, replacing the
     * previous one, and sets intentPlayVideo so the ready callback posts prepare-complete rather
     * than auto-starting.
     */
    protected void prepareVideo() {
        mPlayer.stopPlay();
        mPlayer.resetPlayer();

        PlayerParams params = new PlayerParams();
        params.url = mUrl;
        params.videoType = 1;
        params.offsetY = AccompanyWatchUtil.calVideoOffsetY(context);

        mPlayer.setParams(params);
        mPlayer.setPlayerSurface();
        setVideoListener(mPlayer);
        prepareBegin();
        fixAccompanyVolume();
        intentPlayVideo = true;
    }

    protected void setVideoListener(AVPlayerServiceInterface avpsi) {
        avpsi.setPlayerStatusListener(new PlayerStatusListener() {
            @Override
            public void onReadyCompleted() {
                // After prepareVideo the flag is true, so ready posts a type 1 event with the
                // video size and waits for a type 4 watch event to start. Once completion or an
                // error has cleared the flag, a later ready callback starts playback directly.
                if (intentPlayVideo) {
                    prepareComplete();
                } else {
                    startPlayVideo();
                }
            }

            @Override
            public void onFirstFrameCome() {
                // Overlays and volume are fixed first, and then the anchor window is placed
                // against the now-known display rect.
                firstFrameComplete();
                fixAnchorPosition();
            }

            @Override
            public void onPlayCompleted() {
                intentPlayVideo = false;
                playComplete();
                LiveLogger
                        .onlineLogImmediately().i("\u4e3b\u64ad\u9875\u9762\u966a\u770b\u89c6\u9891\u64ad\u653e\u7ed3\u675f",
                        AnchorVideoPlayModule.class.getSimpleName(),
                        "video play complete");
            }

            @Override
            public void onPushPlayOver() {

            }

            @Override
            public void onError(int errorCode, String msg) {
                intentPlayVideo = false;
                playError();
                LiveLogger
                        .onlineLogImmediately().d("\u4e3b\u64ad\u9875\u9762\u966a\u770b\u89c6\u9891\u64ad\u653e\u5931\u8d25",
                        AnchorVideoPlayModule.class.getSimpleName(),
                        "onError " + errorCode + " msg " + msg);
            }

            @Override
            public void onPlayCaton() {
                LiveLogger
                        .onlineLogImmediately().d("\u4e3b\u64ad\u9875\u9762\u966a\u770b\u89c6\u9891\u64ad\u653e\u5361\u987f",
                        AnchorVideoPlayModule.class.getSimpleName(),
                        "onPlayCaton ");
            }

            @Override
            public void onPlayCatonRecover() {
                LiveLogger
                        .onlineLogImmediately().d("\u4e3b\u64ad\u9875\u9762\u966a\u770b\u89c6\u9891\u64ad\u653e\u5361\u987f\u6062\u590d",
                        AnchorVideoPlayModule.class.getSimpleName(),
                        "onPlayCatonRecover ");
            }

            @Override
            public void onStartBuffer() {
                // Buffering start and stop are posted as video event types 3 and 4 respectively.
                postVideoEvent(3);
                if (mLogInterface != null) {
                    mLogInterface.d(TAG, "onStartBuffer ");
                }
            }

            @Override
            public void onStopBuffer() {
                postVideoEvent(4);
                if (mLogInterface != null) {
                    mLogInterface.d(TAG, "onStopBuffer ");
                }
            }

            @Override
            public void onNetworkAnomaly() {

            }

            @Override
            public void onNetworkChanged(int status) {
                // Status 100 is posted as type 7, and any other status as type 8.
                if (status == 100) {
                    postVideoEvent(7);
                } else {
                    postVideoEvent(8);
                }
            }

            @Override
            public void onVideoSizeChanged(long width, long height) {

                // A size change moves the display rect, so the overlays and anchor window are
                // recomputed.
                resetPosition();
                if (mLogInterface != null) {
                    mLogInterface.d(TAG, "onVideoSizeChanged " + width + " msg " + height);
                }
            }

            @Override
            public void onPreloadFirstFrame(AVPreloadTaskInterface avPreloadTaskInterface) {

            }

            @Override
            public void onAudioFrameBufferOut(PlayerAudioFrameBuffer playerAudioFrameBuffer) {
                // Frames are converted and forwarded only while a TRTC auxiliary service exists;
                // otherwise they are dropped.
                if (accompanyAuxiliaryService != null) {
                    TRTCAudioFrameBuffer audioFrameBuffer = parseAudioFrame(playerAudioFrameBuffer);
                    accompanyAuxiliaryService.onExternalAudioFrame(audioFrameBuffer);
                }
            }

            @Override
            public void onSurfaceCreated() {

            }

            @Override
            public void onSurfaceDestroyed() {

            }

            @Override
            public void onPlayPause(long timeMillis) {

            }

            @Override
            public void onPlayResume(long timeMillis) {

            }

            @Override
            public void onVideoSeiInfo(byte[] bytes) {

            }
        });
    }

    /**
     * Copies each field across. A null input still returns a new buffer, left with its default
     * field values.
     */
    private TRTCAudioFrameBuffer parseAudioFrame(PlayerAudioFrameBuffer playerAudioFrameBuffer) {
        TRTCAudioFrameBuffer frameBuffer = new TRTCAudioFrameBuffer();
        if (playerAudioFrameBuffer != null) {
            frameBuffer.channelLayout = playerAudioFrameBuffer.channelLayout;
            frameBuffer.channels = playerAudioFrameBuffer.channels;
            frameBuffer.data = playerAudioFrameBuffer.data;
            frameBuffer.format = playerAudioFrameBuffer.format;
            frameBuffer.mediaType = playerAudioFrameBuffer.mediaType;
            frameBuffer.nbSamples = playerAudioFrameBuffer.nbSamples;
            frameBuffer.ptsMs = playerAudioFrameBuffer.ptsMs;
            frameBuffer.sampleRate = playerAudioFrameBuffer.sampleRate;
            frameBuffer.size = playerAudioFrameBuffer.size;
        }
        return frameBuffer;
    }

    /**
     * Prepares the player and then posts video event type 2.
     */
    protected void prepareBegin() {
        mPlayer.preparePlay();
        postVideoEvent(2);
    }

    protected void playComplete() {
        postVideoEvent(5);
    }

    protected void playError() {
        postVideoEvent(6);
    }

    /**
     * Reads the video size from the player when the ready callback fires and posts it as a
     * two-element array, width first.
     */
    protected void prepareComplete() {
        AccompanyVideoEvent event = new AccompanyVideoEvent();
        event.type = 1;
        event.widthHeight = new int[]{mPlayer.getVideoWidth(), mPlayer.getVideoHeight()};
        getEvent().post(event);
    }

    protected void firstFrameComplete() {
        sendFirstFrameEvent();
        fixTouchView();
        fixCoverViewWithPosition();
        fixAccompanyVolume();
    }

    /**
     * Posts video event type 0, with no other fields set, when the first frame arrives.
     */
    protected void sendFirstFrameEvent() {
        AccompanyVideoEvent event = new AccompanyVideoEvent();
        event.type = 0;
        getEvent().post(event);
    }

    /**
     * Shared by all numeric video events; only the type field is set.
     */
    protected void postVideoEvent(int type) {
        AccompanyVideoEvent event = new AccompanyVideoEvent();
        event.type = type;
        getEvent().post(event);
    }

    /**
     * The orientation reaches the player before the null check, and the method bails out if the
     * player was never created. The relayout is posted to the UI thread and runs only while the
     * container is not GONE; the background colour changes immediately.
     */
    @Override
    public void onSwitchScreen(boolean isLandscape) {
        super.onSwitchScreen(isLandscape);

        if (mPlayer != null) {
            mPlayer.onScreenOrientationChange(isLandscape);
        }
        if (mPlayer == null) {
            return;
        }
        ThreadCenter.postDefaultUITask(new Runnable() {
            @Override
            public void run() {
                if (mContainer.getVisibility() != View.GONE) {
                    resetPosition();
                }
            }
        });

        if (isLandscape) {
            videoBgShowLand();
        } else {
            videoBgShowPortrait();
        }
    }

    /**
     * Order is touch overlay, then cover, then anchor window, all derived from the same current
     * display rect or landscape flag.
     */
    protected void resetPosition() {
        fixTouchView();
        fixCoverViewWithPosition();
        fixAnchorPosition();
    }

    /**
     * Offsets the window rect computed by AccompanyWatchUtil by the display rect's origin. For
     * example, a display rect at left 0 and top 200 with a window rect at left 800 and top 20
     * gives a left margin of 800 and a top margin of 220. It assumes initLogger has already run.
     */
    public void fixPositionPortrait() {
        Rect displayViewRect = mPlayer.getDisplayViewRect();

        Rect rect = AccompanyWatchUtil.calAnchorWindowRect(new int[]{displayViewRect.width(),
                displayViewRect.height()});

        mLogInterface.d(TAG, "fixPositionPortrait canvas anchor " + displayViewRect.toString() + " " + rect.toString());
        AnchorVideoRectParamEvent event = new AnchorVideoRectParamEvent();

        event.width = rect.width();
        event.height = rect.height();
        event.topMargin = displayViewRect.top + rect.top;
        event.leftMargin = displayViewRect.left + rect.left;
        event.gravity = Gravity.LEFT;
        getEvent().post(event);
    }

    /**
     * Uses a fixed window of 113 by 150 dp, anchored bottom-right 30 dp from the right edge and 80
     * dp from the bottom, regardless of the video rect.
     */
    public void fixPositionLand() {
        AnchorVideoRectParamEvent event = new AnchorVideoRectParamEvent();

        event.width = UIUtil.dp2px(context, 113);
        event.height = UIUtil.dp2px(context, 150);
        event.bottomMargin = UIUtil.dp2px(context, 80);
        event.rightMargin = UIUtil.dp2px(context, 30);
        event.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        getEvent().post(event);
    }

    protected void fixAnchorPosition() {
        if (landscapeMode) {
            fixPositionLand();
        } else {
            fixPositionPortrait();
        }
    }

    /**
     * No-op until the TRTC auxiliary service has been obtained.
     */
    protected void setTRTCVideoVolume(int volume) {
        if (accompanyAuxiliaryService != null) {
            accompanyAuxiliaryService.setVolume(volume);
        }
    }

    /**
     * No-op until the player has been created; the value is passed as a gain ratio, with 0 for
     * mute and 1.0 for normal.
     */
    protected void setTPVideoVolume(float volume) {
        if (mPlayer != null) {
            mPlayer.setAudioGainRatio(volume);
        }
    }

    /**
     * Restores the anchor window to fill its parent, with every margin reset to 0.
     */
    protected void exitAccompanyWatch() {
        AnchorVideoRectParamEvent event = new AnchorVideoRectParamEvent();

        event.width = FrameLayout.LayoutParams.MATCH_PARENT;
        event.height = FrameLayout.LayoutParams.MATCH_PARENT;
        event.topMargin = 0;
        event.leftMargin = 0;
        event.rightMargin = 0;
        event.bottomMargin = 0;
        event.gravity = Gravity.LEFT;
        getEvent().post(event);
    }

    /**
     * Stops and uninitialises the player only if a watch event ever created it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mPlayer != null) {
            mPlayer.stopPlay();
            mPlayer.uninit();
        }
    }

    /**
     * Must be called before the first AccompanyWatchEvent, because initComponent uses context for
     * the player and overlays.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Must be set before the first watch event, since the container and background lookups go
     * through rootView.
     */
    @Override
    public void setRootView(ViewGroup rootView) {
        this.rootView = rootView;
    }

    /**
     * Chooses landscape or portrait layout in fixTouchView and fixAnchorPosition on their next
     * call.
     */
    public void setLandscapeMode(boolean mode) {
        landscapeMode = mode;
    }
}
