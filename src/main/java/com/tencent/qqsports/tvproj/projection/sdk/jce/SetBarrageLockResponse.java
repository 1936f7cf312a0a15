/*
 * Carries the result of setting the barrage lock as a JCE struct, with an integer error code at
 * tag 0 and a message at tag 1; writeTo and readFrom use the same tags in the same order.
 */
package com.tencent.qqsports.tvproj.projection.sdk.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SetBarrageLockResponse extends JceStruct {
    public int errCode = 0;
    public String msg = "";

    public SetBarrageLockResponse() {
    }

    public SetBarrageLockResponse(int errCode, String msg) {
        this.errCode = errCode;
        this.msg = msg;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.errCode, 0);
        // A null message is left out of the stream, so a reader finds no tag 1.
        if (this.msg != null) {
            jceOutputStream.write(this.msg, 1);
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.errCode = jceInputStream.read(this.errCode, 0, false);
        this.msg = jceInputStream.readString(1, false);
    }
}
