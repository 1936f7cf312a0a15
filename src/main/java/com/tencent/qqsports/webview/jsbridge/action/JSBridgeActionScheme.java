/*
 * Handles bridge messages whose URL uses a web scheme allowed by the remote config, matching on
 * the URL rather than on a method name. Before the jump, a QQ or WeChat scheme URL triggers the
 * matching login-module check. The whole URL is then passed as the "scheme" parameter of a
 * JumpProxyManager jump built with code 10058 from the attached activity.
 */
package com.tencent.qqsports.webview.jsbridge.action;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.qqsports.config.remoteConfig.RemoteConfigManger;
import com.tencent.qqsports.jsbridge.JSBridge;
import com.tencent.qqsports.jsbridge.JSBridgeMessage;
import com.tencent.qqsports.jsbridge.action.JSBridgeAction;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.modules.interfaces.login.LoginModuleMgr;
import com.tencent.qqsports.modules.jumpdata.JumpProxyManager;

/**
 * Description: 响应JS跳转App事件
 * <p/>
 */
public class JSBridgeActionScheme extends JSBridgeAction {
    public static final String TAG = "JSBridgeActionScheme";

    private static final String SCHEME_QQ = "mqqapi://"; // 响应JS点击跳转其他App
    private static final String SCHEME_WEIXIN = "weixin://";   //响应JS点击跳转其他App


    public JSBridgeActionScheme(JSBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    public boolean isMatch(JSBridgeMessage message) {
        // Matching depends on the URL alone; a null message passes a null URL to supportWebScheme.
        String url = message != null ? message.url : null;
        return RemoteConfigManger.getInstance().supportWebScheme(url);
    }

    @Override
    public boolean doAction(JSBridgeMessage message) {
        String url = message != null ? message.url : null;

        Activity attachedAct = getAttachedActivity();
        if (url != null && !TextUtils.isEmpty(url) && attachedAct != null) {
            try {
                if (url.startsWith(SCHEME_QQ)) { //响应JS点击跳转其他App
                    // Called with true before the jump for mqqapi URLs; its return value is not
                    // used.
                    LoginModuleMgr.isCanFastLoginQQ(true);
                } else if (url.startsWith(SCHEME_WEIXIN)) {
                    LoginModuleMgr.checkWeixinInstalled(true);
                }
                // Any other supported scheme skips the two checks above and goes straight to this
                // jump.
                JumpProxyManager.build(10058)
                        .param("scheme", url)
                        .jump(attachedAct);
                return true;
            } catch (Exception e) {
                // An exception thrown during the checks or the jump is logged, and the call falls
                // through to return false.
                Loger.e(TAG, e.toString());
            }
        }
        // Also reached when no activity is attached or the URL is empty.
        return false;
    }

}
