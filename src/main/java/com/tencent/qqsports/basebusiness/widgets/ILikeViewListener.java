/*
 * Callbacks FeedLikeView uses to read like state and report a like.
 */
package com.tencent.qqsports.basebusiness.widgets;

public interface ILikeViewListener {
    boolean isThumbed();
    String getThumbUpNum();
    void onLikeClicked(String thumbUpNum);
}
