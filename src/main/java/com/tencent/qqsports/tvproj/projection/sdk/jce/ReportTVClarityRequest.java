/*
 * Wraps one optional ClarityData struct at JCE tag 0. When that struct is null, writeTo emits
 * nothing, so the encoded form is empty.
 */
package com.tencent.qqsports.tvproj.projection.sdk.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ReportTVClarityRequest
        extends JceStruct {
    static ClarityData cache_stClarityData;
    public ClarityData stClarityData = null;

    public ReportTVClarityRequest() {
    }

    public ReportTVClarityRequest(ClarityData stClarityData) {
        this.stClarityData = stClarityData;
    }

    public void writeTo(JceOutputStream stream) {
        if (this.stClarityData != null) {
            stream.write(this.stClarityData, 0);
        }
    }

    public void readFrom(JceInputStream stream) {
        // The shared template is built on the first read and then reused, and it only tells the
        // stream which struct type to decode.
        if (cache_stClarityData == null) {
            cache_stClarityData = new ClarityData();
        }
        this.stClarityData = ((ClarityData) stream.read(cache_stClarityData, 0, false));
    }
}
