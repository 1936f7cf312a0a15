// Stand-in for the player-ad SDK's report item: the URL pinged for an ad order.
package com.tencent.ads.data;

import java.io.Serializable;

public class ReportItem implements Serializable {

    private final String url;

    public ReportItem(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
