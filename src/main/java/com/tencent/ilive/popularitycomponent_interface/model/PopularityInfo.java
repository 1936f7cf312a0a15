/*
 * Public-field record of a popularity label, popularity count, gift total, today's income and the
 * uin they belong to.
 */
package com.tencent.ilive.popularitycomponent_interface.model;

/**
 * popularity info
 */

public class PopularityInfo {
    public String label;
    public long popularity;
    public int giftTotal;
    public int todayIncome;
    public long uin;

    @Override
    public String toString() {
        // uin is not printed, so log lines show only the other four fields, with label in single
        // quotes.
        return "PopularityInfo{" +
                "label='" + label + '\'' +
                ", popularity=" + popularity +
                ", giftTotal=" + giftTotal +
                ", todayIncome=" + todayIncome +
                '}';
    }
}
