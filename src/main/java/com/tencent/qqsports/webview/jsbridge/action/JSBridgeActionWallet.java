/*
 * Handles the page's "buyDiamond" bridge call by showing a diamond-purchase dialog and reporting
 * the purchase result back to the page. doAction reads the target diamond count from the message's
 * JSON parameters. onRequestBuyDiamond first closes any dialog left under TAG_BUY_DIAMOND, then
 * shows a new one in the current fragment's child fragment manager, passing this object as the
 * dialog's outer container. The pay module then calls back here: onBuyDiamondBegin closes the
 * dialog, and onBuyDiamondDone sends the success flag to the page.
 */
package com.tencent.qqsports.webview.jsbridge.action;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.tencent.qqsports.common.util.FragmentHelper;
import com.tencent.qqsports.components.ActivityHelper;
import com.tencent.qqsports.jsbridge.JSBridge;
import com.tencent.qqsports.jsbridge.JSBridgeMessage;
import com.tencent.qqsports.jsbridge.action.JSBridgeAction;
import com.tencent.qqsports.modules.interfaces.pay.IBuyDiamondPanelOuterContainer;
import com.tencent.qqsports.modules.interfaces.pay.PayModuleMgr;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 钱包相关业务js交互action类
 */
public class JSBridgeActionWallet extends JSBridgeAction implements IBuyDiamondPanelOuterContainer {
    private static final String JS_BUY_DIAMOND = "buyDiamond";

    private static final String TAG_BUY_DIAMOND = "BuyDiamondDialog";

    public JSBridgeActionWallet(JSBridge bridge) {
        super(bridge);
    }

    @Override
    public boolean isMatch(JSBridgeMessage interceptMsg) {
        // A null message never matches, so doAction is only reached for messages whose method name
        // is "buyDiamond".
        return interceptMsg != null && JS_BUY_DIAMOND.equals(interceptMsg.getMethodName());
    }

    @Override
    public boolean doAction(JSBridgeMessage interceptMsg) {
        if (interceptMsg != null && !TextUtils.isEmpty(interceptMsg.paramStr)) {
            try {
                JSONObject param = new JSONObject(interceptMsg.paramStr);
                // optInt yields 0 when "targetDiamondCnt" is missing or not numeric, so
                // {"targetDiamondCnt":60} requests 60 and {} requests 0; malformed JSON falls
                // through to return false.
                onRequestBuyDiamond(param.optInt("targetDiamondCnt"), interceptMsg.url);
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private void onRequestBuyDiamond(int diamondCnt, String url) {
        // Closing the dialog under the same tag first keeps a repeated request from leaving an
        // earlier dialog open beneath the new one.
        dismissBuyDiamondDialog();
        final HashMap<String, String> repParams = new HashMap<>();
        repParams.put("service", "lotteryAnalysis");
        repParams.put("url", url);
        Fragment fragment = getCurFragment();
        Activity act = mJsBridge != null ? mJsBridge.getAttachedActivity() : null;
        // With no current fragment or a finished activity, nothing is shown and the page gets no
        // callback for this request.
        if (fragment != null && !ActivityHelper.isActivityFinished(act)) {
            PayModuleMgr.showBuyDiamondDialog(diamondCnt, null, FragmentHelper.getChildFragMgr(fragment), TAG_BUY_DIAMOND, repParams, this);
        }
    }

    private void dismissBuyDiamondDialog() {
        final Fragment frag = getCurFragment();
        if (frag != null) {
            PayModuleMgr.dissmissBuyDiamondDialog(FragmentHelper.getChildFragMgr(frag), TAG_BUY_DIAMOND);
        }
    }

    @Override
    public void onBuyDiamondBegin() {
        dismissBuyDiamondDialog();
    }

    @Override
    public void onBuyDiamondDone(boolean suc, int diamond) {
        // The diamond count is not passed on; the page receives only "true" or "false".
        onJsRespCallback(String.valueOf(suc));
    }
}
