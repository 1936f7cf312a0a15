package com.tencent.falco.base.libapi.channel;

import com.tencent.falco.base.libapi.channel.helper.MsgExtInfo;

/** Receives room pushes of one command. */
public interface PushCallback {
    void onRecv(int cmd, byte[] data, MsgExtInfo msgExtInfo);
}
