/*
 * Shows a one-off gesture hint over VR 360 video and hides it again. The hint appears when
 * playback starts and every condition in isShowVrGestGuide holds, and it is marked as shown in
 * SpConfig at that point. It hides after a 5000 ms timer posted on the UI thread, on a tap on its
 * root view, or when the video changes, pauses or stops. enableAutoHide and disableAutoHide share
 * one lazily built Runnable so that a pending hide can be found and cancelled.
 */
package com.tencent.qqsports.player.module.vr;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqsports.common.interfaces.IVideoInfo;
import com.tencent.qqsports.common.util.UiThreadUtil;
import com.tencent.qqsports.config.SpConfig;
import com.tencent.qqsports.player.PlayerVideoViewContainer;
import com.tencent.qqsports.player.event.IEventDispatcher;
import com.tencent.qqsports.player.eventcontroller.UIController;
import com.tencent.qqsports.video.R;

/**
 * vr360视频上的手势引导Controller
 */
public class PlayerVr360GuideController extends UIController implements View.OnClickListener {
    private static final String TAG = "PlayerVr360GuideController";
    private static final int DEFAULT_HIDE_TIMEOUT = 5000;
    /**
     * Created on the first enableAutoHide call and then reused, because
     * UiThreadUtil.removeRunnable can only cancel the same instance that was posted.
     */
    private Runnable mHideRunnable;

    public PlayerVr360GuideController(Context context, IEventDispatcher dispatcher, ViewGroup rootView, PlayerVideoViewContainer playerContainerView) {
        super(context, dispatcher, rootView, playerContainerView);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.player_vr_gesture_guide_layout;
    }

    @Override
    protected void initViewByid() {
        super.initViewByid();
        if (mRootView != null) {
            // Only initViewByid sets this listener in this class, and onClick clears it, so a tap
            // can dismiss the hint once per view setup.
            mRootView.setOnClickListener(this);
        }
    }

    @Override
    protected boolean onVideoStarted() {
        // isShowVrGestGuide needs the video to be playing, not a pre-roll ad, not DLNA casting, a
        // VR video, and the SpConfig flag to be set; if any check fails, start does nothing here.
        if (isShowVrGestGuide()) {
            showSelf();
            enableAutoHide();
        }
        return super.onVideoStarted();
    }

    @Override
    protected boolean onUpdateVideo(IVideoInfo videoInfo) {
        hideSelf();
        return super.onUpdateVideo(videoInfo);
    }

    @Override
    protected boolean onVideoPaused() {
        hideSelf();
        return super.onVideoPaused();
    }

    @Override
    protected boolean onVideoStoped() {
        hideSelf();
        return super.onVideoStoped();
    }

    private boolean isShowVrGestGuide() {
        return isPlaying() && !isPlayingPreAd() && !isDlnaCasting() && isVrVideo() && SpConfig.isShowVrGestGuide();
    }

    @Override
    protected void showSelf() {
        super.showSelf();
        // The flag is cleared as soon as the view is shown, so the SpConfig check in
        // isShowVrGestGuide fails from then on.
        SpConfig.setVrGestGuideShow(false);
    }

    @Override
    public void onClick(View view) {
        if (mRootView != null) {
            mRootView.setOnClickListener(null);
        }
        hideSelf();
    }

    public void disableAutoHide() {
        if (mHideRunnable != null) {
            // Cancels only a hide that is still pending; if the Runnable was never built, there is
            // nothing to cancel.
            UiThreadUtil.removeRunnable(mHideRunnable);
        }
    }

    public void enableAutoHide() {
        // Without a player container no timer is posted, so the hint stays until a tap or a
        // playback event hides it.
        if (mPlayerContainerView != null) {
            // Removing any pending post first makes repeated calls restart the 5000 ms countdown
            // rather than queue several hides.
            disableAutoHide();
            if (mHideRunnable == null) {
                mHideRunnable = new Runnable() {
                    @Override
                    public void run() {
                        hideSelf();
                    }
                };
            }
            UiThreadUtil.postDelay(mHideRunnable, DEFAULT_HIDE_TIMEOUT);
        }
    }
}
