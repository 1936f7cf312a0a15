/*
 * Declares the room callbacks that the room control implements; SDK room events are forwarded
 * through it with their arguments unchanged. Several of them line up with RTCEventParams classes.
 * For example, onEnterRoom's long result is kept at the same width by EnterRoomCBParam.
 */
package com.tencent.rtcengine.core.trtc.room;

import com.tencent.trtc.TRTCCloudDef.TRTCQuality;
import com.tencent.trtc.TRTCCloudDef.TRTCVolumeInfo;
import com.tencent.trtc.TRTCStatistics;

import java.util.ArrayList;

/**
 * The SDK's room callbacks as the room control receives them.
 */
public interface IRTCInnerRoomListener {
    /**
     * The result is a long, not an int, and callers that store it keep that width.
     */
    void onEnterRoom(long result, String reason);

    void onExitRoom(int reason);

    void onSwitchRole(int errCode, String errMsg);

    /**
     * Carries the user id as well as the error, matching the three fields of
     * ConnectOtherRoomCBParam.
     */
    void onConnectOtherRoom(String userId, int errCode, String errMsg);

    void onDisConnectOtherRoom(int errCode, String errMsg);

    void onSwitchRoom(int errCode, String errMsg);

    void onMixTranscodingConfig(int errCode, String errMsg);

    void onRemoteUserEnterRoom(String userId);

    void onRemoteUserLeaveRoom(String userId, int reason);

    void onEncodeTypeChanged(int codecType);

    void onRemoteUserVideoAvailable(String userId, boolean available);

    void onRemoteUserAudioAvailable(String userId, boolean available);

    void onRemoteUserFirstVideoFrameReceived(String userId, int codecType, int width, int height);

    void onFirstAudioFrameReceived(String userId);

    void onFirstLocalVideoFrameSent(int streamType);

    void onFirstLocalAudioFrameSent();

    void onRecvCustomCmdMsgReceived(String userId, int cmdId, int seq, byte[] message);

    void onMissCustomCmdMsg(String userId, int cmdId, int errCode, int missed);

    void onReceivedSEIMsg(String userId, byte[] data);

    void onEvent(int type, int errCode, String errMsg, Object extra);

    /**
     * totalVolume is a separate aggregate delivered alongside the per-user list.
     */
    void onRemoteUserVoiceVolume(ArrayList<TRTCVolumeInfo> userVolumes, int totalVolume);

    void onStatistics(TRTCStatistics statistics);

    /**
     * The first argument is the local user's quality and the list holds the remote users';
     * NetQualityCBParam keeps the same split.
     */
    void onNetworkQuality(TRTCQuality trtcQuality, ArrayList<TRTCQuality> arrayList);
}
