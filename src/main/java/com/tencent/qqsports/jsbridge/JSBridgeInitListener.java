/*
 * Host hooks behind JSBridgeDelegate: URL authorization for JS APIs, current login info, and extra
 * actions per bridge.
 */
package com.tencent.qqsports.jsbridge;

import com.tencent.qqsports.jsbridge.action.JSBridgeAction;
import com.tencent.qqsports.jsbridge.pojo.LoginInfo;

import java.util.List;

public interface JSBridgeInitListener {
    boolean onAuthJsApiUrl(String url);

    LoginInfo getLoginInfo();

    List<JSBridgeAction> onCreateJSBridgeActions(JSBridge jsBridge);
}
