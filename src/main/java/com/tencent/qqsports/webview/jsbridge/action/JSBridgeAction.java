/*
 * Base for handlers of messages sent from a web page through the JS bridge: a dispatcher asks
 * isMatch whether a handler takes a message, then calls doAction, which stores the message and has
 * it convert its parameters before subclasses read them. Results go back through the
 * IJSBridgeCallback given to setCallback, either as a JSON response string or as numbered actions
 * and data queries. On resume the held context is replaced by the resumed activity. On destroy the
 * callback and context are dropped, after which the callback and activity helpers do nothing or
 * return false or null.
 */
package com.tencent.qqsports.webview.jsbridge.action;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.tencent.qqsports.components.AbsActivity;
import com.tencent.qqsports.webview.jsbridge.IJSBridgeCallback;
import com.tencent.qqsports.webview.jsbridge.JSBridgeActionDef;
import com.tencent.qqsports.webview.jsbridge.JSBridgeLifecycleEventListener;
import com.tencent.qqsports.webview.jsbridge.JSBridgeMessage;

public abstract class JSBridgeAction implements JSBridgeLifecycleEventListener {
    protected IJSBridgeCallback mCallback;
    protected Context mContext;
    protected JSBridgeMessage mJsBridgeMessage;

    public JSBridgeMessage getJsBridgeMessage() {
        return mJsBridgeMessage;
    }

    public JSBridgeAction(Context context) {
        mContext = context;
    }

    public String getCallbackName() {
        return mJsBridgeMessage != null ? mJsBridgeMessage.getCallbackName() : null;
    }

    public abstract boolean isMatch(JSBridgeMessage message);

    /**
     * Returns false for a null message and keeps the previous message. Subclasses call this first
     * so that getParamStringValue, isH5 and getCallbackName see the new message.
     */
    public boolean doAction(JSBridgeMessage message) {
        if (message != null) {
            mJsBridgeMessage = message;
            mJsBridgeMessage.convertParams();
            return true;
        }
        return false;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy(Activity activity) {
        mCallback = null;
        mContext = null;
    }

    /**
     * Takes the resumed activity as the context, so getAttachedActivity and the progress-dialog
     * helpers act on the activity now in front.
     */
    @Override
    public void onResume(Activity activity) {
        mContext = activity;
    }

    @Override
    public void onPause(Activity activity) {

    }

    public void setCallback(IJSBridgeCallback callback) {
        mCallback = callback;
    }

    private Object getParamValue(String key) {
        return mJsBridgeMessage != null ? mJsBridgeMessage.getParamValue(key) : null;
    }

    /**
     * Yields null when there is no message, no value for the key, or a value of another type.
     */
    final String getParamStringValue(String key) {
        final Object value = getParamValue(key);
        return value instanceof String ? (String) value : null;
    }

    protected boolean onJSBridgeAction(int action) {
        return onJSBridgeAction(action, null);
    }

    protected boolean onJSBridgeAction(int action, Object param0) {
        return onJSBridgeAction(action, param0, null);
    }

    protected boolean onJSBridgeAction(int action, Object param0, Object param1) {
        return onJSBridgeAction(action, param0, param1, null);
    }

    /**
     * The three shorter overloads pad the missing parameters with null. The result is false when
     * no callback is set, otherwise whatever the callback returns.
     */
    protected boolean onJSBridgeAction(int action, Object param0, Object param1, Object param2) {
        return mCallback != null && mCallback.onJSBridgeAction(action, param0, param1, param2, this);
    }

    /**
     * A null response is dropped rather than forwarded.
     */
    protected final void onJsRespCallback(String respJson) {
        if (mCallback != null && respJson != null) {
            mCallback.onJSBridgeResponse(respJson, this);
        }
    }

    final Object jsBrigeGetActionData(int action) {
        return mCallback != null ? mCallback.onJSBridgeActionGetData(this, action) : null;
    }

    protected boolean isH5() {
        return mJsBridgeMessage != null && mJsBridgeMessage.isH5;
    }

    protected Activity getAttachedActivity() {
        return mContext instanceof Activity ? (Activity) mContext : null;
    }

    /**
     * Does nothing unless the context is an AbsActivity; the same holds for the two helpers below.
     */
    protected void showActivityProgressDialog() {
        Activity atchAty = getAttachedActivity();
        if (atchAty instanceof AbsActivity) {
            ((AbsActivity)atchAty).showProgressDialog();
        }
    }

    protected void showActivityProgressDialog(String msg) {
        Activity atchAty = getAttachedActivity();
        if (atchAty instanceof AbsActivity) {
            ((AbsActivity)atchAty).showProgressDialog(msg);
        }
    }

    protected void dismissActivityProgressDialog() {
        Activity atchAty = getAttachedActivity();
        if (atchAty instanceof AbsActivity) {
            ((AbsActivity)atchAty).dismissProgressDialog();
        }
    }

    protected final Fragment getCurFragment() {
        Object curFrag = jsBrigeGetActionData(JSBridgeActionDef.GET_DATA_CURRENT_FRAG);
        return curFrag instanceof Fragment ? (Fragment) curFrag : null;
    }
}
