/*
 * Buffers incoming danmaku and releases them for drawing by time. The add methods put items into
 * two unsorted LinkedBlockingQueues. update() merges both into a TreeSet ordered by the supplied
 * comparator, then moves each leading item whose time is within 500 of the timer's current time
 * onto the drawing list. update and clear claim mIsUsingSortedQueue by compare-and-set before
 * touching the TreeSet, while the add methods touch only the blocking queues.
 */
package com.tencent.qqsports.player.module.danmaku;

import com.tencent.qqsports.common.function.Consumer;
import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.logger.Loger;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class DanmakuDataSource {

    private static final String TAG = "DanmakuDataSource";

    // 提前取当前0.5秒内的弹幕进行显示
    private static final long AHEAD_TIME_DURATION = 500;

    private final DanmakuTimer mTimer;

    private final Config mConfig;
    // 用于定时器去取队列中优先级最高的 danmaku
    private final R2LDanmaku mSortingDanmaku;

    /**
     * TreeSet keeps one element per comparator-equal group: an item that compares equal to one
     * already present is not added, and the existing one stays.
     */
    private final TreeSet<AbsDanmaku> mDanmakuSortedQueue;

    /**
     * A LinkedList with no locking; getDrawingDanmakuList hands out this same list, so callers
     * read and change it directly.
     */
    private final List<AbsDanmaku> mDrawingDanmakuList;
    // 放入一个不用排列的临时弹幕列表
    private final BlockingQueue<AbsDanmaku> mDanmakuFirstTmpQueue;

    // 放入一个不用排列的临时弹幕列表
    private final BlockingQueue<AbsDanmaku> mDanmakuLastTmpQueue;

    /**
     * Works as a spin lock for mDanmakuSortedQueue: false means free, and true means update or
     * clear holds it.
     */
    private final AtomicBoolean mIsUsingSortedQueue;

    DanmakuDataSource(DanmakuTimer timer, Config config, DanmakuManager.DanmakuComparator comparator) {
        mTimer = timer;
        mConfig = config;
        // Only its time is used, as the release threshold in update. It gets the same scaled
        // duration as real items and is rescaled with them in updateDuration.
        mSortingDanmaku = new R2LDanmaku(config, new Duration(config.getFactorDuration()), timer);
        mSortingDanmaku.setTimer(timer);
        mDanmakuSortedQueue = new TreeSet<>(comparator);
        mDrawingDanmakuList = new LinkedList<>();
        mDanmakuFirstTmpQueue = new LinkedBlockingQueue<>();
        mDanmakuLastTmpQueue = new LinkedBlockingQueue<>();
        mIsUsingSortedQueue = new AtomicBoolean(false);
    }

    List<AbsDanmaku> getDrawingDanmakuList() {
        return mDrawingDanmakuList;
    }

    void update() {
        // 排序队列操作可能发生在多个线程中  这里使用CAS 操作
        while (!mIsUsingSortedQueue.compareAndSet(false, true)) {
            Loger.d(TAG, "clear is blocked");
            Thread.yield();
        }
        // The first queue is merged before the last one, so when two items compare equal, the one
        // from the first queue is kept.
        if (!mDanmakuFirstTmpQueue.isEmpty()) {
            mDanmakuSortedQueue.addAll(mDanmakuFirstTmpQueue);
            mDanmakuFirstTmpQueue.clear();
        }
        if (!mDanmakuLastTmpQueue.isEmpty()) {
            mDanmakuSortedQueue.addAll(mDanmakuLastTmpQueue);
            mDanmakuLastTmpQueue.clear();
        }
        // The threshold is the timer time plus 500. At 10000 the threshold is 10500, so items at
        // 10200 and 10500 move and the scan stops at 10600.
        mSortingDanmaku.setTime(mTimer.currMillisecond() + AHEAD_TIME_DURATION);
        Iterator<AbsDanmaku> it = mDanmakuSortedQueue.iterator();
        while (it.hasNext()) {
            AbsDanmaku absDanmaku = it.next();
            Loger.d(TAG, "update(), absDanmaku = " + absDanmaku.getTime() + ", mSortingDanmaku = " + mSortingDanmaku.getTime());
            // The scan stops at the first later item without checking the rest, so only the
            // leading run of the set, in comparator order, is released.
            if (absDanmaku.getTime() > mSortingDanmaku.getTime()) {
                break;
            }

            mDrawingDanmakuList.add(absDanmaku);
            it.remove();
        }
        // This thread set the flag to true, so the swap back normally succeeds on the first try.
        while (!mIsUsingSortedQueue.compareAndSet(true, false)) {
            Loger.e(TAG, "update end is blocked! this can not happend!");
            Thread.yield();
        }
    }

    /**
     * Empties the sorted set and both pending queues under the same flag as update; the drawing
     * list is left untouched.
     */
    public void clear() {
        while (!mIsUsingSortedQueue.compareAndSet(false, true)) {
            Loger.d(TAG, "clear is blocked");
            Thread.yield();
        }
        mDanmakuSortedQueue.clear();
        mDanmakuLastTmpQueue.clear();
        mDanmakuFirstTmpQueue.clear();
        while (!mIsUsingSortedQueue.compareAndSet(true, false)) {
            Loger.e(TAG, "clear end is blocked! this can not happend!");
            Thread.yield();
        }
    }

    int inQueueSize() {
        return mDanmakuSortedQueue.size();
    }

    /**
     * Stamps the item with the current timer time, so the next update finds it within the
     * threshold as long as it falls in the leading run. A null item throws at setTime, and the
     * exception is caught and logged.
     */
    void addNow(AbsDanmaku danmaKu) {
        try {
            danmaKu.setTime(mTimer.currMillisecond());
            Loger.d(TAG, "addFirst danmaku:" + danmaKu);
            mDanmakuFirstTmpQueue.add(danmaKu);
        } catch (Exception e) {
            Loger.e(TAG, e);
        }
    }

    /**
     * Null items are ignored. No time is set here, so the item keeps whatever time it already
     * carries.
     */
    public void addFirst(AbsDanmaku danmaKu) {
        try {
            Loger.d(TAG, "addFirst danmaku:" + danmaKu);
            if (danmaKu != null && mDanmakuFirstTmpQueue != null) {
                mDanmakuFirstTmpQueue.add(danmaKu);
            }
        } catch (Exception e) {
            Loger.e(TAG, e);
        }
    }

    void addLast(AbsDanmaku danmaKu) {
        try {
            if (danmaKu != null && mDanmakuLastTmpQueue != null) {
                mDanmakuLastTmpQueue.add(danmaKu);
            }
        } catch (Exception e) {
            Loger.e(TAG, "addLast" + e);
        }
    }

    /**
     * There is no null check. A null list throws and is logged. LinkedBlockingQueue rejects null
     * elements, so a null element throws after the items before it have already been queued.
     */
    public void addLastAll(List<AbsDanmaku> danmakus) {
        try {
            Loger.d(TAG, "addLastAll danmakus:" + danmakus);
            mDanmakuLastTmpQueue.addAll(danmakus);
        } catch (Exception e) {
            Loger.e(TAG, e);
        }
    }

    public void reloadConfig() {
        updateDuration();
    }

    /**
     * Reads the scaled duration once and applies it to the threshold item and to every item in the
     * drawing list, the sorted set and both queues. For example, duration 8000 with factor 1.5
     * gives each item 12000. It does not take the flag.
     */
    private void updateDuration() {
        final int factorDuration = mConfig.getFactorDuration();
        if (mSortingDanmaku != null) {
            mSortingDanmaku.updateDuration(factorDuration);
        }
        Consumer<AbsDanmaku> updateTimeLengthConsumer = new Consumer<AbsDanmaku>() {
            @Override
            public void accept(AbsDanmaku presentDanmaku) {
                if (presentDanmaku != null) {
                    presentDanmaku.updateDuration(factorDuration);
                }
            }
        };
        CollectionUtils.accept(mDrawingDanmakuList, updateTimeLengthConsumer);
        CollectionUtils.accept(mDanmakuSortedQueue, updateTimeLengthConsumer);
        CollectionUtils.accept(mDanmakuLastTmpQueue, updateTimeLengthConsumer);
        CollectionUtils.accept(mDanmakuFirstTmpQueue, updateTimeLengthConsumer);
    }

    /**
     * Returns the largest getTime across all four collections, or 0 when all are empty. On ties
     * the first one found is kept, searching the drawing list, then the sorted set, the last queue
     * and the first queue. The one-element array lets the anonymous consumer update a result that
     * the enclosing method reads.
     */
    long getNewestDanmakuTime() {
        final AbsDanmaku[] result = {null};
        Consumer<AbsDanmaku> findNewestTimeConsumer = new Consumer<AbsDanmaku>() {
            @Override
            public void accept(AbsDanmaku presentDanmaku) {
                if (presentDanmaku == null) {
                    return;
                }
                if (result[0] == null) {
                    result[0] = presentDanmaku;
                } else if (presentDanmaku.getTime() > result[0].getTime()) {
                    result[0] = presentDanmaku;
                }
            }
        };
        CollectionUtils.accept(mDrawingDanmakuList, findNewestTimeConsumer);
        CollectionUtils.accept(mDanmakuSortedQueue, findNewestTimeConsumer);
        CollectionUtils.accept(mDanmakuLastTmpQueue, findNewestTimeConsumer);
        CollectionUtils.accept(mDanmakuFirstTmpQueue, findNewestTimeConsumer);
        return result[0] == null ? 0 : result[0].getTime();
    }
}
