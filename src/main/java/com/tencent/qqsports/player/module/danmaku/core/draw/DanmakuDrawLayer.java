/*
 * Lays out one layer of danmaku as a stack of horizontal tracks and passes drawing, clearing,
 * relayout, click lookup and showing-list actions on to its tracks. relayout sizes the track list
 * from Config, sets each track's top and height, then pushes layer type and overlap count so each
 * track builds its items. layoutDanmaku offers a danmaku to item 0 of every track, then item 1,
 * then item 2, in top-down or bottom-up order by layer type, with one retry after a delay. Layers
 * sort by their ConfigItem value.
 */
package com.tencent.qqsports.player.module.danmaku.core.draw;

import android.graphics.Point;

import androidx.core.util.Consumer;

import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.module.danmaku.config.ConfigItem;
import com.tencent.qqsports.player.module.danmaku.config.DanmakuLayer;
import com.tencent.qqsports.player.module.danmaku.core.config.Config;
import com.tencent.qqsports.player.module.danmaku.core.item.AbsDanmaku;
import com.tencent.qqsports.player.module.danmaku.core.utils.DanmakuContext;

import java.util.ArrayList;
import java.util.List;

class DanmakuDrawLayer implements Comparable {
    private static final String TAG = "DanmakuDrawLayer";
    private final ConfigItem mLayerType;
    private final DanmakuContext mDanmakuContext;
    private final Config mConfig;// local ref of Config

    /**
     * Track rows with index 0 at the top; sized by adjustTrackCount.
     */
    private ArrayList<DanmakuDrawTrack> mTracks = new ArrayList<DanmakuDrawTrack>(3);
    /**
     * Scratch result reset at the start of each layoutDanmaku and filled while track items try the
     * danmaku; the retry reads it.
     */
    private LayoutResult mLayoutResult = new LayoutResult();
    private LayeredWindow.LayoutParam mLayoutParam;

    static DanmakuDrawLayer newInstance(ConfigItem layerType, DanmakuContext danmakuContext) {
        return new DanmakuDrawLayer(layerType, danmakuContext);
    }

    public DanmakuDrawLayer(ConfigItem layerType, DanmakuContext danmakuContext) {
        mLayerType = layerType;
        mDanmakuContext = danmakuContext;
        mConfig = mDanmakuContext.mConfig;
    }

    /**
     * One reusable action holds the danmaku being laid out, so it and mLayoutResult are shared by
     * every layoutDanmaku call and calls must not interleave.
     */
    private LayoutDanmakuAction mLayoutAction = new LayoutDanmakuAction() {
        @Override
        public boolean applyToTrack(DanmakuDrawTrack track, int arg) {
            return track.onLayoutDanmaku(getDanmaku(), arg, mLayoutResult);
        }
    };

    /**
     * Returns true once a track item accepts the danmaku. If every pass fails and danmaku.delay
     * accepts hitDuration, the track at list index layoutY gets one more try with trackIndex as
     * the item index; a missing track or negative trackIndex keeps false.
     */
    boolean layoutDanmaku(final AbsDanmaku danmaku) {
        mLayoutResult.reset();
        mLayoutAction.setDanmaku(danmaku);
        boolean result = iterateTracks(mLayoutAction);
        if (!result && danmaku.delay(mLayoutResult.hitDuration)) {
            DanmakuDrawTrack lastTrack = CollectionUtils.get(mTracks, mLayoutResult.layoutY, null);
            if (lastTrack != null && mLayoutResult.trackIndex >= 0) {
                result = mLayoutAction.applyToTrack(lastTrack, mLayoutResult.trackIndex);
            }
        }
        return result;
    }

    synchronized void relayoutTracks() {
        for (DanmakuDrawTrack track : mTracks) {
            track.onRelayout();
        }
    }

    synchronized void onDraw(DanmakuDrawer danmakuDrawer) {
        for (DanmakuDrawTrack track : mTracks) {
            track.onDraw(danmakuDrawer);
        }
    }

    synchronized void onClear() {
        for (DanmakuDrawTrack track : mTracks) {
            track.onClear();
        }
    }

    private interface IterateAction {
        boolean applyToTrack(DanmakuDrawTrack track, int arg);
    }

    private abstract static class LayoutDanmakuAction implements IterateAction {
        private AbsDanmaku mDanmaku;

        public void setDanmaku(AbsDanmaku danmaku) {
            mDanmaku = danmaku;
        }

        public AbsDanmaku getDanmaku() {
            return mDanmaku;
        }
    }

    /**
     * arg 0, 1, 2 is the item index within each track, so every track's first item is tried before
     * any second item; items 1 and 2 exist only when updateTrackFlags set an overlap count of 3.
     */
    private boolean iterateTracks(IterateAction iterateAction) {
        boolean result = false;
        for (int i = 0; i < 3; i++) {
            result = iterateTrack(iterateAction, i);
            if (result) {
                break;
            }
        }
        return result;
    }

    /**
     * Top-to-down layers try tracks from index 0 upward, others from the last track down, so those
     * fill their lowest rows first.
     */
    private synchronized boolean iterateTrack(IterateAction iterateAction, int arg) {
        boolean result = false;
        if (DanmakuLayer.isTopToDown(mLayerType)) {
            for (int i = 0; i < mTracks.size(); i++) {
                result = iterateAction.applyToTrack(mTracks.get(i), arg);
                if (result) {
                    break;
                }
            }
        } else {
            for (int i = mTracks.size() - 1; i >= 0; i--) {
                result = iterateAction.applyToTrack(mTracks.get(i), arg);
                if (result) {
                    break;
                }
            }
        }
        return result;
    }

    @Override
    public int compareTo(Object another) {
        return compareLayer((DanmakuDrawLayer) another);
    }

    void setLayoutParam(LayeredWindow.LayoutParam layoutParam) {
        mLayoutParam = layoutParam;
    }

    /**
     * Track count is settled first, then tops are assigned, then layer type and overlap count are
     * pushed, which creates the track items.
     */
    void relayout() {
        if (mLayoutParam == null) {
            return;
        }
        adjustTrackCount();
        layoutTracks();
        updateTrackFlags();
    }

    ConfigItem getConfigItem() {
        return mLayerType;
    }

    private synchronized void layoutTracks() {
        // Candidate tops step by track height from marginTop while below layout height plus one
        // track: marginTop 0, height 40, layout height 140 gives 0, 40, 80, 120, 160.
        List<Float> tracksY = new ArrayList<Float>();
        float top = mLayoutParam.marginTop;
        final float height = getTrackHeight();
        while (top < mLayoutParam.height + height) {
            tracksY.add(top);
            top += height;
        }

        if (DanmakuLayer.isTopToDown(mLayerType)) {
            for (int i = 0; i < mTracks.size(); i++) {
                DanmakuDrawTrack track = mTracks.get(i);
                // The first track whose bottom passes the view height stops the loop; it and later
                // tracks keep their previous position.
                float y = CollectionUtils.get(tracksY, i, 0f);
                if (y + height > mConfig.getViewHeight()) {
                    break;
                }
                track.updateTrackLayoutParam(y, height, mLayoutParam.width);
                track.updateTrackIndex(i);
            }
        } else {
            // edgeIndex becomes the last candidate whose top leaves room above marginBottom; view
            // height 200, margin 20, height 40 gives limit 140, so 160 is skipped and index 3 (top
            // 120) chosen. If none fits it stays at the last index.
            int edgeIndex = tracksY.size() - 1;
            for (int i = tracksY.size() - 1; i >= 0; i--) {
                if (tracksY.get(i) > mConfig.getViewHeight() - mConfig.getMarginBottom() - getTrackHeight()) {
                    continue;
                } else {
                    edgeIndex = i;
                    break;
                }
            }
            if (mTracks.size() > edgeIndex + 1) {
                mTracks.subList(edgeIndex + 1, mTracks.size()).clear();
            }
            // The last track takes the lowest allowed top and each earlier one the top above,
            // packing the stack against the bottom: three tracks get 40, 80 and 120.
            for (int i = mTracks.size() - 1; i >= 0; i--) {
                float y = CollectionUtils.get(tracksY, edgeIndex--, 0f);
                DanmakuDrawTrack track = mTracks.get(i);
                track.updateTrackLayoutParam(y, height, mLayoutParam.width);
                track.updateTrackIndex(i);
            }
        }
    }

    private synchronized void updateTrackFlags() {
        for (int i = 0; i < mTracks.size(); i++) {
            DanmakuDrawTrack track = mTracks.get(i);
            if (track != null) {
                track.updateTrackLayerType(mLayerType);
                // Overlap gives each track three items, otherwise one; the layer type is set first
                // because item creation picks the item class from it.
                track.updateTrackOverlapCount(mConfig.isAllowOverlap() ? 3 : 1);
            }
        }
    }

    private synchronized void adjustTrackCount() {
        final int currentCount = mTracks.size();
        float layoutHeight = getTrackHeight();
        // Usable height share over track height, rounded down: (200 - 20) * 0.5 / 40 = 2.25 gives
        // 2. A positive max line limit caps it.
        final int trackCount =
                (int) Math.floor((mConfig.getViewHeight() - mConfig.getMarginBottom()) * mConfig.getAreaPercent()
                        / layoutHeight);
        final int targetCount = mConfig.getMaxLineLimit() > 0 ? Math.min(mConfig.getMaxLineLimit(), trackCount)
                : trackCount;
        if (currentCount != targetCount) {
            setTrackCount(targetCount);
        }
    }

    private float getTrackHeight() {
        // Text size plus vertical margin above and below, e.g. 32 + 2 * 4 = 40.
        return mConfig.getTextSizeInPx() + mConfig.getVerticalMargin() * 2;
    }

    private synchronized void setTrackCount(int targetCount) {
        int currentCount = mTracks.size();
        Loger.d(TAG, "adjust line count" + currentCount + " to " + targetCount);
        if (currentCount > targetCount) {
            while (mTracks.size() > targetCount && mTracks.size() > 0) {
                int index = mTracks.size() - 1;
                DanmakuDrawTrack remove = mTracks.remove(index);
                onTrackRemoved(remove);
            }
        } else if (currentCount < targetCount) {
            int count = targetCount - currentCount;
            for (int i = 0; i < count; i++) {
                DanmakuDrawTrack drawTrack = createTrack();
                mTracks.add(drawTrack);
                // Each added track gets the layer type and a full layoutTracks, so it has a
                // position at once.
                onTrackAdded(drawTrack);
            }
        }
    }

    protected DanmakuDrawTrack createTrack() {
        DanmakuDrawTrack drawTrack = new DanmakuDrawTrack(mDanmakuContext);
        Loger.d(TAG, "onCreateTrack, track = " + drawTrack);
        return drawTrack;
    }

    private void onTrackAdded(DanmakuDrawTrack track) {
        Loger.d(TAG, "onTrackAdded, track = " + track);
        track.updateTrackLayerType(mLayerType);

        layoutTracks();
    }

    private void onTrackRemoved(DanmakuDrawTrack track) {
        Loger.d(TAG, "onTrackRemoved, track = " + track);
        // 清除弹幕
        final List<AbsDanmaku> list = new ArrayList<>();
        track.gatherClearShowingList(list);
        track.onClear();

        if (list.size() == 0) {
            return;
        }
        // 时间已经超过的弹幕需要回收，未过期的弹幕，重新进入待绘制队列
        for (AbsDanmaku danmaku : list) {
            // Expired danmaku go to the recycler; the rest are queued back for drawing through
            // addBackToReDraw.
            if (danmaku.isTimeOut()) {
                recycleDanmaku(danmaku);
            } else {
                reDrawDanmaku(danmaku);
            }
        }
    }

    private void recycleDanmaku(AbsDanmaku danmaku) {
        if (danmaku != null) {
            mDanmakuContext.mRecycler.recycleDanmaku(danmaku);
        }
    }

    private void reDrawDanmaku(AbsDanmaku danmaku) {
        Loger.d(TAG, "add back to draw = " + danmaku);
        if (danmaku != null) {
            mDanmakuContext.mRecycler.addBackToReDraw(danmaku, false);
        }
    }

    public int compareLayer(DanmakuDrawLayer another) {
        ConfigItem anotherItem = another == null ? null : another.getConfigItem();
        // Difference of ConfigItem values; a null other layer counts as 0.
        return
                this.getConfigItem().getValue() - (anotherItem == null ? 0 : anotherItem.getValue());
    }

    /**
     * 弹幕管理
     */
    public synchronized void applyActionToShowingList(Consumer<AbsDanmaku> action) {
        for (DanmakuDrawTrack track : mTracks) {
            track.applyActionToShowingList(action);
        }
    }

    public synchronized void gatherClearShowingList(final List<AbsDanmaku> outList) {
        // clear bullet draw
        for (DanmakuDrawTrack track : mTracks) {
            track.gatherClearShowingList(outList);
        }

    }

    public synchronized AbsDanmaku acquireClickedDanmaku(final Point point) {
        AbsDanmaku danmaku = null;
        for (DanmakuDrawTrack track : mTracks) {
            // find the track the y-place clicked
            if ((point.y > track.getTop() && point.y < track.getBottom())) {
                danmaku = track.acquireClickedDanmaku(point);
                if (danmaku != null) {
                    break;
                }
            }
        }
        return danmaku;
    }
}
