package com.tencent.ilivesdk.trtcservice.interfaces;

/** A gear (video quality level) change of the anchor's push, in a push scene. */
public class TRTCGearParam {
    public long anchorId;
    public long roomId;
    public int oldLevel;
    public int newLevel;
    public String scene = "anchor_video";
}
