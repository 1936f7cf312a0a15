package com.tencent.falco.base.libapi.wns;

import android.content.Context;

/** Sends one request over the WNS transport; the answer comes back through the callbacker. */
public interface WnsInterface {
    /** Sets the transport up for an app id, the test or production servers and a debug server address. */
    void init(Context context, int appId, boolean isTestEnv, String debugIp);

    void send(String cmd, byte[] buf, int timeout, WnsCallbacker callbacker);
}
