/*
 * Wraps one optional BarrageMsgData struct at JCE tag 0. writeTo emits nothing when it is null,
 * and readFrom assigns the field whatever the stream yields for tag 0.
 */
package com.tencent.qqsports.tvproj.projection.sdk.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SendBarrage2TVRequest
        extends JceStruct {
    static BarrageMsgData cache_stBarrageMsgData;
    public BarrageMsgData stBarrageMsgData = null;

    public SendBarrage2TVRequest() {
    }

    public SendBarrage2TVRequest(BarrageMsgData stBarrageMsgData) {
        this.stBarrageMsgData = stBarrageMsgData;
    }

    public void writeTo(JceOutputStream stream) {
        if (this.stBarrageMsgData != null) {
            stream.write(this.stBarrageMsgData, 0);
        }
    }

    public void readFrom(JceInputStream stream) {
        // This shared template is built on the first read and names the struct type to decode.
        if (cache_stBarrageMsgData == null) {
            cache_stBarrageMsgData = new BarrageMsgData();
        }
        this.stBarrageMsgData = ((BarrageMsgData) stream.read(cache_stBarrageMsgData, 0, false));
    }
}
