/*
 * Plays scrolling comments on a dedicated HandlerThread: each public control call (start, pause,
 * seek, clear, quit, release, config change) posts a message that handleMessage runs in order on
 * that thread. Each UPDATE moves the DanmakuTimer to now(), refreshes the data source, measures
 * pending items and locks the view delegate's canvas. In onExecuteDraw, items leave the drawing
 * list for the right-to-left window, which lays them out and draws them, and the items it drops
 * are recycled into the draw cache and factory. While the manager is started and the view exists,
 * a Choreographer frame callback posts the next UPDATE. The data source, factory and window share
 * one Config, one timer and one comparator.
 */
package com.tencent.qqsports.player.module.danmaku;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.view.Choreographer;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.business.prop.pojo.PropMsgPO;
import com.tencent.qqsports.player.module.danmaku.delegate.IDanmakuViewDelegate;
import com.tencent.qqsports.player.module.danmaku.pojo.DMComment;
import com.tencent.qqsports.servicepojo.match.MatchDmConfig;
import com.tencent.qqsports.servicepojo.prop.TxtPropItem;

import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class DanmakuManager implements Handler.Callback, IDanmakuViewDelegate.CallBack, View.OnTouchListener {

    static final int THREAD_OPTION_NORMAL_PRIORITY = -4;
    private static final String TAG = "DanmakuManager";
    /**
     * Message codes for the draw thread; each public control method posts one, and handleMessage
     * dispatches it.
     */
    private static final int START = 1;
    private static final int RESUME = 2;
    private static final int PAUSE = 3;
    private static final int UPDATE = 4;
    private static final int SEEK_POS = 5;
    private static final int QUIT = 6;
    private static final int CONFIG_CHANGED = 7;
    private static final int RELEASE = 8;
    private static final int CLEAR = 9;
    /**
     * computeOffset uses this gap: on demand it is the whole offset, and for live video it is
     * added to the current timeline.
     */
    private static final long DELAY_TIME_PROTECT_GAP = 10;      //後面彈幕和前面的確保10ms + 的距離
    /**
     * The data source and the window share one instance, so both order items by
     * DanmakuUtils.compare.
     */
    public static final class DanmakuComparator implements Comparator<AbsDanmaku> {
        @Override
        public int compare(AbsDanmaku lhs, AbsDanmaku rhs) {
            return DanmakuUtils.compare(lhs, rhs);
        }
    }

    /**
     * A snapshot of one touch: the time from now(), the position in view pixels and a hit
     * tolerance; generateTouchPoint always passes a tolerance of 0.
     */
    public static final class TouchPoint {

        final long mTime;
        final Point mPoint;
        final int distanceOfError;

        TouchPoint(long time, Point point, int radiusOfError) {
            this.mTime = time;
            this.mPoint = point;
            this.distanceOfError = radiusOfError;
        }

        @Override
        public String toString() {
            return "TouchPoint{" +
                    "mTime=" + mTime +
                    ", mPoint=" + mPoint +
                    ", distanceOfError=" + distanceOfError +
                    '}';
        }
    }

    /**
     * Supplies the clock that timeLine() reads, with the wall clock used when no listener is set,
     * and receives hit items; returning true consumes the touch.
     */
    public interface IDanmakuListener {
        long getCurrentTimeLineInMillis();

        boolean onDanmakuClicked(AbsDanmaku danmaku, TouchPoint point);
    }

    private final Handler mDrawHandler;
    private final HandlerThread mDrawThread;
    /**
     * Set by start and seek; the next triggerDraw empties the window once and then resets it.
     */
    private boolean mClearDrawingData;
    /**
     * Scratch list that is filled and emptied within a single onExecuteDraw pass.
     */
    private final List<AbsDanmaku> mToDeleteDanmakus = new LinkedList<>();

    private final IDanmakuViewDelegate mDanmakuView;
    private final DanmakuTimer mTimer;

    private boolean mIsLiveVideo;
    /**
     * For live video this is the timeLine() value that maps to position zero; for on-demand video
     * it stays 0, so now() equals timeLine().
     */
    private long mBaseTime;
    /**
     * The position to continue from, written by start, seek and pause.
     */
    private long mPausedTime;
    /**
     * Static, so every instance shares it; onDanmakuViewChanged reloads it.
     */
    static float sRefreshRate = SystemUtil.getRefreshRate();

    private final DrawCacheManager mDrawCacheManager;
    private final AbsWindow mR2lWindow;
    private final DanmakuFactory mDanmakuFactory;
    private final DanmakuDataSource mDanmakuDataSource;
    private Config mDanmakuConfig;

    private IDanmakuListener mDanmakuListener;

    /**
     * These are volatile because the caller's thread and the draw thread both read and write them;
     * quit() sets mIsQuited at once, so isStarted() turns false before QUIT is handled.
     */
    private volatile boolean mEnableDanmakuClick;
    private volatile boolean mIsQuited = true;      //初始退出标识目前
    private volatile boolean mIsPlaying = false;     // 初始没有start

    /**
     * Runs on the draw thread's looper, because handleUpdate posts it from there; removing first
     * keeps at most one UPDATE queued.
     */
    private Choreographer.FrameCallback mFrameCallback = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {
            if (mDrawHandler != null) {
                mDrawHandler.removeMessages(UPDATE);
                mDrawHandler.sendEmptyMessage(UPDATE);
            }
        }
    };

    /**
     * All components are built from the same config and timer, so the config must be resolved
     * first; the draw thread starts last, and sends made before it is alive would be dropped.
     */
    DanmakuManager(Context context, View danmakuContainer, int drawThreadPriority, boolean withTextView,
                   boolean isLiveVideo, MatchDmConfig config) {
        mIsLiveVideo = isLiveVideo;
        mDanmakuConfig = getDmConfig(context, config);
        mDanmakuView = DanmaKuViewFactory.buildDanmaKuView(danmakuContainer, withTextView);
        mDanmakuView.setCallBack(this);
        mDanmakuView.setOnTouchListener(this);
        mTimer = new DanmakuTimer(!isLiveVideo);
        mDrawCacheManager = new DrawCacheManager(context);
        DanmakuComparator comparator = new DanmakuComparator();
        mDanmakuDataSource = new DanmakuDataSource(mTimer, mDanmakuConfig, comparator);
        mDanmakuFactory = new DanmakuFactory(mDanmakuConfig, mTimer);
        mR2lWindow = new R2LWindow(mDrawCacheManager, mDanmakuConfig, mTimer, comparator);
        String name = "DanmakuDrawThreadPriority_" + drawThreadPriority;
        mDrawThread = new HandlerThread(name, drawThreadPriority);
        mDrawThread.start();
        mDrawHandler = new Handler(mDrawThread.getLooper(), this);
    }

    /**
     * Overlays match settings on the shared Config; the stay time is multiplied by 1000, so a stay
     * of 8 becomes 8000 ms, and one collision gap is used for both sides; a null match config
     * leaves Config unchanged.
     */
    private Config getDmConfig(Context context, MatchDmConfig matchDmConfig) {
        Config config = Config.getConfig();
        if (matchDmConfig != null) {
            config.setRowCount(matchDmConfig.getRowCnt());
            config.setDuration((int)(matchDmConfig.getDmStayDuration() * 1000L));
            float gap = matchDmConfig.getCollisionGap();
            config.setCollisionLeft(gap);
            config.setCollisionRight(gap);
        }
        return config;
    }

    void setDanmakuClickEnable(boolean isEnable) {
        mEnableDanmakuClick = isEnable;
    }

    public void start() {
        this.start(0L);
    }

    /**
     * The start position travels boxed in msg.obj, and handleStart reads it as the position to
     * resume from.
     */
    public void start(long startTime) {
        Message msg = Message.obtain();
        msg.what = START;
        msg.obj = startTime;
        sendMessage(msg);
    }

    public void resume() {
        sendEmptyMessage(RESUME);
    }

    public void pause() {
        sendEmptyMessage(PAUSE);
    }

    public void seek(long timeMs) {
        Message msg = Message.obtain();
        msg.what = SEEK_POS;
        msg.obj = timeMs;
        sendMessage(msg);
    }

    public void clear() {
        sendEmptyMessage(CLEAR);
    }

    public void quit() {
        mIsQuited = true;
        sendEmptyMessage(QUIT);
    }

    /**
     * Quitting first puts QUIT ahead of RELEASE in the queue, so drawing state is cleared before
     * the thread stops.
     */
    public void release() {
        if (!mIsQuited) {
            quit();
        }
        sendEmptyMessage(RELEASE);
    }

    /**
     * Drops a pending UPDATE and any queued CONFIG_CHANGED so that one reload runs;
     * handleConfigChanged restarts the updates afterwards.
     */
    private void notifyConfigChanged() {
        removeUpdateMessage();
        mDrawHandler.removeMessages(CONFIG_CHANGED);
        sendEmptyMessage(CONFIG_CHANGED);
    }

    /**
     * Runs on the draw thread: it resets the window if asked, advances the data source, measures
     * items, then locks and posts the canvas through the delegate, whose callback is this object.
     */
    private void triggerDraw() {
        if (mClearDrawingData) {
            mR2lWindow.clearDrawing();
            mClearDrawingData = false;
        }
        mDanmakuDataSource.update();
        onPreLayout();
        try {
            mDanmakuView.lockCanvasAndDraw();
            mDanmakuView.unlockCanvasAndPost();
        } catch (Throwable t) {
            Loger.e(TAG, t.toString(), t);
        }
    }

    /**
     * Measuring before the canvas is locked keeps the slow text measurement out of the locked
     * section; onExecuteDraw measures only what is still left.
     */
    private void onPreLayout() {
        List<AbsDanmaku> list = mDanmakuDataSource.getDrawingDanmakuList();
        if (list != null && list.size() > 0) {
            for (AbsDanmaku danmaku : list) {
                if (!danmaku.isMeasured()) {
                    danmaku.onMeasure();
                }
            }
        }
    }
    @Override
    public void onExecuteDraw(Canvas canvas) {
        try {
            mR2lWindow.setCanvas(canvas);
            canvas.drawColor(Color.TRANSPARENT);
            Iterator<AbsDanmaku> iterator = mDanmakuDataSource.getDrawingDanmakuList().iterator();
            while (iterator.hasNext()) {
                AbsDanmaku absDanmaku = iterator.next();
                // Each item is removed as it is read, so afterwards every item is owned either by
                // the window or by the deletion list.
                iterator.remove();
                if (absDanmaku.isTimeOut()) {
                    // 超出drawing回收
                    Loger.d(TAG, "before measure " + absDanmaku + " is timeout and discarded");
                    mToDeleteDanmakus.add(absDanmaku);
                    continue;
                }
                if (!absDanmaku.isMeasured()) {
                    absDanmaku.onMeasure();
                }
                mR2lWindow.add(absDanmaku);
            }
            mR2lWindow.layout();
            mR2lWindow.relayout();
            mR2lWindow.draw();
            mToDeleteDanmakus.addAll(mR2lWindow.getToDeleteDanmakus());
            // Recycling comes before clearDeleteDanmakus and clear, because the window's drops are
            // copied into this list first; clearing earlier would leak their bitmaps.
            recycle(mToDeleteDanmakus);
            mR2lWindow.clearDeleteDanmakus();
            mToDeleteDanmakus.clear();
        } catch (Throwable t) {
            Loger.e(TAG, t.toString(), t);
        } finally {
            // Posts the canvas even when drawing threw, as long as the view still exists.
            if (mDanmakuView.isViewCreated()) {
                try {
                    mDanmakuView.unlockCanvasAndPost();
                } catch (Throwable t2) {
                    Loger.e(TAG, t2.toString(), t2);
                }
            }
        }
    }

    /**
     * Detaches each bitmap from its item before returning it to the cache, so no item still refers
     * to a reused bitmap; the factory then takes the items back. A null list does nothing.
     */
    private void recycle(List<AbsDanmaku> removedList) {
        if (removedList == null) {
            return;
        }
        if (mDrawCacheManager != null) {
            for (AbsDanmaku danmaku : removedList) {
                Bitmap bitmap = danmaku.getDrawCache();
                if (bitmap != null) {
                    danmaku.setDrawCache(null);
                    danmaku.clearDrawCacheCanvas();
                    mDrawCacheManager.recycle(bitmap);
                }
            }
        }
        if (mDanmakuFactory != null) {
            mDanmakuFactory.recycle(removedList);
        }
    }

    private boolean isPrepared() {
        return mDanmakuView != null && mDanmakuView.isViewCreated() && !mIsQuited;
    }

    @Override
    public boolean isPlaying() {
        return !mIsQuited && mIsPlaying;
    }

    public boolean isStarted() {
        return !mIsQuited;
    }

    private long timeLine() {
        if (mDanmakuListener != null) {
            return mDanmakuListener.getCurrentTimeLineInMillis();
        }
        return System.currentTimeMillis();
    }

    /**
     * Example for live video: resuming at timeLine 100000 with mPausedTime 5000 sets the base to
     * 95000, so at 101000 now() returns 6000.
     */
    public long now() {
        return timeLine() - mBaseTime;
    }

    /**
     * The timer's value can lag now() until the next UPDATE calls mTimer.update.
     */
    public long time() {
        return mTimer.currMillisecond();
    }

    /**
     * Clears the quit flag, asks for the window to be emptied and takes the start position, 0 if
     * none was given, before reusing the resume path.
     */
    private void handleStart(Message msg) {
        Loger.d(TAG, "handleStart");
        mIsQuited = false;
        mClearDrawingData = true;
        if (msg.obj != null) {
            mPausedTime = (Long) msg.obj;
        } else {
            mPausedTime = 0;
        }
        Loger.d(TAG, "message start:startTime:" + mPausedTime);
        this.handleResume();
    }

    /**
     * Only live video rebases mBaseTime. Removing UPDATE and posting it again leaves exactly one
     * UPDATE queued.
     */
    private void handleResume() {
        Loger.d(TAG, "handleResume");
        mIsPlaying = true;     // 目前放在第一位
        if (mIsLiveVideo) {
            mBaseTime = timeLine() - mPausedTime;
        }
        mTimer.setIsPlaying(true);
        removeUpdateMessage();
        resumeUpdateMessage();
        Loger.v(TAG, "message resume:mPausedTime:" + mPausedTime + ",mBaseTime:" + mBaseTime);
    }

    private void resumeUpdateMessage() {
        if (isStarted()) {
            sendEmptyMessage(UPDATE);
        }
    }

    private void removeUpdateMessage() {
        mDrawHandler.removeMessages(UPDATE);
    }

    /**
     * Reposts the frame callback on every run, so the loop keeps itself going; it stops when the
     * manager quits or the view is not created, and resumeUpdateMessage starts it again.
     */
    private void handleUpdate() {
        final boolean isPrepared = isPrepared();
        final boolean isStarted = isStarted();
        if (!isPrepared || !isStarted) {
            return;
        }
        Choreographer.getInstance().removeFrameCallback(mFrameCallback);
        Choreographer.getInstance().postFrameCallback(mFrameCallback);

        long time = this.now();
        mTimer.update(time);
        this.triggerDraw();
    }

    /**
     * The frame loop keeps drawing, because handleUpdate checks only started and prepared; only
     * the timer is told that playback stopped.
     */
    private void handlePause() {
        mIsPlaying = false;
        mPausedTime = mTimer.currMillisecond();
        mTimer.setIsPlaying(false);
        Loger.d(TAG, "message pause:mPausedTime:" + mPausedTime);
    }

    /**
     * A seek without a position is only logged; with one, it empties the window and resumes play
     * from that position.
     */
    private void handleSeek(Message msg) {
        if (msg.obj != null) {
            mPausedTime = (Long) msg.obj;
            mClearDrawingData = true;
            this.handleResume();
        }
        Loger.d(TAG, "message seek:startTime:" + mPausedTime);
    }

    /**
     * A frame callback that is already posted may still queue one more UPDATE, and handleUpdate
     * ignores it because mIsQuited is now true.
     */
    private void handleQuit() {
        removeUpdateMessage();
        mIsQuited = true;
        mR2lWindow.clearDrawing();
        mDanmakuDataSource.clear();
        mDrawCacheManager.clear();
    }

    /**
     * Reloads the factory, then the data source, then the window, with updates held off until all
     * three read the new config.
     */
    private void handleConfigChanged() {
        Loger.d(TAG, "handleConfigChanged");
        removeUpdateMessage();
        mDanmakuFactory.reloadConfig();
        mDanmakuDataSource.reloadConfig();
        mR2lWindow.reloadConfig();
        resumeUpdateMessage();
    }

    /**
     * quitSafely lets messages that are already due finish; after that the thread is dead and
     * sendMessage drops every send.
     */
    private void handleRelease() {
        Loger.d(TAG, "handleRelease");
        if (mDrawThread != null) {
            mDrawThread.quitSafely();
        }
    }

    /**
     * Unlike quit, keeps the started state and the draw cache, and only empties the window and the
     * data.
     */
    private void handleClear() {
        mR2lWindow.clearDrawing();
        mDanmakuDataSource.clear();
    }

    /**
     * Returns false when there is no listener, no touch point or no item under the point;
     * otherwise it returns the listener's answer.
     */
    private boolean handleClick(TouchPoint touchPoint) {
        boolean consumed = false;
        if (mDanmakuListener != null && touchPoint != null) {
            final AbsDanmaku danmaku = mR2lWindow.acquireClickedDanmaku(touchPoint);
            Loger.d(TAG, "handleClick:" + touchPoint + ",timeLine:" + this.timeLine() + ", clickedDanmu: " + danmaku);
            if (danmaku != null) {
                consumed = mDanmakuListener.onDanmakuClicked(danmaku, touchPoint);
            }
        }
        return consumed;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case START:
                this.handleStart(msg);
                break;
            case RESUME:
                this.handleResume();
                break;
            case PAUSE:
                this.handlePause();
                break;
            case UPDATE:
                this.handleUpdate();
                break;
            case SEEK_POS:
                this.handleSeek(msg);
                break;
            case QUIT:
                this.handleQuit();
                break;
            case CONFIG_CHANGED:
                this.handleConfigChanged();
                break;
            case RELEASE:
                this.handleRelease();
                break;
            case CLEAR:
                this.handleClear();
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Sends are dropped silently once release has stopped the draw thread.
     */
    private void sendMessage(Message msg) {
        if (mDrawThread.isAlive()) {
            mDrawHandler.sendMessage(msg);
        }
    }

    private void sendEmptyMessage(int msg) {
        if (mDrawThread.isAlive()) {
            mDrawHandler.sendEmptyMessage(msg);
        }
    }

    /**
     * Restarts the update loop for the new surface and pushes its size into the config.
     */
    @Override
    public void onDanmakuViewCreated() {
        removeUpdateMessage();
        resumeUpdateMessage();
        updateViewSize();
    }

    @Override
    public void onDanmakuViewChanged() {
        sRefreshRate = SystemUtil.getRefreshRate();
        // 刷新速率都会改变
        resumeUpdateMessage();
        updateViewSize();
    }

    /**
     * A frame callback that is still posted may queue an UPDATE, but handleUpdate ignores it
     * because the view is no longer created.
     */
    @Override
    public void onDanmakuViewDestroyed() {
        Loger.d(TAG, "onDanmakuViewDestroyed");
        removeUpdateMessage();
    }

    /**
     * Ignores sizes that are not positive, and reloads the config only when setViewWH reports a
     * change.
     */
    private void updateViewSize() {
        if (mDanmakuView != null) {
            int height = mDanmakuView.getViewHeight();
            int width = mDanmakuView.getViewWidth();
            Loger.d(TAG, "updateViewSize, height = " + height + ", " +
                    "width = " + width);
            boolean configChanged = false;
            if (mDanmakuConfig != null && height > 0 && width > 0) {
                configChanged = mDanmakuConfig.setViewWH(width, height);
            }
            if (configChanged) {
                notifyConfigChanged();
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (mEnableDanmakuClick) {
            Loger.d(TAG, "onClick:" + event);
            // Masking strips the pointer-index bits, so only a first-finger press counts as a
            // click; returning false lets the view keep handling the gesture.
            if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
                return handleClick(generateTouchPoint(new Point((int)event.getX(), (int)event.getY())));
            }
        }
        return false;
    }

    private TouchPoint generateTouchPoint(Point point) {
        return new TouchPoint(now(), point, 0);
    }

    void setDanmakuListener(IDanmakuListener danmakuListener) {
        mDanmakuListener = danmakuListener;
    }

    /**
     * Empty content returns null and adds nothing; a prop color of 0 counts as no color. The item
     * goes straight into the data source through addNow.
     */
    AbsDanmaku addNowDanmaku(String contents, TxtPropItem txtPropInfo) {
        AbsDanmaku danmaku = null;
        if (mDanmakuFactory != null && mDanmakuDataSource != null && !TextUtils.isEmpty(contents)) {
            danmaku = mDanmakuFactory.fakeMySelfDanmaku(contents);
            if (danmaku != null && txtPropInfo != null && txtPropInfo.isColorType()) {
                int color = txtPropInfo.getParamColorValue();
                if (color != 0) {
                    danmaku.setTextColor(color);
                }
            }
            mDanmakuDataSource.addNow(danmaku);
        }
        return danmaku;
    }

    /*
     *  送道具的道具弹幕
     * */
    void addNowPropDanmaku(PropMsgPO propMsgPO) {
        // Prop items are dropped unless playback is running.
        if (mDanmakuFactory != null && mDanmakuDataSource != null && propMsgPO != null && isPlaying()) {
            mDanmakuDataSource.addNow(mDanmakuFactory.fakeMyPropSelfDanmaku(propMsgPO));
        }
    }

    /*
     *  排队的多个弹幕添加到dataList队列中
     * */
    void addLastDanmakus(List<DMComment> dmCommentList, String mPlayUrl) {
        // The whole batch is dropped unless playback is running, and each comment must also pass
        // canAddDanmakuQueue for this play URL.
        if (dmCommentList != null && dmCommentList.size() > 0 && mDanmakuFactory != null && mDanmakuDataSource != null
                && isPlaying()) {
            final int size = dmCommentList.size();
            // 以第一条弹幕计算时间偏移
            long offset = computeOffset(dmCommentList);
            for (int i = 0; i < size; ++i) {
                DMComment comment = dmCommentList.get(i);
                if (comment.canAddDanmakuQueue(mPlayUrl)) {
                    // The index counts dropped comments too, so the rows follow each comment's
                    // position in the batch.
                    AbsDanmaku danmaku = onPreAddDanmaku(comment, offset, i);
                    mDanmakuDataSource.addLast(danmaku);
                } else {
                    Loger.d(TAG, "drop danmaku, sContent=" + comment.getsContent());
                }
            }
        }
    }

    /*
     *  播放的时候预先赋值
     *  行适配和彈幕时間点进行修正
     * */
    private AbsDanmaku onPreAddDanmaku(DMComment dmComment, long offset, int index) {
        if (dmComment == null) {
            return null;
        }
        final int rowCount = (mR2lWindow instanceof R2LWindow) ? ((R2LWindow) mR2lWindow).getmRowCount() : 3;
        AbsDanmaku danmaku;
        if (dmComment.isSelfDw()) {
            danmaku = mDanmakuFactory.fakeMySelfDanmaku(dmComment.getsContent());
        } else {
            danmaku = mDanmakuFactory.createDanmaku(dmComment);
        }
        // The comment's time point is in seconds; for on-demand video a point of 120 becomes
        // 120000 - 10 = 119990 ms.
        danmaku.setTime(dmComment.getDwTimePoint() * 1000L - offset);
        danmaku.setPerferredLine(index % rowCount);
        danmaku.setClicked(true);
        if (dmComment.txtPropInfo != null && dmComment.txtPropInfo.isColorType()) {
            final int color = dmComment.txtPropInfo.getParamColorValue();
            if (color != 0) {
                danmaku.setTextColor(color);
            }
        }
        return danmaku;
    }

    /*
     *  直播时为首条弹幕时间点与当前时间线(+10ms)之差，点播时固定为10ms
     * */
    private long computeOffset(List<DMComment> dmCommentList) {
        // Returns -1 for an empty list or a null first comment. Live example: a first point of 120
        // s with timeLine 50000 gives an offset of 120000 - 50010 = 69990, so the first item's
        // time becomes 50010, and later items keep their spacing from it.
        long offset = -1;
        if (dmCommentList != null && dmCommentList.size() > 0) {
            DMComment firstDMComment = dmCommentList.get(0);
            if (firstDMComment != null) {
                long firstTimePoint = (firstDMComment.getDwTimePoint() * 1000L);
                offset = mIsLiveVideo ? firstTimePoint - (timeLine() + DELAY_TIME_PROTECT_GAP) : DELAY_TIME_PROTECT_GAP;
            }
        }
        return offset;
    }

    /**
     * Reloads only when the margin actually changed.
     */
    public void setMarginTop(int marginTopPx) {
        if (mDanmakuConfig != null) {
            boolean changed = mDanmakuConfig.setWindowMarginTop(marginTopPx);
            if (changed) {
                Loger.d(TAG, "setMarginTop = " + marginTopPx);
                notifyConfigChanged();
            }
        }
    }

    /**
     * Always reloads, even when the duration is unchanged.
     */
    public void setDuration(int duration) {
        if (mDanmakuConfig != null) {
            mDanmakuConfig.setDuration(duration);
            notifyConfigChanged();
        }
    }

    void setDurationFactor(float durationFactor) {
        if (mDanmakuConfig != null) {
            mDanmakuConfig.setFactor(durationFactor);
            notifyConfigChanged();
        }
    }

    float getDurationFactor() {
        if (mDanmakuConfig != null) {
            return mDanmakuConfig.getFactor();
        }
        return 0;
    }

    long getNewestDanmakuTime() {
        return mDanmakuDataSource.getNewestDanmakuTime();
    }

    long getFactorDuration() {
        if (mDanmakuConfig != null) {
            return mDanmakuConfig.getFactorDuration();
        }
        return 0;
    }
}
