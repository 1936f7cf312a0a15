/*
 * Plain holder for an account's current balance and its total recharged amount.
 */
package com.tencent.ilive.giftpanelcomponent_interface.model;

public class BalanceInfo {
    public long mBalance; //余额
    public long mSaveAmt; //总共充值金额，单位米豆
}
