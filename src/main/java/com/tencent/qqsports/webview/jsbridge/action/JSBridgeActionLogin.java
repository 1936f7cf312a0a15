/*
 * Answers the web page's "login" and "switchLogin" bridge calls by driving the app's login module
 * and reporting the outcome back to the script. isMatch accepts the two command names, and
 * doAction routes each one to login or switchLogin. When the user is not yet logged in, login
 * registers this object as a login status listener before it shows the dialog. The later
 * onLoginSuccess or onLoginCancel callback then replies "1" or "0" to the page, and onDestroy
 * unregisters the listener.
 */
package com.tencent.qqsports.webview.jsbridge.action;

import android.app.Activity;

import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.jsbridge.JSBridge;
import com.tencent.qqsports.jsbridge.JSBridgeMessage;
import com.tencent.qqsports.jsbridge.action.JSBridgeAction;
import com.tencent.qqsports.jsbridge.action.JSBridgeActionDef;
import com.tencent.qqsports.modules.interfaces.login.LoginModuleMgr;
import com.tencent.qqsports.modules.interfaces.login.LoginStatusListener;

/**
 * Description: 响应JS登录事件
 * <p/>
 */
public class JSBridgeActionLogin extends JSBridgeAction implements LoginStatusListener {

    private final static String JS_LOGIN = "login";
    private final static String JS_SWITCH_LOGIN = "switchLogin";

    private final static String KEY_SWITCH_TYPE = "type";

    /**
     * Reply strings sent to JS through onJsRespCallback: "0" when the login dialog is cancelled,
     * "1" when the user ends up logged in.
     */
    private static final String LOGIN_FAILED = "0";
    private static final String LOGIN_SUCCESS = "1";

    public JSBridgeActionLogin(JSBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    public boolean isMatch(JSBridgeMessage message) {
        if (message != null) {
            String cmd = message.getMethodName();
            return JS_LOGIN.equals(cmd) || JS_SWITCH_LOGIN.equals(cmd);
        }
        return false;
    }

    @Override
    public boolean doAction(JSBridgeMessage message) {
        if (message != null) {
            String cmd = message.getMethodName();
            if (cmd.equals(JS_LOGIN)) {
                login();
            } else if (cmd.equals(JS_SWITCH_LOGIN)) {
                switchLogin();
            }
            // Any non-null message counts as handled, even when its command matches neither
            // branch.
            return true;
        }
        return false;
    }

    protected void login() {
        if (LoginModuleMgr.isLogined()) {
            onJsRespCallback(LOGIN_SUCCESS); // 已经登录，直接回调JS
        } else {
            // A second tap within the fast-double-click window is dropped, and the page gets no
            // reply for it.
            if (ViewUtils.isFastDoubleClick()) {
                return;
            }
            // The host is told that the page triggered a login before any dialog opens.
            onJSBridgeAction(JSBridgeActionDef.ACTION_SET_IS_LOGININ_TRIGGER, true);
            Activity act = getAttachedActivity();
            if (act != null) {
                // The listener is added only when an activity is attached; with no activity, no
                // dialog appears and the page never receives a reply.
                LoginModuleMgr.addLoginStatusListener(this);
                LoginModuleMgr.showLoginDialog(act);
            }
        }
    }

    private void switchLogin() {
        Activity act = getAttachedActivity();
        if (act != null) {
            // The "type" parameter of the current message is passed on unchanged; this path sends
            // no reply to JS.
            LoginModuleMgr.switchLogin(act, getParamStringValue(KEY_SWITCH_TYPE));
        }
    }

    @Override
    public void onLoginSuccess() {
        // The reply is sent only if the module still reports a logged-in user, and the cookie sync
        // is requested before the success reply reaches the page.
        if (LoginModuleMgr.isLogined()) {
            onJSBridgeAction(JSBridgeActionDef.ACTION_SYNC_COOKIE, null);
            onJsRespCallback(LOGIN_SUCCESS);
        }
    }

    @Override
    public void onLoginCancel() {
        onJsRespCallback(LOGIN_FAILED);
    }

    @Override
    public void onLogout(boolean isProtectedMode) {
        // do nothing
    }

    @Override
    public void onDestroy(Activity act) {
        super.onDestroy(act);
        // Unregistering stops a login that finishes later from calling back into this destroyed
        // action.
        LoginModuleMgr.removeLoginStatusListener(this);
    }
}
