/*
 * Frames a response as a ResponseHead at JCE tag 0 and an undecoded byte array at tag 1, with the
 * same layout as RequestCommand. Null parts are left out on write, and both tags are optional on
 * read.
 */
package com.tencent.qqsports.tvproj.projection.sdk.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ResponseCommand
        extends JceStruct {
    static byte[] cache_body;
    static ResponseHead cache_head;
    public ResponseHead head = null;
    public byte[] body = null;

    public ResponseCommand() {
    }

    public ResponseCommand(ResponseHead head, byte[] body) {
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
            cache_head = new ResponseHead();
        }
        this.head = ((ResponseHead) stream.read(cache_head, 0, false));
        // The single zero byte is only a type template marking tag 1 as a byte array.
        if (cache_body == null) {
            cache_body = new byte[1];
            cache_body[0] = 0;
        }
        this.body = stream.read(cache_body, 1, false);
    }
}
