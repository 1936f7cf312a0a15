/*
 * Lets a page open the native editor for a new topic in the circle given by circleId. The handler
 * registers a topic listener with BbsSyncMgr, then starts the editor tagged "webView". When a
 * topic created under that tag is reported, it is serialized with Gson and returned to the page's
 * callback. onDestroy unregisters the listener so it stops forwarding after the page is gone.
 */
package com.tencent.qqsports.webview.jsbridge.action;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.qqsports.common.gsonutil.GsonUtil;
import com.tencent.qqsports.jsbridge.JSBridge;
import com.tencent.qqsports.jsbridge.JSBridgeMessage;
import com.tencent.qqsports.jsbridge.action.JSBridgeAction;
import com.tencent.qqsports.modules.interfaces.bbs.BbsModuleMgr;
import com.tencent.qqsports.modules.interfaces.bbs.BbsSyncMgr;
import com.tencent.qqsports.servicepojo.bbs.BbsTopicPO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 进入发帖编辑页面，新建主贴
 */

public class JSBridgeActionCallAddPostView extends JSBridgeAction {
    private static final String JS_CALL_ADD_POST_VIEW = "callAddPostView";
    private static final String CIRCLE_ID = "circleId";
    /**
     * Created on the first call and reused afterwards, so repeated calls register the same
     * instance.
     */
    private BbsSyncMgr.WebViewTopicStateChangedListener mTopicStateChangedListener;

    public JSBridgeActionCallAddPostView(JSBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    public boolean isMatch(JSBridgeMessage jsBridgeMessage) {
        if (jsBridgeMessage != null) {
            return JS_CALL_ADD_POST_VIEW.equals(jsBridgeMessage.getMethodName());
        }
        return false;
    }

    @Override
    public boolean doAction(JSBridgeMessage jsBridgeMessage) {
        if (jsBridgeMessage != null) {
            if (TextUtils.isEmpty(jsBridgeMessage.paramStr)) {
                return false;
            }
            try {
                JSONObject jsonObj = new JSONObject(jsBridgeMessage.paramStr);
                String circleId = jsonObj.optString(CIRCLE_ID);
                onCallAddPostView(circleId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Parse failures are only logged, yet still count as handled, and then no editor is
            // opened.
            return true;
        }
        return false;
    }

    private void onCallAddPostView(String cid) {
        if (mTopicStateChangedListener == null) {
            mTopicStateChangedListener = new BbsSyncMgr.WebViewTopicStateChangedListener() {
                @Override
                public void onTopicCreated(BbsTopicPO newTopic, String callbackName) {
                    // Only topics created with the "webView" tag given to startWebViewBbsPostTopic
                    // are forwarded. Topics from other entry points are ignored.
                    if (TextUtils.equals("webView", callbackName)) {
                        String json = GsonUtil.toJson(newTopic);
                        onJsRespCallback(json);
                    }
                }

                @Override
                public void setCallbackName(String callbackName) {
                    //no need
                }
            };
        }
        // Registration comes before starting the editor, so a topic created there can reach this
        // listener.
        BbsSyncMgr.getInstance().registerTopicChangedListener(mTopicStateChangedListener);
        // 进入原生发帖页
        BbsModuleMgr.startWebViewBbsPostTopic(getAttachedActivity(), cid, "webView");
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        // Passes the cached listener, which is still null if no post view was ever requested.
        BbsSyncMgr.getInstance().unRegisterTopicChangedListener(mTopicStateChangedListener);
    }
}
