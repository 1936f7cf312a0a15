/*
 * Callback that receives a NotifyContentHomeFeedItem and returns a boolean.
 */
package com.tencent.qqsports.servicepojo.feed;

public interface INotifyContentHomeFeedListener {
    boolean onNotify(NotifyContentHomeFeedItem item);
}
