/*
 * Callbacks a player fires as its state changes. AVPreloadPlayerService calls only some of them:
 * ready, first frame, buffering, completion, error, size, surface, pause and resume.
 */
package com.tencent.ilivesdk.avplayerservice_interface;

import com.tencent.ilivesdk.avpreloadservice_interface.AVPreloadTaskInterface;

/** The player's state as it prepares, plays, buffers, stalls, ends or fails. */
public interface PlayerStatusListener {
    void onReadyCompleted();

    void onFirstFrameCome();

    void onPlayCompleted();

    void onPushPlayOver();

    /**
     * AVPreloadPlayerService passes either the MediaPlayer error code or -1 for its own failures.
     */
    void onError(int errorCode, String msg);

    void onPlayCaton();

    void onPlayCatonRecover();

    void onStartBuffer();

    void onStopBuffer();

    void onNetworkAnomaly();

    void onNetworkChanged(int status);

    void onVideoSizeChanged(long width, long height);

    void onPreloadFirstFrame(AVPreloadTaskInterface avPreloadTaskInterface);

    void onAudioFrameBufferOut(PlayerAudioFrameBuffer playerAudioFrameBuffer);

    void onSurfaceCreated();

    void onSurfaceDestroyed();

    void onPlayPause(long timeMillis);

    void onPlayResume(long timeMillis);

    void onVideoSeiInfo(byte[] bytes);
}
