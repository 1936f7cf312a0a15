/*
 * Reports success or an error message from the buy-ticket panel opened by
 * showBuyTicketPanelDialog.
 */
package com.tencent.qqsports.modules.interfaces.pay;

/**
 * 购买观赛卡面板回调监听器。
 */
public interface IBuyTicketResultListener {
    void onTicketExchangeDone(boolean success, String errorMsg);
}
