package com.tencent.falco.base.libapi.wns;

import android.content.Context;

import com.tencent.falco.base.libapi.ServiceBaseInterface;

/** The transport under the live channel: each request goes to the live backend and its answer comes back through the callbacker. */
public interface WnsInterface extends ServiceBaseInterface {
    void init(Context context, int wnsAppid, boolean isTestEnv, String debugIp);

    void send(String cmd, byte[] buf, int timeout, WnsCallbacker callbacker);
}
