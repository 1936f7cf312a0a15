package com.tencent.qqsports.player.module.danmaku.core.draw;

import android.graphics.Canvas;
import android.graphics.Point;

import com.tencent.qqsports.player.module.danmaku.core.config.Config;
import com.tencent.qqsports.player.module.danmaku.core.item.AbsDanmaku;
import com.tencent.qqsports.player.module.danmaku.core.utils.DanmakuContext;
import com.tencent.qqsports.player.module.danmaku.core.utils.DanmakuRecycler;
import com.tencent.qqsports.player.module.danmaku.core.utils.DanmakuTimer;

import java.util.Comparator;
import java.util.TreeSet;

/**
 * 整个弹幕显示布局
 */
public abstract class AbsWindow {
    protected final Config mConfig;
    protected final DanmakuDrawer mDanmakuDrawer;
    protected final DanmakuContext mDanmakuContext;
    protected final DanmakuRecycler mDanmakuRecycler;
    protected final DanmakuTimer mDanmakuTimer;
    protected final TreeSet<AbsDanmaku> mToDrawDanmakus;
    protected final DrawCacheTask mDrawCacheTask;

    /**
     * reload the config, does nothing by default
     */
    public void reloadConfig() {
    }

    /**
     * Config, recycler and timer are read once from the context here, so the context must be
     * non-null, and later replacing those context fields does not reach this window.
     */
    protected AbsWindow(DanmakuContext danmakuContext, DanmakuDrawer danmakuDrawer, DrawCacheTask cacheTask,
            Comparator<AbsDanmaku> comparator) {
        mDanmakuContext = danmakuContext;
        mDanmakuRecycler = danmakuContext.mRecycler;
        mConfig = mDanmakuContext.mConfig;
        mDanmakuTimer = mDanmakuContext.mTimer;
        mDanmakuDrawer = danmakuDrawer;
        mDrawCacheTask = cacheTask;
        // The comparator sets both draw order and uniqueness: in a TreeSet, items it ranks equal
        // count as duplicates, and add silently drops the later one.
        mToDrawDanmakus = new TreeSet<>(comparator);
    }

    public void setCanvas(Canvas canvas) {
        mDanmakuDrawer.setCanvas(canvas);
    }

    public void add(AbsDanmaku item) {
        mToDrawDanmakus.add(item);
    }

    /**
     * danmaku application config applied callback
     *
     * @param type  key type
     * @param value config value
     */
    public void notifyApplyNewConfig(final int type, boolean value) {

    }

    /**
     * layout the draw window.
     */
    public abstract void layout();

    /**
     * re-layout the draw window.
     */
    public abstract void relayout();

    /**
     * draw the danmaku to the reserved window
     */
    public abstract void draw();

    /**
     * clear all the layout immediately / clear the draw window.
     */
    public abstract void clearDrawing();

    /**
     * find the clicked danmaku.
     */
    public abstract AbsDanmaku acquireClickedDanmaku(final Point point);
}
