/*
 * Pairs up to two video items for one row of a two-column list and keeps startPos alongside them.
 * The helpers below read the items' ids and vids without failing on a missing side.
 */
package com.tencent.qqsports.servicepojo.video;

import android.text.TextUtils;

/**
 * Description: 两列显示的视频资讯tab下的视频item信息
 *
 */
public class TwoColumnVideoItem {
    public int startPos;
    public VideoItemInfo leftVideoItem;
    public VideoItemInfo rightVideoItem;


    public String getRightUniqueId() {
        return rightVideoItem != null? rightVideoItem.getUniqueId() : null;
    }

    public String getLeftUniqueId() {
        return leftVideoItem != null? leftVideoItem.getUniqueId() : null;
    }

    /**
     * Adds a comma only when both vids are non-empty. "a" and "b" give "a,b", only a right vid "b"
     * gives "b", and two missing items give "".
     */
    public String getCommaSepVids() {
        String lVid = leftVideoItem != null? leftVideoItem.getVid() : "";
        String rVid = rightVideoItem != null? rightVideoItem.getVid() : "";
        String vidStr = lVid + (TextUtils.isEmpty(rVid)? "" : (TextUtils.isEmpty(lVid)? rVid : ("," + rVid)));
        return vidStr;
    }
}
