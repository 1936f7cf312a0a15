/*
 * Gives a do-nothing implementation of every player status callback, so callers subclass it and
 * override only what they need, as both preview classes do with onCameraError. Void callbacks are
 * empty and the two boolean queries return false.
 */
package com.tencent.ilive.pages.livestart;

import android.view.MotionEvent;

import com.tencent.ilivesdk.avmediaservice_interface.MediaBaseInterface;

public class DefaultPlayerStatusNotify implements MediaBaseInterface.IPlayerStatusNotify {

    @Override
    public void onCameraError() {

    }

    @Override
    public boolean onPlayerTouched(MotionEvent event) {
        // Returning false reports the touch as not consumed.
        return false;
    }

    @Override
    public void onVideoScreenInfo(int viewWidth, int viewHeight) {

    }

    @Override
    public void onPlayStartFailed(int errCode, String errMsg) {

    }

    @Override
    public void onChatEvent(String errMsg) {

    }

    @Override
    public boolean isLandscape() {
        // Always reports that the player is not in landscape.
        return false;
    }

    @Override
    public void onPlayOver() {

    }

    @Override
    public void onIsNotWifi() {

    }

    @Override
    public void onFirstFrameReady() {

    }

    @Override
    public void onPlayFailed(int errType, String errMsg, String playUrl, String operateType, boolean tipWhenAudioPlaying) {

    }

    @Override
    public void onPlayPause() {

    }

    @Override
    public void onPlayRecover() {

    }

    @Override
    public void onPlaySupervise(int event, String playUrl) {

    }

    @Override
    public void onSwitchCapType(int newType) {

    }

    @Override
    public void onAVTimeEvent(int eventMainType, int eventSubType, String playUrl) {

    }

    @Override
    public void onAVStart() {

    }

    @Override
    public void onAVChildEventConsumeTime(int eventType, int timeConsume) {

    }

    @Override
    public void onUploadMicEvent(int errorCode, int retryCount, String errorMsg) {

    }
}
