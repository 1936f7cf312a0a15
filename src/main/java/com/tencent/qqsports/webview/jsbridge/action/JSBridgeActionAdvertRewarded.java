/*
 * Handles the JS calls loadRewardedAd and showRewardedAd, both backed by the IAdRewarded obtained
 * from WebSdkSettings. doAction parses paramStr as JSON and dispatches on the method name. Each
 * load or show result is sent to the page's own callback as {"ret","msg"}, with a toast when ret
 * is not 1. Reward and close events during playback go instead to a fixed JS callback named
 * rewardedAdCallback, through the nested CallbackNameConfigurableJS helper. Missing SDK, activity
 * or JSON make the request a silent no-op.
 */
package com.tencent.qqsports.webview.jsbridge.action;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.qqsports.common.TipsToast;
import com.tencent.qqsports.jsbridge.JSBridge;
import com.tencent.qqsports.jsbridge.JSBridgeMessage;
import com.tencent.qqsports.jsbridge.action.JSBridgeAction;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.modules.interfaces.ad.IAdRewarded;
import com.tencent.qqsports.webview.WebSdkSettings;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 激励广告相关回调
 */
public class JSBridgeActionAdvertRewarded extends JSBridgeAction {
    private static final String TAG = "JSBridgeActionRewardedAd";
    private static final String JS_LOAD_REWARDED = "loadRewardedAd";
    private static final String JS_SHOW_REWARDED = "showRewardedAd";

    public JSBridgeActionAdvertRewarded(JSBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    public boolean isMatch(JSBridgeMessage jsBridgeMessage) {
        if (jsBridgeMessage != null) {
            String methodName = jsBridgeMessage.getMethodName();
            return JS_LOAD_REWARDED.equals(methodName) || JS_SHOW_REWARDED.equals(methodName);
        }
        return false;
    }

    @Override
    public boolean doAction(JSBridgeMessage jsBridgeMessage) {
        if (jsBridgeMessage != null) {
            // An empty paramStr makes the message unhandled, even though a show request may need
            // no fields.
            if (TextUtils.isEmpty(jsBridgeMessage.paramStr)) {
                return false;
            }
            try {
                JSONObject jsonObj = new JSONObject(jsBridgeMessage.paramStr);
                String methodName = jsBridgeMessage.getMethodName();
                // Reported as handled once the JSON parses, whether or not the SDK or an activity
                // is available.
                doActionInternal(methodName, jsonObj);
                return true;
            } catch (JSONException e) {
                Loger.d(TAG, "doAction: e " + e);
            }
        }
        return false;
    }

    private void doActionInternal(String mthName, final JSONObject jsonObj) {
        if (mthName == null) {
            return;
        }
        switch (mthName) {
            case JS_LOAD_REWARDED:
                loadRewardedAd(jsonObj);
                break;
            case JS_SHOW_REWARDED:
                showRewardedAd(jsonObj);
                break;
        }
    }

    private void loadRewardedAd(JSONObject jsObj) {
        if (jsObj == null) {
            return;
        }
        // When no rewarded SDK is provided, the page receives no reply at all.
        final IAdRewarded iAdRewarded = WebSdkSettings.obtainRewarded();
        if (iAdRewarded == null) {
            return;
        }
        // Missing entranceId or channel become empty strings through optString, and the SDK is
        // still called with them.
        iAdRewarded.loadRewardedAd(jsObj.optString("entranceId"), jsObj.optString("channel"), (ret, msg) -> {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("ret", ret);
                jsonObject.put("msg", msg);
            } catch (JSONException e) {
                //ignore
            }
            onJsRespCallback(jsonObject.toString());
            // A ret of 1 is the only value that skips the toast. For example, ret 0 with msg "no
            // fill" sends {"ret":0,"msg":"no fill"} and also toasts "no fill".
            if (ret != 1) {
                TipsToast.getInstance().showTipsText(msg);
            }
        });
    }

    private void showRewardedAd(JSONObject jsObj) {
        final IAdRewarded iAdRewarded = WebSdkSettings.obtainRewarded();
        final Activity activity = getAttachedActivity();
        // Showing needs an activity to present the ad over, so a detached page makes the call a
        // no-op.
        if (iAdRewarded == null || activity == null || jsObj == null) {
            return;
        }
        // optInt returns 0 when maxUnlockTime is absent or not numeric.
        iAdRewarded.showRewardedAd(activity, jsObj.optInt("maxUnlockTime"), new IAdRewarded.ShowCallback() {
            @Override
            public void onResult(int ret, String msg) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("ret", ret);
                    jsonObject.put("msg", msg);
                } catch (JSONException e) {
                    //ignore
                }
                onJsRespCallback(jsonObject.toString());
                if (ret != 1) {
                    TipsToast.getInstance().showTipsText(msg);
                }
            }

            @Override
            public void onGetRewarded(int rewardTime) {
                JSONObject eventJson = new JSONObject();
                try {
                    eventJson.put("callback", "onGetReward");
                    JSONObject paramObj = new JSONObject();
                    paramObj.put("watchTime", rewardTime);
                    eventJson.put("params", paramObj);
                } catch (JSONException e) {
                    //ignore
                }
                // The helper is passed to onJsRespCallback so that its fixed name,
                // rewardedAdCallback, is used instead of the message's callback. The payload looks
                // like {"callback":"onGetReward","params":{"watchTime":30}} for a 30 reward time.
                onJsRespCallback(new CallbackNameConfigurableJS(mJsBridge, "rewardedAdCallback"), eventJson.toString());
            }

            @Override
            public void onViewClosed(int playTime, boolean isPlayEnd) {
                JSONObject eventJson = new JSONObject();
                try {
                    // Shares rewardedAdCallback with the reward event, so the page tells the two
                    // apart by the "callback" field, here "onViewClosed" with playTime and
                    // isPlayEnd.
                    eventJson.put("callback", "onViewClosed");
                    JSONObject paramObj = new JSONObject();
                    paramObj.put("playTime", playTime);
                    paramObj.put("isPlayEnd", isPlayEnd);
                    eventJson.put("params", paramObj);
                } catch (JSONException e) {
                    //ignore
                }
                onJsRespCallback(new CallbackNameConfigurableJS(mJsBridge, "rewardedAdCallback"), eventJson.toString());
            }
        });
    }

    /**
     * 可设置 callback name 的回调
     */
    private static class CallbackNameConfigurableJS extends JSBridgeAction {
        /**
         * The name returned by getCallbackName for every response sent through this helper.
         */
        private final String callbackName;

        public CallbackNameConfigurableJS(JSBridge jsBridge, String callbackName) {
            super(jsBridge);
            this.callbackName = callbackName;
        }

        @Override
        public String getCallbackName() {
            return callbackName;
        }

        @Override
        public boolean isMatch(JSBridgeMessage jsBridgeMessage) {
            // The helper is never matched to incoming messages; it exists only to carry a callback
            // name for outgoing events.
            return false;//no need
        }

        @Override
        public boolean doAction(JSBridgeMessage jsBridgeMessage) {
            return false;//no need
        }
    }
}
