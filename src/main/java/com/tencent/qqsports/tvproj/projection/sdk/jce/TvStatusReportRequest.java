/*
 * Status report from a TV, with an int version at tag 0 and an optional ProVideoInfo at tag 1.
 * writeTo skips a null ProVideoInfo, and readFrom decodes it with the help of a static prototype.
 */
package com.tencent.qqsports.tvproj.projection.sdk.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class TvStatusReportRequest extends JceStruct {
    static ProVideoInfo cache_stProVideoInfo;
    public int version = 0;
    public ProVideoInfo stProVideoInfo = null;

    public TvStatusReportRequest() {
    }

    public TvStatusReportRequest(int version, ProVideoInfo proVideoInfo) {
        this.version = version;
        this.stProVideoInfo = proVideoInfo;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.version, 0);
        if (this.stProVideoInfo != null) {
            jceOutputStream.write(this.stProVideoInfo, 1);
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.version = jceInputStream.read(this.version, 0, false);
        // The prototype is built once, on the first decode, and then reused by every instance of
        // this class; it only tells the decoder which struct type tag 1 holds.
        if (cache_stProVideoInfo == null) {
            cache_stProVideoInfo = new ProVideoInfo();
        }
        this.stProVideoInfo = (ProVideoInfo) jceInputStream.read(cache_stProVideoInfo, 1, false);
    }
}
