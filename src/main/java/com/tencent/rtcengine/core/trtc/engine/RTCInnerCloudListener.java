/*
 * Registered with the SDK, it forwards each callback to the room listener, mostly one to one under
 * a new method name. Errors, warnings and the three connection-state callbacks are folded into
 * onEvent using the type constants. The screen-capture lifecycle callbacks go only to the screen
 * listener and are dropped while none is set. The room listener is fixed at construction, but the
 * screen listener can be swapped at any time from another thread.
 */
package com.tencent.rtcengine.core.trtc.engine;

import android.os.Bundle;

import com.tencent.rtcengine.core.trtc.room.IRTCInnerRoomListener;
import com.tencent.rtcengine.core.trtc.video.videosource.screen.IRTCInnerScreenCaptureEventListener;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;
import com.tencent.trtc.TRTCStatistics;

import java.util.ArrayList;

/**
 * Turns the SDK's callbacks into room events. Connection events become onEvent types: 1000 error,
 * 1001 warning, 1002 connection lost, 1003 reconnecting, 1004 recovered. Screen capture callbacks
 * go to the screen source while one is set.
 */
public class RTCInnerCloudListener extends TRTCCloudListener {
    /**
     * For onEvent, the code argument holds the SDK's error or warning code, or 0 for
     * connection-state events.
     */
    public static final int EVENT_ERROR = 1000;
    public static final int EVENT_WARNING = 1001;
    public static final int EVENT_CONNECTION_LOST = 1002;
    public static final int EVENT_TRY_TO_RECONNECT = 1003;
    public static final int EVENT_CONNECTION_RECOVERY = 1004;

    /**
     * Every callback except the screen-capture ones calls this without a check, so it must not be
     * null.
     */
    private final IRTCInnerRoomListener mRoomListener;
    /**
     * Each callback reads this volatile field once into a local, so a clear on another thread
     * between the null check and the call cannot dereference null.
     */
    private volatile IRTCInnerScreenCaptureEventListener mScreenCaptureListener;

    public RTCInnerCloudListener(IRTCInnerRoomListener roomListener) {
        mRoomListener = roomListener;
    }

    public void setScreenCaptureListener(IRTCInnerScreenCaptureEventListener listener) {
        mScreenCaptureListener = listener;
    }

    @Override
    public void onError(int errCode, String errMsg, Bundle extraInfo) {
        // The screen source sees only its two error codes, and sees them first. The room still
        // gets every error, those two included.
        IRTCInnerScreenCaptureEventListener screenListener = mScreenCaptureListener;
        if (screenListener != null && isScreenCaptureError(errCode)) {
            screenListener.onScreenCaptureError(errCode, errMsg, extraInfo);
        }
        mRoomListener.onEvent(EVENT_ERROR, errCode, errMsg, extraInfo);
    }

    private boolean isScreenCaptureError(int errCode) {
        return errCode == -1308 || errCode == -1309;
    }

    @Override
    public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) {
        mRoomListener.onEvent(EVENT_WARNING, warningCode, warningMsg, extraInfo);
    }

    @Override
    public void onEnterRoom(long result) {
        // A positive result counts as success and gets an empty message. Zero or a negative result
        // gets a fixed message. The raw value goes on either way, so 420 gives "" and -1 gives
        // "enter room failed".
        mRoomListener.onEnterRoom(result, result > 0 ? "" : "enter room failed");
    }

    @Override
    public void onExitRoom(int reason) {
        mRoomListener.onExitRoom(reason);
    }

    @Override
    public void onSwitchRole(int errCode, String errMsg) {
        mRoomListener.onSwitchRole(errCode, errMsg);
    }

    @Override
    public void onConnectOtherRoom(String userId, int errCode, String errMsg) {
        mRoomListener.onConnectOtherRoom(userId, errCode, errMsg);
    }

    @Override
    public void onDisConnectOtherRoom(int errCode, String errMsg) {
        mRoomListener.onDisConnectOtherRoom(errCode, errMsg);
    }

    @Override
    public void onSwitchRoom(int errCode, String errMsg) {
        mRoomListener.onSwitchRoom(errCode, errMsg);
    }

    @Override
    public void onRemoteUserEnterRoom(String userId) {
        mRoomListener.onRemoteUserEnterRoom(userId);
    }

    @Override
    public void onRemoteUserLeaveRoom(String userId, int reason) {
        mRoomListener.onRemoteUserLeaveRoom(userId, reason);
    }

    @Override
    public void onUserVideoAvailable(String userId, boolean available) {
        mRoomListener.onRemoteUserVideoAvailable(userId, available);
    }

    @Override
    public void onUserAudioAvailable(String userId, boolean available) {
        mRoomListener.onRemoteUserAudioAvailable(userId, available);
    }

    @Override
    public void onFirstVideoFrame(String userId, int streamType, int width, int height) {
        mRoomListener.onRemoteUserFirstVideoFrameReceived(userId, streamType, width, height);
    }

    @Override
    public void onFirstAudioFrame(String userId) {
        mRoomListener.onFirstAudioFrameReceived(userId);
    }

    @Override
    public void onSendFirstLocalVideoFrame(int streamType) {
        mRoomListener.onFirstLocalVideoFrameSent(streamType);
    }

    @Override
    public void onSendFirstLocalAudioFrame() {
        mRoomListener.onFirstLocalAudioFrameSent();
    }

    @Override
    public void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality) {
        mRoomListener.onNetworkQuality(localQuality, remoteQuality);
    }

    @Override
    public void onStatistics(TRTCStatistics statistics) {
        mRoomListener.onStatistics(statistics);
    }

    @Override
    public void onConnectionLost() {
        // Connection-state events carry code 0, a fixed message and no extra info.
        mRoomListener.onEvent(EVENT_CONNECTION_LOST, 0, "connection lost", null);
    }

    @Override
    public void onTryToReconnect() {
        mRoomListener.onEvent(EVENT_TRY_TO_RECONNECT, 0, "try to reconnect", null);
    }

    @Override
    public void onConnectionRecovery() {
        mRoomListener.onEvent(EVENT_CONNECTION_RECOVERY, 0, "connection recovered", null);
    }

    @Override
    public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
        mRoomListener.onRemoteUserVoiceVolume(userVolumes, totalVolume);
    }

    @Override
    public void onRecvCustomCmdMsg(String userId, int cmdID, int seq, byte[] message) {
        mRoomListener.onRecvCustomCmdMsgReceived(userId, cmdID, seq, message);
    }

    @Override
    public void onMissCustomCmdMsg(String userId, int cmdID, int errCode, int missed) {
        mRoomListener.onMissCustomCmdMsg(userId, cmdID, errCode, missed);
    }

    @Override
    public void onRecvSEIMsg(String userId, byte[] data) {
        mRoomListener.onReceivedSEIMsg(userId, data);
    }

    @Override
    public void onSetMixTranscodingConfig(int err, String errMsg) {
        mRoomListener.onMixTranscodingConfig(err, errMsg);
    }

    @Override
    public void onScreenCaptureStarted() {
        // With no screen listener the event is dropped, not queued, so a source set later misses
        // it.
        IRTCInnerScreenCaptureEventListener listener = mScreenCaptureListener;
        if (listener != null) {
            listener.onScreenCaptureStarted();
        }
    }

    @Override
    public void onScreenCapturePaused(int reason) {
        IRTCInnerScreenCaptureEventListener listener = mScreenCaptureListener;
        if (listener != null) {
            listener.onScreenCapturePaused(reason);
        }
    }

    @Override
    public void onScreenCaptureResumed(int reason) {
        IRTCInnerScreenCaptureEventListener listener = mScreenCaptureListener;
        if (listener != null) {
            listener.onScreenCaptureResumed(reason);
        }
    }

    @Override
    public void onScreenCaptureStopped(int reason) {
        IRTCInnerScreenCaptureEventListener listener = mScreenCaptureListener;
        if (listener != null) {
            listener.onScreenCaptureStopped(reason);
        }
    }
}
