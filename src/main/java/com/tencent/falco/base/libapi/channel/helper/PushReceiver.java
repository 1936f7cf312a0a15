package com.tencent.falco.base.libapi.channel.helper;

import com.tencent.falco.base.libapi.channel.PushCallback;

/** Listens for one push command until unInit. */
public interface PushReceiver {
    PushReceiver init(int cmd, PushCallback callback);

    void unInit();
}
