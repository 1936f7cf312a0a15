package com.tencent.ilivesdk.livestartcustomerconfigservice_interface;

import com.tencent.falco.base.libapi.ServiceBaseInterface;

/** The host app's settings for the start-live page: whether it offers the goods (commodity) entry, and its URL. */
public interface LiveStartCusConfServiceInterface extends ServiceBaseInterface {
    void setCommodityEnabled(boolean enabled);

    boolean isCommodityEnabled();

    void setGoodsUrl(String url);
}
