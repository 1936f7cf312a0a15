/*
 * Events the SDK reports to the host over a live session: UI loaded, live start and exit, room
 * creation and teardown, room entry start, success and failure, login start, success and failure,
 * first frame and play errors. Each entry, login and play event carries a HashMap of extra data.
 * The SDK also forwards web view actions and charge jumps, and asks the host about back presses
 * and activity transitions.
 */
package com.tencent.falco.base.libapi.hostproxy;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/** What the SDK tells the host as the live goes on. */
public interface SdkEventInterface {
    void onCoreUILoaded();

    void onStartLive();

    void onExitLive();

    void onCreateRoom();

    void onDestroyRoom();

    void onEnterRoomSuccess(long roomId, boolean shouldReport, boolean shouldLog, String errMsg, HashMap<String, Object> session);

    void onEnterRoomFail(long roomId, int errCode, boolean shouldReport, boolean shouldLog, String errMsg, HashMap<String, Object> session);

    void onStartEnterRoom(long roomId, boolean shouldReport, boolean shouldLog, String errMsg, HashMap<String, Object> session);

    void onTransferWebViewAction(String methodName, Runnable result, Map<String, String> params);

    void onChargeJump(HostChargeCallback chargeCallback);

    void onLoginSuccess(long loginType, String openId, String token, HashMap<String, Object> errObj);

    void onLoginFail(String loginType, int errCode, String errMsg, HashMap<String, Object> errObj);

    void onStartLogin(String businessUid, String source, HashMap<String, Object> sessions);

    void onFirstFrame(boolean isReplayMode, String url, HashMap<String, Object> sessions);

    void onPlayError(boolean isReplayMode, int errorCode, String msg, HashMap<String, Object> sessions);

    boolean onBackPressed();

    void overridePendingTransition(Activity context);
}
