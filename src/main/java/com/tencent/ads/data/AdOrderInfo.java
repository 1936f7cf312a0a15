/*
 * Copies seven integer order fields from an ad item when constructed, and renders them as one
 * comma-separated record ending in a semicolon.
 */
package com.tencent.ads.data;

public class AdOrderInfo {
    private int adId;
    private int advertiserId;
    private int productId;
    private int productType;
    private int industryId;
    private int orderSource;
    private int orderType;
    
    public AdOrderInfo(AdItem adItem) {
        // A null item leaves every field at its default of zero.
        if (adItem == null) {
            return;
        }
        this.adId = adItem.getAdId();
        this.advertiserId = adItem.getAdvertiserId();
        this.productId = adItem.getProductId();
        this.productType = adItem.getProductType();
        this.industryId = adItem.getIndustryId();
        this.orderSource = adItem.getOrderSource();
        this.orderType = adItem.getOrderType();
    }

    @Override
    public String toString() {
        // For example, fields 1 through 7 in order give "1,2,3,4,5,6,7;".
        return (adId + "," + advertiserId + "," + productId + "," + productType + "," + industryId +
                "," + orderSource + "," + orderType + ";");
    }

}
