/*
 * Default drawables and packed ARGB colour ints for combo rows: ComboGiftView's reset methods use
 * them when no custom style applies, and COLOR_PROGRESS_MASK is always laid over the progress
 * base.
 */
package com.tencent.qqsports.player.business.prop.view;

import com.tencent.qqsports.video.R;

public interface ComboResDefault {
    int LEFT_RES_DEFAULT = R.drawable.prop_placeholder_left;
    int RIGHT_RES_DEFAULT = R.drawable.prop_placeholder_right;
    int COLOR_DEFAULT = -149940;
    int COLOR_PROGRESS_MASK = -855638017;
    int COLOR_PROGRESS_TOP = -1570039;
    int COLOR_PROGRESS_BOTTOM = -84668;
    int COLOR_PROGRESS_SHADOW = 1286875173;
    int COLOR_NUMBER_TOP = -822471;
    int COLOR_NUMBER_BOTTOM = -546506;
}
