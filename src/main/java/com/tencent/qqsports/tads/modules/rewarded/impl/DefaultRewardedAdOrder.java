/*
 * A TadOrder that also carries the URL for video playback reports.
 */
package com.tencent.qqsports.tads.modules.rewarded.impl;

import com.tencent.ams.splash.data.TadOrder;

public class DefaultRewardedAdOrder extends TadOrder {
    public String videoReportUrl;
}
