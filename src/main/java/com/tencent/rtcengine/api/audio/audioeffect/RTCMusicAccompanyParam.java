/*
 * Immutable input to IRTCQQMusicAccompany.start. Builder collects the original and dub track paths
 * and the progress interval, then build copies them into final fields.
 */
package com.tencent.rtcengine.api.audio.audioeffect;

/**
 * The files of one accompaniment and how often progress is reported.
 */
public class RTCMusicAccompanyParam {
    private final String mOriginFilePath;
    private final String mDubFilePath;
    /**
     * Seconds between progress reports.
     */
    private final float mProgressIntervalSec;

    private RTCMusicAccompanyParam(Builder builder) {
        mOriginFilePath = builder.mOriginFilePath;
        mDubFilePath = builder.mDubFilePath;
        mProgressIntervalSec = builder.mProgressIntervalSec;
    }

    public String getOriginFilePath() {
        return mOriginFilePath;
    }

    public String getDubFilePath() {
        return mDubFilePath;
    }

    public float getProgressIntervalSec() {
        return mProgressIntervalSec;
    }

    public static class Builder {
        /**
         * Both paths stay null when their setters are not called; build does not check them.
         */
        private String mOriginFilePath;
        private String mDubFilePath;
        /**
         * One second between progress reports unless progressIntervalSec is called.
         */
        private float mProgressIntervalSec = 1f;

        public Builder originFilePath(String path) {
            mOriginFilePath = path;
            return this;
        }

        public Builder dubFilePath(String path) {
            mDubFilePath = path;
            return this;
        }

        public Builder progressIntervalSec(float sec) {
            mProgressIntervalSec = sec;
            return this;
        }

        public RTCMusicAccompanyParam build() {
            return new RTCMusicAccompanyParam(this);
        }
    }
}
