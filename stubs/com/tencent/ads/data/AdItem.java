// Stand-in for the player-ad SDK's ad item: one ad order in a response (ad services are not rebuilt).
package com.tencent.ads.data;

import android.graphics.Bitmap;

import com.tencent.ams.adcore.data.AdCoreItem;
import com.tencent.ams.adcore.data.SpaParams;

public class AdItem extends AdCoreItem {

    private long oid;
    private ReportItem reportItem;
    // the order's ids, as the <item> element gives them
    int adId;
    int advertiserId;
    int productId;
    int productType;
    int industryId;
    int orderSource;
    int orderType;
    boolean download;
    boolean vipCommendAd;
    String adSelectorText;
    String dspName;
    // no ad image is fetched: the selector option shows its text alone, and a pause ad shows nothing
    transient Bitmap adSelectorImage;
    transient Bitmap adImage;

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

    public int getAdId() {
        return adId;
    }

    public int getAdvertiserId() {
        return advertiserId;
    }

    public int getProductId() {
        return productId;
    }

    public int getProductType() {
        return productType;
    }

    public int getIndustryId() {
        return industryId;
    }

    public int getOrderSource() {
        return orderSource;
    }

    public int getOrderType() {
        return orderType;
    }

    public boolean isDownload() {
        return download;
    }

    public boolean isVipCommendAd() {
        return vipCommendAd;
    }

    public String getAdSelectorText() {
        return adSelectorText;
    }

    public Bitmap getAdSelectorImage() {
        return adSelectorImage;
    }

    public SpaParams getSpaParams() {
        return spaParams;
    }

    public String getDspName() {
        return dspName;
    }

    public Bitmap getAdImage() {
        return adImage;
    }
}
