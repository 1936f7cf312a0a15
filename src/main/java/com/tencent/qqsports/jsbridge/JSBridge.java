/*
 * Routes calls from authorized web pages to native action handlers and sends native events back to
 * a host IJSBridgeCallback. parse accepts a page only when JSBridgeDelegate authorizes its URL,
 * then splits a call string such as js_foo({...}) into a method name and JSON parameters.
 * handleMessage offers the message to registered actions in list order until one reports it
 * handled. The constructor fills the list with two built-in actions followed by those from the
 * delegate. Lifecycle events go to every action, and the callback-forwarding methods return false
 * or null when no callback is registered.
 */
package com.tencent.qqsports.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.jsbridge.action.JSBridgeAction;
import com.tencent.qqsports.jsbridge.action.JSBridgeActionGetDeviceInfo;
import com.tencent.qqsports.jsbridge.action.JSBridgeActionNotifyAppReady;
import com.tencent.qqsports.logger.Loger;

import java.util.ArrayList;
import java.util.List;

/**
 * JSBridge类
 */
public class JSBridge implements JSBridgeLifecycleEventListener {
    public static final String TAG = "JSBridge";

    /**
     * Native function names must start with this prefix; it is stripped to form the method name.
     */
    private static final String NATIVE_NEW_PREFIX = "js_";

    private IJSBridgeCallback jsBridgeCallback;
    private Activity mContext;

    protected List<JSBridgeAction> jsBridgeActionList;

    public JSBridge(Activity context, IJSBridgeCallback callback) {
        // The activity and callback are set before the actions are created, since each action is
        // built with this bridge.
        attachActivity(context);
        registerCallback(callback);
        registerJSBridgeActions(context);
    }

    /**
     * Returns null for an unauthorized URL, including when no init listener was set up, so
     * handleMessage then reports false. A message can still come back with a null method name when
     * the JSON is empty, has no brackets or lacks the prefix.
     */
    private static JSBridgeMessage parse(String url, String json) {
        JSBridgeMessage msg = null;
        boolean isH5 = false;
        if (JSBridgeDelegate.authJsApiUrl(url)) {
            isH5 = true;
            msg = new JSBridgeMessage(url, isH5);
        }
        if (msg != null && !TextUtils.isEmpty(json)) {
            json = json.trim();
            int leftBracket = json.indexOf("(");
            int rightBracket = json.lastIndexOf(")");
            // Example: "js_foo({"callbackName":"cb"})" gives leftBracket 6, funcName "js_foo" and
            // param {"callbackName":"cb"}. leftBracket must exceed 0 so a name exists, and
            // lastIndexOf keeps nested parentheses inside the parameter.
            if (leftBracket > 0 && rightBracket > leftBracket) {
                String funcName = json.substring(0, leftBracket);
                String param = json.substring(leftBracket + 1, rightBracket);
                if (!TextUtils.isEmpty(param)) {
                    param = param.trim();
                }
                if (!TextUtils.isEmpty(funcName)) {
                    funcName = funcName.trim();
                }
                Loger.i(TAG, "funcName: " + funcName + ", param: " + param);
                if (isJsPrefixMsg(funcName)) {
                    // startsWith already holds, so indexOf returns 0 and this just drops the first
                    // three characters: "js_foo" becomes "foo".
                    msg.methodName = funcName.substring(funcName.indexOf(NATIVE_NEW_PREFIX) + NATIVE_NEW_PREFIX.length());
                    msg.paramStr = param;
                    msg.convertParams();
                } else {
                    Loger.e(TAG, "wrong js2native function: " + funcName);
                }
            }
        }
        return msg;
    }

    public static boolean isJsPrefixMsg(String url) {
        return url != null && url.startsWith(NATIVE_NEW_PREFIX);
    }

    public boolean handleMessage(String url, String jsonStr) {
        JSBridgeMessage msg = parse(url, jsonStr);
        return handleMessage(msg);
    }

    /**
     * JS转native消息处理
     *
     * @param message
     */
    public boolean handleMessage(JSBridgeMessage message) {
        if (message != null && !CommonUtil.isEmpty(jsBridgeActionList)) {
            // Order matters: an action that matches but whose doAction returns false lets later
            // actions try, and the first true stops the loop.
            for (JSBridgeAction actionAction : jsBridgeActionList) {
                if (actionAction.isMatch(message)) {
                    // The message is attached before doAction so the action can reach it during
                    // handling.
                    actionAction.setJsBridgeMessage(message);
                    boolean hit = actionAction.doAction(message);
                    if (hit) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onResume(Activity activity) {
        // A null activity keeps the current one but is still forwarded to every action.
        if ((activity != null) && (mContext != activity)) {
            mContext = activity;
        }
        if (!CommonUtil.isEmpty(jsBridgeActionList)) {
            for (JSBridgeAction actionAction : jsBridgeActionList) {
                actionAction.onResume(activity);
            }
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (!CommonUtil.isEmpty(jsBridgeActionList)) {
            for (JSBridgeAction actionAction : jsBridgeActionList) {
                actionAction.onPause(activity);
            }
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        if (!CommonUtil.isEmpty(jsBridgeActionList)) {
            for (JSBridgeAction actionAction : jsBridgeActionList) {
                actionAction.onDestroy(activity);
            }
        }
        // After this getAttachedActivity returns null until attachActivity or onResume supplies a
        // non-null activity.
        mContext = null;
    }

    protected void registerJSBridgeActions(Context context) {
        if (jsBridgeActionList == null) {
            jsBridgeActionList = new ArrayList<>();
        }
        jsBridgeActionList.add(new JSBridgeActionGetDeviceInfo(this));
        jsBridgeActionList.add(new JSBridgeActionNotifyAppReady(this));

        List<JSBridgeAction> subAppActionList = JSBridgeDelegate.getJsBridgeActionList(this);
        // The delegate returns null when no init listener is set, leaving only the two built-in
        // actions.
        if (subAppActionList != null && subAppActionList.size() > 0) {
            jsBridgeActionList.addAll(subAppActionList);
        }
    }

    public void registerPriorityJsAction(JSBridgeAction action) {
        if (action != null && jsBridgeActionList != null) {
            // Index 0 makes the action tried before all others; a later priority action goes ahead
            // of an earlier one.
            jsBridgeActionList.add(0, action);
        }
    }

    public void detachActivity() {
        mContext = null;
    }

    public void attachActivity(Activity activity) {
        // Null is ignored, so detachActivity is the way to clear the activity.
        if (activity != null) {
            mContext = activity;
        }
    }

    public void registerCallback(IJSBridgeCallback callback) {
        this.jsBridgeCallback = callback;
    }

    public void unregisterCallback() {
        this.jsBridgeCallback = null;
    }

    public Activity getAttachedActivity() {
        return mContext;
    }

    public boolean onJSBridgeAction(JSBridgeAction action, int actionId, Object data0) {
        // Missing data arguments are passed as null; the result is false when no callback is
        // registered.
        return onJSBridgeAction(action, actionId, data0, null);
    }

    public boolean onJSBridgeAction(JSBridgeAction action, int actionId, Object data0, Object data1) {
        return onJSBridgeAction(action, actionId, data0, data1, null);
    }

    public boolean onJSBridgeAction(JSBridgeAction action, int actionId, Object data0, Object data1, Object data2) {
        if (jsBridgeCallback != null) {
            return jsBridgeCallback.onJSBridgeAction(actionId, data0, data1, data2, action);
        }
        return false;
    }

    public void onJsRespCallback(JSBridgeAction action, String callbackName, String outStr) {
        // A null output string is dropped without reaching the callback.
        if (jsBridgeCallback != null && outStr != null) {
            jsBridgeCallback.onJSBridgeResponse(callbackName, outStr, action);
        }
    }

    public Object jsBrigeGetActionData(JSBridgeAction action, int param) {
        // Null both when no callback is registered and when the callback returns null.
        return jsBridgeCallback != null ? jsBridgeCallback.onJSBridgeActionGetData(action, param) : null;
    }

    public void onElementCallback(String actionName) {
        if (jsBridgeCallback != null) {
            jsBridgeCallback.onElementCallback(actionName);
        }
    }
}
