/*
 * Frames a request as a RequestHead at JCE tag 0 plus a raw byte array at tag 1. The body bytes
 * are passed through without being decoded here, and either part is left out of the output when it
 * is null.
 */
package com.tencent.qqsports.tvproj.projection.sdk.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class RequestCommand
        extends JceStruct {
    static byte[] cache_body;
    static RequestHead cache_head;
    public RequestHead head = null;
    public byte[] body = null;

    public RequestCommand() {
    }

    public RequestCommand(RequestHead head, byte[] body) {
        this.head = head;
        this.body = body;
    }

    public void writeTo(JceOutputStream stream) {
        if (this.head != null) {
            stream.write(this.head, 0);
        }
        if (this.body != null) {
            stream.write(this.body, 1);
        }
    }

    public void readFrom(JceInputStream stream) {
        if (cache_head == null) {
            cache_head = new RequestHead();
        }
        this.head = ((RequestHead) stream.read(cache_head, 0, false));
        if (cache_body == null) {
            // This one-byte template only marks tag 1 as a byte array for the reader, and its
            // contents are not used as data.
            cache_body = new byte[1];
            cache_body[0] = 0;
        }
        this.body = stream.read(cache_body, 1, false);
    }
}
