/*
 * Keeps one shared MatchInfo per match id so that every place showing the same match sees the same
 * score data. Entries live in an access-ordered LinkedHashMap keyed by mid. syncToPool pushes an
 * incoming object's data into the pooled instance, or stores the object itself if none is pooled.
 * syncFromPool pulls pooled data into the incoming object and can attach a change listener to the
 * shared instance. Each put trims the least recently used entries beyond the limit and clears
 * their listeners, and the static helpers feed every MatchInfo found in schedule structures
 * through the singleton.
 */
package com.tencent.qqsports.servicepojo.match;

import android.text.TextUtils;

import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.servicepojo.schedule.CompetitionMatchListPO;
import com.tencent.qqsports.servicepojo.schedule.DayMatchListInfo;
import com.tencent.qqsports.servicepojo.schedule.NScheduleDayMatchPO;
import com.tencent.qqsports.servicepojo.schedule.ScheduleMatchItem;
import com.tencent.qqsports.servicepojo.utils.ObjectSyncer;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 主要用于多处相同mid的matchInfo对象的内容（比分等）同步
 * 比如页面上有多处相同matchInfo对象，其中一处更新了，那其它等地方全部更新
 */

public class MatchInfoPool {
    private static final String TAG = "MatchInfoPool";
    /**
     * Limit in sizeOf units; since sizeOf counts each entry as 1, at most 150 matches remain after
     * a put.
     */
    private static final int MAX_MATCH_SIZE = 150;
    private static volatile MatchInfoPool instance;
    /**
     * The third argument true orders iteration by access, so the first entry is always the least
     * recently read or written one, which trimToSize evicts.
     */
    private final LinkedHashMap<String, MatchInfo> matchInfoMap;
    /**
     * Running sum of sizeOf over stored entries, guarded by this pool's monitor like the map.
     */
    private int size;
    /**
     * hitCount and missCount are bumped in get, clearCount in clear; they are only reported by
     * toString.
     */
    private int hitCount;
    private int missCount;
    private int clearCount;
    private ObjectSyncer objectSyncer;

    private MatchInfoPool() {
        matchInfoMap = new LinkedHashMap<>(0, 0.75f, true);
    }

    public static MatchInfoPool getInstance() {
        // Double-checked locking; the volatile field makes other threads see a fully built pool.
        if (instance == null) {
            synchronized (MatchInfoPool.class) {
                if (instance == null) {
                    instance = new MatchInfoPool();
                }
            }
        }
        return instance;
    }

    public ObjectSyncer getObjectSyncer() {
        // Created lazily on first call, with transient fields set to be ignored before it is
        // handed out.
        if (objectSyncer == null) {
            objectSyncer = new ObjectSyncer();
            objectSyncer.ignoreTransient(true);
        }
        return objectSyncer;
    }

    /**
     * Returns the pooled instance for the item's mid, or null if none is stored; an item with an
     * empty mid is returned as itself and not counted, so callers sync it with itself and it is
     * never stored.
     */
    private MatchInfo get(MatchInfo item) {
        if (item == null) {
            return null;
        }
        String key = item.getMid();
        MatchInfo value = item;
        if (!TextUtils.isEmpty(key)) {
            synchronized (this) {
                // In an access-ordered map this get also moves the entry to the most recent end,
                // delaying its eviction.
                value = matchInfoMap.get(key);
                if (value != null) {
                    hitCount++;
                } else {
                    missCount++;
                }
            }
        }
        Loger.d(TAG, "get, key: " + key + ", value: " + value + ", item: " + item);
        return value;
    }

    private void put(MatchInfo item) {
        if (item == null) {
            return;
        }
        String key = item.getMid();
        if (TextUtils.isEmpty(key)) {
            return;
        }
        synchronized (this) {
            // put returns the replaced value, so size grows only for a new mid; replacing an
            // existing mid keeps the count unchanged.
            MatchInfo oldValue = matchInfoMap.put(key, item);
            if (oldValue == null) {
                size += sizeOf(item);
            }
        }
        // Trimming runs outside this lock; trimToSize takes the lock once per eviction.
        trimToSize(MAX_MATCH_SIZE);
    }

    /**
     * When a pooled copy exists it absorbs the item's data and the item itself is not stored;
     * otherwise the item becomes the pooled instance that later calls sync against.
     */
    public void syncToPool(MatchInfo item) {
        MatchInfo tItem = get(item);
        if (tItem != null) {
            tItem.syncFromData(item);
        } else {
            put(item);
        }
    }

    public void syncFromPool(MatchInfo item) {
        syncFromPool(item, null);
    }

    /**
     * Reverse direction of syncToPool: the item receives the pooled data, then item is reassigned
     * to the pooled instance so the listener lands on the shared object that future syncs update.
     */
    private void syncFromPool(MatchInfo item, IMatchChangeListener tListener) {
        MatchInfo tItem = get(item);
        if (tItem != null) {
            item.syncFromData(tItem);
            item = tItem;
        } else {
            put(item);
        }
        if (tListener != null && item != null) {
            item.addPropChangeListener(tListener);
        }
    }

    /**
     * 切换对阵时先移除旧对阵上的监听，避免新对阵的刷新状态影响旧对阵
     */
    public void wrapperSyncFromPool(MatchInfo newItem, MatchInfo origItem, IMatchChangeListener mListener) {
        Loger.d(TAG, "-->wrapperSyncFromPool()--newItem:" + newItem);
        Loger.d(TAG, "-->wrapperSyncFromPool()--origItem:" + origItem);
        Loger.d(TAG, "-->wrapperSyncFromPool()--tListener:" + mListener);
        if (newItem != null) {
            // The listener is detached from the old match's pooled instance only when the match
            // changes; for the same match it stays, and a null newItem does nothing.
            if (origItem != null && !newItem.isSameMatch(origItem)) {
                Loger.d(TAG, "not same match, now remove change onLogoClickListener for old match");
                removeMatchChangeListener(origItem, mListener);
            }
            syncFromPool(newItem, mListener);
        }
    }

    private void trimToSize(int maxSize) {
        // Evicts one entry per lock hold until within maxSize; for example, a put bringing size to
        // 151 removes one entry and stops at 150.
        while (true) {
            String key;
            MatchInfo value;
            synchronized (this) {
                Loger.d(TAG, "trimToSize, now size: " + size + ", maxSize: " + maxSize);
                if (size <= maxSize || matchInfoMap.isEmpty()) {
                    break;
                }
                Map.Entry<String, MatchInfo> toEvict = matchInfoMap.entrySet().iterator().next();
                key = toEvict.getKey();
                value = toEvict.getValue();
                MatchInfo previous = matchInfoMap.remove(key);
                if (previous != null) {
                    // Dropping listeners on the evicted instance stops it from notifying views
                    // that hold it.
                    previous.cleanListeners();
                    size -= sizeOf(value);
                }
            }
        }
    }

    private void removeMatchChangeListener(MatchInfo item, IMatchChangeListener tListener) {
        if (tListener != null && item != null) {
            // The lookup goes through the pool because syncFromPool attached listeners to the
            // pooled instance, not the caller's copy; this also counts as a hit or miss.
            MatchInfo tItem = get(item);
            if (tItem != null) {
                tItem.removePropChangeListener(tListener);
            }
        }
    }

    @Override
    public synchronized final String toString() {
        int accesses = hitCount + missCount;
        // Integer percentage: 3 hits and 1 miss give 300 / 4 = 75; with no accesses it yields 0
        // instead of dividing by zero.
        int hitPercent = accesses != 0 ? (100 * hitCount / accesses) : 0;
        return String.format("MatchInfoPool[maxSize=%d,hits=%d,misses=%d,hitRate=%d%%, clearCount=%d]",
                MAX_MATCH_SIZE, hitCount, missCount, hitPercent, clearCount);
    }

    public void clear() {
        synchronized (this) {
            clearCount++;
            // size is reset together with the map so the next trim starts from an empty pool; hit
            // and miss counters are kept.
            size = 0;
            matchInfoMap.clear();
        }
    }

    public static void syncToPool(CompetitionMatchListPO competitionMatchListPO) {
        if (competitionMatchListPO != null) {
            syncToPool(competitionMatchListPO.getMatches());
        }
    }

    public static void syncToPool(NScheduleDayMatchPO scheduleDayMatchPO) {
        if (scheduleDayMatchPO != null) {
            syncToPool(scheduleDayMatchPO.getMatches());
        }
    }

    public static void syncToPool(Map<String, DayMatchListInfo> dayMatchListInfoMap) {
        if (dayMatchListInfoMap == null || dayMatchListInfoMap.size() <= 0) {
            return;
        }
        // Each day's list is handed to the single-day overload.
        for (DayMatchListInfo dayMatchListInfo : dayMatchListInfoMap.values()) {
            syncToPool(dayMatchListInfo);
        }
    }

    public static void syncToPool(DayMatchListInfo dayMatchListInfo) {
        if (dayMatchListInfo != null) {
            syncToPool(dayMatchListInfo.getList());
        }
    }

    public static void syncToPool(List<ScheduleMatchItem> matches) {
        if (matches == null || matches.size() <= 0) {
            return;
        }
        // Null items and items without MatchInfo are skipped; the rest go through the instance
        // syncToPool.
        for (ScheduleMatchItem item : matches) {
            if (item != null && item.getMatchInfo() != null) {
                getInstance().syncToPool(item.getMatchInfo());
            }
        }
    }

    public static void syncFromPool(List<ScheduleMatchItem> matches) {
        if (matches == null || matches.size() <= 0) {
            return;
        }
        // Pulls pooled data into each item's MatchInfo without attaching any listener.
        for (ScheduleMatchItem item : matches) {
            if (item != null && item.getMatchInfo() != null) {
                getInstance().syncFromPool(item.getMatchInfo());
            }
        }
    }

    public static void syncMatchListToPool(List<MatchInfo> matches) {
        if (matches == null || matches.size() <= 0) {
            return;
        }
        for (MatchInfo item : matches) {
            if (item != null) {
                getInstance().syncToPool(item);
            }
        }
    }

    protected int sizeOf(MatchInfo value) {
        // Every non-null value counts as 1, so MAX_MATCH_SIZE acts as an entry count.
        int result = value != null ? 1: 0;
        return result;
    }
}
