/*
 * Implements OnPlayListener with empty callbacks, false for the two boolean queries and null for
 * every object getter. The one exception is the ad return button, which closes the screen held in
 * the constructor's Context. The Context is stored once and read only by onAdReturnClicked, so
 * passing an Activity is what makes that button work; the other callbacks ignore it.
 */
package com.tencent.qqsports.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.qqsports.common.interfaces.IVideoInfo;
import com.tencent.qqsports.components.AbsActivity;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.servicepojo.player.RelateVideoInfoList;

import java.util.List;

/**
 * ClassName	: SimpleVideoPlayListener
 *
 */
public class SimpleVideoPlayListener implements OnPlayListener {
    private static final String TAG = "SimpleVideoPlayListener";

    /**
     * Kept as given; it may be null or a non-Activity context, and onAdReturnClicked then does
     * nothing beyond logging.
     */
    private Context mContext;

    public SimpleVideoPlayListener(Context context) {
        this.mContext = context;
    }

    @Override
    public boolean onVideoComplete() {
        return false;
    }

    @Override
    public void onUserClickPause() {
    }

    @Override
    public void onHideController() {
    }

    @Override
    public void onPlayerFloatClose() {
    }

    @Override
    public void onDetachFromWindow() {
    }

    @Override
    public boolean onSwitchRelatedVideo(IVideoInfo relateVideo) {
        return false;
    }

    @Override
    public void onVideoStart() {
    }

    @Override
    public void onVideoPause() {
    }

    @Override
    public void onVideoReset() {
    }

    @Override
    public void onVideoStop() {
    }

    @Override
    public void onVipMaskVisibilityChanged(boolean show) {
    }

    /**
     * Returns null, as do the report-name and list getters below; a subclass overrides these to
     * supply values.
     */
    @Override
    public IVideoInfo onComingVideo() {
        return null;
    }

    @Override
    public void onTrySeeEnd() {
    }

    @Override
    public void onCaptureScreen(Bitmap screen) {
    }

    @Override
    public void onPlayerError(String error) {
    }

    @Override
    public List<RelateVideoInfoList> onPlayerGetRelatedVideos() {
        return null;
    }

    @Override
    public String getReportScreenState() {
        return null;
    }

    @Override
    public String getPlayerReportPage() {
        return null;
    }

    @Override
    public void onPlayerProgress(IVideoInfo videoInfo, long currPos, long duration) {
    }

    @Override
    public String getNewPagesName() {
        return null;
    }

    @Override
    public void onVideoLoadBegin() {
    }

    @Override
    public void onVideoLoadEnd() {
    }

    @Override
    public void onShowController() {
    }

    @Override
    public void onUpdatePlayVideo(IVideoInfo currVideo) {
    }

    @Override
    public void onVideoFullScreen() {
    }

    @Override
    public void onVideoInnerScreen() {
    }

    @Override
    public void onVideoFloatScreen() {
    }

    @Override
    public List<IVideoInfo> onDlnaVideoPreparing() {
        return null;
    }

    @Override
    public void onAdReturnClicked() {
        // The log line is written even when the context is null, before any check.
        Loger.d(TAG, "-->onAdReturnClicked(), context=" + mContext);
        if (mContext != null) {
            // AbsActivity is tested before plain Activity, so an AbsActivity closes through
            // quitActivity rather than finish. Any other Context type, such as an application
            // context, falls through with no effect.
            if (mContext instanceof AbsActivity) {
                ((AbsActivity) mContext).quitActivity();
            } else if (mContext instanceof Activity) {
                ((Activity) mContext).finish();
            }
        }
    }

    @Override
    public void onInnerBotTitleClick(IVideoInfo videoInfo) {

    }

    @Override
    public void onVideoMutePlay(boolean mutePlay) {

    }
}
