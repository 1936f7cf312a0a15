/*
 * Carries a serializable response made of a marquee list and a main list of HomeFeedItem, plus an
 * int type.
 */
package com.tencent.qqsports.servicepojo.immersive;

import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.servicepojo.feed.HomeFeedItem;

import java.io.Serializable;
import java.util.List;

public class ProductInfoRespPo implements Serializable {
    private static final long serialVersionUID = -2745328251087136337L;

    public static final int MARKETING_TYPE_PRODUCT = 1;
    public static final int MARKETING_TYPE_GAME = 2;

    private List<HomeFeedItem> marqueeList;

    private List<HomeFeedItem> list;

    /**
     * The class declares codes 1 and 2 as constants, but getType returns the raw value without
     * checking it against them.
     */
    private int type;

    public List<HomeFeedItem> getDataList() {
        return list;
    }

    public List<HomeFeedItem> getMarqueeList() {
        return marqueeList;
    }

    public int getType() {
        return type;
    }

    public boolean isDataEmpty() {
        // Only the main list counts, so a filled marqueeList alone still reports empty.
        return CollectionUtils.isEmpty(list);
    }
}
