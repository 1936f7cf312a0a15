/*
 * Callback for the outcome of consuming a ticket, with an error code and message on failure.
 */
package com.tencent.qqsports.modules.interfaces.pay;

/**
 * 消费观赛卡监听器。
 */

public interface ConsumeTicketListener {
    void onTicketConsumeDone(boolean success, int errorCode, String errorMsg);
}
