/*
 * Notifies that a service was picked, passing its id and a separate verify id.
 */
package com.tencent.qqsports.servicepojo.vip;

/**
 * Description: 服务选择时的回调操作
 */
public interface VipServiceSelectInternalCallBack {
    void onServiceSelected(String serviceId, String verifyServiceId);
}
