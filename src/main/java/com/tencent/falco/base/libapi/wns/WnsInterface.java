package com.tencent.falco.base.libapi.wns;

/** Sends one request over the WNS transport; the answer comes back through the callbacker. */
public interface WnsInterface {
    void send(String cmd, byte[] buf, int timeout, WnsCallbacker callbacker);
}
