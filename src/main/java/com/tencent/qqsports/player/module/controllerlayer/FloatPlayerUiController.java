/*
 * Shows this controller overlay only while the player is floating and hides it on a switch to
 * inner or full screen. Video start and show requests reveal it only when it is hidden and no
 * pre-roll ad plays, and a switch to float reveals it only while playing and not loading. A tap on
 * the close button asks the container to close the floating player, and a tap elsewhere on the
 * root switches to the inner screen.
 */
package com.tencent.qqsports.player.module.controllerlayer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.PlayerVideoViewContainer;
import com.tencent.qqsports.player.event.IEventDispatcher;
import com.tencent.qqsports.player.eventcontroller.PlayBaseUIController;
import com.tencent.qqsports.video.R;

/**
 * Desc: 悬浮播放页UI层控制
 * <p>
 */

public class FloatPlayerUiController extends PlayBaseUIController implements View.OnClickListener {
    private static final String TAG = "FloatPlayerUiController";
    private ImageView mFloatClose;

    public FloatPlayerUiController(Context context, IEventDispatcher dispatcher, ViewGroup parentView, PlayerVideoViewContainer container) {
        super(context, dispatcher, parentView, container);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.video_controller_layout;
    }

    @Override
    protected void initViewByid() {
        super.initViewByid();
        // The root listens too, so taps outside the close button reach onClick, which tells the
        // two apart by reference.
        mRootView.setOnClickListener(this);
        mFloatClose = (ImageView) mRootView.findViewById(R.id.float_close_btn);
        mFloatClose.setOnClickListener(this);
    }

    private boolean isCanShown() {
        return isPlayerFloatScreen() && !isSelfVisible() && !isPlayingPreAd();
    }

    @Override
    protected boolean onVideoStarted() {
        if (isCanShown()) {
            Loger.d(TAG, "onVideoStarted and show float self now ...");
            showSelf();
        }
        return false;
    }

    @Override
    protected boolean onSwitchToFloat() {
        // If playback is loading or stopped here, onVideoStarted can show the overlay later.
        if (isPlaying() && !isInLoadingState()) {
            showSelf();
        }
        return false;
    }

    @Override
    protected boolean onSwitchToInner() {
        hideSelf();
        return false;
    }

    @Override
    protected boolean onSwitchToFull(int fullStyle) {
        hideSelf();
        return false;
    }

    @Override
    protected void onShowController() {
        if (isCanShown()) {
            showSelf();
        }
    }

    @Override
    protected void onHideController() {
        // isCanShown is false whenever the overlay is already visible, so a visible overlay is
        // always hidden; only a hidden overlay that could be shown skips the call.
        if (!isCanShown()) {
            hideSelf();
        }
    }

    @Override
    public void onClick(View v) {
        Loger.d(TAG, "onDialogClick:, v: " + v);
        if (v == mFloatClose) {
            onCloseVideoPlayer();
        } else if (v == mRootView) {
            switchToInnerScreen();
        }
    }

    private void onCloseVideoPlayer() {
        // With no container the close tap does nothing.
        if (mPlayerContainerView != null) {
            mPlayerContainerView.onFloatClose();
        }
    }
}
