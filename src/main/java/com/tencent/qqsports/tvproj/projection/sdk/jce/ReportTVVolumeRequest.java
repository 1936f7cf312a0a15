/*
 * Encodes the single int iVolumeData at JCE tag 0. readFrom passes the current value as the
 * fallback, so a stream without tag 0 leaves the field unchanged.
 */
package com.tencent.qqsports.tvproj.projection.sdk.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ReportTVVolumeRequest
        extends JceStruct {
    public int iVolumeData = 0;

    public ReportTVVolumeRequest() {
    }

    public ReportTVVolumeRequest(int iVolumeData) {
        this.iVolumeData = iVolumeData;
    }

    public void writeTo(JceOutputStream stream) {
        stream.write(this.iVolumeData, 0);
    }

    public void readFrom(JceInputStream stream) {
        this.iVolumeData = stream.read(this.iVolumeData, 0, false);
    }
}
