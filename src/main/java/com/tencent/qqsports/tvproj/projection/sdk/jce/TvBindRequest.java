/*
 * Request to bind to a TV, with an int version at tag 0 and a QR-code string at tag 1; a null
 * strQrcode is left out of the stream.
 */
package com.tencent.qqsports.tvproj.projection.sdk.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class TvBindRequest extends JceStruct {
    public int version = 0;
    public String strQrcode = "";

    public TvBindRequest() {
    }

    public TvBindRequest(int version, String strQrcode) {
        this.version = version;
        this.strQrcode = strQrcode;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.version, 0);
        if (this.strQrcode != null) {
            jceOutputStream.write(this.strQrcode, 1);
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        // These tag numbers must match those in writeTo; changing one side alone makes readFrom
        // miss the field and keep its default.
        this.version = jceInputStream.read(this.version, 0, false);
        this.strQrcode = jceInputStream.readString(1, false);
    }
}
