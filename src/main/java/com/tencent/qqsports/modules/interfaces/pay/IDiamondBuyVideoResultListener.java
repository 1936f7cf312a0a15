package com.tencent.qqsports.modules.interfaces.pay;

/**
 * 钻石购买点播/超清 面板回调监听器
 */
public interface IDiamondBuyVideoResultListener {
    /**
     * 购买或试看完成回调
     */
    void onBuyVideoExchangeDone(boolean isBuyed);

    /**
     * 用户钻石变更
     */
    void onDiamondChanged();
}
