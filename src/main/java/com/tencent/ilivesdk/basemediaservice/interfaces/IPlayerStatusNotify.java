/*
 * Callbacks for the anchor's push states. Every method returns nothing except isLandscape, which
 * lets the notifier ask the listener for its orientation. The failure methods carry a code with
 * tips, toast and report texts.
 */
package com.tencent.ilivesdk.basemediaservice.interfaces;

/** The anchor's push states as the room hears them. */
public interface IPlayerStatusNotify {
    void onAVStart();

    void onVideoScreenInfo(int width, int height);

    void onFirstFrameReady();

    boolean isLandscape();

    void onPlayOver();

    void onPlayPause();

    void onPlayRecover();

    void onAVDisconnect();

    void onIsNotWifi();

    void onPlaySupervise(int resultCode, String resultMsg);

    void onPlayFailed(int errorCode, String tips, String toastText, String reportText, boolean isShowDialog);

    void onPlayStartFailed(int errorCode, String errorMsg);

    void onPlayExceptionFinish(int code, String msg);
}
