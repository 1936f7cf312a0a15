/*
 * Lets a web page request or check an Android runtime permission by name. "queryPermission"
 * replies at once with a JSON QueryPermissionResult whose hasPermission is "1" or "0".
 * "requestPermission" starts a system request only when the name is valid and not yet granted, and
 * it replies from the request callback. The pending name is kept in mWaitingGrantedPermission; if
 * that permission is granted by the next resume, the host is asked to load the URL again. The
 * field is cleared after each resume check and after each callback.
 */
package com.tencent.qqsports.webview.jsbridge.action;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.qqsports.common.gsonutil.GsonUtil;
import com.tencent.qqsports.components.permission.PermissionUtils;
import com.tencent.qqsports.jsbridge.JSBridge;
import com.tencent.qqsports.jsbridge.JSBridgeMessage;
import com.tencent.qqsports.jsbridge.action.JSBridgeAction;
import com.tencent.qqsports.jsbridge.action.JSBridgeActionDef;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 请求权限
 * <p/>
 */
public class JSBridgeActionRequestPermission extends JSBridgeAction {
    private final static String JS_REQUEST_PERMISSION = "requestPermission";
    private final static String JS_QUERY_PERMISSION = "queryPermission";

    /**
     * Name of the requested permission whose callback has not yet run; null when nothing is
     * pending.
     */
    private String mWaitingGrantedPermission = null;

    public JSBridgeActionRequestPermission(JSBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    public boolean isMatch(JSBridgeMessage message) {
        return message != null && (JS_REQUEST_PERMISSION.equals(message.getMethodName()) || JS_QUERY_PERMISSION.equals(message.getMethodName()));
    }

    @Override
    public void onResume(Activity act) {
        super.onResume(act);
        checkPermissionChange();
    }

    private void checkPermissionChange() {
        // Runs on every resume: a pending permission that is now granted triggers ACTION_LOAD_URL.
        if (!TextUtils.isEmpty(mWaitingGrantedPermission) && PermissionUtils.hasPermission(mWaitingGrantedPermission)) {
            onJSBridgeAction(JSBridgeActionDef.ACTION_LOAD_URL, null);
        }
        // Cleared unconditionally, so each request is checked on at most one resume.
        mWaitingGrantedPermission = null;
    }

    @Override
    public boolean doAction(JSBridgeMessage message) {
        if (message == null || TextUtils.isEmpty(message.paramStr)) {
            return false;
        }
        try {
            JSONObject jsonObject = new JSONObject(message.paramStr);
            // A missing "name" gives an empty string, which queryPermissionStatus answers with
            // "0".
            String permissionStr = jsonObject.optString("name");
            String cmdName = message.getMethodName();
            if (JS_REQUEST_PERMISSION.equals(cmdName)) {
                onRequestPermission(permissionStr);
            } else if (JS_QUERY_PERMISSION.equals(cmdName)) {
                queryPermissionStatus(permissionStr);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Returns true for any non-empty body, including unparseable JSON, where no reply is sent.
        return true;
    }

    private void onRequestPermission(String permissionStr) {
        // Names that are already granted or fail isValidPermissionStr return without any reply to
        // the page.
        if (PermissionUtils.isValidPermissionStr(permissionStr) && !PermissionUtils.hasPermission(permissionStr)) {
            // Stored before the request starts, so a resume that comes before the callback can
            // still detect the grant.
            mWaitingGrantedPermission = permissionStr;
            PermissionUtils.requestPermission(getAttachedActivity(), new String[] {permissionStr}, isAllGranted -> {
                // The reply reuses the QueryPermissionResult shape, so both commands return the
                // same two fields.
                QueryPermissionResult resultObj = new QueryPermissionResult(permissionStr, isAllGranted ? "1" : "0");
                onJsRespCallback(GsonUtil.toJson(resultObj));
                mWaitingGrantedPermission = null;
            });
        }
    }

    private void queryPermissionStatus(String permissionStr) {
        final boolean hasPermission;
        if (TextUtils.isEmpty(permissionStr)) {
            hasPermission = false;// 权限不符合格式,应该返回没有权限
        } else {
            hasPermission = PermissionUtils.hasPermission(permissionStr);
        }
        QueryPermissionResult resultObj = new QueryPermissionResult(permissionStr, hasPermission ? "1" : "0");
        onJsRespCallback(GsonUtil.toJson(resultObj));
    }

    /**
     * Reply body serialized through GsonUtil; hasPermission holds the string "1" or "0" rather
     * than a boolean.
     */
    private static class QueryPermissionResult implements Serializable {

        private static final long serialVersionUID = 7570804127290961315L;

        String requestedPermission;
        String hasPermission;

        QueryPermissionResult(String permission, String granted) {
            requestedPermission = permission;
            hasPermission = granted;
        }
    }
}
