/*
 * Wraps DataSyncManager calls for the video category. The like count is keyed by video id alone
 * and the like status by video id plus user id, so the count is shared across users while the
 * status is per user.
 */
package com.tencent.qqsports.common.sync;

import static com.tencent.qqsports.common.sync.DataSyncConstant.CATEGORY_VIDEO;
import static com.tencent.qqsports.common.sync.DataSyncConstant.TYPE_SUPPORT_CNT;
import static com.tencent.qqsports.common.sync.DataSyncConstant.TYPE_SUPPORT_STATUS;

/**
 * Keeps a video's like count and the user's like status the same across screens.
 */
public class VideoDataSyncHelper {
    private VideoDataSyncHelper() {
    }

    /**
     * One listener is registered for both types, so it hears status and count changes for this
     * vid; unregister with the same listener to drop both.
     */
    public static void registerDataSyncListener(final String vid, final ISyncDataChangeListener listener) {
        DataSyncManager.getInstance().registerListener(CATEGORY_VIDEO, TYPE_SUPPORT_STATUS, vid, listener);
        DataSyncManager.getInstance().registerListener(CATEGORY_VIDEO, TYPE_SUPPORT_CNT, vid, listener);
    }

    public static void unregisterDataSyncListener(final String vid, final ISyncDataChangeListener listener) {
        DataSyncManager.getInstance().unregisterListener(CATEGORY_VIDEO, TYPE_SUPPORT_STATUS, vid, listener);
        DataSyncManager.getInstance().unregisterListener(CATEGORY_VIDEO, TYPE_SUPPORT_CNT, vid, listener);
    }

    /**
     * Pools the like status for the user and the count (kept only when higher than the pooled
     * one).
     */
    public static void syncSupportInfoToPool(final String vid, final boolean isSupported, final String userId, final long supportedNum) {
        // Both writes pass true as the last flag; the getters below make the same calls with false
        // and put the default in the value slot.
        DataSyncManager.getInstance().syncCachedNumber(CATEGORY_VIDEO, TYPE_SUPPORT_CNT, vid, supportedNum, true);
        DataSyncManager.getInstance().syncCachedBoolean(CATEGORY_VIDEO, TYPE_SUPPORT_STATUS, vid, userId, isSupported, true);
    }

    public static long getSupportedNum(final String vid, final long defValue) {
        return DataSyncManager.getInstance().syncCachedNumber(CATEGORY_VIDEO, TYPE_SUPPORT_CNT, vid, defValue, false);
    }

    public static boolean isSupported(final String vid, final boolean defValue, final String userId) {
        return DataSyncManager.getInstance().syncCachedBoolean(CATEGORY_VIDEO, TYPE_SUPPORT_STATUS, vid, userId, defValue, false);
    }
}
