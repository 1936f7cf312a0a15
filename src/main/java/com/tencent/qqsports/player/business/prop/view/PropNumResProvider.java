/*
 * Holds three parallel tables of 11 drawable ids each; index 0 to 9 is the digit value and index
 * 10 is the x glyph. PropNumView reads the inside and outside tables and uses index 10, its
 * POSITION_X, for the leading sign slot.
 */
package com.tencent.qqsports.player.business.prop.view;

import com.tencent.qqsports.video.R;

/**
 * 礼物数字图片资源
 */
public class PropNumResProvider {
    /**
     * Inside glyphs are used only for their alpha shape, which PropNumView refills with a colour
     * gradient.
     */
    static final int[] NUM_RES_INSIDE = {
            R.drawable.gift_inside_0,
            R.drawable.gift_inside_1,
            R.drawable.gift_inside_2,
            R.drawable.gift_inside_3,
            R.drawable.gift_inside_4,
            R.drawable.gift_inside_5,
            R.drawable.gift_inside_6,
            R.drawable.gift_inside_7,
            R.drawable.gift_inside_8,
            R.drawable.gift_inside_9,
            R.drawable.gift_inside_x
    };
    /**
     * Outside glyphs are drawn as they are, beneath the gradient-filled inside glyphs.
     */
    static final int[] NUM_RES_OUTSIDE = {
            R.drawable.gift_outside_0,
            R.drawable.gift_outside_1,
            R.drawable.gift_outside_2,
            R.drawable.gift_outside_3,
            R.drawable.gift_outside_4,
            R.drawable.gift_outside_5,
            R.drawable.gift_outside_6,
            R.drawable.gift_outside_7,
            R.drawable.gift_outside_8,
            R.drawable.gift_outside_9,
            R.drawable.gift_outside_x
    };
    static final int[] NUM_RES_DEFAULT = {
            R.drawable.gift_0,
            R.drawable.gift_1,
            R.drawable.gift_2,
            R.drawable.gift_3,
            R.drawable.gift_4,
            R.drawable.gift_5,
            R.drawable.gift_6,
            R.drawable.gift_7,
            R.drawable.gift_8,
            R.drawable.gift_9,
            R.drawable.gift_x
    };
}
