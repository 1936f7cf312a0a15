/*
 * Encodes an int errCode under JCE tag 0 and a String msg under tag 1, writing msg only when it is
 * non-null. readFrom reads both tags as optional and keeps errCode's current value if its tag is
 * absent.
 */
package com.tencent.qqsports.tvproj.projection.sdk.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ReportTVVolumeResponse
        extends JceStruct {
    public int errCode = 0;
    public String msg = "";

    public ReportTVVolumeResponse() {
    }

    public ReportTVVolumeResponse(int errCode, String msg) {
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
