/*
 * Reports the outcome of a service selection as an order id and an int status.
 */
package com.tencent.qqsports.servicepojo.vip;

public interface VipServiceSelectCallBack {
    void onServiceResult(String orderId, int status);
}
