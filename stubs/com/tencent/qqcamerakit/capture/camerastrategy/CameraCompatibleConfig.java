/*
 * Stand-in for the camera kit's device quirk keys (com.tencent.qqcamerakit).
 */
package com.tencent.qqcamerakit.capture.camerastrategy;

public class CameraCompatibleConfig {
    public static class KEY {
        public static final String KEY_NEED_FORBID_PREVIEW_DARK = "need_forbid_preview_dark";
        public static final String KEY_NEED_FORBID_LOWFPS = "need_forbid_lowfps";
    }
}
