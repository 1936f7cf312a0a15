/*
 * Wraps the list of marquee entries. Equality delegates to List.equals, which compares the entries
 * in order using MarqueeItem.equals.
 */
package com.tencent.qqsports.servicepojo.feed;

import java.io.Serializable;
import java.util.List;

/**
 * Description:首页赛事组件头部跑马灯的数据结构
 */
public class MarqueeListPO implements Serializable {
    private static final long serialVersionUID = -7472553895343852303L;

    public List<MarqueeItem> marquee;

    public MarqueeListPO() {

    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MarqueeListPO that = (MarqueeListPO) o;

        // Two null lists are equal, but a null list and an empty list are not.
        return marquee != null ? marquee.equals(that.marquee) : that.marquee == null;

    }

    @Override
    public int hashCode() {
        return marquee != null ? marquee.hashCode() : 0;
    }
}
