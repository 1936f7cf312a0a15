package com.tencent.ams.adcore.gesture;

import android.gesture.Gesture;
import android.gesture.GestureStroke;

import com.tencent.ams.adcore.utility.AdCoreUtils;

/** Checks a drawn gesture against the order's rule. */
public class AdGestureUtils {

    /**
     * A gesture hits when its first stroke is at least {@code distance} dp long; without a rule,
     * any stroke hits.
     */
    public static boolean checkGestureHit(Gesture gesture, AdGestureInfo info) {
        if (gesture == null || gesture.getStrokesCount() == 0) {
            return false;
        }
        GestureStroke stroke = gesture.getStrokes().get(0);
        if (stroke == null || stroke.points == null || stroke.points.length < 4) {
            return false;
        }
        if (info == null) {
            return true;
        }
        return stroke.length >= AdCoreUtils.dip2px((float) info.distance);
    }
}
