/*
 * A plain data holder with public mutable fields and no logic. Unset object fields such as
 * grouponInfo default to null, and numeric fields default to 0.
 */
package com.tencent.ilive.uicomponent.ecommercecomponent_interface.model;

/** A goods item as the shop component shows it. Prices are in cents. */
public class CommodityBean {
    public String id;
    public String appid;
    public int state;
    public String image;
    /**
     * price and discountPrice are in cents; for example, 1999 stands for 19.99.
     */
    public long price;
    public long commissionShare;
    public long quantity;
    public int isOnsale;
    public long updateTime;
    public int auditState;
    public String url;
    public long sales;
    public String name;
    public long goodsCreateTime;
    public long commission;
    public long discountPrice;
    public String jumpUrl;
    public String shopGoodsId;
    public long createTime;
    public int exist;
    public GrouponBean grouponInfo;
}
