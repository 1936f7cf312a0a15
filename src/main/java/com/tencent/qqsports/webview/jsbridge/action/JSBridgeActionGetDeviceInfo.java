/*
 * Answers the page's getDeviceInfo call. It fills a small record with device identifiers, the
 * login account and the network type, serialises the record to JSON with GsonUtil, and sends it
 * back through the inherited response callback.
 */
package com.tencent.qqsports.webview.jsbridge.action;

import android.content.Context;

import com.tencent.qqsports.common.GlobalVar;
import com.tencent.qqsports.common.gsonutil.GsonUtil;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.modules.interfaces.login.LoginModuleMgr;
import com.tencent.qqsports.webview.jsbridge.JSBridgeMessage;

import java.io.Serializable;

public class JSBridgeActionGetDeviceInfo extends JSBridgeAction {
    private static final String JS_GET_INFO = "getDeviceInfo";

    /**
     * The field names become the JSON keys the page reads, so renaming a field changes the
     * response.
     */
    private static class JsDeviceInfo implements Serializable {
        private static final long serialVersionUID = 4812235705960486333L;

        String omgId;
        String qimei;
        String loginType;
        String qq;
        String openId;
        String imei;
        String connectionType;
    }

    public JSBridgeActionGetDeviceInfo(Context context) {
        super(context);
    }

    @Override
    public boolean isMatch(JSBridgeMessage message) {
        return message != null && JS_GET_INFO.equals(message.getMethodName());
    }

    @Override
    public boolean doAction(JSBridgeMessage message) {
        if (message != null) {
            super.doAction(message);
            String imeiStr = SystemUtil.getIMEI();
            JsDeviceInfo info = new JsDeviceInfo();
            // Missing identifiers become empty strings, so the key is sent with an empty value
            // instead of null.
            info.imei = imeiStr != null ? imeiStr : "";
            info.omgId = GlobalVar.omdId != null ? GlobalVar.omdId : "";
            info.qimei = GlobalVar.QIMEI != null ? GlobalVar.QIMEI : "";
            // Only the first matching login state is used. qq is set only for the origin QQ login,
            // and openId only for the other two. With no login, loginType, qq and openId all stay
            // null.
            if (LoginModuleMgr.isOriginQQLogined()) {
                info.loginType = "QQ";
                info.qq = LoginModuleMgr.getUserId();
            } else if (LoginModuleMgr.isOpenQQLogined()) {
                info.loginType = "QQ";
                info.openId = LoginModuleMgr.getUserId();
            } else if (LoginModuleMgr.isWxLogined()) {
                info.loginType = "WX";
                info.openId = LoginModuleMgr.getUserId();
            }
            // Wifi is checked before mobile; any other state reports unknown.
            if (SystemUtil.isWifiNetwork()) {
                info.connectionType = "wifi";
            } else if (SystemUtil.isMobNetwork()) {
                info.connectionType = "cellular";
            } else {
                info.connectionType = "unknown";
            }
            String infoStr = GsonUtil.toJson(info);
            onJsRespCallback(infoStr);
            return true;
        }
        return false;
    }
}
