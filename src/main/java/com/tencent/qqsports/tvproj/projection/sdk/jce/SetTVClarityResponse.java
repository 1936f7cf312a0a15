/*
 * Carries the outcome of a TV clarity change, with an error code at tag 0 and a message at tag 1,
 * encoded by writeTo and decoded by readFrom in the same tag order.
 */
package com.tencent.qqsports.tvproj.projection.sdk.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SetTVClarityResponse extends JceStruct {
    public int errCode = 0;
    public String msg = "";

    public SetTVClarityResponse() {
    }

    public SetTVClarityResponse(int errCode, String msg) {
        this.errCode = errCode;
        this.msg = msg;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.errCode, 0);
        if (this.msg != null) {
            jceOutputStream.write(this.msg, 1);
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        // The current errCode is passed as the default, so a stream without tag 0 leaves it
        // unchanged (0 on a fresh object).
        this.errCode = jceInputStream.read(this.errCode, 0, false);
        this.msg = jceInputStream.readString(1, false);
    }
}
