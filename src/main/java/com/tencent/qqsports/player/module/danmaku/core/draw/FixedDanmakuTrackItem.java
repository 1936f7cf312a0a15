/*
 * Track that holds at most one centred, non-scrolling danmaku at a time. A new item is accepted
 * only while the track is empty. It is then centred horizontally at the track's top and kept until
 * it times out or is blocked, when relayout recycles it and frees the slot. Methods touching the
 * held item are synchronized, apart from the count.
 */
package com.tencent.qqsports.player.module.danmaku.core.draw;

import android.graphics.Point;

import androidx.core.util.Consumer;

import com.tencent.qqsports.player.module.danmaku.core.item.AbsDanmaku;
import com.tencent.qqsports.player.module.danmaku.core.utils.DanmakuContext;

import java.util.List;

/**
 * <固定弹幕track>
 */
class FixedDanmakuTrackItem extends BaseDanmakuTrackItem {

    private AbsDanmaku currentDanmaku;

    FixedDanmakuTrackItem(DanmakuContext context) {
        super(context);
        currentDanmaku = null;
    }

    @Override
    synchronized boolean onLayoutDanmaku(AbsDanmaku item, LayoutResult resultHolder) {
        // An occupied track leaves the holder untouched; hitDuration 0 marks that the item can
        // show without waiting.
        if (currentDanmaku == null) {
            resultHolder.accept();
            resultHolder.hitDuration = 0;
            resultHolder.layoutY = (int) getTop();
            resultHolder.trackIndex = mRowIndex;
        }
        if (resultHolder.laidOut) {
            updateLayoutParam(item);
        }
        return resultHolder.laidOut;
    }

    @Override
    protected synchronized void updateLayoutParam(AbsDanmaku item) {
        super.updateLayoutParam(item);
        if (!item.isBlocked()) {
            // Centres the item: in a 1080-wide track a 300-pixel-wide item gets x = 390.
            float x = (mLayoutParam.width - item.getPaintWidth()) / 2.0f;
            float y = getTop();
            item.layout(x, y);
            currentDanmaku = item;
        } else {
            // A blocked item is recycled and the slot keeps whatever it already held.
            recycleDanmaku(item);
        }
    }

    @Override
    synchronized void onRelayout() {
        if (currentDanmaku == null) {
            return;
        }
        // Timed-out or blocked items are recycled and the slot is cleared, letting the next layout
        // call accept a new item.
        if (!isExpired(currentDanmaku)) {
            currentDanmaku.reLayout();
        } else {
            recycleDanmaku(currentDanmaku);
            currentDanmaku = null;
        }
    }

    private boolean isExpired(AbsDanmaku item) {
        return item.isTimeOut() || item.isBlocked();
    }

    @Override
    synchronized void onDraw(DanmakuDrawer drawer) {
        if (currentDanmaku != null) {
            drawDanmaku(drawer, currentDanmaku);
        }
    }

    @Override
    synchronized void onClear() {
        recycleDanmaku(currentDanmaku);
        currentDanmaku = null;
    }

    @Override
    int getShowingItemCount() {
        return currentDanmaku == null ? 0 : 1;
    }

    @Override
    public synchronized void applyActionToShowingList(Consumer<AbsDanmaku> consumer) {
        if (currentDanmaku != null) {
            consumer.accept(currentDanmaku);
        }
    }

    @Override
    public synchronized void gatherClearShowingList(List<AbsDanmaku> list) {
        if (currentDanmaku != null) {
            // Hands the item to the caller without recycling it; the caller becomes responsible
            // for it.
            list.add(currentDanmaku);
            currentDanmaku = null;
        }
    }

    @Override
    public synchronized AbsDanmaku acquireClickedDanmaku(Point point) {
        if (currentDanmaku == null || !currentDanmaku.isClickEnable()) {
            return null;
        }
        boolean pointInRange = currentDanmaku.inRange(point.x, point.y);
        if (pointInRange) {
            return currentDanmaku;
        }
        return null;
    }
}
