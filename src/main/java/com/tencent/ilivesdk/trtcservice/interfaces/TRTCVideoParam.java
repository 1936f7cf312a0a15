package com.tencent.ilivesdk.trtcservice.interfaces;

/** The push's video parameters of one gear: resolution (the engine's resolution id), frame rate and bit rates. */
public class TRTCVideoParam {
    public int gearLevel;
    public int resolutionLevel;
    public int fps;
    /** kbps. */
    public int bitRate;
    public int minBitRate;
    public boolean isLandScape;

    /** The engine's 16:9 resolution ids and their sizes (long side, short side). */
    private static final int[][] RESOLUTIONS = {
            {100, 160, 90}, {102, 256, 144}, {104, 320, 180}, {106, 480, 270}, {108, 640, 360},
            {110, 960, 540}, {112, 1280, 720}, {114, 1920, 1080},
    };

    private int[] size() {
        for (int[] r : RESOLUTIONS) {
            if (r[0] == resolutionLevel) {
                return r;
            }
        }
        return RESOLUTIONS[5];
    }

    /** The pushed picture's width: the long side in landscape, the short side in portrait. */
    public int getVideoWidth() {
        return isLandScape ? size()[1] : size()[2];
    }

    public int getVideoHeight() {
        return isLandScape ? size()[2] : size()[1];
    }

    @Override
    public String toString() {
        return "TRTCVideoParam{gearLevel=" + gearLevel + ", resolutionLevel=" + resolutionLevel + ", fps=" + fps
                + ", bitRate=" + bitRate + ", minBitRate=" + minBitRate + ", isLandScape=" + isLandScape + "}";
    }
}
