package com.tencent.falco.base.libapi.channel;

/** Answer of one channel request. */
public interface ChannelCallback {
    void onRecv(byte[] data);

    void onError(boolean isTimeout, int code, String msg);
}
