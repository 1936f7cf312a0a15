/*
 * Holds a phone bound to a TV, with its account details, as a JCE struct of nine fields at tags 0
 * to 8. writeTo writes each string only when it is non-null and always writes the long uin (tag 4)
 * and the int longinflag (tag 5). readFrom reads all nine tags back in the same order, with none
 * required. There is only the default constructor, so callers fill in the public fields directly.
 */
package com.tencent.qqsports.tvproj.projection.sdk.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class TvBindPhoneInfo extends JceStruct {
    private static final long serialVersionUID = -8147824049921635164L;
    public String phoneGuid = "";
    public String phoneName = "";
    public String qPic = "";
    public String qqNick = "";
    public long uin = 0;
    public int longinflag = 0;
    public String skey = "";
    public String openid = "";
    public String accesstoken = "";

    public void writeTo(JceOutputStream jceOutputStream) {
        if (this.phoneGuid != null) {
            jceOutputStream.write(this.phoneGuid, 0);
        }
        if (this.phoneName != null) {
            jceOutputStream.write(this.phoneName, 1);
        }
        if (this.qPic != null) {
            jceOutputStream.write(this.qPic, 2);
        }
        if (this.qqNick != null) {
            jceOutputStream.write(this.qqNick, 3);
        }
        // Both numeric fields are primitives and are written unconditionally, so tags 4 and 5 are
        // present even when their values are zero.
        jceOutputStream.write(this.uin, 4);
        jceOutputStream.write(this.longinflag, 5);
        if (this.skey != null) {
            jceOutputStream.write(this.skey, 6);
        }
        if (this.openid != null) {
            jceOutputStream.write(this.openid, 7);
        }
        if (this.accesstoken != null) {
            jceOutputStream.write(this.accesstoken, 8);
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.phoneGuid = jceInputStream.readString(0, false);
        this.phoneName = jceInputStream.readString(1, false);
        this.qPic = jceInputStream.readString(2, false);
        this.qqNick = jceInputStream.readString(3, false);
        // The current values serve as defaults, so a missing tag 4 or 5 leaves the field as it
        // was.
        this.uin = jceInputStream.read(this.uin, 4, false);
        this.longinflag = jceInputStream.read(this.longinflag, 5, false);
        this.skey = jceInputStream.readString(6, false);
        this.openid = jceInputStream.readString(7, false);
        this.accesstoken = jceInputStream.readString(8, false);
    }
}
