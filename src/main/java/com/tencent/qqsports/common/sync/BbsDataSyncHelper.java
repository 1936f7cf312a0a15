/*
 * Maps forum topic and topic-reply operations onto the shared DataSyncManager pool, keyed by
 * category, type and item id. The listener helpers add or remove one listener under several types
 * at once, so each register call needs an unregister call with the same id and listener. Sync
 * methods pass createIfNotExist true and let the manager keep the larger count or the latest flag.
 * Get methods pass false and fall back to the caller's default. Force methods overwrite the pooled
 * value. Support status is stored per uid, and counts are stored without one.
 */
package com.tencent.qqsports.common.sync;

import static com.tencent.qqsports.common.sync.DataSyncConstant.CATEGORY_TOPIC;
import static com.tencent.qqsports.common.sync.DataSyncConstant.CATEGORY_TOPIC_REPLY;
import static com.tencent.qqsports.common.sync.DataSyncConstant.TYPE_REPLY_CNT;
import static com.tencent.qqsports.common.sync.DataSyncConstant.TYPE_SUPPORT_CNT;
import static com.tencent.qqsports.common.sync.DataSyncConstant.TYPE_SUPPORT_STATUS;

/**
 * 论坛数据如回复数、点赞状态、点赞数等数据的跨界面同步辅助类
 *
 */
public class BbsDataSyncHelper {
    private BbsDataSyncHelper() {
    }

    /**
     * A topic listener is keyed under reply count, support status and support count; an empty
     * topicId makes the manager skip all three.
     */
    public static void registerDataSyncListener(final String topicId, final ISyncDataChangeListener listener) {
        DataSyncManager.getInstance().registerListener(CATEGORY_TOPIC, TYPE_REPLY_CNT, topicId, listener);
        DataSyncManager.getInstance().registerListener(CATEGORY_TOPIC, TYPE_SUPPORT_STATUS, topicId, listener);
        DataSyncManager.getInstance().registerListener(CATEGORY_TOPIC, TYPE_SUPPORT_CNT, topicId, listener);
    }

    /**
     * Must use the same topicId and listener instance as the register call, since removal matches
     * the listener by identity.
     */
    public static void unregisterDataSyncListener(final String topicId, final ISyncDataChangeListener listener) {
        DataSyncManager.getInstance().unregisterListener(CATEGORY_TOPIC, TYPE_REPLY_CNT, topicId, listener);
        DataSyncManager.getInstance().unregisterListener(CATEGORY_TOPIC, TYPE_SUPPORT_STATUS, topicId, listener);
        DataSyncManager.getInstance().unregisterListener(CATEGORY_TOPIC, TYPE_SUPPORT_CNT, topicId, listener);
    }

    /**
     * Only reply count and support status are registered here, so a support-count change for a
     * reply reaches no listener added by this method.
     */
    public static void registerTopicReplyDataSyncListener(final String replyGid, final ISyncDataChangeListener listener) {
        DataSyncManager.getInstance().registerListener(CATEGORY_TOPIC_REPLY, TYPE_REPLY_CNT, replyGid, listener);
        DataSyncManager.getInstance().registerListener(CATEGORY_TOPIC_REPLY, TYPE_SUPPORT_STATUS, replyGid, listener);
    }

    public static void unregisterTopicReplyDataSyncListener(final String replyGid, final ISyncDataChangeListener listener) {
        DataSyncManager.getInstance().unregisterListener(CATEGORY_TOPIC_REPLY, TYPE_REPLY_CNT, replyGid, listener);
        DataSyncManager.getInstance().unregisterListener(CATEGORY_TOPIC_REPLY, TYPE_SUPPORT_STATUS, replyGid, listener);
    }

    /**
     * The count replaces the pooled one only when it is larger, or is stored when nothing is
     * pooled and it is positive. The per-uid flag replaces the pooled flag whenever the two
     * differ.
     */
    public static void syncTopicReplySupportInfoToPool(final String replyGId, final String uid, final
                                                       long supportedNum, final boolean isSupported) {
        DataSyncManager.getInstance().syncCachedNumber(CATEGORY_TOPIC_REPLY, TYPE_SUPPORT_CNT, replyGId, supportedNum, true);
        DataSyncManager.getInstance().syncCachedBoolean(CATEGORY_TOPIC_REPLY, TYPE_SUPPORT_STATUS, replyGId, uid, isSupported, true);
    }

    /**
     * Returns max(pooled, defValue); e.g. pooled 7 with default 3 gives 7. If a smaller count is
     * pooled, defValue overwrites it and listeners are notified. Nothing is created when the id
     * has no entry.
     */
    public static long getTopicReplySupportCnt(final String replyGId, long defValue) {
        return DataSyncManager.getInstance().syncCachedNumber(CATEGORY_TOPIC_REPLY, TYPE_SUPPORT_CNT, replyGId, defValue, false);
    }

    /**
     * The manager passes null as the current value when not creating, so this is a pure read: the
     * pooled flag for this uid wins, else defValue.
     */
    public static boolean isTopicReplySupported(final String replyGId, final String uid, boolean defValue) {
        return DataSyncManager.getInstance().syncCachedBoolean(CATEGORY_TOPIC_REPLY, TYPE_SUPPORT_STATUS, replyGId, uid, defValue, false);
    }

    public static long getTopicReplyCommentCnt(final String replyGId, long defValue) {
        return DataSyncManager.getInstance().syncCachedNumber(CATEGORY_TOPIC_REPLY, TYPE_REPLY_CNT, replyGId, defValue, false);
    }

    /**
     * Overwrites even with a smaller count, e.g. pooled 10 and replyNum 8 stores 8 and notifies. A
     * count of 0 or less is stored only when an entry already exists.
     */
    public static void forceSyncReplyNumToPool(final String topicId, final long replyNum) {
        DataSyncManager.getInstance().forceUpdateCacheValue(CATEGORY_TOPIC, TYPE_REPLY_CNT, topicId, null, replyNum);
    }

    /**
     * Only raises the pool: pooled 10 and replyNum 8 leave 10 in place.
     */
    public static void syncReplyNumToPool(final String topicId, final long replyNum) {
        DataSyncManager.getInstance().syncCachedNumber(CATEGORY_TOPIC, TYPE_REPLY_CNT, topicId, replyNum, true);
    }

    public static long getReplyNum(final String topicId, long defValue) {
        final long ret = DataSyncManager.getInstance().syncCachedNumber(CATEGORY_TOPIC, TYPE_REPLY_CNT, topicId, defValue, false);
        return ret;
    }

    /**
     * Unlike the topic-reply variant, uid is the last parameter here.
     */
    public static void syncSupportInfoToPool(final String topicId, final long supportedNum, final
    boolean isSupported, final String uid) {
        DataSyncManager.getInstance().syncCachedNumber(CATEGORY_TOPIC, TYPE_SUPPORT_CNT, topicId, supportedNum, true);
        DataSyncManager.getInstance().syncCachedBoolean(CATEGORY_TOPIC, TYPE_SUPPORT_STATUS, topicId, uid, isSupported, true);
    }

    /**
     * Each of the three values follows its own keep-larger or flag-differs rule, and each change
     * notifies separately.
     */
    public static void syncDataToPool(final String topicId, final long replyNum, final long supportedNum, final
    boolean isSupported, final String uid) {
        DataSyncManager.getInstance().syncCachedNumber(CATEGORY_TOPIC, TYPE_REPLY_CNT, topicId, replyNum, true);
        DataSyncManager.getInstance().syncCachedNumber(CATEGORY_TOPIC, TYPE_SUPPORT_CNT, topicId, supportedNum, true);
        DataSyncManager.getInstance().syncCachedBoolean(CATEGORY_TOPIC, TYPE_SUPPORT_STATUS, topicId, uid, isSupported, true);
    }

    /**
     * Status is written and notified before the count, so a listener hearing the status change may
     * still read the old count.
     */
    public static void forceSyncSupportStatusToPool(final String topicId, final long supportedNum, final boolean isSupported, final String uid) {
        DataSyncManager.getInstance().forceUpdateCacheValue(CATEGORY_TOPIC, TYPE_SUPPORT_STATUS, topicId, uid, isSupported);
        DataSyncManager.getInstance().forceUpdateCacheValue(CATEGORY_TOPIC, TYPE_SUPPORT_CNT, topicId, null, supportedNum);
    }

    /**
     * Same max-with-pool behavior as getReplyNum, for the support count.
     */
    public static long getSupportedNum(final String topicId, long defValue) {
        return DataSyncManager.getInstance().syncCachedNumber(CATEGORY_TOPIC, TYPE_SUPPORT_CNT, topicId, defValue, false);
    }

    public static boolean isSupported(final String topicId, boolean defValue, String uid) {
        return DataSyncManager.getInstance().syncCachedBoolean(CATEGORY_TOPIC, TYPE_SUPPORT_STATUS, topicId, uid, defValue, false);
    }

}
