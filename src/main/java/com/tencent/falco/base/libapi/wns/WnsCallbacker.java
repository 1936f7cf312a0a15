package com.tencent.falco.base.libapi.wns;

import java.util.concurrent.atomic.AtomicLong;

/** Answer of one WNS request; each callbacker carries its own message id. */
public abstract class WnsCallbacker {
    private static final AtomicLong SEQ = new AtomicLong();

    private final long msgID = SEQ.incrementAndGet();

    public long getMsgID() {
        return msgID;
    }

    public abstract void onRecv(int wnsCode, int bizCode, byte[] rspData);
}
