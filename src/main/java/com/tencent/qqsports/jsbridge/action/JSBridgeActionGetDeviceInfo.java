/*
 * Answers the page's getDeviceInfo call with a JSON object that holds device identifiers, login
 * details, network type and the app page the user came from. doAction fills a JsDeviceInfo,
 * setLoginInfo adds the login fields, and the result is serialized with Gson and sent back through
 * the message's callback.
 */
package com.tencent.qqsports.jsbridge.action;

import android.text.TextUtils;

import com.tencent.qqsports.boss.AutoBossMgr;
import com.tencent.qqsports.common.GlobalVar;
import com.tencent.qqsports.common.gsonutil.GsonUtil;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.jsbridge.JSBridge;
import com.tencent.qqsports.jsbridge.JSBridgeDelegate;
import com.tencent.qqsports.jsbridge.JSBridgeMessage;
import com.tencent.qqsports.jsbridge.pojo.LoginInfo;

import java.io.Serializable;

/**
 * H5 JSBridge actionGetDeviceInfo
 */

public class JSBridgeActionGetDeviceInfo extends JSBridgeAction {
	private static final String JS_GET_INFO = "getDeviceInfo";

	/**
	 * Gson serializes this class by its field names, so renaming a field changes the JSON key the
	 * page reads. Only imei, omgId, qimei and guid are defaulted to empty strings; the other
	 * fields can stay null.
	 */
	private static class JsDeviceInfo implements Serializable {
		private static final long serialVersionUID = 4812235705960486333L;
		String guid;
		String qimei;
		String omgId;
		String imei;
		String openId;
		String qq;
		String loginType;
		String sportsAppRefer;
		String sportsAppReferUrl;
		String connectionType;
	}

	public JSBridgeActionGetDeviceInfo(final JSBridge jsBridge) {
		super(jsBridge);
	}

	@Override
	public boolean isMatch(final JSBridgeMessage message) {
		return message != null && JS_GET_INFO.equals(message.getMethodName());
	}

	@Override
	public boolean doAction(final JSBridgeMessage message) {
		if (message != null) {
			// 为空时统一使用空字符串
			final String imei = SystemUtil.getIMEI();
			final JsDeviceInfo info = new JsDeviceInfo();
			info.imei = imei != null ? imei : "";
			info.omgId = GlobalVar.omdId != null ? GlobalVar.omdId : "";
			info.qimei = GlobalVar.QIMEI != null ? GlobalVar.QIMEI : "";
			// guid is given the same value as qimei, so the page gets two keys that hold one
			// value.
			info.guid = info.qimei;
			setLoginInfo(info);
			// Wifi is checked before mobile, so the result is "wifi" when both report true; when
			// neither does, it is "unknown".
			if (SystemUtil.isWifiNetwork()) {
				info.connectionType = "wifi";
			} else if (SystemUtil.isMobNetwork()) {
				info.connectionType = "cellular";
			} else {
				info.connectionType = "unknown";
			}
			// Each refer field is set only when its source is non-empty; otherwise it stays null.
			if (!TextUtils.isEmpty(AutoBossMgr.getSportsAppReferUrl())) {
				info.sportsAppReferUrl = AutoBossMgr.getSportsAppReferUrl();
			}
			if (!TextUtils.isEmpty(AutoBossMgr.getLastPageName())) {
				info.sportsAppRefer = AutoBossMgr.getLastPageName();
			}
			onJsRespCallback(GsonUtil.toJson(info));
			return true;
		}
		return false;
	}

	/**
	 * Copies login data only when loginType is non-empty, so qq and openId are left unset if there
	 * is no login type. Within that case, qq and openId are each copied only when non-empty.
	 */
	private void setLoginInfo(final JsDeviceInfo info) {
		final LoginInfo loginInfo = JSBridgeDelegate.getLoginInfo();
		if (loginInfo != null && !TextUtils.isEmpty(loginInfo.loginType)) {
			info.loginType = loginInfo.loginType;
			if (!TextUtils.isEmpty(loginInfo.qq)) {
				info.qq = loginInfo.qq;
			}
			if (!TextUtils.isEmpty(loginInfo.openId)) {
				info.openId = loginInfo.openId;
			}
		}
	}
}
