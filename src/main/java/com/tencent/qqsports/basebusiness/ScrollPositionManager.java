/*
 * Holds one process-wide map from string keys to scroll offsets, so a position saved under a key
 * can be read back later. Every method locks on the class, so callers on different threads share
 * one consistent map.
 */
package com.tencent.qqsports.basebusiness;

import android.text.TextUtils;

import com.tencent.qqsports.servicepojo.ScrollPosition;

import java.util.HashMap;
import java.util.Map;

public class ScrollPositionManager {

    /**
     * Shared by all callers; entries stay until removeScrollPosition drops them.
     */
    private static Map<String, ScrollPosition> mPositionMap = new HashMap<String, ScrollPosition>();

    public synchronized static ScrollPosition getScrollPosition(String key) {
        // Null or empty keys are never stored, so they return null without a map lookup.
        if (!TextUtils.isEmpty(key)) {
            return mPositionMap.get(key);
        }
        return null;
    }

    public synchronized static void putScrollPosition(String key, ScrollPosition position) {
        if (!TextUtils.isEmpty(key) && position != null) {
            mPositionMap.put(key, position);
        }
    }

    public synchronized static void removeScrollPosition(String key) {
        mPositionMap.remove(key);
    }

    public synchronized static void putScrollPosition(String key, int offsetX, int offsetY) {
        if (!TextUtils.isEmpty(key)) {
            // An existing entry is changed through update and stays the same object in the map;
            // only a missing key gets a new instance.
            ScrollPosition position = mPositionMap.get(key);
            if (position == null) {
                mPositionMap.put(key, ScrollPosition.newInstance(offsetX, offsetY));
            } else {
                position.update(offsetX, offsetY);
            }
        }
    }
}
