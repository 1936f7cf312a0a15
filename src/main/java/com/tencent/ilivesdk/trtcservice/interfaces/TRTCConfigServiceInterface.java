package com.tencent.ilivesdk.trtcservice.interfaces;

/** The video parameters of each gear (quality level) for a push scene ("anchor_video", "anchor_linkmic"). */
public interface TRTCConfigServiceInterface {
    TRTCVideoParam getVideoParam(int gearLevel, String scene);
}
