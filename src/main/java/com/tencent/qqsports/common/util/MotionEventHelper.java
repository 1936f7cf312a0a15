/*
 * Reads pointer ids and coordinates from a MotionEvent, returning -1 when the event is null or a
 * pointer id is absent.
 */
package com.tencent.qqsports.common.util;

import android.view.MotionEvent;

/**
 * Null-safe helpers for MotionEvent pointer lookups; they return -1 instead of
 * touching a missing event or an unknown pointer id.
 */
public class MotionEventHelper {

    public static int getPointerId(MotionEvent motionEvent) {
        int id = -1;
        if (motionEvent != null) {
            // The action index names the pointer that caused this event, so for pointer down or up
            // actions this is the id of the finger that changed.
            int pointId = motionEvent.getActionIndex();
            id = motionEvent.getPointerId(pointId);
        }
        return id;
    }

    public static float getX(MotionEvent motionEvent, int pointId) {
        return motionEvent != null ? motionEvent.getX(pointId) : -1;
    }

    public static float getXFromPointerId(MotionEvent motionEvent, int pointerId) {
        // findPointerIndex gives -1 for an id not present in this event, and in that case -1 is
        // returned instead of reading a coordinate.
        int pointIdx = motionEvent != null ? motionEvent.findPointerIndex(pointerId) : -1;
        return motionEvent != null && pointIdx >= 0 ? motionEvent.getX(pointIdx) : -1;
    }

    public static float getY(MotionEvent motionEvent, int pointId) {
        return motionEvent != null ? motionEvent.getY(pointId) : -1;
    }

    public static float getYFromPointerId(MotionEvent motionEvent, int pointerId) {
        int pointIdx = motionEvent != null ? motionEvent.findPointerIndex(pointerId) : -1;
        return motionEvent != null && pointIdx >= 0 ? motionEvent.getY(pointIdx) : -1;
    }
}
