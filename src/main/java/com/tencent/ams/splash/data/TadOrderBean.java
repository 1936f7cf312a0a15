/*
 * Holds the orders for one load together with an IPv4 ping URL. It splits the list by the
 * real-time material flag: flagged orders are treated as service orders and everything else as
 * local.
 */
package com.tencent.ams.splash.data;

import java.util.concurrent.CopyOnWriteArrayList;

public class TadOrderBean {

    private String ipv4PingUrl;

    public CopyOnWriteArrayList<TadPojo> tadOrderList = new CopyOnWriteArrayList<>();

    public TadOrder getRealTimeOrderFromService() {
        for (TadPojo pojo : tadOrderList) {
            if (pojo instanceof TadOrder && ((TadOrder) pojo).isRealTimeMaterialOrder) {
                return (TadOrder) pojo;
            }
        }
        return null;
    }

    /**
     * Returns the first entry without the flag, which may be a TadPojo that is not a TadOrder. For
     * [R, A] with only R flagged, this gives A; an empty list gives null.
     */
    public TadPojo getRealTimeOrderFromLocal() {
        for (TadPojo pojo : tadOrderList) {
            if (pojo instanceof TadOrder && ((TadOrder) pojo).isRealTimeMaterialOrder) {
                continue;
            }
            return pojo;
        }
        return null;
    }

    public void setIpv4PingUrl(String ipv4PingUrl) {
        this.ipv4PingUrl = ipv4PingUrl;
    }

    public String getIpv4PingUrl() {
        return this.ipv4PingUrl;
    }
}
