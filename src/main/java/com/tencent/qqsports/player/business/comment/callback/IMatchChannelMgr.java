/*
 * Lets callers register a match channel data callback together with a LifecycleOwner.
 */
package com.tencent.qqsports.player.business.comment.callback;

import androidx.lifecycle.LifecycleOwner;

public interface IMatchChannelMgr {

    void registerChannelDataCallback(IMatchChannelDataCallback dataCallback, LifecycleOwner lifecycleOwner);
}
