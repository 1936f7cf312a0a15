/*
 * Translates room lifecycle, media-frame and quality events into typed parameter objects and
 * forwards each to a plugin manager under a numeric event code. A caller first obtains the single
 * shared publisher from getInstance, then hands it a plugin manager through setPluginManager;
 * every notify method checks that manager and silently does nothing while it is null. Request-side
 * events and their results use paired codes, such as 10000 for entering a room and 10001 for its
 * result, while the 10100 range carries statistics, network quality, first-frame and warning
 * events. Each call builds a fresh parameter object, so nothing is cached between events.
 */
package com.tencent.rtcengine.core.trtc.room;

import android.os.Bundle;

import com.tencent.rtcengine.core.trtc.plugin.api.RTCEventParams;
import com.tencent.rtcengine.core.trtc.plugin.api.RTCPluginManager;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCStatistics;

import java.util.ArrayList;

class RTCRoomEventPublisher {

    /**
     * Receiver of every event; it is null until setPluginManager is called, and while it is null
     * every notify call is dropped rather than queued.
     */
    private RTCPluginManager pluginManager;

    private RTCRoomEventPublisher() {

    }

    /**
     * Replaces the manager for all later events; passing null switches publishing off again.
     * Events sent before this call are not replayed.
     */
    public void setPluginManager(RTCPluginManager pluginManager) {
        this.pluginManager = pluginManager;
    }


    public void notifyEnterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        if (pluginManager != null) {
            RTCEventParams.EnterRoomParam enterRoomParam =
                    new RTCEventParams.EnterRoomParam.Builder()
                            .setTRTCParams(params)
                            .setLiveScene(scene)
                            .build();
            // The two zero arguments are passed unchanged by every notify method here; only the
            // code and the parameter object vary.
            pluginManager.onEvent(10000, 0L, 0L, enterRoomParam);
        }
    }

    public void notifyExitRoom() {
        if (pluginManager != null) {
            pluginManager
                    .onEvent(10002, 0L, 0L,
                            new RTCEventParams.ExitRoomParam());
        }
    }

    public void notifyConnectOtherRoom(String params) {
        if (pluginManager != null) {
            RTCEventParams.ConnectOtherRoomParam param =
                    new RTCEventParams.ConnectOtherRoomParam.Builder()
                            .setConnectParam(params)
                            .build();
            pluginManager
                    .onEvent(10004, 0L, 0L, param);
        }
    }

    public void notifyDisConnectOtherRoom() {
        if (pluginManager != null) {
            pluginManager.onEvent(10006, 0L, 0L,
                    new RTCEventParams.DisConnectOtherRoomParam());
        }
    }

    /**
     * The role value is stored via setRoleTye and published under 10008; its result arrives
     * separately through notifySwitchRoleResult as 10009.
     */
    public void notifySwitchRole(int role) {
        if (pluginManager != null) {
            RTCEventParams.SwitchRoleParam param =
                    new RTCEventParams.SwitchRoleParam.Builder()
                            .setRoleTye(role)
                            .build();
            pluginManager.onEvent(10008, 0L, 0L, param);
        }
    }

    /**
     * Result counterpart of notifyEnterRoom, published as 10001, one above the 10000 request code;
     * the exit, connect, disconnect and switch-role pairs follow the same plus-one pattern.
     */
    public void notifyEnterRoomResult(long result) {
        if (pluginManager != null) {
            RTCEventParams.EnterRoomCBParam cbParam = new RTCEventParams.EnterRoomCBParam.Builder()
                    .setResult(result)
                    .build();
            pluginManager
                    .onEvent(10001, 0L, 0L, cbParam);
        }
    }

    public void notifyExitRoomResult(int reason) {
        if (pluginManager != null) {
            RTCEventParams.ExitRoomCBParam param = new RTCEventParams.ExitRoomCBParam.Builder()
                    .setReason(reason)
                    .build();
            pluginManager.onEvent(10003, 0L, 0L, param);
        }
    }

    public void notifySwitchRoleResult(int errCode, String errMsg) {
        if (pluginManager != null) {
            RTCEventParams.SwitchRoleCBParam param = new RTCEventParams.SwitchRoleCBParam.Builder()
                    .setErrCode(errCode)
                    .setErrMsg(errMsg)
                    .build();
            pluginManager.onEvent(10009, 0L, 0L, param);
        }
    }

    public void notifyConnectOtherRoomResult(String userId, int errCode, String errMsg) {
        if (pluginManager != null) {
            RTCEventParams.ConnectOtherRoomCBParam param =
                    new RTCEventParams.ConnectOtherRoomCBParam.Builder()
                            .setUserID(userId)
                            .setErrCode(errCode)
                            .setErrMsg(errMsg)
                            .build();
            pluginManager
                    .onEvent(10005, 0L, 0L, param);
        }
    }

    public void notifyDisConnectRoomResult(int errCode, String errMsg) {
        if (pluginManager != null) {
            RTCEventParams.DisConnectRoomCBParam param =
                    new RTCEventParams.DisConnectRoomCBParam.Builder()
                            .setErrCode(errCode)
                            .setErrMsg(errMsg)
                            .build();
            pluginManager.onEvent(10007, 0L, 0L, param);
        }
    }

    /**
     * Unlike its siblings, this takes an already built parameter object and forwards it as is
     * under code 10102.
     */
    public void notifyFirstVideoFrameReceived(RTCEventParams.FirstVideoFrameRecvParam param) {
        if (pluginManager != null) {
            pluginManager.onEvent(10102, 0L, 0L, param);
        }
    }

    public void notifyFirstAudioFrameReceived(String userId) {
        if (pluginManager != null) {
            RTCEventParams.FirstAudioFrameRecvParam frameRecvParam =
                    new RTCEventParams.FirstAudioFrameRecvParam.Builder()
                            .setUserId(userId)
                            .build();
            pluginManager
                    .onEvent(10103, 0L, 0L, frameRecvParam);
        }
    }

    public void notifyFirstVideoFrameSent(int streamType) {
        if (pluginManager != null) {
            RTCEventParams.FirstVideoFrameSendParam sendParam =
                    new RTCEventParams.FirstVideoFrameSendParam.Builder()
                            .setStreamType(streamType)
                            .build();
            pluginManager.onEvent(10104, 0L, 0L, sendParam);
        }
    }

    public void notifyFirstAudioFrameSent() {
        if (pluginManager != null) {
            RTCEventParams.FirstAudioFrameSendParam sendParam =
                    new RTCEventParams.FirstAudioFrameSendParam();
            pluginManager
                    .onEvent(10105, 0L, 0L, sendParam);
        }
    }

    /**
     * extraInfo is cast to Bundle before building, so a non-null value of any other type throws
     * ClassCastException and no event is published; null passes the cast and reaches the builder
     * as null.
     */
    public void notifyWarning(int warning, String warningMsg, Object extraInfo) {
        if (pluginManager != null) {
            RTCEventParams.WarningCBParam param =
                    new RTCEventParams.WarningCBParam.Builder()
                            .setWarningCode(warning)
                            .setWarningMsg(warningMsg)
                            .setWarningExtraInfo((Bundle) extraInfo)
                            .build();
            pluginManager.onEvent(10106, 0L, 0L, param);
        }
    }

    /**
     * Statistics are wrapped whole and sent under 10100, the first code of the non-request event
     * range.
     */
    public void notifyStatistics(TRTCStatistics statistics) {
        if (pluginManager != null) {
            RTCEventParams.StatisticsCBParam param = new RTCEventParams.StatisticsCBParam.Builder()
                    .setStatistics(statistics)
                    .build();
            pluginManager
                    .onEvent(10100, 0L, 0L, param);
        }
    }

    /**
     * Local and remote quality travel together in one event under code 10101.
     */
    public void notifyNetQuality(TRTCCloudDef.TRTCQuality localQuality,
            ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality) {
        if (pluginManager != null) {
            RTCEventParams.NetQualityCBParam param = new RTCEventParams.NetQualityCBParam.Builder()
                    .setLocalQuality(localQuality)
                    .setRemoteQuality(remoteQuality)
                    .build();
            pluginManager.onEvent(10101, 0L, 0L, param);
        }
    }


    /**
     * Lazily created single publisher, volatile for the double-checked locking in getInstance.
     */
    private volatile static RTCRoomEventPublisher instance;

    /**
     * Returns the same publisher to every caller, so a plugin manager set through one reference
     * applies to all of them.
     */
    public static RTCRoomEventPublisher getInstance() {
        if (instance == null) {
            synchronized (RTCRoomEventPublisher.class) {
                if (instance == null) {
                    instance = new RTCRoomEventPublisher();
                }
            }
        }
        return instance;
    }

}
