package com.tencent.ilive.uicomponent.ecommercecomponent_interface.model;

/** A goods item's group-buy offer. Prices are in cents, times in seconds. */
public class GrouponBean {
    public long detailId;
    public long startTime;
    public long endTime;
    public long grouponPrice;
    public int grouponType;
    public int leastBuy;
    public int limitBuy;
    public int maxJoin;
    public long price;
}
