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

    /**
     * Numbers 0 and 1 must match the ones readFrom uses. msg is left out whenever it is null.
     */
    public void writeTo(JceOutputStream stream) {
        stream.a(this.errCode, 0);
        if (this.msg != null) {
            stream.a(this.msg, 1);
        }
    }

    public void readFrom(JceInputStream stream) {
        this.errCode = stream.a(this.errCode, 0, false);
        this.msg = stream.a(1, false);
    }
}
