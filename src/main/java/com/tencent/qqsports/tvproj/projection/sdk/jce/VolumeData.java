/*
 * Volume value tagged with a sequence number: a long seq at tag 0 and an int volume at tag 1. Both
 * are primitives, so both are always written, and they are read back with their current values as
 * defaults.
 */
package com.tencent.qqsports.tvproj.projection.sdk.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class VolumeData extends JceStruct {
    public long seq = 0;
    public int iVolumeData = 0;

    public VolumeData() {
    }

    public VolumeData(long seq, int iVolumeData) {
        this.seq = seq;
        this.iVolumeData = iVolumeData;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.seq, 0);
        jceOutputStream.write(this.iVolumeData, 1);
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.seq = jceInputStream.read(this.seq, 0, false);
        this.iVolumeData = jceInputStream.read(this.iVolumeData, 1, false);
    }
}
