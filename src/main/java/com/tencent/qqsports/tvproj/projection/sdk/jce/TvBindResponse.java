/*
 * Reply to a TV bind, holding an error code (tag 0), a message (tag 1) and the bound TV's TVInfo
 * (tag 2). writeTo omits a null message or TVInfo, and readFrom decodes all three in tag order.
 */
package com.tencent.qqsports.tvproj.projection.sdk.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class TvBindResponse extends JceStruct {
    /**
     * Static prototype shared by every instance; readFrom creates it lazily and passes it to the
     * decoder to show that tag 2 holds a TVInfo.
     */
    static TVInfo cache_stTVInfo;
    public int errCode = 0;
    public String msg = "";
    public TVInfo stTVInfo = null;

    public TvBindResponse() {
    }

    public TvBindResponse(int errCode, String msg, TVInfo stTVInfo) {
        this.errCode = errCode;
        this.msg = msg;
        this.stTVInfo = stTVInfo;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.errCode, 0);
        if (this.msg != null) {
            jceOutputStream.write(this.msg, 1);
        }
        if (this.stTVInfo != null) {
            jceOutputStream.write(this.stTVInfo, 2);
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.errCode = jceInputStream.read(this.errCode, 0, false);
        this.msg = jceInputStream.readString(1, false);
        if (cache_stTVInfo == null) {
            cache_stTVInfo = new TVInfo();
        }
        // The cast is needed because the decoder returns the general struct type, not TVInfo.
        this.stTVInfo = (TVInfo) jceInputStream.read(cache_stTVInfo, 2, false);
    }
}
