/*
 * Mutable holder of charm, giftTotal, todayIncome, uin and label values; toString joins all five
 * as space-separated name:value pairs.
 */
package com.tencent.ilivesdk.charmservice_interface.model;

public class CharmInfo {

    public long charm;

    public int giftTotal;
    public int todayIncome;


    public long uin;


    public String label;


    @Override
    public String toString() {
        return  "charm:" + charm +
                " giftTotal:" + giftTotal +
                " todayIncome:" + todayIncome +
                " uin:" + uin +
                " label:" + label;
    }
}
