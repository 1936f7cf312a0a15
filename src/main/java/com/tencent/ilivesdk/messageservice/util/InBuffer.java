package com.tencent.ilivesdk.messageservice.util;

/** The packed push payload reader; the gift service's reads the same payloads. */
public class InBuffer extends com.tencent.ilivesdk.giftservice.util.InBuffer {
    public InBuffer(byte[] data) {
        super(data);
    }
}
