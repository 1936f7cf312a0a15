/*
 * Notification from TV to phone holding a long sequence number (tag 0), the TV guid (tag 1) and a
 * bind flag (tag 2), encoded and decoded with matching tags.
 */
package com.tencent.qqsports.tvproj.projection.sdk.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class Tv2PhoneNotify extends JceStruct {
    public long seq = 0;
    public String tvGuid = "";
    public int bindflag = 0;

    public Tv2PhoneNotify() {
    }

    public Tv2PhoneNotify(long seq, String tvGuid, int bindflag) {
        this.seq = seq;
        this.tvGuid = tvGuid;
        this.bindflag = bindflag;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.seq, 0);
        // Only the guid can be null; in that case tag 1 is omitted, while tags 0 and 2 are still
        // written.
        if (this.tvGuid != null) {
            jceOutputStream.write(this.tvGuid, 1);
        }
        jceOutputStream.write(this.bindflag, 2);
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.seq = jceInputStream.read(this.seq, 0, false);
        this.tvGuid = jceInputStream.readString(1, false);
        this.bindflag = jceInputStream.read(this.bindflag, 2, false);
    }
}
