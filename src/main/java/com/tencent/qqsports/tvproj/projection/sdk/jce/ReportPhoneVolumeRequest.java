/*
 * Wraps a single int, iVolumeData, which is written and read under JCE tag 0. When the tag is
 * missing on read, the field keeps its current value, which is 0 for a new instance.
 */
package com.tencent.qqsports.tvproj.projection.sdk.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ReportPhoneVolumeRequest
        extends JceStruct {
    public int iVolumeData = 0;

    public ReportPhoneVolumeRequest() {
    }

    public ReportPhoneVolumeRequest(int iVolumeData) {
        this.iVolumeData = iVolumeData;
    }

    public void writeTo(JceOutputStream stream) {
        stream.write(this.iVolumeData, 0);
    }

    public void readFrom(JceInputStream stream) {
        this.iVolumeData = stream.read(this.iVolumeData, 0, false);
    }
}
