/*
 * Holds the host's start-page settings in memory: the commodity switch, which starts true, and the
 * goods URL, which is null until setGoodsUrl is called. The lifecycle methods do nothing, so both
 * values last as long as the instance and survive clearEventOutput and onDestroy.
 */
package com.tencent.ilivesdk.livestartcustomerconfigservice;

import android.content.Context;

import com.tencent.ilivesdk.livestartcustomerconfigservice_interface.LiveStartCusConfServiceInterface;

/** Keeps the host app's start-page settings: the goods (commodity) entry's switch and URL. */
public class LiveStartCusConfService implements LiveStartCusConfServiceInterface {
    private boolean commodityEnabled = true;
    private String goodsUrl;

    @Override
    public void setCommodityEnabled(boolean enabled) {
        commodityEnabled = enabled;
    }

    @Override
    public boolean isCommodityEnabled() {
        return commodityEnabled;
    }

    @Override
    public void setGoodsUrl(String url) {
        goodsUrl = url;
    }

    @Override
    public void onCreate(Context context) {
    }

    @Override
    public void clearEventOutput() {
    }

    @Override
    public void onDestroy() {
    }
}
