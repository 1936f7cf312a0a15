package com.tencent.qqsports.jsbridge;

import com.tencent.qqsports.jsbridge.action.JSBridgeAction;

/**
 * JSBridge回调接口类
 */
public interface IJSBridgeCallback {

    /**
     * JS回调native消息
     *
     * @param methodName
     * @param outStr
     */
    void onJSBridgeResponse(String methodName, String outStr, JSBridgeAction action);

    /**
     * JS触发native事件
     *
     * @param action
     * @param actionId
     * @param data0
     * @param data1
     * @param data2
     */
    boolean onJSBridgeAction(int actionId, Object data0, Object data1, Object data2, JSBridgeAction action);

    /**
     * JS通知JsAction获取Native对象相关数据
     *
     * @param action
     * @param actionId
     * @return
     */
    Object onJSBridgeActionGetData(JSBridgeAction action, int actionId);


    /**
     * Default no-op, so implementers override it only if they need element callbacks.
     * JSBridge.onElementCallback forwards here.
     */
    default void onElementCallback(String actionName) {
    }
}
