/*
 * Reports a recharge result: the new balance, or an error code and message.
 */
package com.tencent.ilive.giftpanelcomponent_interface.callback;

public interface ChargeCallback {
    void onChargeOk(long balance);
    void onChargeError(int errCode, String errMsg);
}
