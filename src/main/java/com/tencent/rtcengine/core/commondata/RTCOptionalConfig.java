/*
 * Keeps optional tuning values as static fields in two nested holders, one for camera and one for
 * audio, each with a default applied at class load and read and written through static accessors.
 */
package com.tencent.rtcengine.core.commondata;

public class RTCOptionalConfig {
    public static class CameraOptionalConfig {
        public static void setFixedFPSMode(Boolean fixedFPSMode) {
            mFixedFPSMode = fixedFPSMode;
        }
        public static Boolean getFixedFPSMode() {
            return mFixedFPSMode;
        }
        /**
         * Boxed Boolean, so setFixedFPSMode(null) is stored as is and getFixedFPSMode then returns
         * null instead of false.
         */
        private static Boolean mFixedFPSMode = false;
    }

    public static class AudioOptionalConfig {
        public static long getIntervalMs() {
            return mIntervalOfUserVoiceVolumeMs;
        }
        public static void setIntervalMs(long intervalOfUserVoiceVolumeMs) {
            mIntervalOfUserVoiceVolumeMs = intervalOfUserVoiceVolumeMs;
        }
        /**
         * Defaults to 500 ms; the setter stores any value unchanged, including zero or a negative
         * number.
         */
        private static long mIntervalOfUserVoiceVolumeMs = 500;
    }
}
