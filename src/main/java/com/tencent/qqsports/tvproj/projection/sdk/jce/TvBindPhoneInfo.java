package com.tencent.qqsports.tvproj.projection.sdk.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Only the no-argument constructor exists, so callers set the public fields directly.
 */
public final class TvBindPhoneInfo extends JceStruct {
    /**
     * Changing this value stops Java deserialization of objects stored under the current one.
     */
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

    /**
     * Only the seven strings are null-checked, so uin and longinflag always go out as numbers 4
     * and 5. Numbers 0 to 8 must stay paired with readFrom.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        if (this.phoneGuid != null) {
            jceOutputStream.a(this.phoneGuid, 0);
        }
        if (this.phoneName != null) {
            jceOutputStream.a(this.phoneName, 1);
        }
        if (this.qPic != null) {
            jceOutputStream.a(this.qPic, 2);
        }
        if (this.qqNick != null) {
            jceOutputStream.a(this.qqNick, 3);
        }
        jceOutputStream.a(this.uin, 4);
        jceOutputStream.a(this.longinflag, 5);
        if (this.skey != null) {
            jceOutputStream.a(this.skey, 6);
        }
        if (this.openid != null) {
            jceOutputStream.a(this.openid, 7);
        }
        if (this.accesstoken != null) {
            jceOutputStream.a(this.accesstoken, 8);
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.phoneGuid = jceInputStream.a(0, false);
        this.phoneName = jceInputStream.a(1, false);
        this.qPic = jceInputStream.a(2, false);
        this.qqNick = jceInputStream.a(3, false);
        this.uin = jceInputStream.a(this.uin, 4, false);
        this.longinflag = jceInputStream.a(this.longinflag, 5, false);
        this.skey = jceInputStream.a(6, false);
        this.openid = jceInputStream.a(7, false);
        this.accesstoken = jceInputStream.a(8, false);
    }
}
