/*
 * Base class for a danmaku drawing window. It collects danmakus to draw and danmakus to delete,
 * and leaves layout, drawing and hit testing to subclasses. Danmakus are added to a TreeSet
 * ordered by the comparator given at construction. Each window draws through its own DanmakuDrawer
 * built on the shared DrawCacheManager, which setCanvas hands the canvas to. reloadConfig
 * refreshes the top margin from the Config.
 */
package com.tencent.qqsports.player.module.danmaku;

import android.graphics.Canvas;

import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeSet;

public abstract class AbsWindow {
    protected final Config mConfig;

    protected final DanmakuTimer mDanmakuTimer;

    protected final DanmakuDrawer mDanmakuDrawer;

    /**
     * Never written in this class; getDrawingSize returns 0 until a subclass assigns it.
     */
    protected int mDrawingSize;

    protected int mMarginTop;

    protected final List<AbsDanmaku> mToDeleteDanmakus;

    public DanmakuDrawer getDanmakuDrawer() {
        return mDanmakuDrawer;
    }

    /**
     * Ordered by the constructor's comparator; a danmaku that compares equal to one already
     * present is not added.
     */
    protected final TreeSet<AbsDanmaku> mToDrawDanmakus;

    protected AbsWindow(DrawCacheManager drawCacheManager, Config config,
                        DanmakuTimer danmakuTimer, Comparator<AbsDanmaku> comparator) {
        mConfig = config;
        mDanmakuTimer = danmakuTimer;

        mDanmakuDrawer = new DanmakuDrawer(drawCacheManager);

        mToDrawDanmakus = new TreeSet<>(comparator);

        mToDeleteDanmakus = new LinkedList<>();

        // Reads the top margin once at construction; call reloadConfig again after the Config
        // changes.
        reloadConfig();
    }

    public void measure(AbsDanmaku danmaku) {
        // Measuring is a static DanmakuDrawer call, so it does not go through this window's drawer
        // instance.
        DanmakuDrawer.measure(danmaku);
    }

    public void setCanvas(Canvas canvas) {
        mDanmakuDrawer.setCanvas(canvas);
    }

    public void reloadConfig() {
        mMarginTop = mConfig.getWindowMarginTop();
    }

    public void add(AbsDanmaku danmaku) {
        mToDrawDanmakus.add(danmaku);
    }

    public abstract void draw();

    public abstract void layout();

    public abstract void relayout();

    public int getDrawingSize() {
        return mDrawingSize;
    }

    public abstract void clearDrawing();

    public List<AbsDanmaku> getToDeleteDanmakus() {
        // Returns the live list, not a copy; callers see later additions until clearDeleteDanmakus
        // empties it.
        return mToDeleteDanmakus;
    }

    public void clearDeleteDanmakus() {
        mToDeleteDanmakus.clear();
    }

    public abstract AbsDanmaku acquireClickedDanmaku(DanmakuManager.TouchPoint point);
}
