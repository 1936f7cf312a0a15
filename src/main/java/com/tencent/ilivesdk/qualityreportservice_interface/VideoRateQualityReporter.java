package com.tencent.ilivesdk.qualityreportservice_interface;

/** Reports about the anchor's definition level: each takes the room, the user and the anchor. */
public interface VideoRateQualityReporter {
    void anchorSwitchLevel(long roomId, long uid, long anchorUid);

    void anchorCaton(long roomId, long uid, long anchorUid);

    void anchorStartNetDetect(long roomId, long uid, long anchorUid);

    void anchorNetDetectHigher(long roomId, long uid, long anchorUid);

    void anchorAutoSwitchHigh(long roomId, long uid, long anchorUid);
}
