/*
 * Holds an int errCode at JCE tag 0 and a String msg at tag 1. writeTo skips msg when it is null.
 * readFrom assigns msg from the stream unconditionally, so the empty-string default is not kept
 * through a read.
 */
package com.tencent.qqsports.tvproj.projection.sdk.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ReportPhoneVolumeResponse
        extends JceStruct {
    public int errCode = 0;
    public String msg = "";

    public ReportPhoneVolumeResponse() {
    }

    public ReportPhoneVolumeResponse(int errCode, String msg) {
        this.errCode = errCode;
        this.msg = msg;
    }

    public void writeTo(JceOutputStream stream) {
        stream.write(this.errCode, 0);
        if (this.msg != null) {
            stream.write(this.msg, 1);
        }
    }

    public void readFrom(JceInputStream stream) {
        this.errCode = stream.read(this.errCode, 0, false);
        this.msg = stream.readString(1, false);
    }
}
