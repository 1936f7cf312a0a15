/*
 * Describes one TV as a JCE struct of five fields at tags 0 to 4: four strings and an integer
 * status at tag 3. writeTo writes each string only when it is non-null and always writes the
 * status. readFrom reads every tag back in the same order, and none of them is required.
 */
package com.tencent.qqsports.tvproj.projection.sdk.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class TVInfo extends JceStruct {
    private static final long serialVersionUID = -8280869970510207671L;
    public String tvGuid = "";
    public String tvQua = "";
    public String tvName = "";
    public int tvStatus = 0;
    public String tvSkey = "";

    public TVInfo() {
    }

    public TVInfo(String tvGuid, String tvQua, String tvName, int tvStatus, String tvSkey) {
        this.tvGuid = tvGuid;
        this.tvQua = tvQua;
        this.tvName = tvName;
        this.tvStatus = tvStatus;
        this.tvSkey = tvSkey;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        if (this.tvGuid != null) {
            jceOutputStream.write(this.tvGuid, 0);
        }
        if (this.tvQua != null) {
            jceOutputStream.write(this.tvQua, 1);
        }
        if (this.tvName != null) {
            jceOutputStream.write(this.tvName, 2);
        }
        // The status is a primitive, so it is written even when it is 0 and tag 3 is always
        // present.
        jceOutputStream.write(this.tvStatus, 3);
        if (this.tvSkey != null) {
            jceOutputStream.write(this.tvSkey, 4);
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.tvGuid = jceInputStream.readString(0, false);
        this.tvQua = jceInputStream.readString(1, false);
        this.tvName = jceInputStream.readString(2, false);
        // Passing the current tvStatus as the default keeps its value when tag 3 is missing from
        // the stream.
        this.tvStatus = jceInputStream.read(this.tvStatus, 3, false);
        this.tvSkey = jceInputStream.readString(4, false);
    }
}
