/*
 * Defines the six fixed playback speeds, each pairing a display label with its rate multiplier,
 * and gathers them into one shared list.
 */
package com.tencent.qqsports.player.module.speedratio;

import java.util.ArrayList;

class SpeedRatioConstant {

    static final SpeedRatioInfo speedRatio2x = new SpeedRatioInfo("2.0x", 2.0f);
    static final SpeedRatioInfo speedRatio1_5x = new SpeedRatioInfo("1.5x", 1.5f);
    static final SpeedRatioInfo speedRatio1_25x = new SpeedRatioInfo("1.25x", 1.25f);
    static final SpeedRatioInfo speedRatio1x = new SpeedRatioInfo("1.0x", 1.0f);
    static final SpeedRatioInfo speedRatio0_75x = new SpeedRatioInfo("0.75x", 0.75f);
    static final SpeedRatioInfo speedRatio0_5x = new SpeedRatioInfo("0.5x", 0.5f);

    /**
     * The instance initializer fills the list from fastest (2.0) to slowest (0.5), so it holds
     * exactly six entries that are the very same objects as the fields above.
     */
    static final ArrayList<SpeedRatioInfo> speedRatioList = new ArrayList<SpeedRatioInfo>(6) {
        private static final long serialVersionUID = -1618348247097075071L;
        {
            add(speedRatio2x);
            add(speedRatio1_5x);
            add(speedRatio1_25x);
            add(speedRatio1x);
            add(speedRatio0_75x);
            add(speedRatio0_5x);
        }

    };

}
