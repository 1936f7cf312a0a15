/*
 * Shows an opaque surface behind the video area only while the player is full screen and the
 * activity is in multi-window mode. Switching to full screen, changes to multi-window mode and the
 * start of loading all check that condition again through refreshSurfaceBg. Switching to float or
 * inner mode hides the surface, and so does the video starting.
 */
package com.tencent.qqsports.player.module.misc;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqsports.player.PlayerVideoViewContainer;
import com.tencent.qqsports.player.event.IEventDispatcher;
import com.tencent.qqsports.player.eventcontroller.UIController;
import com.tencent.qqsports.video.R;

/**
 * 视频播放区域底部的背景View
 */
public class PlayerSurfaceBackgroundController extends UIController  {
    private static final String TAG = "PlayerSurfaceBackgroundController";

    public PlayerSurfaceBackgroundController(Context context, IEventDispatcher dispatcher, ViewGroup rootView, PlayerVideoViewContainer videoViewContainer) {
        super(context, dispatcher, rootView, videoViewContainer);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.player_surface_background;
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        View ret = super.onCreateView(parent);
        // Only a SurfaceView root gets set up: it is kept below the window's other layers and made
        // opaque, so nothing shows through it.
        if (ret instanceof SurfaceView) {
            final SurfaceView surfaceView = (SurfaceView) ret;
            surfaceView.setZOrderOnTop(false);
            final SurfaceHolder holder = surfaceView.getHolder();
            if (holder != null) {
                holder.setFormat(PixelFormat.OPAQUE);
            }
        }
        return ret;
    }

    @Override
    protected boolean onSwitchToFull(int type) {
        refreshSurfaceBg();
        return super.onSwitchToFull(type);
    }

    @Override
    protected boolean onSwitchToFloat() {
        hideSelf();
        return super.onSwitchToFloat();
    }

    @Override
    protected boolean onSwitchToInner() {
        hideSelf();
        return super.onSwitchToInner();
    }

    private void refreshSurfaceBg() {
        // Both conditions must hold; for example, full screen in a single window hides the
        // background.
        if (isPlayerFullScreen() && isInMultiWindowMode()) {
            showSelf();
        } else {
            hideSelf();
        }
    }

    @Override
    protected boolean onVideoStarted() {
        if (isSelfVisible()) {
            hideSelf();
        }
        return super.onVideoStarted();
    }

    @Override
    protected boolean onMultiWindowMode(boolean on) {
        refreshSurfaceBg();
        return super.onMultiWindowMode(on);
    }

    @Override
    protected boolean onBeginLoading(boolean show) {
        refreshSurfaceBg();
        // Unlike the other callbacks in this class, this one doesn't call the super handler and
        // returns false.
        return false;
    }
}
