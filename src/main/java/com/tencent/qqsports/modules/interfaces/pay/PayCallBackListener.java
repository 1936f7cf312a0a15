/*
 * Reports a payment outcome as a success flag and a cancelled flag, delivered to callers of
 * buyMidasDiamond.
 */
package com.tencent.qqsports.modules.interfaces.pay;

/**
 * 支付回调监听
 */
public interface PayCallBackListener {
    void onPayResult(boolean success, boolean isCancelled);
}
