/*
 * Initialises the JS bridge with the user's login details, the app's four custom actions and a URL
 * check that admits every page.
 */
package com.tencent.qqsports.anchor.initconfig;

import com.tencent.qqsports.anchor.js.JSBridgeCloseCurrentWebViewScheme;
import com.tencent.qqsports.anchor.js.JSBridgeForwardQQScheme;
import com.tencent.qqsports.anchor.js.JSBridgeLoginConnectionQQScheme;
import com.tencent.qqsports.anchor.js.JSBridgeOpenUrlScheme;
import com.tencent.qqsports.jsbridge.JSBridge;
import com.tencent.qqsports.jsbridge.JSBridgeDelegate;
import com.tencent.qqsports.jsbridge.JSBridgeInitListener;
import com.tencent.qqsports.jsbridge.action.JSBridgeAction;
import com.tencent.qqsports.jsbridge.pojo.LoginInfo;
import com.tencent.qqsports.modules.interfaces.login.LoginModuleMgr;

import java.util.ArrayList;
import java.util.List;

public class JSBridgeInitConfig {

    public static void init() {
        JSBridgeDelegate.initialize(new JSBridgeInitListener() {

            @Override
            public LoginInfo getLoginInfo() {
                // Checks run in a fixed order (isOriginQQLogined, then isOpenQQLogined, then
                // isWxLogined), so only the first match is reported. The first case fills qq,
                // while the other two fill openId. With no login, the object comes back with its
                // fields left at their defaults.
                LoginInfo loginInfo = new LoginInfo();
                if (LoginModuleMgr.isOriginQQLogined()) {
                    loginInfo.loginType = "QQ";
                    loginInfo.qq = LoginModuleMgr.getUserId();
                }else if (LoginModuleMgr.isOpenQQLogined()) {
                    loginInfo.loginType = "QQ";
                    loginInfo.openId = LoginModuleMgr.getUserId();
                }else if (LoginModuleMgr.isWxLogined()) {
                    loginInfo.loginType = "WX";
                    loginInfo.openId = LoginModuleMgr.getUserId();
                }
                return loginInfo;
            }

            @Override
            public List<JSBridgeAction> onCreateJSBridgeActions(JSBridge jsBridge) {
                // A new list is built for each bridge, so every action instance is bound to the
                // bridge it was created for.
                List<JSBridgeAction> actions = new ArrayList<>();
                actions.add(new JSBridgeLoginConnectionQQScheme(jsBridge));
                actions.add(new JSBridgeCloseCurrentWebViewScheme(jsBridge));
                actions.add(new JSBridgeOpenUrlScheme(jsBridge));
                actions.add(new JSBridgeForwardQQScheme(jsBridge));
                return actions;
            }

            @Override
            public boolean onAuthJsApiUrl(String s) {
                return true;//we support all url use jsbridge
            }
        });
    }
}
