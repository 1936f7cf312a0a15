/*
 * Picks the click handler for an order by testing its fields in a fixed priority, where the first
 * match wins. The order is canvas URL or data, then actType 9, then a mini-program username, then
 * openAppEnable, then actType 12, and otherwise the web handler. isWebOnly rules out the first
 * four but not actType 12. A null order always gets WebActionHandler.
 */
package com.tencent.ams.splash.action;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.ams.adcore.utility.SLog;
import com.tencent.ams.splash.data.TadOrder;

public class SplashActionFactory {
    private static final String TAG = "SplashActionFactory";

    /**
     * 创建跳转处理类
     */
    public static BaseSplashActionHandler getActionHandler(Context context, TadOrder order,
            boolean isWebOnly) {
        BaseSplashActionHandler actionHandler;
        // Example: an order with both a canvas URL and openAppEnable gets CanvasActionHandler.
        // With isWebOnly set, the same order gets WebActionHandler, unless its actType is 12.
        if ((order != null) && (!TextUtils.isEmpty(order.canvasHorizontalUrl) || !TextUtils
                .isEmpty(order.canvasVerticalUrl) || !TextUtils
                .isEmpty(order.canvasData)) && !isWebOnly) {
            SLog.d(TAG, "selected CanvasActionHandler");
            actionHandler = new CanvasActionHandler(context, order);
        } else if ((order != null) && (order.actType == 9)
                && !isWebOnly) {
            SLog.d(TAG, "selected WxMiniGameActionHandler");
            actionHandler = new WxMiniGameActionHandler(context, order);
        } else if ((order != null) && !TextUtils.isEmpty(order.miniProgramUsername)
                && !isWebOnly) {
            SLog.d(TAG, "selected WxMiniProgramActionHandler");
            actionHandler = new WxMiniProgramActionHandler(context, order);
        } else if ((order != null) && order.openAppEnable && !isWebOnly) {
            SLog.d(TAG, "selected OpenAppActionHandler");
            actionHandler = new OpenAppActionHandler(context, order);
        } else if ((order != null) && order.actType == 12) {
            SLog.d(TAG, "selected WxBusinessViewActionHandler");
            actionHandler = new WxBusinessViewActionHandler(context, order);
        } else {
            SLog.d(TAG, "selected WebActionHandler");
            actionHandler = new WebActionHandler(context, order);
        }
        return actionHandler;
    }
}
