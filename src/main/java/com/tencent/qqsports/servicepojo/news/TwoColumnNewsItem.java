package com.tencent.qqsports.servicepojo.news;

/**
 * news list twoCol item
 *
 */

public class TwoColumnNewsItem {

    /**
     * Both fields default to null until assigned, so a row may hold only one item.
     */
    public NewsItem mLeftItem;
    public NewsItem mRightItem;
}
