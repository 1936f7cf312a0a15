/*
 * Base for handlers of messages that arrive over the JS bridge. A subclass reports through isMatch
 * whether it handles a message and does the work in doAction, reading parameters through the
 * stored message. Replies to the page go through onJsRespCallback, and other requests to the host
 * go through onJSBridgeAction and jsBrigeGetActionData. All three forward to the JSBridge given at
 * construction and give false, null or nothing when that bridge is null. The lifecycle callbacks
 * are empty, so a subclass overrides only the ones it needs.
 */
package com.tencent.qqsports.jsbridge.action;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.tencent.qqsports.common.util.UriUtils;
import com.tencent.qqsports.jsbridge.JSBridge;
import com.tencent.qqsports.jsbridge.JSBridgeLifecycleEventListener;
import com.tencent.qqsports.jsbridge.JSBridgeMessage;

public abstract class JSBridgeAction implements JSBridgeLifecycleEventListener {
	private static final String TAG = "JSBridgeAction";
	/**
	 * The helpers read from this message, which is set through setJsBridgeMessage; while it is
	 * null, getCallbackName and getParamStringValue return null and isH5 returns false.
	 */
	protected JSBridgeMessage mJsBridgeMessage;
	protected JSBridge mJsBridge;

	public JSBridgeMessage getJsBridgeMessage() {
		return mJsBridgeMessage;
	}

	public void setJsBridgeMessage(JSBridgeMessage mJsBridgeMessage) {
		this.mJsBridgeMessage = mJsBridgeMessage;
	}

	public JSBridgeAction(final JSBridge jsBridge) {
		this.mJsBridge = jsBridge;
	}

    /**
     * JS回调JAVA的javascript方法
     */
    public String getCallbackName() {
		return mJsBridgeMessage != null ? mJsBridgeMessage.getCallbackName() : null;
	}

	private Object getParamValue(String param) {
		return mJsBridgeMessage != null ? mJsBridgeMessage.getParamValue(param) : null;
	}

	/**
	 * Returns the parameter only when it is a String; a number or a nested object under the key
	 * gives null, not its text.
	 */
	protected String getParamStringValue(String key) {
		final Object value = getParamValue(key);
		return value instanceof String ? (String) value : null;
	}

	protected static String getStringParamFromUrl(String url, String param) {
		return UriUtils.parseStrParam(url, param);
	}

	protected boolean isH5() {
		return mJsBridgeMessage != null && mJsBridgeMessage.isH5;
	}

	/**
	 * 无参数的事件
	 */
	protected boolean onJSBridgeAction(final int event) {
		// Each shorter overload fills the missing parameters with null, and all of them end in the
		// four-argument form.
		return onJSBridgeAction(event, null);
	}

	/**
	 * 带第一个Object参数的
	 */
	protected boolean onJSBridgeAction(final int event, final Object param) {
		return onJSBridgeAction(event, param, null);
	}

	/**
	 * 带两个Object参数的
	 */
	@SuppressWarnings("SameParameterValue")
	protected boolean onJSBridgeAction(final int event, final Object param, final Object param1) {
		return onJSBridgeAction(event, param, param1, null);
	}

	/**
	 * 带3个Object参数的事件分派
	 */
	protected boolean onJSBridgeAction(final int event, final Object param, final Object param1, final Object param2) {
		// Returns false both when no bridge is attached and when the bridge does not handle the
		// event, so a caller cannot tell the two cases apart.
		return mJsBridge != null && mJsBridge.onJSBridgeAction(this, event, param, param1, param2);
	}

	public final void onJsRespCallback(final String param) {
		// Passes a null callback name, which leaves the choice of target to JSBridge.
		onJsRespCallback(this, null, param);
	}

	protected final void onJsRespCallback(final JSBridgeAction action, final String param) {
		onJsRespCallback(this, null, param);
	}

	protected final void onJsRespCallback(final JSBridgeAction action, final String callbackName, final String param) {
		if (mJsBridge != null) {
			mJsBridge.onJsRespCallback(action, callbackName, param);
		}
	}

	public abstract boolean isMatch(final JSBridgeMessage message);

	public abstract boolean doAction(final JSBridgeMessage message);

	@Override
	public void onResume(final Activity activity) {
	}

	@Override
	public void onPause(final Activity activity) {
	}

	@Override
	public void onDestroy(final Activity activity) {
	}

	/**
	 * The event is one of the GET_DATA_ codes in JSBridgeActionDef; the result is untyped, so
	 * callers must check its type, as getCurFragment does.
	 */
	protected Object jsBrigeGetActionData(final int event) {
		return mJsBridge != null ? mJsBridge.jsBrigeGetActionData(this, event) : null;
	}

	protected final Activity getAttachedActivity() {
		return mJsBridge != null ? mJsBridge.getAttachedActivity() : null;
	}

	protected final Fragment getCurFragment() {
		final Object curFrag = jsBrigeGetActionData(JSBridgeActionDef.GET_DATA_CURRENT_FRAG);
		return curFrag instanceof Fragment ? (Fragment) curFrag : null;
	}
}
