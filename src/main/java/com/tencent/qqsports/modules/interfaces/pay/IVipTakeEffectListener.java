package com.tencent.qqsports.modules.interfaces.pay;

/**
 * VIP开通或升级生效的回调监听器。
 */

public interface IVipTakeEffectListener {
    /**
     * VIP开通或升级时的监听回调
     * success:是否已作用至用户，即用户是否为VIP用户的判定
     */
    public void onVipOpenOrUpgradeEvent(boolean success);
}
