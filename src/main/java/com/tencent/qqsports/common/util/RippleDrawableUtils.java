/*
 * Builds pressed-state backgrounds from a colour. On Lollipop and later this is a RippleDrawable
 * over a flat ColorDrawable; earlier it is a StateListDrawable that switches to the ripple colour
 * when pressed, focused or activated. getRippleBackground derives that ripple colour by darkening
 * the background by 10 percent.
 */
package com.tencent.qqsports.common.util;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;

import com.tencent.qqsports.common.toolbox.VersionUtils;

public class RippleDrawableUtils {
    public static Drawable getRippleBackground(int color) {
        return getCompatRippleDrawable(color, getRippleColor(color));
    }

    public static Drawable getCompatRippleDrawable(int backgroundColor, int rippleColor){
        if(VersionUtils.hasLOLLIPOP()){
            return new RippleDrawable(getPressedColorSelector(rippleColor), new ColorDrawable(backgroundColor), null);
        } else {
            return getStateListDrawable(backgroundColor, rippleColor);
        }
    }

    /**
     * ripple颜色计算方式，暂定10%的变暗色
     */
    private static int getRippleColor(int color) {
        float[] PRESSED_STATE_OVERLAY = {
                0.9f, 0, 0,
                0, 0.9f, 0,
                0, 0, 0.9f };

        // Each RGB channel is scaled by 0.9 and truncated; the (1 - 0.9) * 0 terms add nothing,
        // and alpha is dropped because Color.rgb returns an opaque colour. For example, 0xFF336699
        // maps R 51 to 45, G 102 to 91 and B 153 to 137.
        float pR = PRESSED_STATE_OVERLAY[0] * ((color>>16)&0xFF) + (1 - PRESSED_STATE_OVERLAY[0]) * 0;
        float pG = PRESSED_STATE_OVERLAY[4] * ((color>>8)&0xFF) + (1 - PRESSED_STATE_OVERLAY[4]) * 0;
        float pB = PRESSED_STATE_OVERLAY[8] * (color&0xFF) + (1 - PRESSED_STATE_OVERLAY[8]) * 0;
        return Color.rgb((int)pR, (int)pG, (int)pB);
    }

    private static ColorStateList getPressedColorSelector(int color){
        // A single empty state set matches every state, so the ripple always uses this one colour.
        return new ColorStateList(
                new int[][]{new int[0]},
                new int[]{color}
        );
    }

    private static StateListDrawable getStateListDrawable(int backgroundColor, int rippleColor){
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(rippleColor));
        drawable.addState(new int[]{android.R.attr.state_focused}, new ColorDrawable(rippleColor));
        drawable.addState(new int[]{android.R.attr.state_activated}, new ColorDrawable(rippleColor));
        // StateListDrawable uses the first entry that matches, and the empty state set matches
        // anything, so this default entry has to stay last.
        drawable.addState(new int[]{ }, new ColorDrawable(backgroundColor));
        return drawable;
    };
}
