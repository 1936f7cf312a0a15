// Stand-in for the player-ad SDK's host hook for ad exposure, click and error reports.
package com.tencent.ads.provider;

import android.content.Context;

import com.tencent.ads.data.AdItem;

public abstract class AdReportProvider {

    public abstract void cgiVideoReport(String videoId, int type, long position, String pingXVideoId, long videoTime);

    public abstract void onAdErrorReport(Context ctx, AdItem item, int adCode);

    public abstract void onAdExposure(Context ctx, AdItem item);

    public abstract boolean onAdClicked(Context ctx, AdItem item, int index);

    public abstract void dislikeReport(AdItem item);
}
