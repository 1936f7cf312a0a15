package com.tencent.falco.base.libapi.channel;

import com.tencent.falco.base.libapi.channel.helper.MsgExtInfo;

/** Receives room pushes of one command; a receiver overrides the form it needs. */
public interface PushCallback {
    default void onRecv(int cmd, byte[] data, MsgExtInfo msgExtInfo) {
        onRecv(cmd, data);
    }

    default void onRecv(int cmd, byte[] data) {
    }
}
