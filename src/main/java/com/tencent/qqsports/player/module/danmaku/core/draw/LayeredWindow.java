/*
 * Lays danmaku out in separate layers, one DanmakuDrawLayer per layer type, kept in a SparseArray
 * keyed by the type value. layout() drains the pending queue inherited from AbsWindow and routes
 * each ready item to the layer matching its getLayerType(). Unmeasured or dirty items go back to
 * the recycler for redrawing. relayout(), draw() and clearDrawing() then fan out to every layer.
 * Configuration changes arrive through notifyApplyNewConfig, whose action code picks which of the
 * layer set, layout parameters, showing items, or per-item alpha, speed and colour blocking get
 * refreshed. The layer map is read and changed inside methods synchronized on the window.
 */
package com.tencent.qqsports.player.module.danmaku.core.draw;

import android.graphics.Point;
import android.util.SparseArray;

import androidx.core.util.Consumer;

import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.module.danmaku.DanmakuGlobalConfigManager;
import com.tencent.qqsports.player.module.danmaku.config.ConfigItem;
import com.tencent.qqsports.player.module.danmaku.config.DanmakuLayer;
import com.tencent.qqsports.player.module.danmaku.core.config.Config;
import com.tencent.qqsports.player.module.danmaku.core.item.AbsDanmaku;
import com.tencent.qqsports.player.module.danmaku.core.utils.DanmakuContext;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * <分层绘制>
 */
public class LayeredWindow extends AbsWindow {

    private static final String TAG = "LayeredWindow";

    /**
     * Keyed by ConfigItem.getValue(); a type with no entry is either blocked or not yet added, and
     * its items are recycled at layout.
     */
    private SparseArray<DanmakuDrawLayer> mLayers = new SparseArray<>(4);

    /**
     * Single instance handed to every layer through setLayoutParam, refreshed from the config only
     * in reloadConfig.
     */
    private LayoutParam mLayoutParam = new LayoutParam();

    private final Consumer<AbsDanmaku> mBlockColorConsumer = new Consumer<AbsDanmaku>() {
        @Override
        public void accept(AbsDanmaku danmaku) {
            // Matches the item's text colour against the configured block set; the shown track
            // types recycle blocked items on their next relayout.
            boolean shouldBlockDanmaku = mConfig.getBlockColors().contains(danmaku.getTextColor());
            if (shouldBlockDanmaku) {
                markDanmakuBlocked(danmaku);
            }
        }
    };

    private final Consumer<AbsDanmaku> mAlphaConsumer = new Consumer<AbsDanmaku>() {
        @Override
        public void accept(AbsDanmaku danmaku) {
            danmaku.setAlpha(mConfig.getAlpha());
            // Marks the cache dirty while still allowing it to be drawn, then queues a redraw on
            // the cache thread with the new alpha.
            danmaku.setDrawCacheDirty(true);
            danmaku.setCanDrawWhenDirty(true);
            mDrawCacheTask.preDrawDanmaku(danmaku);
        }
    };

    private final Consumer<AbsDanmaku> mSpeedConsumer = new Consumer<AbsDanmaku>() {
        @Override
        public void accept(AbsDanmaku danmaku) {
            danmaku.setDurationLong(mConfig.getDuration());
            danmaku.setDurationFactor(mConfig.getFactor());
        }
    };

    // ----------------------- open api -------------------

    public LayeredWindow(DanmakuContext danmakuContext, DanmakuDrawer drawer, DrawCacheTask drawCacheTask, Comparator<AbsDanmaku> comparator) {
        super(danmakuContext, drawer, drawCacheTask, comparator);
        init();
    }

    private void init() {
        reloadConfig();
    }

    @Override
    public void reloadConfig() {
        // The base reload runs first so mConfig is current before layout params, the layer set and
        // layer configs are derived from it; layers must exist before their config is applied.
        super.reloadConfig();
        applyLayoutParams();
        applyLayers();
        applyLayersConfig();
    }

    @Override
    public void notifyApplyNewConfig(int actionCode, boolean relayoutOnly) {
        // -1 reloads all config, re-queues the showing items and reapplies speed; 1 re-syncs the
        // layer set with the block list; 2, 3 and 5 apply colour blocking, alpha and speed to
        // showing items; 4 re-pushes layout params and re-queues showing items; 6 and 7 only
        // re-push layout params. Any other code does nothing.
        switch (actionCode) {
            case -1:
                reloadConfig();
                reArrangeShowingList(relayoutOnly);
                applyActionToShowingList(mSpeedConsumer);
                break;
            case 1:
                applyLayers();
                applyLayersConfig();
                break;
            case 2:
                applyActionToShowingList(mBlockColorConsumer);
                break;
            case 3:
                applyActionToShowingList(mAlphaConsumer);
                break;
            case 4:
                applyLayersConfig();
                reArrangeShowingList(relayoutOnly);
                break;
            case 5:
                applyActionToShowingList(mSpeedConsumer);
                break;
            case 6:
            case 7:
                applyLayersConfig();
                break;
            default:
        }
    }

    @Override
    public void layout() {
        Iterator<AbsDanmaku> iterator = mToDrawDanmakus.iterator();
        while (iterator.hasNext()) {
            AbsDanmaku danmaku = iterator.next();
            // Each item is taken off the queue before it is handled, so whatever happens next it
            // is not seen again by a later pass.
            iterator.remove();
            if (danmaku != null && !danmaku.isTimeOut()) {
                // An item that is unmeasured or dirty is sent back for a redraw and is not
                // placed into a layer in this pass.
                if (!danmaku.isMeasured() || danmaku.isDrawCacheDirty()) { // 没有经过measure或需要重新绘制的，需要在绘制前回收
                    mDanmakuRecycler.addBackToReDraw(danmaku, false);
                    continue;
                }
                putToLayer(danmaku);
            } else {
                recycleDanmaku(danmaku);
                // A null or timed-out item ends this pass; items behind it stay in the queue for
                // the next layout() call.
                break;
            }
        }
    }

    @Override
    public void relayout() {
        executeForAllLayers(new Consumer<DanmakuDrawLayer>() {
            @Override
            public void accept(DanmakuDrawLayer layer) {
                layer.relayoutTracks();
            }
        });
    }

    @Override
    public void draw() {
        executeForAllLayers(new Consumer<DanmakuDrawLayer>() {
            @Override
            public void accept(DanmakuDrawLayer layer) {
                layer.onDraw(mDanmakuDrawer);
            }
        });
    }

    @Override
    public void clearDrawing() {
        executeForAllLayers(new Consumer<DanmakuDrawLayer>() {
            @Override
            public void accept(DanmakuDrawLayer layer) {
                layer.onClear();
            }
        });
    }

    // ----------------- inner api ----------------------

    private synchronized void putToLayer(AbsDanmaku item) {
        int layerType = item.getLayerType();
        DanmakuDrawLayer layer = mLayers.get(layerType);
        // Fails when the item's layer type has no layer, for example because that layer is
        // blocked, or when the layer rejects the item; either way it is recycled.
        boolean addSuc = layer != null && layer.layoutDanmaku(item);
        if (!addSuc) {
            Loger.d(TAG, "putToLayer failed, " + item);
            recycleDanmaku(item);
        }
    }

    private boolean applyLayoutParams() {
        return mLayoutParam.updateFromConfig(mConfig);
    }

    private void markDanmakuBlocked(AbsDanmaku danmaku) {
        danmaku.setBlocked(true);
    }

    /**
     * <重新布局当前显示的>
     */
    private synchronized void reArrangeShowingList(boolean relayoutOnly) {
        // Every layer hands over its showing items so they can be reset and laid out afresh under
        // the new config.
        List<AbsDanmaku> allCurrent = new ArrayList<>();
        for (int i = 0; i < mLayers.size(); i++) {
            int key = mLayers.keyAt(i);
            DanmakuDrawLayer layer = mLayers.get(key);
            if (layer != null) {
                layer.gatherClearShowingList(allCurrent);
            }
        }
        Loger.d(TAG, "current showing gatherd: " + allCurrent.size());
        // All items are reset before any is handed back, so the recycler never receives one still
        // carrying its old position or size.
        for (AbsDanmaku danmaku : allCurrent) {
            danmaku.setDrawCacheDirty(true);
            danmaku.setVisibility(false);
            danmaku.resetPos();
            if(!mConfig.isFixedTextSize()){
                // 字体缩放比例，重置成初始单字体文字大小
                danmaku.restoreOriginTextSize();
            }else{
                danmaku.setTextSizeInPx(mConfig.getTextSizeInPx(), mConfig.getTextSizeType());
            }
            danmaku.adjustImageInSpan();
        }
        for (AbsDanmaku danmaku : allCurrent) {
            mDanmakuRecycler.addBackToReDraw(danmaku, relayoutOnly);
        }
    }

    private synchronized void applyActionToShowingList(Consumer<AbsDanmaku> consumer) {
        for (int i = 0; i < mLayers.size(); i++) {
            int key = mLayers.keyAt(i);
            DanmakuDrawLayer layer = mLayers.get(key);
            if (layer != null) {
                layer.applyActionToShowingList(consumer);
            }
        }
    }

    private synchronized void applyLayersConfig() {
        for (int i = 0; i < mLayers.size(); i++) {
            int key = mLayers.keyAt(i);
            DanmakuDrawLayer layer = mLayers.get(key);
            if (layer != null) {
                // Each layer gets the same LayoutParam and relayouts right away so its tracks
                // follow the current values.
                layer.setLayoutParam(mLayoutParam);
                layer.relayout();
            }
        }
    }

    /**
     * <对变化的类型应用UI变化>
     */
    private void applyLayers() {
        // Only state changes act: a present layer that is now blocked is cleared and removed, and
        // an absent one that is no longer blocked is created; a present unblocked or absent
        // blocked type is left alone.
        for (ConfigItem type : DanmakuLayer.LAYER_LIST) {
            boolean isBlockType = isLayerBlocked(type);
            final boolean hasType = hasLayer(type);
            if (hasType && isBlockType) {
                removeLayerByType(type);
                // hide this type
            } else if (!hasType && !isBlockType) {
                addLayerByType(type);
                // show this type
            }
        }
    }

    private synchronized void addLayerByType(ConfigItem type) {
        hasLayer(type);
        DanmakuDrawLayer layer = DanmakuDrawLayer.newInstance(type, mDanmakuContext);
        // Stored under the same value that putToLayer looks up with item.getLayerType(), so items
        // of this type can be placed from now on.
        mLayers.put(type.getValue(), layer);
    }

    private synchronized void removeLayerByType(ConfigItem type) {
        DanmakuDrawLayer layer = mLayers.get(type.getValue());
        if (layer != null) {
            layer.onClear();
            mLayers.remove(type.getValue());
        }
    }

    private synchronized boolean hasLayer(ConfigItem type) {
        return mLayers.get(type.getValue()) != null;
    }

    private boolean isLayerBlocked(ConfigItem type) {
        // Uses the live or non-live global manager according to mConfig; a null set counts as
        // nothing blocked.
        Set<ConfigItem> blockSet = DanmakuGlobalConfigManager.getInstance(mConfig.isLiveVideo()).getBlockLayers();
        return blockSet != null && blockSet.contains(type);
    }

    private void recycleDanmaku(AbsDanmaku danmaku) {
        if (danmaku != null) {
            mDanmakuRecycler.recycleDanmaku(danmaku);
        }
    }

    private synchronized void executeForAllLayers(Consumer<DanmakuDrawLayer> consumer) {
        for (int i = 0; i < mLayers.size(); i++) {
            int key = mLayers.keyAt(i);
            DanmakuDrawLayer layer = mLayers.get(key);
            if (layer != null) {
                consumer.accept(layer);
            }
        }
    }

    // -------------------------------------

    static class LayoutParam {

        int width = 0;
        int height = 0;
        int marginTop = 0;
        int marginBottom = 0;

        /**
         * Copies the four view values from config and reports whether any differed: width 0
         * against a view width of 1080 sets width to 1080 and returns true, while all-equal values
         * return false.
         */
        private boolean updateFromConfig(Config config) {
            boolean changed = false;
            if (width != config.getViewWidth()) {
                width = config.getViewWidth();
                changed = true;
            }
            if (height != config.getViewHeight()) {
                height = config.getViewHeight();
                changed = true;
            }
            if (marginTop != config.getMarginTop()) {
                marginTop = config.getMarginTop();
                changed = true;
            }
            if (marginBottom != config.getMarginBottom()) {
                this.marginBottom = config.getMarginBottom();
                changed = true;
            }
            return changed;
        }
    }

    @Override
    public synchronized AbsDanmaku acquireClickedDanmaku(Point point) {
        // Layers are checked in ascending key order, so where layers overlap the one with the
        // lowest type value wins; null means no layer has a clickable item at the point.
        AbsDanmaku clicked = null;
        for (int i = 0; i < mLayers.size(); i++) {
            int key = mLayers.keyAt(i);
            DanmakuDrawLayer layer = mLayers.get(key);
            if (layer != null) {
                clicked = layer.acquireClickedDanmaku(point);
                if (clicked != null) {
                    break;
                }
            }
        }
        return clicked;
    }

}
