/*
 * Single callback telling the caller that channel creation succeeded.
 */
package com.tencent.falco.base.libapi.channel;

public interface ChannelCreateCallback {
    void onSucceed();
}
