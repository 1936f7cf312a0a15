/*
 * Wraps one ClarityData value as an optional JCE field at tag 0 for a TV clarity request: writeTo
 * skips it when it is null, and readFrom decodes it back.
 */
package com.tencent.qqsports.tvproj.projection.sdk.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SetTVClarityRequest extends JceStruct {
    /**
     * Static prototype shared by all instances and handed to the decoder so it knows which struct
     * type tag 0 holds; readFrom creates it on first use and reuses it afterwards.
     */
    static ClarityData cache_stClarityData;
    public ClarityData stClarityData = null;

    public SetTVClarityRequest() {
    }

    public SetTVClarityRequest(ClarityData clarityData) {
        this.stClarityData = clarityData;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        if (this.stClarityData != null) {
            jceOutputStream.write(this.stClarityData, 0);
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        if (cache_stClarityData == null) {
            cache_stClarityData = new ClarityData();
        }
        this.stClarityData = (ClarityData) jceInputStream.read(cache_stClarityData, 0, false);
    }
}
