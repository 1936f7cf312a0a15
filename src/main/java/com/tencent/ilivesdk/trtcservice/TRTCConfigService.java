package com.tencent.ilivesdk.trtcservice;

import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilivesdk.trtcservice.interfaces.TRTCConfigServiceInterface;
import com.tencent.ilivesdk.trtcservice.interfaces.TRTCVideoParam;

/**
 * Push video settings per gear level (1 lowest to 4 highest) and scene: "anchor_video" for the
 * anchor alone, "anchor_linkmic" while linked with another room, which sends one step smaller at
 * a lower bit rate. Resolution levels are the engine's (1 360p, 2 540p, 3 720p, 4 1080p);
 * levels outside 1..4 are clamped.
 */
public class TRTCConfigService implements TRTCConfigServiceInterface {
    private static final String TAG = "TRTCConfigService";
    public static final String SCENE_LINK_MIC = "anchor_linkmic";
    // {resolution level, fps, bit rate, min bit rate} for gear levels 1..4
    private static final int[][] ANCHOR_VIDEO = {{1, 15, 800, 500}, {2, 20, 1200, 800}, {3, 20, 2200, 1200}, {4, 25, 3500, 2000}};
    private static final int[][] ANCHOR_LINK_MIC = {{1, 15, 600, 400}, {1, 15, 800, 500}, {2, 15, 1200, 800}, {3, 20, 1800, 1000}};

    private LogInterface logger;

    public void setLogger(LogInterface logger) {
        this.logger = logger;
    }

    @Override
    public TRTCVideoParam getVideoParam(int gearLevel, String scene) {
        int level = Math.max(1, Math.min(4, gearLevel));
        int[] row = (SCENE_LINK_MIC.equals(scene) ? ANCHOR_LINK_MIC : ANCHOR_VIDEO)[level - 1];
        TRTCVideoParam param = new TRTCVideoParam();
        param.gearLevel = level;
        param.resolutionLevel = row[0];
        param.fps = row[1];
        param.bitRate = row[2];
        param.minBitRate = row[3];
        if (logger != null) {
            logger.d(TAG, "video param for gear " + gearLevel + ", scene " + scene + ": " + param);
        }
        return param;
    }
}
