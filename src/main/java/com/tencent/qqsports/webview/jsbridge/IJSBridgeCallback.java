/*
 * Host-side callback that JSBridge attaches to each action before it runs, so the action can ask
 * the host to act, pull data or deliver a response.
 */
package com.tencent.qqsports.webview.jsbridge;

import com.tencent.qqsports.webview.jsbridge.action.JSBridgeAction;

/**
 * 对webviewfragment的调用回调
 */
public interface IJSBridgeCallback {
    /**
     * 收到js动作，
     *
     * @return true; 接口方处理事件，false; 由父类继续处理
     */
    boolean onJSBridgeAction(int actionType, Object para1, Object para2, Object para3, JSBridgeAction action);


    /**
     * Lets an action pull a value from the host; the caller must cast the returned Object.
     */
    Object onJSBridgeActionGetData(JSBridgeAction actionType, int para);

    /**
     * @param action 发起该响应的动作
     */
    void onJSBridgeResponse(String response, JSBridgeAction action);

}
