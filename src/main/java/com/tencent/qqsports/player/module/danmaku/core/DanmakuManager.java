/*
 * Plays scrolling comment overlays (danmaku) in step with a video by running every state change on
 * one private draw thread, which receives messages from the public calls. start, resume, pause,
 * seek, quit, clear, release and config changes each post a message. The draw thread's handler
 * updates the shared timer, play state and data storage. A frame generator fires once per frame;
 * each frame advances the timer from the listener's timeline and asks the view delegate to draw.
 * Its draw callback moves the waiting danmakus into the layered window, lays them out and draws
 * them, then frees the recycled ones. Danmakus that are timed out, blocked or dropped go back to
 * the factory and the bitmap cache.
 */
package com.tencent.qqsports.player.module.danmaku.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.qqsports.common.function.Supplier;
import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.module.danmaku.core.config.Config;
import com.tencent.qqsports.player.module.danmaku.core.config.DanmakuConfigHelper;
import com.tencent.qqsports.player.module.danmaku.core.data.AbsDanmakuDataSupplier;
import com.tencent.qqsports.player.module.danmaku.core.data.DanmakuDataStorage;
import com.tencent.qqsports.player.module.danmaku.core.delegate.IDanmakuViewDelegate;
import com.tencent.qqsports.player.module.danmaku.core.draw.AbsWindow;
import com.tencent.qqsports.player.module.danmaku.core.draw.DanmakuDrawer;
import com.tencent.qqsports.player.module.danmaku.core.draw.DrawCacheManager;
import com.tencent.qqsports.player.module.danmaku.core.draw.DrawCacheTask;
import com.tencent.qqsports.player.module.danmaku.core.draw.LayeredWindow;
import com.tencent.qqsports.player.module.danmaku.core.item.AbsDanmaku;
import com.tencent.qqsports.player.module.danmaku.core.utils.AbsFrameGenerator;
import com.tencent.qqsports.player.module.danmaku.core.utils.ChoregrapherFrameGenerator;
import com.tencent.qqsports.player.module.danmaku.core.utils.DanmaKuViewFactory;
import com.tencent.qqsports.player.module.danmaku.core.utils.DanmakuContext;
import com.tencent.qqsports.player.module.danmaku.core.utils.DanmakuRecycler;
import com.tencent.qqsports.player.module.danmaku.core.utils.DanmakuTimer;
import com.tencent.qqsports.player.module.danmaku.core.utils.DanmakuUtils;
import com.tencent.qqsports.player.module.danmaku.core.utils.IFrameCallback;
import com.tencent.qqsports.player.module.danmaku.core.utils.ThreadFrameGenerator;
import com.tencent.qqsports.player.module.danmaku.core.view.NormalDanmakuView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class DanmakuManager {
    private static final String TAG = "DanmakuManager";
    /**
     * Passed to HandlerThread as its thread priority and also appended to the thread name.
     */
    private static final int THREAD_OPTION_NORMAL_PRIORITY = -8;
    private static final String THREAD_NAME = "DanmakuDrawThread_" + THREAD_OPTION_NORMAL_PRIORITY;
    /**
     * Limits mPendingReDrawList: when it holds 50 entries, the oldest TRIM_SIZE (10) are dropped
     * before the next add, so it falls to 40 and then grows to 41.
     */
    private static final int MAX_REDRAW_SIZE = 50;
    private static final int TRIM_SIZE = 10;

    /**
     * Message codes for mDrawHandler; each one maps to a handleXxx method that runs on
     * mDrawThread.
     */
    private static final int START = 1;
    private static final int RESUME = 2;
    private static final int PAUSE = 3;
    private static final int UPDATE = 4;
    private static final int SEEK_POS = 5;
    private static final int QUIT = 6;
    private static final int CONFIG_CHANGED = 7;
    private static final int WINDOW_SIZE_CHANGED = 8;
    private static final int RELEASE = 9;
    private static final int CLEAR = 10;

    private final DanmakuContext mDanmakuContext;
    private final DanmakuDataStorage mDanmakuDataSource;
    private final DrawCacheTask mDrawCacheTask;
    private final DrawCacheManager mDrawCacheManager;
    private final DanmakuDrawer mDanmakuDrawer;
    private final DanmakuFactory mDanmakuFactory;
    private final AbsFrameGenerator mFrameGenerator;
    private final Config mDanmakuConfig;
    private final DanmakuTimer mTimer;
    private final AbsWindow mSuperDanmakuWindow;
    private final HandlerThread mDrawThread;
    private final Handler mDrawHandler;
    /**
     * Synchronized because recycleDanmaku can be called from whichever thread runs the draw
     * callback or the recycler, while doRecycle drains it after each draw.
     */
    private final List<AbsDanmaku> mToDeleteDanmakus = Collections.synchronizedList(new ArrayList<AbsDanmaku>());
    // 暂时存入数据, 以便在窗口尺寸更改时重绘弹幕使用
    private final List<AbsDanmaku> mPendingReDrawList = new ArrayList<>();
    private final IDanmakuViewDelegate mDanmakuView;
    private IDanmakuListener mDanmakuListener;
    private DanmakuConfigHelper mConfigHelper;
    /**
     * Starts true, so supplied danmakus are ignored and frames draw nothing until a START message
     * is handled; volatile because the caller thread, the draw thread and the frame thread all
     * read it.
     */
    private volatile boolean mIsQuited = true;
    private volatile boolean mIsPlaying = false;
    private boolean mIsLiveVideo;
    /**
     * Playback position in milliseconds taken at start, seek or pause; for live video,
     * handleResume uses it to rebase mBaseTime.
     */
    private long mPausedTime;
    /**
     * Subtracted from timeLine() in now(); it is only set for live video, so otherwise it stays 0
     * and now() equals the raw timeline.
     */
    private long mBaseTime;
    /**
     * Set by start and seek so that the next triggerDraw wipes what the window drew before;
     * triggerDraw resets it after a single use.
     */
    private boolean mClearDrawingData;

    // callback which can receive message instead again call itself by post a message
    private final IFrameCallback mFrameCallback = new IFrameCallback() {
        @Override
        public void onFrameCallback(long frameTimeNanos) {
            // When drawInCallback() is true, the frame is handled right away on the generator's
            // own thread. Otherwise an UPDATE is posted to the draw thread, and any UPDATE still
            // queued is removed first so at most one waits.
            if (mFrameGenerator.drawInCallback()) { // 此callback本身就是非ui线程调用
                handleUpdate();
            } else { // 此callback是单独的线程run的,ui线程不是死循环，有必要移除之前的UPDATE
                mDrawHandler.removeMessages(UPDATE);
                mDrawHandler.sendEmptyMessage(UPDATE);
            }
        }
    };

    /**
     * Receives view lifecycle and draw callbacks from the delegate; startNanos and lastNanos only
     * record timestamps around the draw stages.
     */
    private IDanmakuViewDelegate.CallBack mDelegateCallback = new IDanmakuViewDelegate.CallBack() {
        long startNanos = 0;
        long lastNanos = 0;

        @Override
        public boolean isPlaying() {
            return !mIsQuited && mIsPlaying;
        }

        @Override
        public void onDanmakuViewCreated() {
            // A newly created view restarts the frame generator if it had quit, then reads the
            // view size, which may queue WINDOW_SIZE_CHANGED.
            startUpdateFrame();
            updateViewSize();
        }

        @Override
        public void onDanmakuViewChanged() {
            updateViewSize();
        }

        @Override
        public void onDanmakuViewDestroyed() {
            Loger.d(TAG, "onDanmakuViewDestroyed");
            // Destroying the view quits the frame generator; playback flags stay as they are, so
            // creating the view again restarts frames.
            stopUpdateThread();
        }

        private void startTiming() {
            lastNanos = startNanos = System.nanoTime();
        }

        private void stopTiming() {
            lastNanos = 0;
        }

        private void markStage(String tag) {
            lastNanos = System.nanoTime();
        }

        @Override
        public void onExecuteDraw(Canvas canvas) {
            try {
                startTiming();
                mSuperDanmakuWindow.setCanvas(canvas);
                canvas.drawColor(0);
                // Drains the whole drawing list on each frame. Timed-out and blocked danmakus are
                // queued for recycling, and the others are handed to the window, which then owns
                // them.
                Iterator<AbsDanmaku> it = mDanmakuDataSource.getDrawingDanmakuList().iterator();
                while (it.hasNext()) {
                    AbsDanmaku danmaku = it.next();
                    it.remove(); // 必须在重新layout之前执行
                    if (danmaku.isTimeOut()) {
                        mDanmakuRecycler.recycleDanmaku(danmaku);
                    } else if (isBlocked(danmaku)) {
                        mDanmakuRecycler.recycleDanmaku(danmaku);
                    } else {
                        mSuperDanmakuWindow.add(danmaku);
                    }
                }
                markStage("measure");
                // Order matters: layout, then relayout, then draw, and only after drawing are the
                // queued danmakus actually freed by doRecycle.
                mSuperDanmakuWindow.layout();
                markStage("layout");
                mSuperDanmakuWindow.relayout();
                markStage("relayout");
                mSuperDanmakuWindow.draw();
                markStage("draw");
                mDanmakuRecycler.doRecycle();
                markStage("clear");
                stopTiming();
            } catch(Throwable t) {
                Loger.e(TAG, "onExecuteDraw, error = " + t);
            }
        }
    };


    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only the initial press of a gesture is hit-tested; every other action returns false,
            // so the view does not consume the rest of the gesture.
            if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
                return handleClick(new Point((int) event.getX(), (int) event.getY()));
            }
            return false;
        }
    };

    // handle drawing、cache logic
    private Handler.Callback mHandlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            int what = msg.what;
            switch (what) {
                case START:
                    handleStart(msg);
                    break;
                case RESUME:
                    handleResume();
                    break;
                case UPDATE:
                    handleUpdate();
                    break;
                case SEEK_POS:
                    handleSeek(msg);
                    break;
                case PAUSE:
                    handlePause();
                    break;
                case QUIT:
                    handleQuit();
                    break;
                case WINDOW_SIZE_CHANGED:
                    handleWindowSizeChanged();
                case CONFIG_CHANGED:
                    handleConfigChanged(msg);
                    break;
                case RELEASE:
                    handleRelease();
                    break;
                case CLEAR:
                    handleClear();
                    break;
                default:
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well; the anonymous
            // callback does all the real work.
            return false;
        }
    };

    private DanmakuRecycler mDanmakuRecycler = new DanmakuRecycler() {
        @Override
        public void addBackToReDraw(AbsDanmaku danmaku, boolean executeAddLater) {
            if (danmaku != null) {
                // Position is reset before reuse so the danmaku is laid out again from the start
                // in either path.
                danmaku.resetPos();
                if (executeAddLater) {
                    if (mPendingReDrawList.size() >= MAX_REDRAW_SIZE) {
                        mPendingReDrawList.subList(0, TRIM_SIZE).clear();
                    }
                    mPendingReDrawList.add(danmaku);
                } else {
                    if (danmaku.isTimeOut()) {
                        mDanmakuRecycler.recycleDanmaku(danmaku);
                    } else {
                        mDanmakuDataSource.addFirst(danmaku);
                    }
                }
            }
        }

        @Override
        public void recycleDanmaku(AbsDanmaku danmaku) {
            // A danmaku whose cache bitmap is still being drawn is not queued here; the
            // isCacheDrawing check is the only guard against freeing it mid-draw.
            if (danmaku != null && !danmaku.isCacheDrawing()) {
                mToDeleteDanmakus.add(danmaku);
            }
        }

        @Override
        public void doRecycle() {
            if (CollectionUtils.sizeOf(mToDeleteDanmakus) > 0) {
                for (AbsDanmaku danmaku : mToDeleteDanmakus) {
                    recycle(danmaku); // 将废弃的弹幕释放,缓存清空等
                }
                mToDeleteDanmakus.clear();
            }
        }
    };

    /**
     * Builds the view delegate and the frame generator from the given view. A NormalDanmakuView
     * gets a Choreographer-based generator, and any other view gets a thread-based one. Then the
     * shared timer, cache, factory, context, draw thread, data storage and layered window are
     * created; the storage and the window share one DanmakuComparator.
     */
    public DanmakuManager(Context context, View view, boolean isTextureTypeView, boolean isLiveVideo) {
        mIsLiveVideo = isLiveVideo;

        mDanmakuConfig = Config.getConfig();
        mDanmakuConfig.setIsLive(mIsLiveVideo);

        mDanmakuView = DanmaKuViewFactory.buildDanmakuView(view, isTextureTypeView);
        mFrameGenerator = (view instanceof NormalDanmakuView) ? new ChoregrapherFrameGenerator()
                : new ThreadFrameGenerator();
        mFrameGenerator.setCallback(mFrameCallback);
        mDanmakuView.setCallBack(mDelegateCallback);

        // The timer flag is the inverse of isLiveVideo.
        mTimer = new DanmakuTimer(!mIsLiveVideo);
        mDrawCacheManager = new DrawCacheManager(context);
        final DanmakuComparator danmakuComparator = new DanmakuComparator();
        mDanmakuFactory = new DanmakuFactory(mDanmakuConfig, mTimer);
        mDanmakuDrawer = new DanmakuDrawer(mDrawCacheManager);
        mDanmakuContext = new DanmakuContext(mDanmakuConfig, mTimer, mDanmakuRecycler);
        mDrawThread = new HandlerThread(THREAD_NAME, THREAD_OPTION_NORMAL_PRIORITY);
        // The thread must be started before getLooper() so the handler can be bound to its looper.
        mDrawThread.start();
        mDrawHandler = new Handler(mDrawThread.getLooper(), mHandlerCallback);
        mDrawCacheTask = new DrawCacheTask(mDanmakuDrawer);
        mDanmakuDataSource = new DanmakuDataStorage(mDanmakuContext, mDrawCacheTask, danmakuComparator);
        mSuperDanmakuWindow = new LayeredWindow(mDanmakuContext, mDanmakuDrawer, mDrawCacheTask,
                danmakuComparator);
    }

    // implement public part methods like start play pause
    public void start() {
        start(0);
    }

    public void start(long startMillisTime) {
        Message message = Message.obtain();
        message.what = START;
        // Boxed as Long; handleStart accepts either a Long or an Integer.
        message.obj = startMillisTime;
        sendMessage(message);
    }

    public void resume() {
        sendEmptyMessage(RESUME);
    }

    public void pause() {
        sendEmptyMessage(PAUSE);
    }

    public void seek(long startMillisTime) {
        final Message message = Message.obtain();
        message.what = SEEK_POS;
        message.obj = startMillisTime;
        sendMessage(message);
    }

    public void clear() {
        sendEmptyMessage(CLEAR);
    }

    /**
     * 此quit是暂停的意思，直接removeCallbacks并不合适
     */
    public void quit() {
        // The flag is set on the caller's thread so that frame updates and supplied data stop at
        // once, before the queued QUIT is processed.
        mIsQuited = true; // 让调用它的线程立刻设置mIsQuited
        sendEmptyMessage(QUIT);
        // Only removes the frame generator's pending callbacks; the generator itself is quit
        // later, inside handleQuit on the draw thread.
        removeUpdateThreadCallback();
    }

    public void release() {
        if (!mIsQuited) {
            quit();
        }
        // RELEASE is queued after QUIT, so the draw thread clears the data before it stops the
        // cache task and its own looper; later messages are then dropped by the isAlive check.
        sendEmptyMessage(RELEASE);
    }

    private void notifySurfaceSizeChanged() {
        mDrawHandler.removeMessages(WINDOW_SIZE_CHANGED);
        sendEmptyMessage(WINDOW_SIZE_CHANGED);
    }

    private void triggerDraw() {
        // Clearing happens here, on the first frame after start or seek, rather than inside those
        // handlers.
        if (mClearDrawingData) { // 说明从seek pos、resumed
            mSuperDanmakuWindow.clearDrawing(); // 停止后回到上次的此值为true，需要清除之前的绘制数据
            mClearDrawingData = false;
        }
        // Storage update runs before the canvas lock, so the drawing list is already filled when
        // onExecuteDraw drains it.
        mDanmakuDataSource.update();
        try {
            mDanmakuView.lockCanvasAndDraw(); // 通知UI Thread执行callback代码
            mDanmakuView.unlockCanvasAndPost();
        } catch (Throwable t) {
            Loger.e(TAG, t.toString(), t);
        }
        
    }

    /**
     * The bitmap is detached from the danmaku and its cache canvas cleared before the bitmap goes
     * back to the cache manager, so the recycled danmaku keeps no reference to it. Then the
     * danmaku itself returns to the factory.
     */
    private void recycle(final AbsDanmaku danmaku) {
        if (mDrawCacheManager != null) {
            final Bitmap bitmap = danmaku.getDrawCache();
            if (null != bitmap) {
                danmaku.setDrawCache(null);
                danmaku.clearDrawCacheCanvas();
                mDrawCacheManager.recycle(bitmap); // 回收bitmap资源
            }
        }
        if (mDanmakuFactory != null) {
            mDanmakuFactory.recycle(danmaku); // 释放弹幕回工厂缓存
        }
    }

    private boolean isPrepared() {
        // Prepared means the view surface exists and the manager has not been quit; frames are
        // skipped otherwise.
        return mDanmakuView != null && mDanmakuView.isViewCreated() && !mIsQuited;
    }

    public boolean isPlaying() {
        return mDelegateCallback.isPlaying();
    }

    public boolean isStarted() {
        return !mIsQuited;
    }

    private long timeLine() {
        // Uses the video's timeline from the listener when one is set; otherwise it falls back to
        // System.nanoTime converted to milliseconds.
        return mDanmakuListener != null ? mDanmakuListener.getCurrentTimeLineInMillis() : (System.nanoTime() / 1000000);
    }

    private long now() {
        final long timeNow = timeLine();
        // For live video, with timeLine()=10000 and mPausedTime=3000 at resume, mBaseTime=7000; a
        // later timeLine()=10500 then gives 3500.
        return timeNow - mBaseTime;
    }

    // handle logic
    private void handleStart(Message message) {
        mIsQuited = false;
        mClearDrawingData = true;
        // An obj that is neither Integer nor Long leaves mPausedTime at its previous value.
        if (message.obj != null) {
            if (message.obj instanceof Integer) {
                mPausedTime = (long) (int) (Integer) message.obj;
            } else if (message.obj instanceof Long) {
                mPausedTime = (long) (Long) message.obj;
            }
        } else {
            mPausedTime = 0;
        }
        Loger.d(TAG, "message start:" + "startTime:" + mPausedTime);
        // Start shares the rest of its work with resume: it sets the playing flags, the timer
        // state and the frame generator.
        handleResume();
    }

    private void handleResume() {
        Loger.d(TAG, "handleResume");
        mIsPlaying = true;
        if (mIsLiveVideo) {
            // Only live video rebases the clock, so elapsed time continues from the paused or seek
            // position instead of jumping to the live timeline.
            mBaseTime = timeLine() - mPausedTime;
        }
        mTimer.setIsPlaying(true);
        startUpdateFrame();
        Loger.v(TAG, "message resume:" + "mPausedTime:" + mPausedTime + ",mBaseTime:" + mBaseTime);
    }

    private void startUpdateFrame() {
        // Starts the generator only when it has quit, so repeated resumes do not start it twice.
        if (mFrameGenerator.isQuited()) {
            mFrameGenerator.start();
        }
    }

    private void stopUpdateThread() {
        if (mFrameGenerator != null) {
            mFrameGenerator.quit();
        }
    }

    private void removeUpdateThreadCallback() {
        if (mFrameGenerator != null) {
            mFrameGenerator.removeCallbacks();
        }
    }

    private void handleUpdate() {
        boolean actualPrepared = isPrepared();
        boolean actualStart = isStarted();
        if (actualPrepared && actualStart) {
            long deltaTime = now();
            // Frames update the timer and draw only while prepared; a quit or a missing view
            // surface leaves the timer where it was.
            mTimer.update(deltaTime);
            triggerDraw();
        }

    }

    private void handlePause() {
        mIsPlaying = false;

        // Takes the timer's current position as the point that the next live resume counts from.
        mPausedTime = mTimer.currMillisecond();
        mTimer.setIsPlaying(false);

        Loger.d(TAG, "message pause:" + "mPausedTime:" + mPausedTime);
    }

    private void handleSeek(Message message) {
        // A seek with null obj changes nothing except the log line; a non-null obj must be a Long
        // or the cast throws.
        if (message.obj != null) {
            mPausedTime = (long) (Long) message.obj;
            mClearDrawingData = true;
            handleResume();
        }

        Loger.d(TAG, "message seek:" + "startTime:" + mPausedTime);
    }

    private void handleQuit() {
        Loger.d(TAG, "handleQuit");
        // The frame generator is quit before the data is cleared, and the window, storage and
        // bitmap cache are all emptied; playing state is kept, so a later START or RESUME resumes
        // cleanly.
        stopUpdateThread();
        mIsQuited = true;
        mSuperDanmakuWindow.clearDrawing();
        mDanmakuDataSource.clear();
        mDrawCacheManager.clear();
    }

    // handle drawing part
    private void handleWindowSizeChanged() {
        Loger.d(TAG, "handleWindowSizeChanged");
        /* 窗口尺寸更改直接操作数据 */
        executeAddBack();
        mDanmakuFactory.reloadConfig();
        mDanmakuDataSource.reloadConfig();
        mSuperDanmakuWindow.reloadConfig();
    }

    private void executeAddBack() {
        Loger.d(TAG, "executeAddBack, size = " + mPendingReDrawList.size());
        // Timed-out entries are queued for recycling instead of re-added; the list is always
        // emptied at the end, even if every entry was recycled.
        for (AbsDanmaku danmaku : mPendingReDrawList) {
            if (danmaku.isTimeOut()) {
                mDanmakuRecycler.recycleDanmaku(danmaku);
            } else {
                mDanmakuDataSource.addFirst(danmaku);
            }
        }
        mPendingReDrawList.clear();
    }

    // handle config change
    private void handleConfigChanged(Message message) {
        // A non-Integer obj counts as changeType 0, and arg1 equal to 1 means a rotation.
        int changeType = message.obj instanceof Integer ? (int) (Integer) message.obj : 0;
        boolean rotate = message.arg1 == 1;
        Loger.d(TAG, "handleConfigChanged, changeType = " + changeType + ", rotate = " + rotate);
        // The window is notified for every change type; only types -1 and 4 also refresh the draw
        // cache task and reload the data storage.
        mSuperDanmakuWindow.notifyApplyNewConfig(changeType, rotate);
        switch (changeType) {
            case -1:
            case 4:
                mDrawCacheTask.notifyConfigChanged();
                mDanmakuDataSource.reloadConfig();
                break;
            default:
                break;
        }
    }

    private void handleRelease() {
        Loger.d(TAG, "handleRelease");
        // The cache task stops before the looper quits; quitSafely lets messages already due run
        // first.
        mDrawCacheTask.stop();
        if (null != mDrawThread) {
            mDrawThread.quitSafely(); // 永久退出消息
        }
    }

    private void handleClear() {
        // Empties the window and the storage but not the bitmap cache or playback state, so frames
        // keep drawing new data afterwards.
        mSuperDanmakuWindow.clearDrawing();
        mDanmakuDataSource.clear();
    }

    // handle click event
    private boolean handleClick(final Point point) {
        // Returns the listener's answer for a hit danmaku; with no listener, no point or no hit it
        // returns false.
        if (mDanmakuListener != null && point != null) {
            final AbsDanmaku danmaku = mSuperDanmakuWindow.acquireClickedDanmaku(point);
            if (danmaku != null) {
                Loger.d(TAG, "handleClick danmaku = " + danmaku);
                return mDanmakuListener.onDanmakuClicked(danmaku, point);
            }
        }
        return false;
    }

    private void sendMessage(Message message) {
        // Messages sent after the draw thread has ended are silently dropped; the Message obtained
        // by the caller is not sent.
        if (mDrawThread.isAlive()) {
            mDrawHandler.sendMessage(message);
        }
    }

    private void sendEmptyMessage(final int what) {
        if (mDrawThread.isAlive()) {
            mDrawHandler.sendEmptyMessage(what);
        }
    }

    // filter the block color or source
    private boolean isBlocked(final AbsDanmaku danmaku) {
        // A danmaku is blocked if either its layer type or its text color is in the config's block
        // sets; a null set blocks nothing.
        return isLayerTypeBlock(danmaku) || isColorBlock(danmaku);
    }

    private boolean isColorBlock(final AbsDanmaku danmaku) {
        final HashSet<Integer> blockColors = mDanmakuConfig.getBlockColors();
        return null != blockColors && blockColors.contains(danmaku.getTextColor());
    }

    private boolean isLayerTypeBlock(final AbsDanmaku danmaku) {
        final HashSet<Integer> blockLayers = mDanmakuConfig.getBlockLayers();
        return null != blockLayers && blockLayers.contains(danmaku.getLayerType());
    }

    public boolean handleTouch(MotionEvent event) {
        // Unlike the touch listener, this hit-tests any event passed in, whatever its action.
        return handleClick(new Point((int)event.getX(), (int)event.getY()));
    }

    public View.OnTouchListener getTouchListener() {
        return mOnTouchListener;
    }

    private void updateViewSize() {
        if (mDanmakuView != null) {
            int height = mDanmakuView.getViewHeight();
            int width = mDanmakuView.getViewWidth();
            Loger.d(TAG, "updateViewSize, height = " + height + ", width = " + width);
            boolean changed = false;
            // Sizes of zero or less are ignored, and a resize message is sent only when setViewWH
            // reports a change, so a repeated size triggers nothing.
            if (mDanmakuConfig != null && height > 0 && width > 0) {
                changed = mDanmakuConfig.setViewWH(width, height);
            }
            if (changed) {
                notifySurfaceSizeChanged();
            }
        }
    }

    public void setDanmakuListener(IDanmakuListener l) {
        mDanmakuListener = l;
        if (mDanmakuListener != null) {
            // The listener receives the factory and the supply callback right away; setting a new
            // listener hands them out again.
            mDanmakuListener.onCreateDataSupplier(mDanmakuFactory, mOnSupplyListener);
        }
    }

    private AbsDanmakuDataSupplier.OnSupply mOnSupplyListener = new AbsDanmakuDataSupplier.OnSupply() {
        @Override
        public void addNow(AbsDanmaku danmaku) {
            // Data supplied before start or after quit is discarded rather than stored.
            if (isStarted()) {
                mDanmakuDataSource.addNow(danmaku);
            }
        }

        @Override
        public void addLast(AbsDanmaku danmaku) {
            if (isStarted()) {
                mDanmakuDataSource.addLast(danmaku);
            }
        }
    };

    public void notifyApplyNewConfig(int changeType, boolean rotate) {
        Message message = Message.obtain();
        message.what = CONFIG_CHANGED;
        message.obj = changeType;
        message.arg1 = rotate ? 1 : 0;
        // Posted straight to the handler, without the isAlive check that the other senders use.
        mDrawHandler.sendMessage(message);
    }

    public DanmakuConfigHelper getLocalConfigManager(Supplier<Boolean> localSettingsExpandedCallback) {
        // Created once; later calls return the same helper and ignore the new callback.
        if (mConfigHelper == null) {
            mConfigHelper = new DanmakuConfigHelper(mDanmakuConfig, this, localSettingsExpandedCallback);
        }
        return mConfigHelper;
    }

    // 一条新创建的弹幕尽快在绘制线程进行绘制
    public void invalidate(AbsDanmaku item) {
        // Hands the item to the cache task so that its cache can be prepared before its first
        // frame.
        mDrawCacheTask.preDrawDanmaku(item);
    }

    /**
     * Shared ordering for the data storage and the layered window; it defers entirely to
     * DanmakuUtils.compare.
     */
    public static final class DanmakuComparator implements Comparator<AbsDanmaku> {

        @Override
        public int compare(AbsDanmaku left, AbsDanmaku right) {
            return DanmakuUtils.compare(left, right);
        }
    }

}
