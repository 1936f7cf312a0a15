package com.tencent.ilivesdk.basemediaservice.interfaces.model;

import java.util.ArrayList;
import java.util.List;

/** The push's quality figures that the media heartbeat reports. */
public class VideoQualityStats {
    /** One video encoder's figures; encFPS is in tenths of a frame per second. */
    public static class VideoEncodeInfo {
        public int encFPS;
    }

    public int audioCaptureSampleRate;
    /** kbps. */
    public int audioSendBR;
    /** Tenths of a frame per second. */
    public int captureFps;
    public String interfaceIp;
    /** Hundredths of a percent. */
    public int wLossRateSend;
    public int wExeCpuRate;
    public int wSysCpuRate;
    public List<VideoEncodeInfo> videoEncodeInfo = new ArrayList<>();
}
