/*
 * Reduces an advert to seven identifying values, substituting "0" for any ID string that is
 * missing or empty, and compares two instances by all seven values.
 */
package com.tencent.qqsports.tads.common.data;

import android.text.TextUtils;

public class AdOrderInfo {
    public String oid;
    private String advertiserId;
    private String productId;
    private String productType;
    private String industryId;
    private int orderSource;
    private int actType;

    public AdOrderInfo(IAdvert advert) {
        oid = "0";
        this.advertiserId = "0";
        this.productId = "0";
        productType = "0";
        industryId = "0";

        // With a null advert, every ID string stays "0" and orderSource and actType stay 0.
        if (advert == null) {
            return;
        }

        if (!TextUtils.isEmpty(advert.getOid())) {
            this.oid = advert.getOid();
        }

        if (!TextUtils.isEmpty(advert.getAdvertiserId())) {
            this.advertiserId = advert.getAdvertiserId();
        }

        if (!TextUtils.isEmpty(advert.getProductId())) {
            this.productId = advert.getProductId();
        }

        if (!TextUtils.isEmpty(advert.getProductType())) {
            this.productType = advert.getProductType();
        }

        if (!TextUtils.isEmpty(advert.getIndustryId())) {
            this.industryId = advert.getIndustryId();
        }

        this.orderSource = advert.getOrderSource();
        this.actType = advert.getActType();
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) {
            return true;
        }

        if (!(o instanceof AdOrderInfo)) {
            return false;
        }

        AdOrderInfo other = (AdOrderInfo) o;

        // Equal only when all five ID strings and both ints match. hashCode() uses only oid, which
        // agrees with this, but instances that share an oid and differ in other fields all hash
        // alike.
        return !(!oid.equals(other.oid) || !advertiserId.equals(other.advertiserId) || !productId.equals(other.productId) || !productType.equals(other.productType) || !industryId.equals(other.industryId) || orderSource != other.orderSource || actType != other.actType);

    }

    @Override
    public int hashCode() {
        return oid.hashCode();
    }

    @Override
    public String toString() {
        return "" + oid + "," + advertiserId + "," + productId + "," + productType + "," + industryId + "," + orderSource + "," + actType;
    }
}
