/*
 * Carries an int errCode at JCE tag 0 and an optional String msg at tag 1. msg is omitted on write
 * when it is null, and because both tags are read as optional, a missing tag raises no error.
 */
package com.tencent.qqsports.tvproj.projection.sdk.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ReportTVClarityResponse
        extends JceStruct {
    public int errCode = 0;
    public String msg = "";

    public ReportTVClarityResponse() {
    }

    public ReportTVClarityResponse(int errCode, String msg) {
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
