/*
 * Built once through its Builder and then read-only: the private constructor copies the Builder's
 * values into final fields. The Builder starts at resolution level 3, portrait mode and 15 fps,
 * while both bit rates start at 0 and resolution adjusting is off, so a build() with no setters
 * called gives exactly those values.
 */
package com.tencent.rtcengine.api.room.data;

/**
 * Encoder settings: resolution level (0 270p .. 4 1080p), resolution mode (0 landscape,
 * 1 portrait), fps and bit rates in kbps.
 */
public class RTCVideoQualityParams {
    private final int mVideoResolution;
    private final int mVideoResolutionMode;
    private final int mVideoFps;
    private final int mVideoBitRate;
    private final int mMinVideoBitRate;
    private final boolean mEnableAdjustRes;

    private RTCVideoQualityParams(Builder builder) {
        mVideoResolution = builder.mVideoResolution;
        mVideoResolutionMode = builder.mVideoResolutionMode;
        mVideoFps = builder.mVideoFps;
        mVideoBitRate = builder.mVideoBitRate;
        mMinVideoBitRate = builder.mMinVideoBitRate;
        mEnableAdjustRes = builder.mEnableAdjustRes;
    }

    public int getVideoResolution() {
        return mVideoResolution;
    }

    public int getVideoResolutionMode() {
        return mVideoResolutionMode;
    }

    public int getVideoFps() {
        return mVideoFps;
    }

    public int getVideoBitRate() {
        return mVideoBitRate;
    }

    public int getMinVideoBitRate() {
        return mMinVideoBitRate;
    }

    public boolean isEnableAdjustRes() {
        return mEnableAdjustRes;
    }

    public static class Builder {
        /**
         * Defaults used when the matching setter is never called; no setter checks its range, so a
         * level outside 0..4 or a minimum bit rate above the target passes through unchanged.
         */
        private int mVideoResolution = 3;
        private int mVideoResolutionMode = 1;
        private int mVideoFps = 15;
        private int mVideoBitRate;
        private int mMinVideoBitRate;
        private boolean mEnableAdjustRes;

        public Builder setVideoResolution(int resolution) {
            mVideoResolution = resolution;
            return this;
        }

        public Builder setVideoResolutionMode(int mode) {
            mVideoResolutionMode = mode;
            return this;
        }

        public Builder setVideoFps(int fps) {
            mVideoFps = fps;
            return this;
        }

        public Builder setVideoBitRate(int bitRate) {
            mVideoBitRate = bitRate;
            return this;
        }

        public Builder setMinVideoBitRate(int minBitRate) {
            mMinVideoBitRate = minBitRate;
            return this;
        }

        public Builder setEnableAdjustRes(boolean enable) {
            mEnableAdjustRes = enable;
            return this;
        }

        /**
         * Returns a new instance on each call, so changing the Builder afterwards does not alter
         * params already built.
         */
        public RTCVideoQualityParams build() {
            return new RTCVideoQualityParams(this);
        }
    }
}
