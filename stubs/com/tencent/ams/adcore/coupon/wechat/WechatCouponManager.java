// Stand-in for the ad SDK's WeChat coupon return handler (com.tencent.ams.adcore.coupon.wechat),
// which no registry serves: a coupon return intent tells the listener of the jump.
package com.tencent.ams.adcore.coupon.wechat;

import android.content.Intent;

public class WechatCouponManager {

    public interface WechatCouponEventListener {
        void onJumpToWechat();
    }

    private static final WechatCouponManager INSTANCE = new WechatCouponManager();
    private WechatCouponEventListener listener;

    public static WechatCouponManager getInstance() {
        return INSTANCE;
    }

    public void setWechatCouponEventListener(WechatCouponEventListener listener) {
        this.listener = listener;
    }

    public void handleIntent(Intent intent) {
        if (intent != null && intent.getBooleanExtra("wx_coupon", false) && listener != null) {
            listener.onJumpToWechat();
        }
    }
}
