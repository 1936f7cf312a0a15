/*
 * Gathers one reading of room quality into four public containers. The container references are
 * final and built with the object, so they are never null and both lists start empty; their
 * contents and the nested classes' public fields stay mutable, and any field never written reads
 * as zero or, for userId, null.
 */
package com.tencent.rtcengine.api.room.data;

import java.util.ArrayList;

/**
 * The room's last quality figures: CPU, network, and one entry per local and remote stream.
 */
public class RTCQualityStatistics {
    public final CommonStatistics commonStatistics = new CommonStatistics();
    public final NetworkStatistics networkStatistics = new NetworkStatistics();
    public final ArrayList<RTCLocalStatistics> localStatistics = new ArrayList<>();
    public final ArrayList<RTCRemoteStatistics> remoteStatistics = new ArrayList<>();

    public static class CommonStatistics {
        public int appCpuUsage;
        public int sysCpuUsage;
    }

    public static class NetworkStatistics {
        public int upLoss;
        public int downLoss;
        public long sentBytes;
        public long receiveBytes;
        public int rtt;
    }

    public static class RTCLocalStatistics {
        public int videoStreamType;
        public int videoBitrate;
        public int frameRate;
        public int width;
        public int height;
        public int audioBitrate;
        public int audioSampleRate;
    }

    public static class RTCRemoteStatistics {
        /**
         * Names the remote user this entry describes; it is the only field here that is not a
         * number.
         */
        public String userId;
        public int finalLoss;
        public int jitterBufferDelay;
        public int point2PointDelay;
        public int videoStreamType;
        public int width;
        public int height;
        public int videoBitrate;
        public int frameRate;
        public int videoBlockRate;
        public int videoTotalBlockTime;
        public int audioBitrate;
        public int audioBlockRate;
        public int audioSampleRate;
        public int audioTotalBlockTime;
    }
}
