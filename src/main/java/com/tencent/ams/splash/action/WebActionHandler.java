/*
 * Sends a click to a landing page. For effect orders the URL is first rewritten through TadUtil.
 * Then the listener gets willJump, the open-landing-page event fires, and processNormalJump picks
 * the actual target.
 */
package com.tencent.ams.splash.action;

import android.content.Context;

import com.tencent.ams.adcore.utility.SLog;
import com.tencent.ams.splash.data.TadOrder;
import com.tencent.ams.splash.event.EventCenter;
import com.tencent.ams.splash.utility.TadUtil;

public class WebActionHandler extends BaseSplashActionHandler {
    private static final String TAG = "WebActionHandler";

    public WebActionHandler(Context context, TadOrder order) {
        super(context, order);
    }

    @Override
    public void jump(String clickUrl, String localClickId, SplashJumpListener listener) {
        if (TadUtil.isEffectOrder(mOrder)) {
            // The default mAction of 11 gives "1021". Only 13 gives "1024".
            String landingPageType = mAction == 13
                    ? "1024" : "1021";
            clickUrl = TadUtil.convertEffectLandingPageUrl(clickUrl, landingPageType,
                    "2");
        }
        SLog.d(TAG, "jumpToAdLandingPage, clickUrl: " + clickUrl);
        if (listener != null) {
            listener.willJump();
        }
        EventCenter.getInstance().fireOpenLandingPage(mOrder);
        processNormalJump(mOrder, clickUrl, listener);
    }
}
