package com.tencent.qqsports.common.sync;

/**
 * Told by DataSyncManager when a pooled value it listens to changes.
 */
public interface ISyncDataChangeListener {
    /**
     * @param id    the item's id (user id, video id, comment id...)
     * @param type  which value changed, one of DataSyncConstant's TYPE_* keys
     * @param value the new value (Long, Boolean or String)
     */
    void onSyncDataChanged(String id, String type, Object value);
}
