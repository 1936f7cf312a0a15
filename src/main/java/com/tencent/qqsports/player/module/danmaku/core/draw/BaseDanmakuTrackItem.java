package com.tencent.qqsports.player.module.danmaku.core.draw;

import android.graphics.Point;

import androidx.core.util.Consumer;

import com.tencent.qqsports.player.module.danmaku.core.config.Config;
import com.tencent.qqsports.player.module.danmaku.core.item.AbsDanmaku;
import com.tencent.qqsports.player.module.danmaku.core.utils.DanmakuContext;

import java.util.List;

/**
 * One overlap slot of a track. The track keeps one item per allowed overlap, and mItemSubIndex is
 * this item's position among them.
 */
abstract class BaseDanmakuTrackItem {
    protected Config mConfig;// local ref of Config
    protected DanmakuContext mDanmakuContext;
    protected TrackLayoutParam mLayoutParam;
    protected int mRowIndex;
    protected int mItemSubIndex;

    BaseDanmakuTrackItem(DanmakuContext danmakuContext) {
        mDanmakuContext = danmakuContext;
        mConfig = mDanmakuContext.mConfig;
    }

    /**
     * The param is the owning track's own object, shared by reference, so later track layout
     * changes reach this item without another call.
     */
    void setTrackPosition(int index, int indexInTrack, final TrackLayoutParam param) {
        mRowIndex = index;
        mItemSubIndex = indexInTrack;
        mLayoutParam = param;
    }

    void onRemoved() {

    }

    protected final void recycleDanmaku(AbsDanmaku danmaku) {
        if (mDanmakuContext != null) {
            mDanmakuContext.mRecycler.recycleDanmaku(danmaku);
        }
    }

    void updateLayoutParam(AbsDanmaku danmaku) {
        danmaku.updateTrackLayoutParam(mLayoutParam);
    }

    protected final float getTop() {
        // Before a layout param is set, items stack at 20 px per sub index; for example, sub index
        // 2 gives a top of 40.
        return mLayoutParam == null ? getDefaultHeight() * mItemSubIndex : mLayoutParam.top;
    }

    private int getDefaultHeight() {
        return 20;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" +
                "mLayoutParam=" + mLayoutParam +
                ", mRowIndex=" + mRowIndex +
                ", mItemSubIndex=" + mItemSubIndex +
                '}';
    }

    /**
     * draw item
     *
     * @param danmakuDrawer 弹幕渲染工具
     */
    protected void drawDanmaku(DanmakuDrawer danmakuDrawer, AbsDanmaku danmaku) {
        // Skipped when the draw cache is dirty and the danmaku cannot draw while dirty, or when
        // its alpha differs from the configured alpha.
        final boolean needDraw = !(danmaku.isDrawCacheDirty() && !danmaku.canDrawOnDirty())
                && danmaku.getAlpha() == mConfig.getAlpha();
        if (!needDraw) {
            return;
        }
        danmakuDrawer.draw(danmaku);
    }

    abstract void onDraw(DanmakuDrawer danmakuDrawer);

    /**
     * on the danmaku layout, called when layout changed, ensure the danmaku are layout and drawn on this track item
     *
     * @param danmaku the origin danmaku params
     * @param result  the danmaku layout result
     * @return true only if the danmaku can show on this item, otherwise try next item
     */
    abstract boolean onLayoutDanmaku(final AbsDanmaku danmaku, final LayoutResult result);

    public abstract void applyActionToShowingList(Consumer<AbsDanmaku> action);

    /**
     * gather clear showing danmaku list, used when track change
     *
     * @param outList out danmaku list
     */
    public abstract void gatherClearShowingList(List<AbsDanmaku> outList);

    abstract int getShowingItemCount();

    abstract void onClear();

    public abstract AbsDanmaku acquireClickedDanmaku(final Point point);

    abstract void onRelayout();
}
