/*
 * Opens the host app's prop panel when a page sends "showPropsPanel". The JSON body supplies a
 * target code, a scene source, a cycle type and a match id, which are copied into a Bundle. The
 * Bundle is handed to HostAppModuleMgr.showPropPanel along with a child FragmentManager of the
 * current fragment and the web view container id, both fetched from the bridge host at call time.
 * When the panel is dismissed, the shared listener replies to the page with an empty string.
 */
package com.tencent.qqsports.webview.jsbridge.action;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.tencent.qqsports.common.util.FragmentHelper;
import com.tencent.qqsports.jsbridge.JSBridge;
import com.tencent.qqsports.jsbridge.JSBridgeMessage;
import com.tencent.qqsports.jsbridge.action.JSBridgeAction;
import com.tencent.qqsports.jsbridge.action.JSBridgeActionDef;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.modules.interfaces.hostapp.HostAppModuleMgr;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Description: js 的礼物面板请求
 */
public class JSBridgeActionProp extends JSBridgeAction {
    private static final String TAG = "JSBridgeActionProp";

    /**
     * The same keys are used to read the JSON body and to write the Bundle, so renaming one also
     * changes what the panel receives.
     */
    private static final String KEY_TARGET_ID = "targetCode";
    private static final String KEY_SCENE_FROM = "sceneFrom";
    private static final String KEY_CYCLE_TYPE = "cycleType";
    private static final String KEY_MID = "mid";

    /**
     * Tag given to the panel fragment placed in the web view container.
     */
    private static final String WEB_PROP_FRAG_TAG = "webview_prop_buy_tag";

    public static final String JS_SHOW_PROP_PANEL = "showPropsPanel";  //  js 的礼物面板请求

    public JSBridgeActionProp(JSBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    public boolean isMatch(JSBridgeMessage message) {
        return message != null && JS_SHOW_PROP_PANEL.equals(message.getMethodName());
    }

    @Override
    public boolean doAction(JSBridgeMessage message) {
        if (message == null || TextUtils.isEmpty(message.paramStr)) {
            return false;
        }
        try {
            JSONObject jsonObject = new JSONObject(message.paramStr);
            final String targetCode = jsonObject.optString(KEY_TARGET_ID);
            final String sceneFrom = jsonObject.optString(KEY_SCENE_FROM);
            final String cycleType = jsonObject.optString(KEY_CYCLE_TYPE);
            final String matchId = jsonObject.optString(KEY_MID);
            // The fragment manager and the container id are looked up on each call, from the
            // host's current state.
            final FragmentManager fragmentManager = obtainFragmentManager();
            final int containerId = obtainContainerId();
            onShowPropPanel(targetCode, sceneFrom, cycleType, matchId, fragmentManager, containerId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returns true for any non-empty body, including when the JSON fails to parse or the panel
        // is not shown.
        return true;
    }

    private FragmentManager obtainFragmentManager() {
        // Asks the host for its current fragment. Only a Fragment that is added yields a child
        // manager; anything else, including null, gives null, which later stops the panel from
        // showing.
        Object curFrag = jsBrigeGetActionData(JSBridgeActionDef.GET_DATA_CURRENT_FRAG);
        if (curFrag instanceof Fragment) {
            Fragment frag = (Fragment) curFrag;
            if (frag.isAdded()) {
                return FragmentHelper.getChildFragMgr(frag);
            }
        }
        return null;
    }

    private int obtainContainerId() {
        Object containerId = jsBrigeGetActionData(JSBridgeActionDef.GET_DATA_WEBVIEW_CONTAINER_ID);
        // A missing or non-Integer value becomes 0, which onShowPropPanel treats as having no
        // container.
        return containerId instanceof Integer ? (Integer) containerId : 0;
    }

    /**
     * One listener instance is reused across panels, and each dismissal sends an empty-string
     * reply through onJsRespCallback.
     */
    private final DialogInterface.OnDismissListener mDismissListener = dialogInterface -> {
        Loger.d(TAG, "onDismiss");
        onJsRespCallback("");
    };

    private void onShowPropPanel(String targetCode, String sceneFrom, String cycleType, String matchId,
                                 FragmentManager fm, int containerId) {
        // The panel shows only with a non-empty target code, a non-null manager that is not
        // destroyed and a non-zero container id; otherwise nothing is shown and no reply is sent.
        if (!TextUtils.isEmpty(targetCode) && fm != null && !fm.isDestroyed()
                && containerId != 0) {
            Bundle bundle = new Bundle();
            // The other three fields may be empty strings, because optString returns "" for
            // missing keys; they are stored as they are.
            bundle.putString(KEY_TARGET_ID, targetCode);
            bundle.putString(KEY_SCENE_FROM, sceneFrom);
            bundle.putString(KEY_CYCLE_TYPE, cycleType);
            bundle.putString(KEY_MID, matchId);
            HostAppModuleMgr.showPropPanel(bundle, fm, containerId, WEB_PROP_FRAG_TAG, mDismissListener);
        }
    }

}
