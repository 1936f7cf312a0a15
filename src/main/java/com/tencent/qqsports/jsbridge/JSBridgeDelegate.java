/*
 * Static holder for the single JSBridgeInitListener that bridges consult for URL authorization,
 * login info and extra actions. Before initialize every URL is rejected, login info is null and no
 * extra actions are added; a later initialize replaces the earlier listener.
 */
package com.tencent.qqsports.jsbridge;

import com.tencent.qqsports.jsbridge.action.JSBridgeAction;
import com.tencent.qqsports.jsbridge.pojo.LoginInfo;

import java.util.List;

public class JSBridgeDelegate {
    private static JSBridgeInitListener mBridgeInitListener;

    public static void initialize(JSBridgeInitListener initListener) {
        mBridgeInitListener = initListener;
    }

    public static boolean authJsApiUrl(String url) {
        if (mBridgeInitListener != null) {
            return mBridgeInitListener.onAuthJsApiUrl(url);
        }
        return false;
    }

    public static LoginInfo getLoginInfo() {
        return mBridgeInitListener != null ? mBridgeInitListener.getLoginInfo() : null;
    }

    public static List<JSBridgeAction> getJsBridgeActionList(JSBridge bridge) {
       return mBridgeInitListener != null ? mBridgeInitListener.onCreateJSBridgeActions(bridge) : null;
    }


}
