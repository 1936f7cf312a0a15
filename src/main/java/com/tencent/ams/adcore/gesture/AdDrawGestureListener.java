package com.tencent.ams.adcore.gesture;

import java.util.Map;

/** Hears the drawn-gesture view: added, removed, drawing started, and whether it hit. */
public interface AdDrawGestureListener {
    void onGestureStart();

    void onGestureResult(boolean hit, Map<String, String> clickInfo);

    void onGestureViewAdded();

    void onGestureViewRemoved();
}
