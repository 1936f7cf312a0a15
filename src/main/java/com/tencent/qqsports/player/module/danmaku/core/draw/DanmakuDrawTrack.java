/*
 * Represents one track row of a layer, split into item lanes that hold danmaku.
 * updateTrackOverlapCount grows or shrinks the item list to the overlap count, building
 * right-to-left items for R2L layers and fixed items otherwise, so the layer type must be set
 * first. All items get this track's TrackLayoutParam object, so updateTrackLayoutParam moves them
 * together by changing its fields in place. Draw, clear, relayout, count and click calls go to
 * every item in list order.
 */
package com.tencent.qqsports.player.module.danmaku.core.draw;

import android.graphics.Point;

import androidx.core.util.Consumer;

import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.player.module.danmaku.config.ConfigItem;
import com.tencent.qqsports.player.module.danmaku.config.DanmakuLayer;
import com.tencent.qqsports.player.module.danmaku.core.config.Config;
import com.tencent.qqsports.player.module.danmaku.core.item.AbsDanmaku;
import com.tencent.qqsports.player.module.danmaku.core.utils.DanmakuContext;

import java.util.ArrayList;
import java.util.List;

public class DanmakuDrawTrack {

    private Config mConfig;
    private DanmakuContext mDanmakuContext;
    private ConfigItem mLayerType;// the layer type of the track
    /**
     * Item lanes; the position in this list is the arg passed to onLayoutDanmaku.
     */
    private final ArrayList<BaseDanmakuTrackItem> mTrackItems = new ArrayList<>();// the items each track
    private int mOverlapCount;
    private TrackLayoutParam mLayoutParam = new TrackLayoutParam();
    private int mTrackIndex;

    DanmakuDrawTrack(DanmakuContext danmakuContext) {
        mConfig = danmakuContext.mConfig;
        mDanmakuContext = danmakuContext;
    }

    void updateTrackLayoutParam(float top, float height, float width) {
        mLayoutParam.top = top;
        mLayoutParam.height = height;
        mLayoutParam.width = width;
    }

    public void updateTrackIndex(int index) {
        mTrackIndex = index;
    }

    public void updateTrackLayerType(ConfigItem layerType) {
        mLayerType = layerType;
    }

    /**
     * New items get the current track index and their list position; surplus items are taken from
     * the end and told onRemoved.
     */
    synchronized void updateTrackOverlapCount(int count) {
        mOverlapCount = count;
        if (mOverlapCount > mTrackItems.size()) {
            while (mTrackItems.size() < mOverlapCount) {
                BaseDanmakuTrackItem trackItem = onCreateTrackItem();
                mTrackItems.add(trackItem);
                onTrackItemAdded(trackItem, mTrackIndex, mTrackItems.size() - 1);
            }
        } else if (mOverlapCount < mTrackItems.size()) {
            while (mTrackItems.size() > mOverlapCount) {
                BaseDanmakuTrackItem trackItem = mTrackItems.remove(mTrackItems.size() - 1);
                onTrackItemRemoved(trackItem);
            }
        }
    }

    private BaseDanmakuTrackItem onCreateTrackItem() {
        BaseDanmakuTrackItem item = null;
        // Items are typed once at creation; a later layer type change does not replace existing
        // items.
        if (DanmakuLayer.isR2L(mLayerType)) {
            item = new R2LDanmakuTrackItem(mDanmakuContext);
        } else {
            item = new FixedDanmakuTrackItem(mDanmakuContext);
        }
        return item;
    }

    private void onTrackItemAdded(BaseDanmakuTrackItem item, int index, int indexInTrack) {
        item.setTrackPosition(index, indexInTrack, mLayoutParam);
    }

    private void onTrackItemRemoved(BaseDanmakuTrackItem item) {
        if (item != null) {
            item.onRemoved();
        }
    }

    /**
     * arg selects the item lane; a missing lane or null danmaku returns false so the layer moves
     * on to the next track.
     */
    boolean onLayoutDanmaku(final AbsDanmaku danmaku, int arg, final LayoutResult result) {
        BaseDanmakuTrackItem trackItem = getTrackItem(arg);
        return trackItem != null && danmaku != null && trackItem.onLayoutDanmaku(danmaku, result);
    }

    private synchronized BaseDanmakuTrackItem getTrackItem(int index) {
        return CollectionUtils.get(mTrackItems, index, null);
    }

    synchronized void onRelayout() {
        for (BaseDanmakuTrackItem item : mTrackItems) {
            item.onRelayout();
        }
    }

    synchronized void onDraw(DanmakuDrawer danmakuDrawer) {
        for (BaseDanmakuTrackItem item : mTrackItems) {
            item.onDraw(danmakuDrawer);
        }
    }

    synchronized void onClear() {
        for (BaseDanmakuTrackItem item : mTrackItems) {
            item.onClear();
        }
    }

    /**
     * 弹幕管理
     */
    public synchronized void applyActionToShowingList(Consumer<AbsDanmaku> action) {
        for (BaseDanmakuTrackItem trackItem : mTrackItems) {
            trackItem.applyActionToShowingList(action);
        }
    }

    public synchronized void gatherClearShowingList(final List<AbsDanmaku> outList) {
        // clear bullet draw
        for (BaseDanmakuTrackItem trackItem : mTrackItems) {
            trackItem.gatherClearShowingList(outList);
        }
    }

    public synchronized int getShowingItemCount() {
        int showingCount = 0;
        for (BaseDanmakuTrackItem trackItem : mTrackItems) {
            showingCount += trackItem.getShowingItemCount();
        }
        return showingCount;
    }

    /**
     * Returns the first item's hit in list order, or null when no item reports one.
     */
    public synchronized AbsDanmaku acquireClickedDanmaku(final Point point) {
        AbsDanmaku danmaku = null;
        for (BaseDanmakuTrackItem track : mTrackItems) {
            danmaku = track.acquireClickedDanmaku(point);
            if (danmaku != null) {
                break;
            }
        }
        return danmaku;
    }

    public float getTop() {
        // mLayoutParam is created with the track, so these return the values last set by
        // updateTrackLayoutParam.
        return mLayoutParam != null ? mLayoutParam.top : 0;
    }

    public float getHeight() {
        return mLayoutParam != null ? mLayoutParam.height : 0;
    }

    /**
     * Used by the layer to find the track whose band holds a click.
     */
    public float getBottom() {
        return getTop() + getHeight();
    }

    @Override
    public String toString() {
        return "DanmakuDrawTrack{" +
                "mTrackIndex=" + mTrackIndex +
                '}';
    }
}
