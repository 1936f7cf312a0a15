/*
 * Holds one layout attempt's outcome; reset() clears it to a MAX_VALUE wait and -1 position, and
 * accept() resets and marks it laid out.
 */
package com.tencent.qqsports.player.module.danmaku.core.draw;

/**
 * layout 过程中的返回结果
 */
class LayoutResult {

    int hitDuration;
    int layoutY;
    int trackIndex;

    boolean laidOut = false;

    void accept() {
        reset();
        laidOut = true;
    }

    void reset() {
        hitDuration = Integer.MAX_VALUE;
        layoutY = -1;
        laidOut = false;
        trackIndex = -1;
    }
}
