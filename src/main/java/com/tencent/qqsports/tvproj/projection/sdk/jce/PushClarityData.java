/*
 * Pairs a long seq with an optional ClarityData struct and encodes them under JCE tags 0 and 1.
 * writeTo omits tag 1 when stClarityData is null, and readFrom treats both tags as optional.
 */
package com.tencent.qqsports.tvproj.projection.sdk.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class PushClarityData
        extends JceStruct {
    static ClarityData cache_stClarityData;
    public long seq = 0L;
    public ClarityData stClarityData = null;

    public PushClarityData() {
    }

    public PushClarityData(long seq, ClarityData stClarityData) {
        this.seq = seq;
        this.stClarityData = stClarityData;
    }

    public void writeTo(JceOutputStream stream) {
        stream.write(this.seq, 0);
        if (this.stClarityData != null) {
            stream.write(this.stClarityData, 1);
        }
    }

    public void readFrom(JceInputStream stream) {
        this.seq = stream.read(this.seq, 0, false);
        // The template is created once and shared across instances, and it only names the struct
        // type to decode.
        if (cache_stClarityData == null) {
            cache_stClarityData = new ClarityData();
        }
        this.stClarityData = ((ClarityData) stream.read(cache_stClarityData, 1, false));
    }
}
