// Stand-in for the player-ad SDK's ad item: one ad order in a response (ad services are not rebuilt).
package com.tencent.ads.data;

import java.io.Serializable;

public class AdItem implements Serializable {

    private long oid;
    private ReportItem reportItem;

    public AdItem(long oid, ReportItem reportItem) {
        this.oid = oid;
        this.reportItem = reportItem;
    }

    public long getOid() {
        return oid;
    }

    public ReportItem getReportItem() {
        return reportItem;
    }
}
