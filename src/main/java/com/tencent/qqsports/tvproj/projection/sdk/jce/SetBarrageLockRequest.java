/*
 * Wraps one optional BarrageLockData struct under JCE tag 0, which writeTo skips when it is null
 * and readFrom reads as optional.
 */
package com.tencent.qqsports.tvproj.projection.sdk.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SetBarrageLockRequest
        extends JceStruct {
    /**
     * This static template is shared by all instances. readFrom creates it once and passes it so
     * the stream knows to decode a BarrageLockData at tag 0.
     */
    static BarrageLockData cache_stBarrageLockData;
    public BarrageLockData stBarrageLockData = null;

    public SetBarrageLockRequest() {
    }

    public SetBarrageLockRequest(BarrageLockData stBarrageLockData) {
        this.stBarrageLockData = stBarrageLockData;
    }

    public void writeTo(JceOutputStream stream) {
        if (this.stBarrageLockData != null) {
            stream.write(this.stBarrageLockData, 0);
        }
    }

    public void readFrom(JceInputStream stream) {
        if (cache_stBarrageLockData == null) {
            cache_stBarrageLockData = new BarrageLockData();
        }
        this.stBarrageLockData = ((BarrageLockData) stream.read(cache_stBarrageLockData, 0, false));
    }
}
