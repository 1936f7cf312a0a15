/*
 * Remembers up to 20 recent support states keyed by match id and user id, so a newly fetched
 * MatchDetailInfo never shows lower support counts or a lost support choice. syncSupportInfo
 * merges both ways. Counts take the larger value and the type takes the new one if positive, else
 * the saved one. Both objects then hold the merged result, and the call reports whether the saved
 * data was ahead.
 */
package com.tencent.qqsports.servicepojo.match;

import android.text.TextUtils;
import android.util.LruCache;

import com.tencent.qqsports.logger.Loger;

public class SupportInfoPool {
    private static String TAG = SupportInfoPool.class.getSimpleName();
    private static final int MAX_POOL_SIZE = 20;

    private LruCache<String, SupportInfo> mSupportInfoCache = null;

    public static class SupportInfo {
        /**
         * A new entry copies all three values straight from MatchDetailInfo, so these defaults
         * only apply before that copy.
         */
        int supportType = 0;
        int rightSupport = -1;
        int leftSupport = -1;
    }

    private static class InstanceHolder {
        /**
         * Holder idiom: the pool is created when getInstance first touches InstanceHolder.
         */
        private static final SupportInfoPool instance = new SupportInfoPool(MAX_POOL_SIZE);
    }

    public static SupportInfoPool getInstance() {
        return InstanceHolder.instance;
    }

    private SupportInfoPool(int maxSize) {
        // LruCache drops the least recently used keys once more than maxSize entries are held,
        // since its default sizeOf counts each entry as 1.
        mSupportInfoCache = new LruCache<String, SupportInfo>(maxSize);
    }

    public boolean syncSupportInfo(MatchDetailInfo newInfo, String uid) {
        boolean changed = false;
        if (newInfo == null || newInfo.matchInfo == null) {
            return changed;
        }
        String mid = newInfo.getMid();
        if (uid == null) {
            // A null uid becomes empty, so the key for no user is "<mid>_".
            uid = "";
        }
        Loger.d(TAG, "-->syncSupportInfo(), mid="+mid+", uid="+uid);
        if (TextUtils.isEmpty(mid)) {
            return changed;
        }

        // For example, mid "123" and uid "u1" give key "123_u1".
        String key = mid + "_" + uid;
        SupportInfo savedInfo = mSupportInfoCache.get(key);
        if (savedInfo != null) {
            // True when any saved value is strictly greater than the new one, meaning the new info
            // was behind and is corrected below.
            if (savedInfo.supportType > newInfo.getSupportType()
                    || savedInfo.leftSupport > newInfo.getLeftSupport()
                    || savedInfo.rightSupport > newInfo.getRightSupport()) {
                changed = true;
            }

            int newSupportType = savedInfo.supportType;
            // A non-positive type in the new info counts as unset, so the saved type is written
            // back into newInfo.
            if (newInfo.getSupportType() > 0) {
                newSupportType = newInfo.getSupportType();
                savedInfo.supportType = newSupportType;
            } else {
                savedInfo.supportType = newSupportType;
                newInfo.setSupportType(newSupportType);
            }

            // Example: saved left 10 and new left 8 give 10 in both objects, and changed is
            // already true from the check above.
            int newLeftSupport = Math.max(newInfo.getLeftSupport(), savedInfo.leftSupport);
            int newRightSupport = Math.max(newInfo.getRightSupport(), savedInfo.rightSupport);
            newInfo.setLeftSupport(newLeftSupport);
            newInfo.setRightSupport(newRightSupport);
            savedInfo.leftSupport = newLeftSupport;
            savedInfo.rightSupport = newRightSupport;
            Loger.d(TAG, "found existing support info in pool, newSupportType=" + newSupportType
                    + ", newLeftSupport=" + newLeftSupport + ", newRightSupport=" + newRightSupport
                    + ", changed=" + changed);
        } else {
            Loger.d(TAG, "no existing support info, add it");
            // The first sighting of a key only stores a copy and returns false.
            savedInfo = new SupportInfo();
            savedInfo.supportType = newInfo.getSupportType();
            savedInfo.leftSupport = newInfo.getLeftSupport();
            savedInfo.rightSupport = newInfo.getRightSupport();
            mSupportInfoCache.put(key, savedInfo);
        }

        return changed;
    }
}
