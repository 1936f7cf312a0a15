/*
 * Stand-in for the camera kit's device quirk list (com.tencent.qqcamerakit): this machine has no
 * camera quirks, so no key is found.
 */
package com.tencent.qqcamerakit.capture.camerastrategy;

public class CameraCompatible {
    public static boolean isFoundProduct2(String key) {
        return false;
    }
}
