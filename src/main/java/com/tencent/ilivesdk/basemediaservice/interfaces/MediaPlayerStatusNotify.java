/*
 * Implements every IPlayerStatusNotify method with an empty body. A listener subclasses it and
 * overrides only the states it handles, so adding a state to the interface needs a default here
 * but not in every listener.
 */
package com.tencent.ilivesdk.basemediaservice.interfaces;

/** An IPlayerStatusNotify that ignores every state; callers override the ones they need. */
public class MediaPlayerStatusNotify implements IPlayerStatusNotify {
    @Override
    public void onAVStart() {
    }

    @Override
    public void onVideoScreenInfo(int width, int height) {
    }

    @Override
    public void onFirstFrameReady() {
    }

    @Override
    public boolean isLandscape() {
        // Portrait is the default answer. A listener that shows landscape must override this,
        // because callers read this answer and get no other orientation notice.
        return false;
    }

    @Override
    public void onPlayOver() {
    }

    @Override
    public void onPlayPause() {
    }

    @Override
    public void onPlayRecover() {
    }

    @Override
    public void onAVDisconnect() {
    }

    @Override
    public void onIsNotWifi() {
    }

    @Override
    public void onPlaySupervise(int resultCode, String resultMsg) {
    }

    @Override
    public void onPlayFailed(int errorCode, String tips, String toastText, String reportText, boolean isShowDialog) {
    }

    @Override
    public void onPlayStartFailed(int errorCode, String errorMsg) {
    }

    @Override
    public void onPlayExceptionFinish(int code, String msg) {
    }
}
