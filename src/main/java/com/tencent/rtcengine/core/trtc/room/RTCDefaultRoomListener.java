/*
 * A do-nothing implementation of the room listener callbacks, shared as one lazily created
 * instance. Every callback body is empty, so a caller can hold this object in place of a real
 * listener and invoke any event on it without a null check and without side effects. getInstance
 * is the only way to obtain it.
 */
package com.tencent.rtcengine.core.trtc.room;

import com.tencent.rtcengine.api.room.IRTCRoomListener;

public class RTCDefaultRoomListener implements IRTCRoomListener {

    /**
     * Private so that the only instance comes from getInstance.
     */
    private RTCDefaultRoomListener() {

    }


    @Override
    public void onEnterRoom(long result, String message) {

    }

    @Override
    public void onExitRoom(int reason) {

    }

    @Override
    public void onConnectOtherRoom(String userID, int errCode, String errMsg) {

    }

    @Override
    public void onDisConnectOtherRoom(int errCode, String errMsg) {

    }

    @Override
    public void onSwitchRole(int errCode, String errMsg) {

    }

    @Override
    public void onSwitchRoom(int errCode, String errMsg) {

    }

    @Override
    public void onRemoteUserEnterRoom(String userId) {

    }

    @Override
    public void onRemoteUserLeaveRoom(String userId, int reason) {

    }

    @Override
    public void onRemoteUserVideoAvailable(String userId, boolean available) {

    }

    @Override
    public void onRemoteUserAudioAvailable(String userId, boolean available) {

    }

    @Override
    public void onRemoteUserFirstVideoFrameReceived(String userId, int streamType, int width,
            int height) {

    }

    @Override
    public void onFirstAudioFrameReceived(String userId) {

    }

    @Override
    public void onFirstLocalVideoFrameSent(int streamType) {

    }

    @Override
    public void onFirstLocalAudioFrameSent() {

    }

    @Override
    public void onEvent(int eventType, int code, String msg, Object data) {

    }

    @Override
    public void onReceivedSEIMsg(String userId, byte[] data) {

    }

    @Override
    public void onRecvCustomCmdMsgReceived(String userId, int cmdId, int seq, byte[] msg) {

    }

    @Override
    public void onMissCustomCmdMsg(String userId, int cmdId, int code, int msg) {

    }

    @Override
    public void onMixTranscodingConfig(int errCode, String errMsg) {

    }

    @Override
    public void onEncodeTypeChanged(int reason) {

    }

    /**
     * Volatile so that a thread that sees a non-null reference also sees the fully constructed
     * object; typed as the interface because callers need nothing beyond it.
     */
    private static volatile IRTCRoomListener instance;

    public static IRTCRoomListener getInstance() {
        // Double-checked locking: the unsynchronized check skips the lock once the instance
        // exists, and the second check inside the lock stops two threads that both saw null from
        // each creating one.
        if (instance == null) {
            synchronized (RTCDefaultRoomListener.class) {
                if (instance == null) {
                    instance = new RTCDefaultRoomListener();
                }
            }
        }
        return instance;
    }
}
