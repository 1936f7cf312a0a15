/*
 * Receives the outcome and exchanged amount of a ticket exchange started through exchangeTicket in
 * IPayService.
 */
package com.tencent.qqsports.modules.interfaces.pay;

/**
 * 兑换观赛卡回调监听器。
 */

public interface ExchangeTicketListener {
    void onTicketExchangeDone(boolean success, int amount, int errorCode, String errorMsg);
}
