/*
 * Holds only the nested callback IPlayerStatusNotify, through which a preview or player reports
 * camera errors, touches, view size, start, failure, pause, recovery and timing events;
 * AVMediaPreviewInterface.init takes one.
 */
package com.tencent.ilivesdk.avmediaservice_interface;

import android.view.MotionEvent;

/** What a media player tells its page. */
public interface MediaBaseInterface {
    interface IPlayerStatusNotify {
        void onCameraError();

        boolean onPlayerTouched(MotionEvent event);

        void onVideoScreenInfo(int viewWidth, int viewHeight);

        void onPlayStartFailed(int errCode, String errMsg);

        void onChatEvent(String errMsg);

        /**
         * A query, not an event: the receiver supplies the current orientation.
         */
        boolean isLandscape();

        void onPlayOver();

        void onIsNotWifi();

        void onFirstFrameReady();

        void onPlayFailed(int errType, String errMsg, String playUrl, String operateType, boolean tipWhenAudioPlaying);

        void onPlayPause();

        void onPlayRecover();

        void onPlaySupervise(int event, String playUrl);

        void onSwitchCapType(int newType);

        void onAVTimeEvent(int eventMainType, int eventSubType, String playUrl);

        void onAVStart();

        void onAVChildEventConsumeTime(int eventType, int timeConsume);

        void onUploadMicEvent(int errorCode, int retryCount, String errorMsg);
    }
}
