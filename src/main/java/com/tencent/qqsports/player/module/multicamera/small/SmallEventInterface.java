/*
 * Declares the callback through which the small-player manager delivers integer event codes and an
 * optional payload.
 */
package com.tencent.qqsports.player.module.multicamera.small;

public interface SmallEventInterface {
    void onEvent(int eventCode, Object eventMsg);
}
