/*
 * Process-wide, synchronized store of the last playback position for each video id, capped at 500
 * entries in a FixedLinkedHashMap. putVideoPos records positions and getVideoPos reads them.
 * isPosChanged tests whether a new position differs from the stored one by more than 500 ms, and
 * isVideoComplete reads a stored position of 0 as a finished video.
 */
package com.tencent.qqsports.player.vpropgress;

import android.text.TextUtils;

import com.tencent.qqsports.common.util.FixedLinkedHashMap;

import java.util.Map;

public class VideoPosManager {
    private static final int MAX_SIZE = 500;
    private static final long CHANGE_THRESHOLD = 500;
    private static Map<String, Long> mPosMap = new FixedLinkedHashMap<>(MAX_SIZE);

    public synchronized static void putVideoPos(String vid, long posMs) {
        if (!TextUtils.isEmpty(vid) && posMs >= 0){
            mPosMap.put(vid, posMs);
        }
    }

    public synchronized static long getVideoPos(String vid) {
        // Returns 0 both for an unknown vid and for a stored 0; hasVideo tells the two cases
        // apart.
        return !TextUtils.isEmpty(vid) && mPosMap.containsKey(vid) ? mPosMap.get(vid) : 0;
    }

    public synchronized static boolean isPosChanged(String vid, long posMs) {
        boolean posChanged = false;
        if (!TextUtils.isEmpty(vid) && posMs >= 0) {
            Long prePosMs = mPosMap.get(vid);
            if (prePosMs != null) {
                long intervalMs = posMs - prePosMs;
                // Example: with 10000 stored, a new 10400 gives 400, so no change; a new 9400
                // gives -600, so changed. A vid with no entry is never reported as changed.
                if (Math.abs(intervalMs) > CHANGE_THRESHOLD) {
                    posChanged = true;
                }
            }
        }
        return posChanged;
    }

    public synchronized static boolean isVideoComplete(String vid) {
        return !TextUtils.isEmpty(vid) && mPosMap.containsKey(vid) && mPosMap.get(vid) == 0;
    }

    public synchronized static boolean hasVideo(String vid) {
        // Unlike the other methods, this one does not reject an empty or null vid before the
        // lookup.
        return mPosMap.containsKey(vid);
    }
}
