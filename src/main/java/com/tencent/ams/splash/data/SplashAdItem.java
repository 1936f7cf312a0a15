/*
 * Pairs a channel string with a splash ad. Only the channel survives Java serialization, because
 * splashAd is transient and comes back null.
 */
package com.tencent.ams.splash.data;

import java.io.Serializable;

public class SplashAdItem implements Serializable {
    private static final long serialVersionUID = -403246324521102665L;

    private String channel;

    // 具体开屏结构
    private transient TadLocItem splashAd;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public TadLocItem getSplashAd() {
        return splashAd;
    }

    public void setSplashAd(TadLocItem splashAd) {
        this.splashAd = splashAd;
    }

    /**
     * String concatenation turns a null channel into the text "null".
     */
    @Override
    public String toString() {
        return channel + "";
    }
}
