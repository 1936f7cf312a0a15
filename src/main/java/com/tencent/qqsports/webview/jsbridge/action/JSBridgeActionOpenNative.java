/*
 * Turns a page's "openNativePage" call into either a jump to a native screen or a global in-app
 * message. The JSON body is parsed with Gson into an AppJumpParam. Jump type 7 goes to the host
 * app's layer notifier, together with a filter param derived from its "pageType". Every other type
 * is routed through JumpProxyManager, using the attached activity. The message URL is recorded as
 * the refer URL before either path runs.
 */
package com.tencent.qqsports.webview.jsbridge.action;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.qqsports.boss.AutoBossMgr;
import com.tencent.qqsports.common.gsonutil.GsonUtil;
import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.jsbridge.JSBridge;
import com.tencent.qqsports.jsbridge.JSBridgeMessage;
import com.tencent.qqsports.jsbridge.action.JSBridgeAction;
import com.tencent.qqsports.jsbridge.action.JSBridgeActionDef;
import com.tencent.qqsports.modules.interfaces.hostapp.HostAppModuleMgr;
import com.tencent.qqsports.modules.jumpdata.JumpProxyManager;
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;

/**
 * Description: 打开native页面或通知全局消息
 * <p/>
 */
public class JSBridgeActionOpenNative extends JSBridgeAction {

    private final static String JS_OPEN_NATIVE = "openNativePage";

    public JSBridgeActionOpenNative(JSBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    public boolean isMatch(JSBridgeMessage message) {
        String cmd = message == null ? null : message.getMethodName();
        return message != null && JS_OPEN_NATIVE.equals(cmd);
    }

    @Override
    public boolean doAction(JSBridgeMessage message) {
        if (message == null || TextUtils.isEmpty(message.paramStr)) {
            return false;
        }
        AppJumpParam jumpParam = GsonUtil.fromJson(message.paramStr, AppJumpParam.class);
        // This runs before the null check, so the refer URL is updated even when the body fails to
        // parse.
        AutoBossMgr.setSportsAppReferUrl(message.url);
        if (jumpParam != null) {
            // Type 7 is the only type sent to openGlobalMessage; all other types attempt an
            // activity jump.
            if (jumpParam.type == 7) {
                AppJumpParam filterJumpParam = getGlobalMsgFilter(jumpParam);
                return openGlobalMessage(jumpParam, filterJumpParam);
            } else {
                return openNativePage(jumpParam);
            }
        }
        return false;
    }

    private boolean openNativePage(AppJumpParam jumpParam) {
        boolean hasJumped = false;
        Activity attachedAct = getAttachedActivity();
        if (jumpParam != null && attachedAct != null) {
            // The host is notified before the jump is attempted, so it hears of the request even
            // if jumpToActivity returns false.
            onJSBridgeAction(JSBridgeActionDef.OPEN_NATIVE_ACTION, jumpParam);
            JumpProxyManager jumpProxyManager = JumpProxyManager.getInstance();
            // The result tells whether JumpProxyManager started a page; it is also false when no
            // activity is attached.
            hasJumped = jumpProxyManager.jumpToActivity(attachedAct, jumpParam);
        }
        return hasJumped;
    }

    private boolean openGlobalMessage(AppJumpParam jumpParam, AppJumpParam filterParam) {
        if (jumpParam != null) {
            // The filter param is null when pageType is missing or not a non-negative number, and
            // it is passed through as is.
            HostAppModuleMgr.onH5layerNotify(jumpParam, filterParam);
            return true;
        }
        return false;
    }

    /**
     * Builds a second AppJumpParam from the "pageType" value. For example, pageType "5" gives a
     * param of type 5 holding the original params minus "pageType", while an empty or negative
     * value gives null.
     */
    private AppJumpParam getGlobalMsgFilter(AppJumpParam jumpParam) {
        AppJumpParam filterJumpParam = null;
        if (jumpParam != null) {
            String pageType = jumpParam.getPageType();
            if (!TextUtils.isEmpty(pageType)) {
                // With -1 as the fallback, text that does not parse as a number fails the check
                // below and yields null.
                int type = CommonUtil.optInt(pageType, -1);
                if (type >= 0) {
                    filterJumpParam = AppJumpParam.newInstance(type);
                    if (filterJumpParam.param != null) {
                        // Every original param is copied into the filter first, and then only
                        // "pageType" is dropped, so the filter carries the same keys except that
                        // one.
                        filterJumpParam.param.putAll(jumpParam.param);
                        filterJumpParam.param.remove("pageType");
                    }
                }
            }
        }
        return filterJumpParam;
    }
}
