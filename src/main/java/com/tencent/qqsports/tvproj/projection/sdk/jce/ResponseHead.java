/*
 * Encodes three ints, requestId, cmdId and errCode, under JCE tags 0, 1 and 2, and all three are
 * always written because none can be null. On read, each keeps its current value when its tag is
 * missing, so a fresh instance reports 0 for each.
 */
package com.tencent.qqsports.tvproj.projection.sdk.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ResponseHead
        extends JceStruct {
    public int requestId = 0;
    public int cmdId = 0;
    public int errCode = 0;

    public ResponseHead() {
    }

    public ResponseHead(int requestId, int cmdId, int errCode) {
        this.requestId = requestId;
        this.cmdId = cmdId;
        this.errCode = errCode;
    }

    public void writeTo(JceOutputStream stream) {
        stream.write(this.requestId, 0);
        stream.write(this.cmdId, 1);
        stream.write(this.errCode, 2);
    }

    public void readFrom(JceInputStream stream) {
        this.requestId = stream.read(this.requestId, 0, false);
        this.cmdId = stream.read(this.cmdId, 1, false);
        this.errCode = stream.read(this.errCode, 2, false);
    }
}
