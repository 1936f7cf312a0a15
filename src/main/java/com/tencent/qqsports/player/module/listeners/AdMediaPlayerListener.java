/*
 * Forwards ad events from an ITVKMediaPlayer to one MediaPlayManager, covering pre-roll, post-roll
 * and ad-control callbacks in one listener. Some callbacks are passed on with the reporting player
 * and their arguments unchanged, and the rest are only logged. The manager is fixed at
 * construction and shared by every handler. This class keeps no state of its own and does not
 * enforce any order between callbacks.
 */
package com.tencent.qqsports.player.module.listeners;

import com.tencent.qqlive.tvkplayer.api.ITVKMediaPlayer;
import com.tencent.qqsports.common.util.ObjectHelper;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.module.MediaPlayManager;

/**
 * 广告播放器回调类
 */
public class AdMediaPlayerListener implements ITVKMediaPlayer.OnAdClickedListener, ITVKMediaPlayer.OnPostRollAdListener, ITVKMediaPlayer.OnPreAdListener {

    private static final String TAG = "AdMediaPlayerListener";
    /**
     * Single target for every forwarded callback; final, so it cannot be swapped after
     * construction.
     */
    private final MediaPlayManager mediaPlayManager;

    public AdMediaPlayerListener(MediaPlayManager manager) {
        // Validated before assignment so the handlers below can call the manager without their own
        // null checks.
        ObjectHelper.requireNotNull(manager, "playManger must not be null!");
        this.mediaPlayManager = manager;
    }


    /////////////////////////////////  Ad define
    // 广告准备中的回调
    @Override
    public void onPreAdPreparing(ITVKMediaPlayer player) {
        Loger.d(TAG, "onPreAdPreparing");
        // The manager receives the player that raised the event, so it can tell which player is
        // preparing the ad.
        mediaPlayManager.onPreAdPreparing(player);
    }

    // 广告准备完毕的回调
    @Override
    public void onPreAdPrepared(ITVKMediaPlayer player, long totalDuration) {
        Loger.d(TAG, "onPreAdPrepared...");
        // The total ad duration is passed through exactly as the player reports it, with no unit
        // conversion here.
        mediaPlayManager.onPreAdPrepared(player, totalDuration);
    }

    // 广告开始播放的回调
    @Override
    public void onPreAdStartPlaying(ITVKMediaPlayer player) {
        // Forwarded to a manager method with a slightly different name (onPreAdStartPlay), which
        // is easy to miss when searching.
        mediaPlayManager.onPreAdStartPlay(player);
    }

    // 广告关闭的回调
    @Override
    public void onPreAdCloseClick(ITVKMediaPlayer player) {
        // Only logged; the manager is not told that the pre-roll ad was closed.
        Loger.i(TAG, "onPreAdCloseClick ...");
    }

    // 广告播放完成回调
    @Override
    public void onPreAdPlayCompleted(ITVKMediaPlayer player) {
        // Pre-roll completion is forwarded, unlike post-roll completion further down, which is
        // only logged.
        mediaPlayManager.onPreAdPlayComplete(player);
    }

    ////////////////////////////////////  Ad control

    @Override
    public void onAdReturnClick(ITVKMediaPlayer player) {
        Loger.d(TAG, "onAdReturn click");
        // Return clicks on the ad view go to the manager together with the player that raised
        // them.
        mediaPlayManager.onAdReturnClick(player);
    }

    @Override
    public void onAdSkipClick(ITVKMediaPlayer player, boolean reserveVid) {
        // The reserveVid flag is passed on as given; this listener does not read it.
        mediaPlayManager.onAdSkipClick(player, reserveVid);
    }

    @Override
    public void onAdFullScreenClick(ITVKMediaPlayer player) {
        Loger.d(TAG, "-->onAdFullScreenClick()");
        // Entering full screen from the ad is forwarded; the exit event below is handled the same
        // way.
        mediaPlayManager.onAdFullScreenClick(player);
    }

    @Override
    public void onAdExitFullScreenClick(ITVKMediaPlayer player) {
        // Paired with onAdFullScreenClick so the manager sees both directions of the full-screen
        // change.
        mediaPlayManager.onAdExitFullScreenClick(player);
    }

    @Override
    public void onAdWarnerTipClick(ITVKMediaPlayer player) {
        // Only logged; no manager call is made for the warner tip.
        Loger.d(TAG, "-->onAdWarnerTipClick()");
    }

    @Override
    public void onEnterVipTipClick(ITVKMediaPlayer player) {
        // Only logged; the VIP tip click does not reach the manager.
        Loger.d(TAG, "onEnterVipTipClick");
    }

    @Override
    public void onLandingViewClosed(ITVKMediaPlayer player) {
        // The three landing-view callbacks only log, at info or error level.
        Loger.i(TAG, "-->onLandingViewClosed()");
    }

    @Override
    public void onLandingViewWillPresent(ITVKMediaPlayer player) {
        Loger.i(TAG, "-->onLandingViewWillPresent()");
    }

    @Override
    public void onLandingViewFail(ITVKMediaPlayer player) {
        Loger.e(TAG, "-->onLandingViewFail()");
    }

    @Override
    public void onVolumeChange(ITVKMediaPlayer player, float volumeRatio) {
        Loger.d(TAG, "-->onVolumeChange(), vRatio: " + volumeRatio);
        // The volume ratio is passed unchanged to onAdVolumnChange; the manager's method name is
        // spelled that way.
        mediaPlayManager.onAdVolumnChange(player, volumeRatio);
    }

    @Override
    public void onPostrollAdPreparing(ITVKMediaPlayer player) {
        // Post-roll preparing and prepared are forwarded, so the manager learns when a post-roll
        // ad starts.
        mediaPlayManager.onPostAdPreparing(player);
    }

    @Override
    public void onPostrollAdPrepared(ITVKMediaPlayer player, long totalDuration) {
        mediaPlayManager.onPostAdPrepared(player, totalDuration);
    }

    @Override
    public void onPostAdPlayCompleted(ITVKMediaPlayer player) {
        // Only logged, so the manager gets no post-roll completion signal from this listener.
        Loger.d(TAG, "onPostAdPlayComplete");
    }

    @Override
    public void onPostAdCloseClick(ITVKMediaPlayer player) {
        // Close clicks on the post-roll ad are also only logged.
        Loger.d(TAG, "onPostAdCloseClick");
    }
}
