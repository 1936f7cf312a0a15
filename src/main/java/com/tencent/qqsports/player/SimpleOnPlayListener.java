/*
 * Implements every OnPlayListener callback as a no-op, so a caller can subclass it and override
 * only the events it needs. Void callbacks have empty bodies, the two boolean callbacks return
 * false and every method returning an object returns null. A subclass must override any of these
 * before a caller can get a list, name or video back from it.
 */
package com.tencent.qqsports.player;

import android.graphics.Bitmap;

import com.tencent.qqsports.common.interfaces.IVideoInfo;
import com.tencent.qqsports.servicepojo.player.RelateVideoInfoList;

import java.util.List;

/**
 * ClassName	: SimpleOnPlayListener
 *
 */
public class SimpleOnPlayListener implements OnPlayListener {


    /**
     * Returns false, as onSwitchRelatedVideo below does, so an unmodified instance never answers
     * true to either query.
     */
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
    public void onDetachFromWindow() {

    }

    @Override
    public void onVipMaskVisibilityChanged(boolean show) {

    }

    /**
     * Returns null, like the list and string getters below, so code calling an unmodified instance
     * gets null rather than an empty list or string.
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

    /**
     * Null rather than an empty list; a subclass that supplies related videos overrides this.
     */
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

    }

    @Override
    public void onInnerBotTitleClick(IVideoInfo videoInfo) {

    }

    @Override
    public void onVideoMutePlay(boolean mute) {

    }

}
