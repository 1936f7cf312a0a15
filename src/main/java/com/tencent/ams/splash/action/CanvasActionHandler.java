/*
 * Opens a canvas landing page for an order that carries a canvas URL or canvas data. The actual
 * opening is handed to CanvasAdManager. The listener gets willJump before the attempt and
 * onJumpFinished with its boolean result afterwards, so a failure is reported as false rather than
 * falling back to a web page.
 */
package com.tencent.ams.splash.action;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.ams.adcore.utility.SLog;
import com.tencent.ams.splash.data.TadOrder;
import com.tencent.ams.splash.manager.CanvasAdManager;

public class CanvasActionHandler extends BaseSplashActionHandler {
    private static final String TAG = "CanvasActionHandler";

    public CanvasActionHandler(Context context, TadOrder order) {
        super(context, order);
    }

    @Override
    public void jump(String clickUrl, String localClickId, SplashJumpListener listener) {
        SLog.d(TAG, "jumpToAdLandingPage, openCanvasLandingPage.");
        if (listener != null) {
            listener.willJump();
        }
        boolean success = openCanvasLandingPage(mContext, mOrder, localClickId);
        if (listener != null) {
            listener.onJumpFinished(success, null);
        }
    }

    private boolean openCanvasLandingPage(Context context, TadOrder tadOrder,
            String localClickId) {
        // Returns false when the context or order is missing, or when all three canvas fields are
        // empty.
        if (context != null && tadOrder != null) {
            if (TextUtils.isEmpty(tadOrder.canvasHorizontalUrl) && TextUtils.isEmpty(
                    tadOrder.canvasVerticalUrl) && TextUtils.isEmpty(tadOrder.canvasData)) {
                SLog.d(TAG, "openCanvasLandingPage, no canvas url in order.");
                return false;
            } else {
                String url;
                boolean isPortrait = false;
                // The vertical URL wins and marks the page portrait. Otherwise the horizontal URL
                // is used. It may be empty when only canvasData is set, and the order itself is
                // passed along too.
                if (!TextUtils.isEmpty(tadOrder.canvasVerticalUrl)) {
                    isPortrait = true;
                    url = tadOrder.canvasVerticalUrl;
                } else {
                    url = tadOrder.canvasHorizontalUrl;
                }
                return CanvasAdManager.get()
                        .openCanvasLandingPage(context, url, isPortrait, tadOrder.oid,
                                tadOrder.soid, tadOrder, localClickId);
            }
        } else {
            SLog.d(TAG, "openCanvasLandingPage, context == null || order == null.");
            return false;
        }
    }
}
