package com.tencent.ilivesdk.trtcservice.interfaces;

/** The push's quality figures that the room shows. */
public class TRTCQualityStatistics {
    public long lossRateSend;
}
