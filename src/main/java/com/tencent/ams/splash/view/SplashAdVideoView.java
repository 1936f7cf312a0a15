/*
 * Shows a splash ad as a video and falls back to the ad's image when playback fails, loads too
 * slowly or the app leaves the foreground. showSplashAd runs init, then showSplashVideoAd, which
 * starts the video wrapper, posts a delayed MSG_VIDEO_ERROR as a load timeout and installs
 * completion, error and prepared listeners. The prepared listener cancels that timeout, stores the
 * MediaPlayer, applies the volume and registers a system volume receiver. doPreVideoPlay runs
 * once, when the first frame is shown, to reveal the layout and start either the pre-splash
 * animation or the countdown. Once the ad has switched to its image, isFromVideo and
 * mVideoSplashLeftTime change what the inherited image-display hooks return.
 */
package com.tencent.ams.splash.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.tencent.ams.adcore.gesture.AdDrawGestureManager;
import com.tencent.ams.adcore.utility.AdCoreUtils;
import com.tencent.ams.adcore.utility.SLog;
import com.tencent.ams.adcore.utility.WorkThreadManager;
import com.tencent.ams.splash.core.SplashAdView;
import com.tencent.ams.splash.core.SplashConfigure;
import com.tencent.ams.splash.core.SplashManager;
import com.tencent.ams.splash.data.SplashAdLoader;
import com.tencent.ams.splash.event.EventCenter;
import com.tencent.ams.splash.service.SplashConfig;
import com.tencent.ams.splash.utility.CostAnalysis;
import com.tencent.ams.splash.utility.TadUtil;
import com.tencent.ams.splash.utility.VcSystemInfo;

public class SplashAdVideoView extends SplashAdView {

    private static final String TAG = "SplashAdVideoView";
    private static final String VOLUME_CHANGE_ACTION = "android.media.VOLUME_CHANGED_ACTION";
    /**
     * Used both for the load timeout and for a playback error; arg1 carries the milliseconds the
     * image fallback should stay on screen.
     */
    private static final int MSG_VIDEO_ERROR = 4;

    private ImageView mMuteView;
    private MediaPlayer mMediaPlayer;
    /**
     * Image display time after a fallback; getStartHomeTaskDelay returns it only while isFromVideo
     * is true.
     */
    private long mVideoSplashLeftTime = 0;
    private AdVideoVolumeReceiver mVolumeReceiver;
    /**
     * Maximum index of the music stream, used as the divisor when turning broadcast volume indexes
     * into a 0..1 ratio; zero or less disables the volume receiver.
     */
    private float maxVolume;
    /**
     * Player volume in 0..1 used whenever the ad is not muted; starts from the ad's percentage and
     * is replaced by the system volume ratio when the receiver sees a change.
     */
    private float mAdVolumn;
    private boolean mIsMute;
    private AdVideoViewWrapper mVideoViewWrapper;
    /**
     * A no-argument Handler binds to the Looper of the thread that creates this view. On
     * MSG_VIDEO_ERROR it releases the player and removes the video view, then shows the image for
     * arg1 milliseconds if the ad has a valid image, otherwise ends the ad.
     */
    private Handler videoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            if (msg.what == MSG_VIDEO_ERROR) {
                SLog.d(TAG, "MSG_VIDEO_ERROR");
                releasePlayerResource();
                if (mVideoViewWrapper != null) {
                    TadUtil.safeRemoveChildView(mVideoViewWrapper.getVideoView());
                }
                if (mAd.isValidImageAd()) {
                    // From the load timeout this is 3000; from the error listener it is the real
                    // remaining time life.
                    mVideoSplashLeftTime = msg.arg1;
                    switchVideoToImg();
                    showSplashImageAd();
                } else {
                    onAdPlayEnd();
                }
            }
        }
    };

    // 是否执行了doPreVideoPlay方法
    private boolean isPreVideoPlayExecuted = false;

    // 视频播放过程中切换到图片代码位来实现
    private boolean isFromVideo = false;

    public SplashAdVideoView(Context context, SplashAdLoader loader,
            SplashManager.OnSplashAdShowListener listener) {
        super(context, loader, listener);
    }

    /**
     * Every caller runs this before showSplashImageAd, so the overridden hooks below read
     * isFromVideo as true while the image is on screen.
     */
    private void switchVideoToImg() {
        isFromVideo = true;
        mAd.isVideoSwitchToImg = true;
    }

    @Override
    public void showSplashAd() {
        CostAnalysis.onSplashShowStart();
        // If init fails, the method returns without dismissing anything.
        if (!init()) { // must be called first
            return;
        }
        isShowSuccess = showSplashVideoAd();
        if (isShowSuccess) {
            // The video time life caps both the forced close and the gesture manager.
            forceCloseSplash(mAd.getVideoTimelife());
            AdDrawGestureManager.getInstance().setTimeLife(mAd.getVideoTimelife());
        } else {
            // Reached when the video layout or wrapper is missing or setup threw.
            dismissSplashImmediately();
        }
    }

    /**
     * Records the mute state, swaps the button icon and sets both channels to 0 or mAdVolumn;
     * player errors are swallowed. Called by the mute button, the prepared listener, the
     * background handler and the volume receiver.
     */
    private void updateAdVolume(boolean isMute) {
        SLog.d(TAG, "updateMuteStatus: " + isMute);
        mIsMute = isMute;

        // update view
        if (mMuteView != null) {
            String imagePath = isMute ? "adcore/images/ad_muted.png"
                    : "adcore/images/ad_un_mute.png";
            Drawable drawable = AdCoreUtils.drawableFromAssets(imagePath, 2.0f);
            mMuteView.setImageDrawable(drawable);
        }

        // update volume
        if (mMediaPlayer != null) {
            // For example, an ad volume of 60 gives mAdVolumn 0.6, so unmuting sets 0.6 on both
            // channels.
            float volume = isMute ? 0 : mAdVolumn;
            try {
                mMediaPlayer.setVolume(volume, volume);
            } catch (Throwable e) {
                // ignore
            }
        }
    }

    private boolean showSplashVideoAd() {
        boolean result = false;

        try {
            final long startTime = System.currentTimeMillis();
            String imgURL = mAd.getVideoPath();

            // Starts as the full video time life; doOnSwitchBackground later shortens it to what
            // remains.
            mStartHomeTaskDelay = mAd.getVideoTimelife();
            SLog.i(TAG, "showSplashVideoAd " + imgURL + ", timeLife: " + mStartHomeTaskDelay);

            frameLayout = mSplashLayout.getVideoLayout();
            if (Build.VERSION.SDK_INT >= 11) {
                // Keeps the video layer transparent until doPreVideoPlay sets alpha back to 1.
                frameLayout.setAlpha(0);
            }

            mVideoViewWrapper = mSplashLayout.getAdVideoViewWrapper();
            if (frameLayout == null ||
                    mVideoViewWrapper == null ||
                    mVideoViewWrapper.getVideoView() == null) {
                SLog.v(TAG, "showSplashVideoAd, frameLayout == null || "
                        + "mVideoViewWrapper == null || mVideoViewWrapper.getVideoView() == null");
                return false;
            } else {
                showSplashViewAd();
                mVideoViewWrapper.setVideoPath(imgURL);
                mVideoViewWrapper.resizeVideoArea(TadUtil.sWidth, TadUtil.sHeight);

                // 获取音量
                AudioManager audioManager = (AudioManager) mContext
                        .getSystemService(Context.AUDIO_SERVICE);
                maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                // The ad stores volume as a percentage: 50 becomes 0.5.
                mAdVolumn = (float) mAd.getVolume() / 100;
                SLog.d(TAG, "showSplashVideoAd, adVolumn: " + mAdVolumn);

                // 音量为0时，不必获取音频焦点
                if (mAdVolumn <= 0) {
                    mVideoViewWrapper.setShouldRequestAudioFocus(false);
                }

                CostAnalysis.onSplashResourceDecodeStart();

                mVideoViewWrapper.start();
                // video load timeout watcher
                videoHandler.removeMessages(MSG_VIDEO_ERROR);
                // If the player is not prepared within 2000 ms, the handler switches to the image
                // for 3000 ms or ends the ad; onPrepared removes this message.
                Message videoMsg = videoHandler.obtainMessage(MSG_VIDEO_ERROR,
                        3000, 0);
                videoHandler.sendMessageDelayed(videoMsg,
                        2000);

                mAd.getOrder();
                mVideoViewWrapper.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        SLog.d(TAG, "videoview onCompletion: "
                                + (System.currentTimeMillis() - startTime));
                        SLog.d(TAG, "recycled: " + recycled
                                + ", isEnableDelayRemoveSplashUntilFinish: "
                                + isEnableDelayRemoveSplashUntilFinish);
                        // Completion dismisses the splash only while not recycled and when delayed
                        // removal is off; the delay is 200 ms at player level 21 or more,
                        // otherwise 100 ms.
                        if (!recycled) {
                            if (!isEnableDelayRemoveSplashUntilFinish) {
                                if (VcSystemInfo.getPlayerLevel() >= 21) {
                                    dismissSplasDelayed(200);
                                } else {
                                    dismissSplasDelayed(100);
                                }
                            }
                        }
                    }
                });
                mVideoViewWrapper.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        long currentTime = System.currentTimeMillis();
                        // Remaining time life in ms. With a 5000 ms time life, an error at 1200 ms
                        // leaves 3800, so the image is shown for 3800 ms; an error at 3500 ms
                        // leaves 1500, which is not above 2000, so the splash is dismissed.
                        int left = (int) (mAd.getVideoTimelife() - (currentTime - startTime));
                        SLog.w(TAG, "videoview is on error, what: " + what + ", extra: " + extra
                                + ", left: " + left);
                        // Cancels the pending load timeout so only one fallback message is
                        // handled.
                        videoHandler.removeMessages(MSG_VIDEO_ERROR);
                        if (left > 2 * 1000) {
                            videoHandler.obtainMessage(MSG_VIDEO_ERROR, left, 0).sendToTarget();
                        } else {
                            dismissSplashImmediately();
                        }
                        EventCenter.getInstance().fireVideoDecodeError(mAd.getOrder());
                        // Returning true marks the error as handled, so MediaPlayer does not also
                        // call the completion listener.
                        return true;
                    }
                });
                mVideoViewWrapper.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        SLog.d(TAG, "videoview on prepared");
                        CostAnalysis.onSplashResourceDecodeEnd(
                                mAd == null ? null : mAd.getOrder(), 1);
                        // From API 17 the reveal waits for MEDIA_INFO_VIDEO_RENDERING_START; older
                        // versions reveal as soon as the player is prepared.
                        if (Build.VERSION.SDK_INT >= 17) {
                            mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                                @Override
                                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                                    SLog.d(TAG, "videoview, mMediaPlayer onInfo, what: "
                                            + what + ", extra: " + extra);
                                    if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                                        doPreVideoPlay();
                                    }
                                    return true;
                                }
                            });
                        } else {
                            doPreVideoPlay();
                        }
                        // Must be set before updateAdVolume and registerVideoVolumeReceiver below,
                        // since both do nothing to the player while it is null.
                        mMediaPlayer = mp;

                        // With the mute button enabled, playback starts muted unless the ad has
                        // sound on; without it, the ad volume is applied directly.
                        if (showMuteButton()) {
                            if (mAd != null) {
                                // 视频开始播放时，没有开启声音，mute，否则取消mute
                                updateAdVolume(!mAd.isSoundOn());
                            }
                        } else {
                            mp.setVolume(mAdVolumn, mAdVolumn);
                        }

                        registerVideoVolumeReceiver();
                        // Preparation finished, so the load timeout is cancelled.
                        videoHandler.removeMessages(MSG_VIDEO_ERROR);
                    }
                });
                result = true;
            }
        } catch (Throwable e) {
            SLog.e(TAG, "showSplashVideoAd error.", e);
        }

        return result;
    }

    /**
     * Guarded by isPreVideoPlayExecuted so repeated info callbacks do nothing. With a pre-splash
     * animation listener the video is paused and doWhenInformSplashAnimFinished resumes it later;
     * otherwise the countdown starts at once with mStartHomeTaskDelay.
     */
    private void doPreVideoPlay() {
        if (!isPreVideoPlayExecuted) {
            // layout other ui
            layoutOtherUI(1);

            if (Build.VERSION.SDK_INT >= 11) {
                frameLayout.setAlpha(1);
            }
            ImageView welcomeImgView = mSplashLayout.getWelcomeImgView();
            if (welcomeImgView != null) {
                welcomeImgView.setVisibility(GONE);
            }
            if (SplashManager.getOnLoadAnimationListener() != null) {
                if (mVideoViewWrapper != null) {
                    SLog.d(TAG, "doPreVideoPlay, hasPreSplashAnim pause videoView");
                    mVideoViewWrapper.pause();
                }
                callPreSplashAnim();
            } else {
                dismissSplashWithCountDownRunnable(mStartHomeTaskDelay);
            }
            isPreVideoPlayExecuted = true;
            CostAnalysis.onSplashShowEnd(mAd == null ? null : mAd.getOrder(), 1);
            EventCenter.getInstance().fireVideoPlayStart(mAd != null ? mAd.getOrder() : null);
        }
    }

    /**
     * Does nothing when maxVolume is not positive or no player has been stored yet.
     */
    private void registerVideoVolumeReceiver() {
        SLog.d(TAG, "registerVideoVolumeReceiver");
        if (maxVolume <= 0) {
            return;
        }
        if (mMediaPlayer != null) {
            try {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(VOLUME_CHANGE_ACTION);
                mVolumeReceiver = new AdVideoVolumeReceiver();
                mContext.registerReceiver(mVolumeReceiver, intentFilter);
            } catch (Throwable e) {
                // ignore
            }
        }
    }

    /**
     * Failures, such as unregistering a receiver that is no longer registered, are ignored; the
     * field is not cleared, so repeat calls reach that path.
     */
    private void unregisterVideoVolumeReceiver() {
        SLog.d(TAG, "unregisterVideoVolumeReceiver");
        if (mVolumeReceiver != null) {
            try {
                mContext.unregisterReceiver(mVolumeReceiver);
            } catch (Throwable e) {
                // ignore
            }
        }
    }

    private void releasePlayerResource() {
        unregisterVideoVolumeReceiver();
        int delay;
        // The delay is never under 500 ms: a configured 200 gives 500, while 800 stays 800. The
        // release is then posted to the UI thread.
        if (SplashConfigure.releaseMediaPlayerDelay < 500) {
            delay = 500;
        } else {
            delay = SplashConfigure.releaseMediaPlayerDelay;
        }
        SLog.d(TAG, "releaseMediaPlayer delay: " + delay);
        if (delay > 0) {
            TadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    releaseMediaPlayer();
                }
            }, delay);
        } else {
            releaseMediaPlayer();
        }
    }

    /**
     * Stops the wrapper, removes its view and clears its listeners before dropping it, then stops
     * and releases the MediaPlayer; each step logs its exception and continues.
     */
    private void releaseMediaPlayer() {
        SLog.d(TAG, "releaseMediaPlay");
        if (mVideoViewWrapper != null) {
            try {
                mVideoViewWrapper.stopPlayback();
            } catch (Throwable e) {
                SLog.e(TAG, "releaseMediaPlay.", e);
            }
            TadUtil.safeRemoveChildView(mVideoViewWrapper.getVideoView());
            mVideoViewWrapper.setOnCompletionListener(null);
            mVideoViewWrapper.setOnErrorListener(null);
            mVideoViewWrapper.setOnPreparedListener(null);
            mVideoViewWrapper = null;
        }
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.stop();
            } catch (Throwable e) {
                SLog.w(TAG, "releaseMediaPlayer, mediaplayer stop error.");
            }
            try {
                mMediaPlayer.release();
            } catch (Throwable e) {
                SLog.w(TAG, "releaseMediaPlayer, mediaplayer release error.");
            }
            mMediaPlayer = null;
        }
    }

    @Override
    protected void doOnSwitchFront(boolean isMatchTime) {
        // A positive value means time remained when the app went to background; zero means the
        // video had already run its full time life.
        if (mStartHomeTaskDelay > 0) {
            boolean isValidImageAd = mAd.isValidImageAd();
            SLog.d(TAG, "onSwitchFront, isValidImageAd: " + isValidImageAd);
            if (isValidImageAd) {
                // 首先保存剩余的时间
                mVideoSplashLeftTime = mStartHomeTaskDelay;
                switchVideoToImg();
                showSplashImageAd();
                forceCloseSplash(mStartHomeTaskDelay);
            } else {
                // 如果执行到这里，说明看视频时，已经切换到后台，并且此时无缓存图片等，直接成功即可
                onAdPlayEnd();
            }
        } else {
            // 这里属于，视频播放完之后才切换到后台，这种情况下，由于mStartHomeTaskDelay已经为0，直接结束后退即可
            onAdPlayEnd();
        }
    }

    @Override
    protected void doOnSwitchBackground(long delta) {
        SLog.d(TAG, "doOnSwitchBackground, delta: " + delta);
        // With delayed removal enabled the video keeps playing but muted; otherwise the player is
        // released and the image is prepared for the return to foreground.
        if (isEnableDelayRemoveSplashUntilFinish) {
            // 交互完成后才移除开屏广告时，静音播放
            updateAdVolume(true);
        } else {
            TadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SLog.d(TAG, "MSG_VIDEO_ENTER_BACKGROUND");
                    releasePlayerResource();
                    // The release above is deferred by at least 500 ms, so the wrapper is still
                    // set here and its view is removed right away.
                    if (mVideoViewWrapper != null) {
                        TadUtil.safeRemoveChildView(mVideoViewWrapper.getVideoView());
                    }
                }
            }, 500);

            // Clamped at 0, so a delta beyond the time life makes doOnSwitchFront end the ad; 5000
            // minus 1800 gives 3200.
            mStartHomeTaskDelay = Math.max(0, mAd.getVideoTimelife() - delta);

            // 预先加载图片，为转入图片做准备
            WorkThreadManager.getInstance().getCachedThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    // Both calls run on a worker thread only to load the image and icon bitmaps
                    // ahead of showSplashImageAd; their results are not used here.
                    mAd.getSplashImageBitmap();
                    mAd.loadFollowUIconBitmap();
                }
            });
        }
    }

    @Override
    protected long getStartHomeTaskDelay() {
        SLog.d(TAG, "getStartHomeTaskDelay, mVideoSplashLeftTime: " + mVideoSplashLeftTime
                + ", isFromVideo: " + isFromVideo);
        // Before any fallback the full video time life is returned; afterwards, the saved
        // remaining time.
        return isFromVideo ? mVideoSplashLeftTime : mAd.getVideoTimelife();
    }

    @Override
    protected boolean shouldCallDismissSplashWithCountDownRunnableInImage() {
        boolean isExternalAppDialogShowing = (externalAppDialogTimeLeft > 0
                && openExternalAppDialog != null && openExternalAppDialog.isShowing());
        SLog.d(TAG,"shouldCallDismissSplashWithCountDownRunnableInImage, isFromVideo: "
                + isFromVideo + ", isExternalAppDialogShowing: " + isExternalAppDialogShowing);
        // Only an image shown after video with an external app dialog still open and counting
        // skips the countdown.
        if (isFromVideo && isExternalAppDialogShowing) {
            return false;
        }
        return true;
    }

    @Override
    protected boolean shouldCallPreSplashAnim() {
        SLog.d(TAG,"shouldCallPreSplashAnim, isFromVideo: " + isFromVideo);
        boolean hasPreSplashAnim = SplashManager.getOnLoadAnimationListener() != null;
        // The pre-splash animation is offered for the first display only, not once the ad has
        // fallen back from video to image.
        return hasPreSplashAnim && !isFromVideo;
    }

    @Override
    protected void layoutOtherUI(int type) {
        super.layoutOtherUI(type);
        // The show start time is taken only on the first video display, so a later image fallback
        // keeps the original start.
        if (!isFromVideo) {
            mStartShowTime = System.currentTimeMillis();
        }
        if (showMuteButton()) {
            layoutMuteView();
        }
    }

    private boolean showMuteButton() {
        return SplashConfig.getInstance().enableShowMuteButton();
    }

    private void layoutMuteView() {
        // The mute view is created once; later layouts leave it and its state untouched.
        if (mMuteView == null && mSplashLayout != null) {
            mMuteView = mSplashLayout.layoutMuteView();
            mMuteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each click flips the current mute state.
                    boolean muteStatus = !mIsMute;
                    updateAdVolume(muteStatus);
                }
            });

            // 初始静音状态取决于广告是否开启声音
            boolean isMute = mAd != null && !mAd.isSoundOn();
            updateAdVolume(isMute);
        }
    }

    @Override
    protected void doWhenOnAdJump() {
        releasePlayerResource();
    }

    @Override
    protected boolean needShowAlreadyWifiPreloadedTag() {
        return SplashConfigure.allowAlreadyPreloadedTips;
    }

    @Override
    protected void recycle() {
        super.recycle();
        releasePlayerResource();
    }

    @Override
    protected void doWhenInformSplashAnimFinished() {
        // Resumes the video paused in doPreVideoPlay and starts the countdown with 500 ms added;
        // if the wrapper was already released, the countdown uses mStartHomeTaskDelay alone.
        try {
            SLog.d(TAG, "doWhenInformSplashAnimFinished, mVideoViewWrapper: "
                    + mVideoViewWrapper);
            if (mVideoViewWrapper == null) {
                dismissSplashWithCountDownRunnable(mStartHomeTaskDelay);
                return;
            }
            mVideoViewWrapper.start();
        } catch (Throwable e) {
            SLog.e(TAG, "mMediaPlayer start error." + e);
        }
        dismissSplashWithCountDownRunnable(mStartHomeTaskDelay + 500);
    }

    /**
     * a broadcast receiver,to receive the volume change msg in video playing
     *
     */
    private class AdVideoVolumeReceiver extends BroadcastReceiver {

        /**
         * Starts at 0, so a first broadcast that reports index 0 is treated as unchanged and
         * ignored.
         */
        private int lastVolume;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!TadUtil.isSame(VOLUME_CHANGE_ACTION, intent.getAction())) {
                return;
            }
            if (maxVolume <= 0) {
                return;
            }
            if (mMediaPlayer == null) {
                return;
            }
            // Only music stream changes matter; missing extras read as -1.
            int streamType = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1);
            if (streamType == AudioManager.STREAM_MUSIC) {
                int currentVolume = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_VALUE",
                        -1);
                if (currentVolume == lastVolume) {
                    return;
                }
                lastVolume = currentVolume;

                // For example, index 7 of 15 gives about 0.47, which becomes the player volume; 0
                // mutes, and a missing value of -1 gives a negative ratio that the range check
                // rejects.
                float volumeRatio = (float) currentVolume / maxVolume;

                if (volumeRatio >= 0 && volumeRatio <= 1) {
                    try {
                        mAdVolumn = volumeRatio;
                        updateAdVolume(volumeRatio == 0);
                    } catch (Throwable e) {
                        // ignore
                    }
                }

            }
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        SLog.d(TAG, "onWindowVisibilityChanged, visibility: " + visibility);
        // The volume receiver is dropped once the window is GONE.
        if (GONE == visibility) {
            unregisterVideoVolumeReceiver();
        }
    }

    @Override
    protected void doWhenExternalDialogOpen() {
        super.doWhenExternalDialogOpen();
        // Playback pauses while the external app dialog is open.
        if (mVideoViewWrapper != null) {
            mVideoViewWrapper.pause();
        }
    }
}
