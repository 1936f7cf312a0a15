/*
 * One marquee entry with a title, a second title and jump data. It uses value equality over all
 * three fields.
 */
package com.tencent.qqsports.servicepojo.feed;

import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;

import java.io.Serializable;

/**
 * Description:首页赛事组件头部跑马灯的数据结构
 */
public class MarqueeItem implements Serializable {
    private static final long serialVersionUID = -7294302502025082450L;

    public String title;
    public String secondTitle;
    public AppJumpParam jumpData;

    public MarqueeItem() {

    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MarqueeItem that = (MarqueeItem) o;

        // Each field is compared null-safely: two nulls match, and null against a value does not.
        if (title != null ? !title.equals(that.title) : that.title != null) return false;
        if (secondTitle != null ? !secondTitle.equals(that.secondTitle) : that.secondTitle != null) return false;
        return jumpData != null ? jumpData.equals(that.jumpData) : that.jumpData == null;
    }

    @Override
    public int hashCode() {
        // Combines the three field hashes with the usual multiplier of 31, in the same order that
        // equals checks them, so the two stay consistent.
        int result = title != null ? title.hashCode() : 0;
        result = 31 * result + (secondTitle != null ? secondTitle.hashCode() : 0);
        result = 31 * result + (jumpData != null ? jumpData.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Prints only the two titles and leaves out jumpData.
        return "MarqueeItem{" +
                "title='" + title + '\'' +
                ", secondTitle='" + secondTitle + '\'' +
                '}';
    }
}
