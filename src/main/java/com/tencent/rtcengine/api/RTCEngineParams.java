/*
 * Immutable engine parameters. Builder collects the app id and, optionally, the engine type, then
 * build copies both into final fields.
 */
package com.tencent.rtcengine.api;

/**
 * Engine init parameters: the RTC app id and the engine type (1 is TRTC).
 */
public class RTCEngineParams {
    private final int mSdkAppID;
    private final int mEngineType;

    private RTCEngineParams(Builder builder) {
        mSdkAppID = builder.mSdkAppID;
        mEngineType = builder.mEngineType;
    }

    public int getSdkAppID() {
        return mSdkAppID;
    }

    public int getEngineType() {
        return mEngineType;
    }

    public static class Builder {
        /**
         * Stays 0 when setSdkAppID is never called; build does no checking.
         */
        private int mSdkAppID;
        /**
         * Remains 1 unless setEngineType is called.
         */
        private int mEngineType = 1;

        public Builder setSdkAppID(int sdkAppID) {
            mSdkAppID = sdkAppID;
            return this;
        }

        public Builder setEngineType(int engineType) {
            mEngineType = engineType;
            return this;
        }

        public RTCEngineParams build() {
            return new RTCEngineParams(this);
        }
    }
}
