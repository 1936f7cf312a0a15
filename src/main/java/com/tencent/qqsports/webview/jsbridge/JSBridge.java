/*
 * Dispatches calls made from web page JavaScript to native action handlers. parse checks the page
 * URL with WebSdkSettings.authJsapiUrl and splits a call string such as js_name(params) into a
 * method name and a raw parameter string. handleMessage then walks the action list front to back,
 * gives each matching action the shared callback and stops at the first one that reports the call
 * handled. The constructor registers the built-in actions and fires onCreate on them, and the
 * other lifecycle methods forward to every action in list order. registerPriorityJsAction puts an
 * action at the front, so it is tried before the built-in ones.
 */
package com.tencent.qqsports.webview.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.webview.WebSdkSettings;
import com.tencent.qqsports.webview.jsbridge.action.JSActionDisableOuterGestureOnce;
import com.tencent.qqsports.webview.jsbridge.action.JSBridgeAction;
import com.tencent.qqsports.webview.jsbridge.action.JSBridgeActionAdvert;
import com.tencent.qqsports.webview.jsbridge.action.JSBridgeActionAppBarCollapsed;
import com.tencent.qqsports.webview.jsbridge.action.JSBridgeActionAppInstalled;
import com.tencent.qqsports.webview.jsbridge.action.JSBridgeActionBoss;
import com.tencent.qqsports.webview.jsbridge.action.JSBridgeActionBtn;
import com.tencent.qqsports.webview.jsbridge.action.JSBridgeActionCallAddPostView;
import com.tencent.qqsports.webview.jsbridge.action.JSBridgeActionCallInputView;
import com.tencent.qqsports.webview.jsbridge.action.JSBridgeActionCallTopicComment;
import com.tencent.qqsports.webview.jsbridge.action.JSBridgeActionClearBtn;
import com.tencent.qqsports.webview.jsbridge.action.JSBridgeActionClose;
import com.tencent.qqsports.webview.jsbridge.action.JSBridgeActionFollow;
import com.tencent.qqsports.webview.jsbridge.action.JSBridgeActionGetCookie;
import com.tencent.qqsports.webview.jsbridge.action.JSBridgeActionGetCurPageInfo;
import com.tencent.qqsports.webview.jsbridge.action.JSBridgeActionGetDeviceInfo;
import com.tencent.qqsports.webview.jsbridge.action.JSBridgeActionGetLog;
import com.tencent.qqsports.webview.jsbridge.action.JSBridgeActionIsLogin;
import com.tencent.qqsports.webview.jsbridge.action.JSBridgeActionJsAnimOver;
import com.tencent.qqsports.webview.jsbridge.action.JSBridgeActionLevelupShare;
import com.tencent.qqsports.webview.jsbridge.action.JSBridgeActionLifecycle;
import com.tencent.qqsports.webview.jsbridge.action.JSBridgeActionLogin;
import com.tencent.qqsports.webview.jsbridge.action.JSBridgeActionMethodReady;
import com.tencent.qqsports.webview.jsbridge.action.JSBridgeActionNativeLog;
import com.tencent.qqsports.webview.jsbridge.action.JSBridgeActionNotifyAppReady;
import com.tencent.qqsports.webview.jsbridge.action.JSBridgeActionOpenNative;
import com.tencent.qqsports.webview.jsbridge.action.JSBridgeActionProp;
import com.tencent.qqsports.webview.jsbridge.action.JSBridgeActionRefreshPlayerAuth;
import com.tencent.qqsports.webview.jsbridge.action.JSBridgeActionRequestPermission;
import com.tencent.qqsports.webview.jsbridge.action.JSBridgeActionSaveImage;
import com.tencent.qqsports.webview.jsbridge.action.JSBridgeActionSaveViewState;
import com.tencent.qqsports.webview.jsbridge.action.JSBridgeActionScheme;
import com.tencent.qqsports.webview.jsbridge.action.JSBridgeActionSetLog;
import com.tencent.qqsports.webview.jsbridge.action.JSBridgeActionSetSharePanel;
import com.tencent.qqsports.webview.jsbridge.action.JSBridgeActionSetTitle;
import com.tencent.qqsports.webview.jsbridge.action.JSBridgeActionSetWebViewBg;
import com.tencent.qqsports.webview.jsbridge.action.JSBridgeActionShare;
import com.tencent.qqsports.webview.jsbridge.action.JSBridgeActionShowAnchorShare;
import com.tencent.qqsports.webview.jsbridge.action.JSBridgeActionShowContent;
import com.tencent.qqsports.webview.jsbridge.action.JSBridgeActionShowShareBtn;
import com.tencent.qqsports.webview.jsbridge.action.JSBridgeActionUpdatePoint;
import com.tencent.qqsports.webview.jsbridge.action.JSBridgeActionVipChange;
import com.tencent.qqsports.webview.jsbridge.action.JSBridgeActionWallet;
import com.tencent.qqsports.webview.jsbridge.action.JSBridgeActionWebViewInitTime;
import com.tencent.qqsports.webview.jsbridge.action.JsBridgeActionBbsAttendUser;

import java.util.ArrayList;
import java.util.List;

/**
 * js与native交互接口
 */
public class JSBridge implements JSBridgeLifecycleEventListener {
    public static final String TAG = "JSBridge";
    /**
     * List order is dispatch order. handleMessage tries actions from index 0, so when several
     * match one message, the earliest one that returns true wins and later ones never run.
     */
    protected List<JSBridgeAction> jsBridgeActionList;   //所有的native和js调用的实现接口
    /**
     * parse accepts only function names that start with this exact, case-sensitive prefix, and it
     * keeps the text after the first underscore as the method name.
     */
    private static final String NATIVE_NEW_PREFIX = "js_";
    /**
     * Actions do not get this at registration; handleMessage sets it on each matching action just
     * before calling doAction.
     */
    private IJSBridgeCallback jsBridgeCallback;

    /**
     * Registration runs onCreate on every built-in action before the constructor returns, so no
     * separate onCreate call is needed after construction.
     */
    public JSBridge(Context context, IJSBridgeCallback fc) {
        this.jsBridgeCallback = fc;
        registerJSBridgeActions(context);
    }

    /**
     * Returns null only when the URL is not authorized. An authorized URL always yields a message,
     * but its methodName and paramStr stay null when msg is empty, has no parenthesis pair, or the
     * name lacks the js_ prefix, so callers must check methodName as well.
     */
    public static JSBridgeMessage parse(String url, String msg) {
        JSBridgeMessage result = null;
        if (WebSdkSettings.authJsapiUrl(url)) {
            result = new JSBridgeMessage(url, true);
        }

        if (result != null && !TextUtils.isEmpty(msg)) {
            // Trimming comes first, so leading spaces do not count toward the offset > 0 check,
            // and " (x)" is still rejected.
            msg = msg.trim();
            int firstKuoHaoOffset = msg.indexOf("(");
            int lastKuoHaoOffset = msg.lastIndexOf(")");
            // firstKuoHaoOffset > 0 needs at least one character before the first "(", so "(x)" is
            // rejected. Pairing it with the last ")" keeps inner parentheses in the parameter:
            // js_share({'a':'(b)'}) gives funcName js_share and param {'a':'(b)'}.
            if (firstKuoHaoOffset > 0 && lastKuoHaoOffset > firstKuoHaoOffset) {
                String funcName = msg.substring(0, firstKuoHaoOffset);
                String param = msg.substring(firstKuoHaoOffset + 1, lastKuoHaoOffset);
                // An empty param, as in js_close(), stays an empty string rather than null.
                if (!TextUtils.isEmpty(param)) {
                    param = param.trim();
                }
                if (!TextUtils.isEmpty(funcName)) {
                    funcName = funcName.trim();
                }
                Loger.d(TAG, "funcName: " + funcName + ", param: " + param);
                if (isJsPrefixMsg(funcName)) {
                    // Cuts at the first underscore, so js_getLog becomes getLog and js_get_log
                    // becomes get_log.
                    result.methodName = funcName.substring(funcName.indexOf("_") + 1);
                    result.paramStr = param;
                } else {
                    // The message is still returned here, with methodName null.
                    Loger.e(TAG, "wrong js2native function: " + funcName);
                }
            }
        }
        return result;
    }

    /**
     * Returns false for a null message or an empty action list. A matching action that returns
     * false does not end the search; the next matching action is tried, and false comes back only
     * if none of them handles the message.
     */
    public boolean handleMessage(JSBridgeMessage msg) {
        if (msg == null || CommonUtil.isEmpty(jsBridgeActionList)) {
            return false;
        }
        //先根据名字匹配
        for (JSBridgeAction action : jsBridgeActionList) {
            if (action.isMatch(msg)) {
                // The callback is attached at dispatch time, so every action that runs sees the
                // bridge's current callback.
                action.setCallback(jsBridgeCallback);
                boolean ret = action.doAction(msg);
                if (ret) {
                    return ret;
                }
            }
        }
        return false;
    }

    @Override
    public void onCreate() {
        // Called once from registerJSBridgeActions during construction; actions added later with
        // registerPriorityJsAction do not get this call.
        if (!CommonUtil.isEmpty(jsBridgeActionList)) {
            for (JSBridgeAction action : jsBridgeActionList) {
                action.onCreate();
            }
        }
    }

    @Override
    public void onResume(Activity activity) {
        if (!CommonUtil.isEmpty(jsBridgeActionList)) {
            for (JSBridgeAction action : jsBridgeActionList) {
                // Forwarded in list order, so a priority action sees resume before the built-in
                // ones.
                action.onResume(activity);
            }
        }
    }


    @Override
    public void onPause(Activity activity) {
        if (!CommonUtil.isEmpty(jsBridgeActionList)) {
            for (JSBridgeAction action : jsBridgeActionList) {
                action.onPause(activity);
            }
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        if (!CommonUtil.isEmpty(jsBridgeActionList)) {
            for (JSBridgeAction action : jsBridgeActionList) {
                action.onDestroy(activity);
            }
        }
    }


    /**
     * 注册JsBridge接口异步调用集合
     */
    private void registerJSBridgeActions(Context context) {
        if(jsBridgeActionList==null){
            jsBridgeActionList = new ArrayList<JSBridgeAction>();
        }

        // The order of these adds is the order in which handleMessage tries actions when several
        // match one message.
        jsBridgeActionList.add(new JSBridgeActionLogin(context));
        jsBridgeActionList.add(new JSBridgeActionGetDeviceInfo(context));
        jsBridgeActionList.add(new JSBridgeActionOpenNative(context));
        jsBridgeActionList.add(new JSBridgeActionBoss(context));
        jsBridgeActionList.add(new JSBridgeActionShare(context));
        jsBridgeActionList.add(new JSBridgeActionSetLog(context));
        jsBridgeActionList.add(new JSBridgeActionGetLog(context));
        jsBridgeActionList.add(new JSBridgeActionSaveImage(context));
        jsBridgeActionList.add(new JSBridgeActionClose(context));
        jsBridgeActionList.add(new JSBridgeActionVipChange(context));
        jsBridgeActionList.add(new JSBridgeActionJsAnimOver(context));
        jsBridgeActionList.add(new JSBridgeActionMethodReady(context));
        jsBridgeActionList.add(new JSActionDisableOuterGestureOnce(context));
        jsBridgeActionList.add(new JSBridgeActionRequestPermission(context));
        jsBridgeActionList.add(new JsBridgeActionBbsAttendUser(context));
        jsBridgeActionList.add(new JSBridgeActionShowContent(context));
        jsBridgeActionList.add(new JSBridgeActionAppInstalled(context));
        jsBridgeActionList.add(new JSBridgeActionLifecycle(context));
        jsBridgeActionList.add(new JSBridgeActionSetWebViewBg(context));
        jsBridgeActionList.add(new JSBridgeActionAdvert(context));
        jsBridgeActionList.add(new JSBridgeActionGetCurPageInfo(context));
        jsBridgeActionList.add(new JSBridgeActionCallAddPostView(context));
        jsBridgeActionList.add(new JSBridgeActionCallInputView(context));
        jsBridgeActionList.add(new JSBridgeActionCallTopicComment(context));
        jsBridgeActionList.add(new JSBridgeActionSetSharePanel(context));
        jsBridgeActionList.add(new JSBridgeActionClearBtn(context));
        jsBridgeActionList.add(new JSBridgeActionFollow(context));
        jsBridgeActionList.add(new JSBridgeActionShowShareBtn(context));
        jsBridgeActionList.add(new JSBridgeActionBtn(context));
        jsBridgeActionList.add(new JSBridgeActionSetTitle(context));
        jsBridgeActionList.add(new JSBridgeActionWallet(context));
        jsBridgeActionList.add(new JSBridgeActionScheme(context));
        jsBridgeActionList.add(new JSBridgeActionWebViewInitTime(context));
        jsBridgeActionList.add(new JSBridgeActionUpdatePoint(context));
        jsBridgeActionList.add(new JSBridgeActionIsLogin(context));
        jsBridgeActionList.add(new JSBridgeActionGetCookie(context));
        jsBridgeActionList.add(new JSBridgeActionNativeLog(context));
        jsBridgeActionList.add(new JSBridgeActionLevelupShare(context));
        jsBridgeActionList.add(new JSBridgeActionNotifyAppReady(context));
        jsBridgeActionList.add(new JSBridgeActionProp(context));
        jsBridgeActionList.add(new JSBridgeActionSaveViewState(context));
        jsBridgeActionList.add(new JSBridgeActionShowAnchorShare(context));
        jsBridgeActionList.add(new JSBridgeActionRefreshPlayerAuth(context));
        jsBridgeActionList.add(new JSBridgeActionAppBarCollapsed(context));
        // Runs after every add, so each built-in action is in the list when onCreate fans out.
        onCreate();
    }


    /**
     * Inserts at index 0, so the most recently added priority action is tried first; a null action
     * is ignored.
     */
    public void registerPriorityJsAction(JSBridgeAction action) {
        if (action != null && jsBridgeActionList != null) {
            jsBridgeActionList.add(0, action);
        }
    }

    /**
     * Returns false for null; parse calls it on the trimmed function name.
     */
    public static boolean isJsPrefixMsg(String msg) {
        return msg != null && msg.startsWith(NATIVE_NEW_PREFIX);
    }

}
