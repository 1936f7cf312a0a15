/*
 * Receives match channel data as an untyped Object, which receivers must cast.
 */
package com.tencent.qqsports.player.business.comment.callback;

public interface IMatchChannelDataCallback {
    void onMatchChannelData(Object o);
}
