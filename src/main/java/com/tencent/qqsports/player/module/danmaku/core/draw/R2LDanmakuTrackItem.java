/*
 * Track of right-to-left scrolling danmaku, kept in entry order so the last element is the most
 * recently added. Layout compares a new item with that last one through
 * DanmakuUtils.hitInDuration. A non-positive result accepts the item. A positive one is only
 * recorded in the shared LayoutResult as a candidate when it beats the best wait seen so far.
 * Accepted items start at the right of the view or behind the last item, and relayout drops those
 * that have scrolled fully off the left or were blocked.
 */
package com.tencent.qqsports.player.module.danmaku.core.draw;

import android.graphics.Point;

import androidx.core.util.Consumer;

import com.tencent.qqsports.player.module.danmaku.core.item.AbsDanmaku;
import com.tencent.qqsports.player.module.danmaku.core.utils.DanmakuContext;
import com.tencent.qqsports.player.module.danmaku.core.utils.DanmakuUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * <滚动弹幕track>
 */
class R2LDanmakuTrackItem extends BaseDanmakuTrackItem {

    private ArrayList<AbsDanmaku> danmakuList = new ArrayList<>();

    R2LDanmakuTrackItem(DanmakuContext context) {
        super(context);
    }

    @Override
    boolean onLayoutDanmaku(AbsDanmaku item, LayoutResult result) {
        // getDefaultHeight returns the last item in the list, or null when the track is empty.
        AbsDanmaku last = getDefaultHeight();

        if (item.isTimeOut()) {
            // A timed-out item is rejected without touching the result.
            return false;
        } else {
            if (last == null) {
                result.accept();
                result.hitDuration = 0;
                result.layoutY = (int) getTop();
                result.trackIndex = mRowIndex;
            } else {
                // 最后一条弹幕进入屏幕用时
                final int hitInDuration = DanmakuUtils.hitInDuration(last, item);
                // hitInDuration <= 0说明此track可以复用并且分配成功 or 之前有空闲Track，且当前时间没有被占用，应该优先选择这种
                if (hitInDuration <= 0) {
                    result.accept();
                    result.hitDuration = hitInDuration;
                    result.layoutY = (int) getTop();
                    result.trackIndex = mRowIndex;
                } else if (hitInDuration < result.hitDuration) {
                    // 可以复用但是可能和以前冲突 or 忙Track，可用的话尽量选择hitInDuration时间小的
                    result.hitDuration = hitInDuration;
                    // laidOut stays false here, so this track is only a fallback choice; after
                    // reset hitDuration is Integer.MAX_VALUE, so the first positive wait becomes
                    // the candidate.
                    result.layoutY = (int) getTop();
                    result.trackIndex = mRowIndex;
                }
            }
        }

        if (result.laidOut) {
            updateLayoutParam(item);
        }
        return result.laidOut;
    }

    @Override
    protected synchronized void updateLayoutParam(AbsDanmaku item) {
        super.updateLayoutParam(item);
        if (!item.isBlocked()) {
            // A new item starts at the previous item's right edge or the view width, whichever is
            // further right (at least 1080 for a 1080-wide view), so it enters from off-screen right.
            float x = getStartX();
            item.layout(x, getTop());
            danmakuList.add(item);
        } else {
            recycleDanmaku(item);
        }
    }

    private synchronized AbsDanmaku getDefaultHeight() {
        return danmakuList.size() > 0 ? danmakuList.get(danmakuList.size() - 1) : null;
    }

    // 尽量放在右边显示
    private float getStartX() {
        final AbsDanmaku last = getDefaultHeight();
        float x;
        if (last != null) {
            // With a last right edge of 1200 and a view width of 1080 the item starts at 1200;
            // with a right edge of 500 it starts at 1080.
            x = Math.max(last.getRight(), mConfig.getViewWidth());
        } else {
            x = mConfig.getViewWidth();
        }
        return x;
    }

    @Override
    synchronized void onRelayout() {
        Iterator<AbsDanmaku> iterator = danmakuList.iterator();
        while (iterator.hasNext()) {
            AbsDanmaku danmaku = iterator.next();
            if (!isExpired(danmaku)) {
                danmaku.reLayout();
            } else {
                // Removed through the iterator so the list can shrink while it is being walked.
                iterator.remove();
                recycleDanmaku(danmaku);
            }
        }
    }

    private boolean isExpired(AbsDanmaku item) {
        // getRight() below 0 means the item has moved fully past the left edge.
        return item.getRight() < 0 || item.isBlocked();
    }

    @Override
    synchronized void onDraw(DanmakuDrawer drawer) {
        // 绘制track上所有弹幕
        for (AbsDanmaku danmaku : danmakuList) {
            drawDanmaku(drawer, danmaku);
        }
    }

    @Override
    void onClear() {
        onRemoved();
    }

    @Override
    synchronized void onRemoved() {
        // 清空当前track显示弹幕
        Iterator<AbsDanmaku> iterator = danmakuList.iterator();
        while (iterator.hasNext()) {
            AbsDanmaku danmaku = iterator.next();
            iterator.remove();
            recycleDanmaku(danmaku);
        }
    }

    @Override
    int getShowingItemCount() {
        return danmakuList.size();
    }

    @Override
    public synchronized void applyActionToShowingList(Consumer<AbsDanmaku> consumer) {
        for (AbsDanmaku danmaku : danmakuList) {
            consumer.accept(danmaku);
        }
    }

    @Override
    public synchronized void gatherClearShowingList(List<AbsDanmaku> list) {
        list.addAll(danmakuList);
        // Items move to the caller without being recycled, leaving the track empty.
        danmakuList.clear();
    }

    @Override
    public synchronized AbsDanmaku acquireClickedDanmaku(Point point) {
        // Walks oldest first, so where items overlap the earliest added one is returned.
        for (AbsDanmaku danmaku : danmakuList) {
            if (danmaku != null && danmaku.isClickEnable()) {
                boolean pointInRange = danmaku.inRange(point.x, point.y);
                if (pointInRange) {
                    return danmaku;
                }
            }
        }
        return null;
    }
}
