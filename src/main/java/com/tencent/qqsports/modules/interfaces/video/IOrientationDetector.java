/*
 * Single query reporting whether automatic orientation switching is enabled.
 */
package com.tencent.qqsports.modules.interfaces.video;

public interface IOrientationDetector {
    boolean isAutoOrientationEnable();
}
