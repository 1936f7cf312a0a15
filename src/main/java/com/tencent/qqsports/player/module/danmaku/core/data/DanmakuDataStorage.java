/*
 * Holds danmaku between arrival and display. The add methods drop items into two blocking temp
 * queues, and each update() does four things: it merges them into a comparator-ordered TreeSet,
 * hands items near their time to the DrawCacheTask for pre-rendering when it is idle, recycles
 * timed-out items, and moves due items with a clean draw cache into the list returned by
 * getDrawingDanmakuList. A CAS flag marks ownership of the sorted queue, so update and clear spin
 * with Thread.yield until they take it. reloadConfig reapplies config to every held item.
 */
package com.tencent.qqsports.player.module.danmaku.core.data;

import com.tencent.qqsports.common.function.Consumer;
import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.module.danmaku.core.DanmakuManager;
import com.tencent.qqsports.player.module.danmaku.core.config.Config;
import com.tencent.qqsports.player.module.danmaku.core.draw.DrawCacheTask;
import com.tencent.qqsports.player.module.danmaku.core.item.AbsDanmaku;
import com.tencent.qqsports.player.module.danmaku.core.utils.DanmakuContext;
import com.tencent.qqsports.player.module.danmaku.core.utils.DanmakuRecycler;
import com.tencent.qqsports.player.module.danmaku.core.utils.DanmakuTimer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 数据管理、绘制队列管理、预绘制控制
 *
 */
public class DanmakuDataStorage {

    private static final String TAG = "DanmakuDataStorage";
    private final DanmakuTimer mTimer;

    // 回收器，屏幕外的对象需要被回收，防止溢出
    private final DanmakuRecycler mRecycler;

    // 绘制缓存器，控制绘制线程的计算量
    private final DrawCacheTask mDrawCache;

    // 时间轴队列，按时间排序
    private final TreeSet<AbsDanmaku> mDanmakuSortedQueue;

    // 用来保存可以显示在屏幕上的弹幕对象
    private final List<AbsDanmaku> mDrawingDanmakuList;

    // 预绘制区域
    private final List<AbsDanmaku> mPreDrawList;

    // 快速插入的临时容器
    private final BlockingQueue<AbsDanmaku> mDanmakuFirstTmpQueue;

    // 快速插入的临时容器
    private final BlockingQueue<AbsDanmaku> mDanmakuLastTmpQueue;


    /**
     * Only read in updateConfig, whose getters supply the duration factor and text size applied to
     * every held item.
     */
    private volatile Config mConfig;
    /**
     * True while update or clear owns the sorted queue; it is taken with compareAndSet(false,
     * true) and returned with compareAndSet(true, false).
     */
    private final AtomicBoolean mIsUsingSortedQueue;

    //  最多允许预绘制 MAX_PRE_DRAW_COUNT 条弹幕
    private static final int MAX_PRE_DRAW_COUNT = 30;
    //  每次允许向前多绘制 AHEAD_TIME_DURATION 的时间段
    private static final long AHEAD_TIME_DURATION = 300;
    //  最多向前预绘制 AHEAD_OF_DRAW 毫秒的弹幕
    private static final long AHEAD_OF_DRAW = 1000;

    public DanmakuDataStorage(DanmakuContext context, DrawCacheTask cacheProxy, DanmakuManager.DanmakuComparator comparator) {
        mTimer = context.mTimer;
        mConfig = context.mConfig;
        mRecycler = context.mRecycler;
        mDrawCache = cacheProxy;
        // A TreeSet drops an item that compares equal to one already present, so such duplicates
        // never reach the queue.
        mDanmakuSortedQueue = new TreeSet<>(comparator);
        mDrawingDanmakuList = new LinkedList<>();
        // Reused on every pre-draw pass and handed as-is to the draw cache, so it is cleared at
        // the start of each pass instead of being replaced.
        mPreDrawList = Collections.synchronizedList(new ArrayList<AbsDanmaku>());
        mDanmakuFirstTmpQueue = new LinkedBlockingQueue<>();
        mDanmakuLastTmpQueue = new LinkedBlockingQueue<>();
        mIsUsingSortedQueue = new AtomicBoolean(false);
    }

    /**
     * Returns the live list, not a copy; update adds to it and reloadConfig empties it.
     */
    public synchronized List<AbsDanmaku> getDrawingDanmakuList() {
        return mDrawingDanmakuList;
    }

    public synchronized void update() {
        // 尝试占用 SortedQueue，获取不到就让出 CPU 后重试
        while (!mIsUsingSortedQueue.compareAndSet(false, true)) {
            Loger.d(TAG, "clear is blocked");
            Thread.yield();
        }
        // Merging first lets items added since the last update take part in pre-draw and the due
        // check below.
        addToSortedQueue();
        // 绘制缓存空闲时进行预绘制
        if (!mDrawCache.isBusy()) {
            predrawDanmaku();
        }
        Iterator<AbsDanmaku> iterator = mDanmakuSortedQueue.iterator();
        // 遍历整个 SortedQueue
        while (iterator.hasNext()) {
            AbsDanmaku danmaku = iterator.next();
            // 超出屏幕，从队列中移除
            if (danmaku.isTimeOut()) {
                // A timed-out item whose cache is still being drawn is not recycled here, and is
                // retried on a later update.
                if (!danmaku.isCacheDrawing()) {
                    mRecycler.recycleDanmaku(danmaku);
                    iterator.remove();
                }
                continue;
            }
            // 显示时间到了，而且有绘制缓存，放入显示队列，并从排序队列中移除
            boolean isTarget = danmaku.getTime() <= (mTimer.currMillisecond() + AHEAD_TIME_DURATION);
            boolean holdDrawCache = danmaku.hasDrawCache();
            // 如果不需要显示的弹幕数据，就 remove 掉
            if (!danmaku.isDataValid()) {
                iterator.remove();
            } else {
                // The loop stops at the first valid item not yet due, relying on the queue's
                // order; later items, even timed-out or invalid ones, wait for the next update.
                if (!isTarget)
                    break;
                else {
                    // A due item without a clean cache stays in the sorted queue until a later
                    // pre-draw has filled it.
                    if (holdDrawCache && !danmaku.isDrawCacheDirty()) {
                        mDrawingDanmakuList.add(danmaku);
                        iterator.remove();
                    }
                }
            }
        }
        // 释放 SortedQueue
        while (!mIsUsingSortedQueue.compareAndSet(true, false)) {
            Loger.e(TAG, "update end is blocked! this can not happend!");
            Thread.yield();
        }

    }

    /**
     * Collects items whose cache is dirty or that are unmeasured and are timed within 1000 ms of
     * now (timer 10000 ms takes items up to 11000 ms). It removes invalid items on the way, keeps
     * scanning past items out of range, and stops once the 30th item is added.
     */
    private void predrawDanmaku() {
        Iterator<AbsDanmaku> iterator = mDanmakuSortedQueue.iterator();
        mPreDrawList.clear();
        while (iterator.hasNext()) {
            AbsDanmaku danmaku = iterator.next();
            // 如果不需要显示的弹幕数据，就 remove 掉
            if (!danmaku.isDataValid()) {
                iterator.remove();
                continue;
            }
            boolean needStoreCache = danmaku.isDrawCacheDirty() ||!danmaku.isMeasured();
            boolean isTarget = danmaku.getTime() <= (mTimer.currMillisecond() + AHEAD_OF_DRAW);
            if (needStoreCache && isTarget) {
                //存在预备绘制队列
                mPreDrawList.add(danmaku);
            }
            // 预绘制队列空间不够，退出
            if (mPreDrawList.size() > MAX_PRE_DRAW_COUNT - 1) {
                break;
            }
        }

        //确认预绘制队列长度
        if (mPreDrawList.size() > 0) {
            //执行预先绘制
            mDrawCache.preDrawDanmaku(mPreDrawList);
        }
    }

    private void addToSortedQueue() {
        if (!mDanmakuFirstTmpQueue.isEmpty()) {
            mDanmakuSortedQueue.addAll(mDanmakuFirstTmpQueue);
            mDanmakuFirstTmpQueue.clear();
        }

        if (!mDanmakuLastTmpQueue.isEmpty()) {
            mDanmakuSortedQueue.addAll(mDanmakuLastTmpQueue);
            mDanmakuLastTmpQueue.clear();
        }
    }

    /**
     * Takes the same flag as update so the sorted queue is not emptied mid-pass; the drawing and
     * pre-draw lists are left untouched.
     */
    public synchronized void clear() {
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

    /**
     * Counts only the sorted queue, not items still waiting in the temp queues.
     */
    int inQueueSize() {
        return mDanmakuSortedQueue.size();
    }

    /**
     * Restamps the item to now plus 600 ms, e.g. timer 10000 ms gives 10600 ms. Since update
     * treats items up to now plus 300 ms as due, the item comes due about 300 ms later. Any
     * exception, including one from a null item, is logged and swallowed.
     */
    public synchronized void addNow(AbsDanmaku danmaku) {
        try {
            danmaku.setTime(mTimer.currMillisecond() + AHEAD_TIME_DURATION + 300);
            Loger.d(TAG, "addFirst danmaku:" + danmaku);
            mDanmakuFirstTmpQueue.add(danmaku);
        }catch (Exception e){
            Loger.e(TAG, e);
        }
    }

    /**
     * Keeps the item's own time, unlike addNow, while sharing the first temp queue with it.
     */
    public synchronized void addFirst(AbsDanmaku danmaku) {
        try {
            Loger.d(TAG, "addFirst danmaku:" + danmaku);
            if (danmaku != null && mDanmakuFirstTmpQueue != null)
                mDanmakuFirstTmpQueue.add(danmaku);
        } catch (Exception e) {
            Loger.e(TAG, e);
        }
    }

    public synchronized void addLast(AbsDanmaku danmaku) {
        if (danmaku != null) {
            try {
                mDanmakuLastTmpQueue.add(danmaku);
            } catch (Exception e){
                Loger.e(TAG, "addLast" + e);
            }
        }
    }

    /**
     * Errors such as a null list are logged and the call returns without throwing.
     */
    synchronized void addLastAll(List<AbsDanmaku> danmakuList) {
        try {
            Loger.d(TAG, "addLastAll danmakus:" + danmakuList);
            mDanmakuLastTmpQueue.addAll(danmakuList);
        } catch (Exception e) {
            Loger.e(TAG, e);
        }
    }

    public synchronized void reloadConfig() {
        updateConfig();
    }

    /**
     * Applies the duration factor, image span adjustment and fixed or original text size to items
     * in all four containers and marks their caches dirty. The drawing list is then moved back
     * into the sorted queue so those items are pre-drawn again before they reappear.
     */
    private synchronized void updateConfig() {
        // 延时,滚动,斜向弹幕更新duration
        final int factorDuration = mConfig.getFactorDuration();
        final Consumer<AbsDanmaku> updateConfigAction = danmaku -> {
            if (danmaku != null) {
                danmaku.updateDuration(factorDuration);
                danmaku.adjustImageInSpan();
                if (mConfig.isFixedTextSize()) {
                    danmaku.setTextSizeInPx(mConfig.getTextSizeInPx(), mConfig.getTextSizeType());
                } else {
                    danmaku.restoreOriginTextSize();
                }
                danmaku.setDrawCacheDirty(true);
            }
        };

        CollectionUtils.accept(mDrawingDanmakuList, updateConfigAction);
        CollectionUtils.accept(mDanmakuSortedQueue, updateConfigAction);
        CollectionUtils.accept(mDanmakuLastTmpQueue, updateConfigAction);
        CollectionUtils.accept(mDanmakuFirstTmpQueue, updateConfigAction);

        mDanmakuSortedQueue.addAll(mDrawingDanmakuList);
        mDrawingDanmakuList.clear();
    }
}
