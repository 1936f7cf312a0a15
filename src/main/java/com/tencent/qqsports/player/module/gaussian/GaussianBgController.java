/*
 * Shows a blurred copy of the current video's cover as a background layer in the player. When a
 * video starts, the layer appears only if the video needs a blurred background, nothing is being
 * cast and no pre-roll ad is playing. Otherwise an already visible layer is hidden. Starting a
 * cast also hides it. Each time the layer is shown, the blurred cover image is loaded again.
 */
package com.tencent.qqsports.player.module.gaussian;

import android.content.Context;
import android.view.ViewGroup;

import com.tencent.qqsports.common.interfaces.IVideoInfo;
import com.tencent.qqsports.imagefetcher.ImageFetcher;
import com.tencent.qqsports.imagefetcher.view.RecyclingImageView;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.PlayerVideoViewContainer;
import com.tencent.qqsports.player.event.IEventDispatcher;
import com.tencent.qqsports.player.eventcontroller.PlayBaseUIController;
import com.tencent.qqsports.video.R;

/**
 * Description: 高斯模糊处理
 */
public class GaussianBgController extends PlayBaseUIController {
    public static final String TAG = "GaussianBgController";

    private RecyclingImageView mBg;

    public GaussianBgController(Context context, IEventDispatcher eventBus, ViewGroup controllerContainer, PlayerVideoViewContainer videoViewContainer) {
        super(context, eventBus, controllerContainer, videoViewContainer);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.player_gaussian_bg_layout;
    }

    @Override
    protected void initViewByid() {
        mBg = (RecyclingImageView) mRootView.findViewById(R.id.img_cover_view_bg);
        Loger.d(TAG, "mParentView: " + mParentView + ", mRootView: " + mRootView);
    }

    @Override
    protected void onShowController() {

    }

    @Override
    protected boolean onVideoStarted() {
        // If casting has begun or a pre-roll ad is playing, a background still showing from
        // earlier is hidden here rather than left in place.
        if (isCanShown() && !isPlayingPreAd()) {
            showSelf();
        } else if (isSelfVisible()) {
            hideSelf();
        }
        return false;
    }

    @Override
    protected boolean onDlnaSwitch(boolean casting) {
        // Ending a cast does not bring the layer back. It waits for the next video start.
        if (casting) {
            hideSelf();
        }
        return super.onDlnaSwitch(casting);
    }

    private boolean isCanShown() {
        return isNeedGaussianBg() && !isDlnaCasting();
    }

    @Override
    protected void onHideController() {

    }

    @Override
    protected void showSelf() {
        super.showSelf();
        loadBg();
    }

    private void loadBg() {
        // Without video info the URL stays null and is still passed to the blur loader.
        String imgUrl = null;
        IVideoInfo videoInfo = getVideoInfo();
        if (videoInfo != null) {
            imgUrl = videoInfo.getCoverUrl();
        }
        ImageFetcher.loadImageBlur(mBg, imgUrl);

        Loger.d(TAG, "imgUrl: " + imgUrl);
    }
}
