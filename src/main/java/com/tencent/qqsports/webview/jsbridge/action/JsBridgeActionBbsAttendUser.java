/*
 * Handles the page's "syncFollowCommunityUserStatus" bridge call. It reads "targetUid" and
 * "status" from the JSON parameters and passes them to BbsModuleMgr.bbsAttendUserStatusChanged, so
 * the app learns of a follow-state change made inside the page.
 */
package com.tencent.qqsports.webview.jsbridge.action;

import android.text.TextUtils;

import com.tencent.qqsports.jsbridge.JSBridge;
import com.tencent.qqsports.jsbridge.JSBridgeMessage;
import com.tencent.qqsports.jsbridge.action.JSBridgeAction;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.modules.interfaces.bbs.BbsModuleMgr;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridgeActionBbsAttendUser extends JSBridgeAction {
    private static final String TAG = "JsBridgeActionBbsAttendUser";
    private static final String JS_METHOD_NAME = "syncFollowCommunityUserStatus";

    public JsBridgeActionBbsAttendUser(JSBridge bridge) {
        super(bridge);
    }

    @Override
    public boolean isMatch(JSBridgeMessage interceptMsg) {
        return interceptMsg != null && JS_METHOD_NAME.equals(interceptMsg.getMethodName());
    }

    @Override
    public boolean doAction(JSBridgeMessage interceptMsg) {
        if (interceptMsg != null && !TextUtils.isEmpty(interceptMsg.paramStr)) {
            try {
                JSONObject json = new JSONObject(interceptMsg.paramStr);
                // optString returns "" for a missing key, so the module can receive empty strings
                // rather than null.
                String targetUid = json.optString("targetUid");
                String status = json.optString("status");
                BbsModuleMgr.bbsAttendUserStatusChanged(targetUid, status);
                return true;
            } catch (JSONException e) {
                // Malformed JSON is only logged at debug level, and the method then returns false
                // so the message counts as unhandled.
                Loger.d(TAG, "doAction: e " + e);
            }
        }
        return false;
    }
}
