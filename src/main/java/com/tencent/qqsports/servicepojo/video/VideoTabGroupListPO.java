/*
 * Video channel tree in which each group is an expandable list group holding typed raw items and a
 * separate processed list.
 */
package com.tencent.qqsports.servicepojo.video;

import com.tencent.qqsports.servicepojo.expandablelist.ExpandableListGroupBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: 视频频道类型，如视频-五大联赛-英超
 */

public class VideoTabGroupListPO implements Serializable {
    private static final long serialVersionUID = 5501392694022275160L;

    public List<VideoGroup> list;

    public static class VideoGroup extends ExpandableListGroupBase implements Serializable {
        private static final long serialVersionUID = -1676616727860094176L;
        public ArrayList<VideoItemInfo> items;
        /**
         * A raw ArrayList, so its elements come back as Object and must be type-checked before
         * casting.
         */
        public ArrayList processedItems; // 处理后的Items， processedItems :List<VideoItemInfo | RankingItemInfo >
    }
}
