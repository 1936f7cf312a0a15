/*
 * Handles the bridge message a web page sends to start QQ login. When the URL starts with the
 * loginConnectQQ scheme, the action stores a message and starts QQ login with itself as the
 * callback. The message takes its callback name from the URL's query. The login result comes back
 * asynchronously. On success the page receives JSON with code "0", the openID and the access
 * token. On failure it receives code "-1" with null login fields.
 */
package com.tencent.qqsports.anchor.js;

import android.text.TextUtils;

import com.tencent.falco.base.libapi.qqsdk.QQLoginCallback;
import com.tencent.falco.base.libapi.qqsdk.QQLoginInfo;
import com.tencent.qqsports.anchor.login.LoginActivity;
import com.tencent.qqsports.common.gsonutil.GsonUtil;
import com.tencent.qqsports.jsbridge.JSBridge;
import com.tencent.qqsports.jsbridge.JSBridgeMessage;
import com.tencent.qqsports.jsbridge.action.JSBridgeAction;
import com.tencent.qqsports.logger.Loger;

import java.io.Serializable;

public class JSBridgeLoginConnectionQQScheme extends JSBridgeAction implements QQLoginCallback {
	public static final String TAG = "JSBridgeActionLoginConnectionQQScheme";
	private static final String SCHEME_JS_BRIDGE_LOGIN_CONNECT_QQ = "jsbridge://login/loginConnectQQ";

	public JSBridgeLoginConnectionQQScheme(JSBridge bridge) {
		super(bridge);
	}

	@Override
	public boolean isMatch(JSBridgeMessage jsMessage) {
		String url = jsMessage == null ? null : jsMessage.url;
		// This is a prefix match, so query parameters such as the callback name can follow the
		// scheme.
		return url != null && url.startsWith(SCHEME_JS_BRIDGE_LOGIN_CONNECT_QQ);
	}

	@Override
	public boolean doAction(JSBridgeMessage jsMessage) {
		String url = jsMessage != null ? jsMessage.url : null;
		Loger.i(TAG, "-->doAction()--url:" + url);
		if (TextUtils.isEmpty(url)) {
			return false;
		}

		// The message is set before login starts, so it is in place when onSucceed or onFail
		// respond.
		mJsBridgeMessage = new JSBridgeMessageLoginConnectionQQ(url);
		try {
			// If starting login throws, the exception is logged and the message is reported as not
			// handled, with no response sent to the page.
			LoginActivity.doQQLogin(this);
			return true;
		} catch (Exception e) {
			Loger.e(TAG, e.toString());
			return false;
		}
	}

	@Override
	public void onSucceed(QQLoginInfo qqLoginInfo) {
		Loger.i(TAG, "-->doQQLogin()--onSucceed()--");
		// A null login info sends nothing back to the page.
		if (qqLoginInfo != null) {
			QQLoginJsResponse qqLoginJsResponse = new QQLoginJsResponse("0", qqLoginInfo.openID, qqLoginInfo.accessToken);
			onJsRespCallback(GsonUtil.toJson(qqLoginJsResponse));
		}
	}

	@Override
	public void onFail(int errCode, String errMsg) {
		Loger.i(TAG, "-->doQQLogin()--onFail()--errCode:" + errCode + ",errMsg:" + errMsg);
		QQLoginJsResponse qqLoginJsResponse = new QQLoginJsResponse("-1", null, null);
		onJsRespCallback(GsonUtil.toJson(qqLoginJsResponse));
	}

	/**
	 * Gson serializes this class into the JSON sent to the page. The fields code and result become
	 * the JSON keys.
	 */
	private static class QQLoginJsResponse implements Serializable {
		private String code;
		private LoginInfo result;

		public QQLoginJsResponse(String code, String openID, String accessToken) {
			this.code = code;
			result = new LoginInfo(openID, accessToken);
		}
	}

	private static class LoginInfo implements Serializable {
		/**
		 * originalId carries the QQ openID, and originalKey carries the access token.
		 */
		private String originalId;
		private String originalKey;

		public LoginInfo(String originalId, String originalKey) {
			this.originalId = originalId;
			this.originalKey = originalKey;
		}
	}
}
