/*
 * Contract turning a list of home feed items into list entries of type T.
 */
package com.tencent.qqsports.modules.interfaces.hostapp;

import com.tencent.qqsports.servicepojo.feed.HomeFeedItem;

import java.util.List;

public interface FeedItemFactory<T> {
    List<T> convertData(List<HomeFeedItem<?>> data);
}
