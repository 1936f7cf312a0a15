package com.tencent.qqsports.common.sync;

import static com.tencent.qqsports.common.sync.DataSyncConstant.CATEGORY_USER;
import static com.tencent.qqsports.common.sync.DataSyncConstant.TYPE_USER_ATTEND_STATUS;
import static com.tencent.qqsports.common.sync.DataSyncConstant.TYPE_USER_FOLLWERS_CNT;

/**
 * Keeps a user's follow status and follower count the same across screens. Values are pooled per
 * viewing uin; listeners registered by user id hear of every change.
 */
public class UserAttendDataSyncHelper {
    private UserAttendDataSyncHelper() {
    }

    public static void registerDataSyncListener(final String userId, final ISyncDataChangeListener listener) {
        DataSyncManager.getInstance().registerListener(CATEGORY_USER, TYPE_USER_ATTEND_STATUS, userId, listener);
        DataSyncManager.getInstance().registerListener(CATEGORY_USER, TYPE_USER_FOLLWERS_CNT, userId, listener);
    }

    public static void unregisterDataSyncListener(final String userId, final ISyncDataChangeListener listener) {
        DataSyncManager.getInstance().unregisterListener(CATEGORY_USER, TYPE_USER_ATTEND_STATUS, userId, listener);
        DataSyncManager.getInstance().unregisterListener(CATEGORY_USER, TYPE_USER_FOLLWERS_CNT, userId, listener);
    }

    /**
     * The pooled follow status, or defStatus when none is pooled.
     */
    public static String getFollowStatus(final String userId, final String defStatus, final String uin) {
        return DataSyncManager.getInstance().syncCachedStringNumber(CATEGORY_USER, TYPE_USER_ATTEND_STATUS, userId, uin, defStatus, false);
    }

    /**
     * Stores the status the server returned, replacing the pooled one, and tells the listeners.
     */
    public static void forceSyncFollowStatusToPool(final String userId, final String status, final String uin) {
        if (status != null) {
            DataSyncManager.getInstance().forceUpdateCacheValue(CATEGORY_USER, TYPE_USER_ATTEND_STATUS, userId, uin, status);
        }
    }

    public static String getFollowersNum(final String userId, final String defNum, final String uin) {
        return DataSyncManager.getInstance().syncCachedStringNumber(CATEGORY_USER, TYPE_USER_FOLLWERS_CNT, userId, uin, defNum, false);
    }

    public static void forceSyncFollowersNumToPool(final String userId, final String num, final String uin) {
        if (num != null) {
            DataSyncManager.getInstance().forceUpdateCacheValue(CATEGORY_USER, TYPE_USER_FOLLWERS_CNT, userId, uin, num);
        }
    }
}
