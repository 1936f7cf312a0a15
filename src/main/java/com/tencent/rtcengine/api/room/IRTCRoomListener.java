/*
 * Callbacks for a room session. The ones taking errCode and errMsg are named after the matching
 * IRTCRoomCtrl calls. The onRemoteUser ones track other users by userId, and the first-frame ones
 * cover both local sending and remote receiving. SEI and custom command payloads arrive as raw
 * byte arrays.
 */
package com.tencent.rtcengine.api.room;

/**
 * Room events. onEnterRoom reports 0 on success and the error code otherwise.
 */
public interface IRTCRoomListener {
    void onEnterRoom(long result, String message);

    void onExitRoom(int reason);

    void onConnectOtherRoom(String userID, int errCode, String errMsg);

    void onDisConnectOtherRoom(int errCode, String errMsg);

    void onSwitchRole(int errCode, String errMsg);

    void onSwitchRoom(int errCode, String errMsg);

    void onRemoteUserEnterRoom(String userId);

    void onRemoteUserLeaveRoom(String userId, int reason);

    void onRemoteUserVideoAvailable(String userId, boolean available);

    void onRemoteUserAudioAvailable(String userId, boolean available);

    void onRemoteUserFirstVideoFrameReceived(String userId, int streamType, int width, int height);

    void onFirstAudioFrameReceived(String userId);

    void onFirstLocalVideoFrameSent(int streamType);

    void onFirstLocalAudioFrameSent();

    void onEvent(int eventType, int code, String msg, Object data);

    void onReceivedSEIMsg(String userId, byte[] data);

    void onRecvCustomCmdMsgReceived(String userId, int cmdId, int seq, byte[] msg);

    void onMissCustomCmdMsg(String userId, int cmdId, int code, int msg);

    void onMixTranscodingConfig(int errCode, String errMsg);

    void onEncodeTypeChanged(int reason);
}
