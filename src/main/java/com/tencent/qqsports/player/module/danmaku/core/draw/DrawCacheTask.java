/*
 * Pre-renders danmaku draw caches on a dedicated HandlerThread, so the drawing work stays off the
 * caller's thread. Callers post single items or lists as ADD_DANMAKU messages, and the handler
 * runs them in arrival order. For each item it refreshes the item's dynamic configs and passes it
 * to the shared DanmakuDrawer. A started flag gates the work: START sets it and END clears it.
 * stop() drops pending messages, posts END and lets the thread quit once the messages already
 * queued are handled, while isBusy reports whether a batch is being drawn right now.
 */
package com.tencent.qqsports.player.module.danmaku.core.draw;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.module.danmaku.core.item.AbsDanmaku;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * <正式执行绘制缓存对象的包装类>
 */

public class DrawCacheTask {

    private static final String TAG = "DrawCacheTask";

    private static final String THREAD_NAME = "DanmakuDrawCacheThread";

    /**
     * Shared by all instances so each one gets a distinct thread name, such as
     * DanmakuDrawCacheThread_0 and then DanmakuDrawCacheThread_1.
     */
    private static final AtomicInteger THREAD_COUNT = new AtomicInteger(0);

    private static final int START = 1;

    private static final int END = 2;

    private static final int ADD_DANMAKU = 3;

    private static final int CONFIG_CHANGED = 4;

    private HandlerThread mDrawCacheThread;

    private DrawCacheHandler mHandler;

    private final DanmakuDrawer mDrawer;

    /**
     * Written only on the cache thread while a batch runs and read from other threads, hence
     * volatile.
     */
    private volatile boolean isBusy;

    // ---------------- open api ------------

    public DrawCacheTask(DanmakuDrawer drawer) {
        mDrawer = drawer;
        mDrawCacheThread = new HandlerThread(THREAD_NAME + "_" + THREAD_COUNT.getAndIncrement());
        mDrawCacheThread.start();
        // getLooper() blocks until the started thread has created its looper, so the handler is
        // bound to the cache thread before any message is posted.
        mHandler = new DrawCacheHandler(mDrawCacheThread.getLooper());
        mHandler.begin2();
    }

    public void preDrawDanmaku(AbsDanmaku danmaku) {
        Loger.i(TAG, "preDrawDanmaku single");
        if (mHandler != null) {
            mHandler.obtainMessage(ADD_DANMAKU, danmaku).sendToTarget();
        }
    }

    public void preDrawDanmaku(List<AbsDanmaku> danmakus) {
        Loger.i(TAG, "preDrawDanmaku, list size = " + CollectionUtils.sizeOf(danmakus));
        if (mHandler != null) {
            mHandler.obtainMessage(ADD_DANMAKU, danmakus).sendToTarget();
        }
    }

    public void notifyConfigChanged() {
        Loger.i(TAG, "notifyConfigChanged");
        if (mHandler != null) {
            // Only discards pending draw requests; items queued before this call are never drawn,
            // and nothing new is posted.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    public void stop() {
        if (mHandler != null) {
            Loger.d(TAG, "stop()");
            // Pending draws are dropped before END is posted, and quitSafely still delivers
            // messages already due, so END is handled before the looper exits.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.end2();
            mHandler = null;
        }
        if (mDrawCacheThread != null) {
            mDrawCacheThread.quitSafely();
            mDrawCacheThread = null;
        }
    }

    public boolean isBusy() {
        return isBusy;
    }

    // ---------------- inner api ------------

    /**
     * <实际缓存绘制任务>
     *
     * @param msgObject msgObject
     */
    private void executeDrawCache(Object msgObject) {
        isBusy = true;
        if (msgObject instanceof AbsDanmaku) {
            drawSingleCache((AbsDanmaku) msgObject);
        } else if (msgObject instanceof List) {
            // Iterates a copy made on the cache thread, so changes the sender later makes to its
            // own list don't alter this loop.
            final List<Object> danmakus = new ArrayList<>(((List) msgObject));
            for (Object danmakuObj : danmakus) {
                // mHandler is checked per item because stop() sets it to null; once that is seen,
                // the rest of the batch is skipped.
                if (danmakuObj instanceof AbsDanmaku && mHandler != null) {
                    drawSingleCache((AbsDanmaku) danmakuObj);
                }
            }
        }
        isBusy = false;
    }

    /**
     * <实际执行绘制缓存>
     */
    private void drawSingleCache(AbsDanmaku danmaku) {
        // Dynamic configs are refreshed first so the drawer works with the item's latest settings.
        danmaku.updateDynamicConfigs();
        mDrawer.executeDraw(danmaku);
    }

    // --------------------------

    private class DrawCacheHandler extends Handler {

        /**
         * True from construction, so ADD_DANMAKU work is honoured even before START is handled;
         * only START sets it back after END, and START is posted only from the constructor.
         */
        private boolean started = true;

        private DrawCacheHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case START:
                    Loger.i(TAG, "handleMessage[START]");
                    started = true;
                    break;
                case END:
                    Loger.i(TAG, "handleMessage[END]");
                    started = false;
                    break;
                case ADD_DANMAKU:
                    Loger.i(TAG, "handleMessage[ADD_DANMAKU], started = " + started);
                    if (started) {
                        executeDrawCache(msg.obj);
                    }
                    break;
                case CONFIG_CHANGED:
                    Loger.i(TAG, "handleMessage[CONFIG_CHANGED], started = " + started);
                    break;
                default:

            }
        }

        private void begin2() {
            Loger.i(TAG, "begin()");
            this.sendEmptyMessage(START);
        }

        private void end2() {
            Loger.i(TAG, "end()");
            this.sendEmptyMessage(END);
        }
    }
}
