// Stand-in for the ad SDK's report event (com.tencent.ams.adcore.report), which no registry
// serves: a POST of body to url.
package com.tencent.ams.adcore.report;

public class AdCoreReportEvent {
    public final String url;
    public String body;

    public AdCoreReportEvent(String url) {
        this.url = url;
    }
}
