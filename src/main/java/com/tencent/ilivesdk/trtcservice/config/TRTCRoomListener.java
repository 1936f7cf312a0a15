/*
 * Implements the RTC room listener as a base class that writes a few callbacks to an optional log
 * service and ignores the rest. Every callback that logs does so through the protected logD, logE
 * or logI helpers. These helpers use the fixed tag and do nothing until setLogService supplies a
 * service. A subclass can therefore override single callbacks and keep the same null-safe logging.
 */
package com.tencent.ilivesdk.trtcservice.config;

import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.rtcengine.api.room.IRTCRoomListener;

public class TRTCRoomListener implements IRTCRoomListener {
    public static final String TAG = "TRTCRoomListener";

    private LogInterface logService;

    public void setLogService(LogInterface logService) {
        this.logService = logService;
    }

    protected void logD(String msg) {
        if (logService != null) {
            logService.d(TAG, msg);
        }
    }

    protected void logE(String msg) {
        if (logService != null) {
            logService.e(TAG, msg);
        }
    }

    protected void logI(String msg) {
        if (logService != null) {
            logService.i(TAG, msg);
        }
    }

    @Override
    public void onEnterRoom(long elapsed, String msg) {
        // The elapsed value is printed under the label "result".
        logD("onEnterRoom," + "result:" + elapsed + ", message:" + msg);
    }

    /**
     * Empty bodies such as this one ignore the event; a subclass overrides them where it needs the
     * data.
     */
    @Override
    public void onExitRoom(int reason) {
    }

    @Override
    public void onRemoteUserEnterRoom(String userId) {
    }

    @Override
    public void onRemoteUserLeaveRoom(String userId, int reason) {
    }

    @Override
    public void onRecvCustomCmdMsgReceived(final String userId, int cmdID, int seq, byte[] msg) {
    }

    @Override
    public void onMissCustomCmdMsg(final String userId, int cmdID, int errCode, int missed) {
    }

    @Override
    public void onReceivedSEIMsg(final String userId, byte[] data) {
    }

    @Override
    public void onMixTranscodingConfig(int errCode, String errMsg) {
    }

    @Override
    public void onEvent(int event, int result, String message, Object extra) {
        // event 0 is not logged
        if (event != 0) {
            // Every other event is logged at error level with its result and message, but the
            // event id itself is not part of the text.
            logE("onEvent," + "error code:" + result + ",message:" + message);
        }
    }

    @Override
    public void onFirstAudioFrameReceived(String userId) {
        logD("onFirstAudioFrameReceived");
    }

    @Override
    public void onFirstLocalVideoFrameSent(int wirth) {
        // Only the callback name is logged; the int argument is not.
        logD("onFirstLocalVideoFrameSent");
    }

    @Override
    public void onFirstLocalAudioFrameSent() {
        logD("onFirstLocalAudioFrameSent");
    }


    /********************************IRTCRoomListener callbacks***************************************/

    @Override
    public void onRemoteUserFirstVideoFrameReceived(String userId, int streamType, int width, int height) {
        // The user id, stream type and frame size are not included in the log.
        logD("onRemoteUserFirstVideoFrameReceived");
    }

    @Override
    public void onRemoteUserVideoAvailable(final String userId, boolean available) {
    }

    @Override
    public void onRemoteUserAudioAvailable(final String userId, boolean available) {
    }

    @Override
    public void onConnectOtherRoom(String userId, int errCode, String errMsg) {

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
    public void onEncodeTypeChanged(int codeType) {

    }
}
