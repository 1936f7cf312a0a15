/*
 * Covers the video output area with an ImageView that shows the video's cover image, except in
 * immersive mode. If the page pauses while playback is paused, the cover appears after 200 ms
 * through a single reusable Runnable. Hiding, the video starting and the page being destroyed all
 * cancel that pending post. A capture-done event whose request id matches mCaptureImgReqId puts
 * the captured bitmap on the mask.
 */
package com.tencent.qqsports.player.module.misc;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.qqsports.common.interfaces.IVideoInfo;
import com.tencent.qqsports.common.util.UiThreadUtil;
import com.tencent.qqsports.imagefetcher.ImageFetcher;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.PlayerVideoViewContainer;
import com.tencent.qqsports.player.event.Event;
import com.tencent.qqsports.player.event.IEventDispatcher;
import com.tencent.qqsports.player.eventcontroller.UIController;
import com.tencent.qqsports.player.pojos.PlayerCaptureImgInfo;
import com.tencent.qqsports.video.R;

/**
 * 输出区域的遮罩层
 */
public class PlayerSurfaceMaskController extends UIController {
    private static final String TAG = "PlayerSurfaceMaskController";

    private ImageView mImgMaskView;
    /**
     * A single Runnable instance is kept so that removeRunnable can cancel exactly the post that
     * showIndelay made.
     */
    private Runnable mDelayShowRunnable = this::showSelf;
    /**
     * -1 means no capture is awaited; a matching result sets it back to -1, so a repeated event is
     * ignored.
     */
    private int mCaptureImgReqId = -1;

    public PlayerSurfaceMaskController(Context context, IEventDispatcher dispatcher, ViewGroup rootView, PlayerVideoViewContainer videoViewContainer) {
        super(context, dispatcher, rootView, videoViewContainer);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.player_surface_mask_layout;
    }

    @Override
    protected void initViewByid() {
        super.initViewByid();
        // The inflated root is itself the ImageView, so the layout's root must be an ImageView or
        // this cast throws ClassCastException.
        mImgMaskView = (ImageView) mRootView;
    }

    @Override
    protected void showSelf() {
        // In immersive mode the call does nothing at all, not even super.showSelf.
        if (!isImmersiveMode()) {
            super.showSelf();
            final IVideoInfo videoInfo = getVideoInfo();
            // Without video info, a null URL is passed to the image loader.
            final String coverUrl = videoInfo != null ? videoInfo.getCoverUrl() : null;
            ImageFetcher.loadImage(mImgMaskView, coverUrl);
            Loger.i(TAG, "showSelf: " + mRootView);
        }
    }

    @Override
    public void onUIEvent(Event event) {
        final int eventId = event != null ? event.getId() : -1;
        final Object extraObj = event != null ? event.getMessage() : null;
        // 截图完成事件
        if (eventId == 16402 && extraObj instanceof PlayerCaptureImgInfo) {
            onCaptureScreenDone((PlayerCaptureImgInfo)extraObj);
        }
        super.onUIEvent(event);
    }

    private void onCaptureScreenDone(PlayerCaptureImgInfo imgInfo) {
        // Only a successful capture (errCode 0) for the request being awaited is applied.
        if (imgInfo != null && imgInfo.errCode == 0 && imgInfo.reqId == mCaptureImgReqId) {
            setVideoBitmap(imgInfo.bitmap);
            mCaptureImgReqId = -1;
        }
    }

    @Override
    protected boolean onVideoStarted() {
        Loger.d(TAG, "-->onVideoStarted()");
        hideSelf();
        return super.onVideoStarted();
    }

    @Override
    protected boolean onPagePaused() {
        final boolean isPlayerPaused = isPlayerPaused();
        Loger.d(TAG, "-->onPagePaused(), isPlayerPaused: " + isPlayerPaused);
        if (isPlayerPaused) {
            showIndelay();
        }
        return super.onPagePaused();
    }

    @Override
    protected void hideSelf() {
        // The pending show is cancelled before hiding, so a delayed show can't bring the mask back
        // after it was hidden.
        removeDealyShow();
        super.hideSelf();
    }

    private void removeDealyShow() {
        UiThreadUtil.removeRunnable(mDelayShowRunnable);
    }

    private void showIndelay() {
        // Removing first leaves at most one pending show, so repeated pauses within 200 ms restart
        // the delay instead of stacking posts.
        removeDealyShow();
        UiThreadUtil.postDelay(mDelayShowRunnable, 200L);
    }

    @Override
    protected boolean onPageDestroyed() {
        removeDealyShow();
        return super.onPageDestroyed();
    }
}
