/*
 * Receives the result of a diamond exchange started through startExchangeDiamond2Kcoin, with an
 * error code and text.
 */
package com.tencent.qqsports.modules.interfaces.pay;

/**
 * 兑换钻石结果监听器。
 */
public interface ExchangeDiamondListener {
    void onExchange(boolean success, int errorCode, String errInfo);
}
