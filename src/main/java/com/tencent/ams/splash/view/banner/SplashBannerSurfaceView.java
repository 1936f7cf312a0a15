/*
 * Draws an animated pill-shaped banner onto a transparent SurfaceView that sits above the window,
 * sized to fit its text and an optional finger icon. The outer view tracks two flags, whether
 * start() was called and whether the surface exists, and hands the nested animator to a worker
 * thread pool only once both are true, in either order. Each frame the animator locks the surface
 * canvas and paints the background fading between two builder colors, then the text, then the
 * finger animation. Surface destruction stops it directly, while a hide without destruction stops
 * it through a one-shot draw listener on the root view's tree.
 */
package com.tencent.ams.splash.view.banner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;

import com.tencent.ams.adcore.utility.SLog;
import com.tencent.ams.adcore.utility.WorkThreadManager;
import com.tencent.ams.splash.anim.SurfaceViewAnimRunnable;
import com.tencent.ams.splash.utility.TadUtil;

public class SplashBannerSurfaceView extends SurfaceView implements SurfaceHolder.Callback,
        SplashBannerViewController {
    private static final String TAG = "SplashBannerSurfaceView";
    /**
     * Length in milliseconds of the background color fade, counted from the moment the builder's
     * change interval has passed.
     */
    private static final long DEFAULT_DURATION = 500L;
    private static final int DEFAULT_BANNER_PADDING = 60;
    /**
     * Finger size and icon margin are passed through TadUtil.getRelativeSize before use, so they
     * are not raw pixels.
     */
    public static final int DEFAULT_FINGER_WIDTH = 90;
    public static final int DEFAULT_BANNER_ICON_MARGIN = 10;
    /**
     * Text size in dp, converted with TadUtil.dip2px when the text paint is set up.
     */
    public static final int DEFAULT_BANNER_TEXT_SIZE = 18;
    //默认引导描边颜色
    public static final int DEFAULT_BANNER_STROKE_COLOR = Color.parseColor("#38FFFFFF");

    /**
     * Created once and reused across stop and restart; the frame offset it keeps lets a restarted
     * run continue the fade.
     */
    private BannerBackgroundAnimator mBannerBackgroundAnimator = null;
    //记录surface是否已创建
    private boolean isCreated = false;
    //标记是否已经开始播放动画
    private boolean isStarted = false;
    private SurfaceHolder mHolder = null;
    private SplashBannerController.Builder mBuilder = null;
    private ViewTreeObserver.OnDrawListener mOnDrawListener = null;

    public SplashBannerSurfaceView(Context context, SplashBannerController.Builder builder) {
        super(context);
        mHolder = getHolder();
        mBuilder = builder;
        // 记得加入surface的回调
        mHolder.addCallback(this);
        // With the surface on top, a translucent pixel format and a zero background color, only
        // the painted banner covers the content below.
        setZOrderOnTop(true);
        setBackgroundColor(0);
        mHolder.setFormat(PixelFormat.TRANSLUCENT);
        // The animator must exist before the first measure pass, because onMeasure asks it for the
        // text-based width.
        initAnimator();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        SLog.d(TAG, "surfaceCreated");
        // isCreated is reset in surfaceDestroyed, so a recreated surface starts the animator again
        // if start() was already called.
        if (!isCreated) {
            isCreated = true;
            realStartBannerBackgroundAnimator();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        SLog.d(TAG, "surfaceChanged");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        SLog.d(TAG, "surfaceDestroyed");
        isCreated = false;
        if (mBannerBackgroundAnimator != null) {
            mBannerBackgroundAnimator.stop();
        }
        removeOnDrawListener();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        SLog.d(TAG, "onVisibilityChanged, changedView: " + changedView + ", visibility: " + visibility);
        // The stop is not done here but deferred to the next draw pass of the root, where the
        // listener checks isShown() again before stopping.
        if (visibility != VISIBLE && mBannerBackgroundAnimator != null
                && mBannerBackgroundAnimator.isRunning) {
            if (!isShown()) {
                addOnDrawListener();
            }
        }
    }

    /**
     * 实现在view被隐藏而不是被销毁时停止动画
     */
    @SuppressLint("ObsoleteSdkInt")
    private void initDrawListener() {
        // OnDrawListener exists only from API 16; on older versions the listener stays null and
        // addOnDrawListener falls back to stopping at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && mOnDrawListener == null) {
            mOnDrawListener = new ViewTreeObserver.OnDrawListener() {

                @Override
                public void onDraw() {
                    SLog.d(TAG, "onDraw");
                    // The listener is one-shot: it removes itself after the first draw whether or
                    // not it stopped the animator.
                    if (!isShown() && mBannerBackgroundAnimator != null && mBannerBackgroundAnimator.isRunning) {
                        stop();
                    }
                    removeOnDrawListener();
                }
            };
        }
    }

    // add onDraw listener
    @SuppressLint("ObsoleteSdkInt")
    private void addOnDrawListener() {
        SLog.d(TAG, "addOnDrawListener");
        try {
            View rootView = getRootView();
            ViewTreeObserver viewTreeObserver = null;
            if (rootView != null) {
                viewTreeObserver = rootView.getViewTreeObserver();
            }
            if (mOnDrawListener == null) {
                initDrawListener();
            }
            if (viewTreeObserver != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                    && mOnDrawListener != null) {
                SLog.d(TAG, "will addOnDrawListener");
                // Removing before adding keeps at most one registration when visibility changes
                // several times in a row.
                viewTreeObserver.removeOnDrawListener(mOnDrawListener); // 防止重复添加
                viewTreeObserver.addOnDrawListener(mOnDrawListener);
            } else {
                // Without an observer the hide can't be confirmed later, so the animation is
                // stopped straight away.
                stop(); // 如果获取不到ViewTreeObserver，这里需要直接stop动画
            }
        } catch (Exception e) {
            SLog.e(TAG, "addOnDrawListener error.", e);
            stop();
        }
    }

    // remove onDraw listener
    @SuppressLint("ObsoleteSdkInt")
    private void removeOnDrawListener() {
        SLog.d(TAG, "removeOnDrawListener");
        try {
            View rootView = getRootView();
            ViewTreeObserver viewTreeObserver = null;
            if (rootView != null) {
                viewTreeObserver = rootView.getViewTreeObserver();
            }
            if (viewTreeObserver != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                    && mOnDrawListener != null) {
                viewTreeObserver.removeOnDrawListener(mOnDrawListener);
                // Cleared so the next addOnDrawListener builds a fresh listener.
                mOnDrawListener = null;
            }
        } catch (Exception e) {
            SLog.e(TAG, "removeOnDrawListener error.", e);
        }
    }

    private void initAnimator() {
        if (mBannerBackgroundAnimator == null) {
            mBannerBackgroundAnimator = new BannerBackgroundAnimator(mHolder, mBuilder, DEFAULT_DURATION);
        }
    }

    /**
    * 只有在已调用start且surface已创建时才真正启动动画
    */
    private void realStartBannerBackgroundAnimator() {
        if (mBannerBackgroundAnimator == null) {
            initAnimator();
        }
        // Both flags are needed: if start() comes before surfaceCreated, start only sets isStarted
        // and the later surfaceCreated call launches the run, and the reverse order works the same
        // way.
        if (isStarted && isCreated && mBannerBackgroundAnimator != null) {
            SLog.d(TAG, "realStartBannerBackgroundAnimator");
            // The animator runs on a pool thread and sets its own isRunning flag while run() is
            // active.
            WorkThreadManager.getInstance().getImmediateThreadPool().execute(mBannerBackgroundAnimator);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 根据逻辑重新计算宽度，因为逻辑要考虑文案、图标、边距等。宽度固定为wrap_content的逻辑
        int width = measureWidth(widthMeasureSpec, heightMeasureSpec);
        // Height is forced to the builder height and width to the text-based value, whatever specs
        // the parent passed in.
        int heightMode = MeasureSpec.EXACTLY;
        int height = mBuilder == null ? 0 : mBuilder.getHeight();
        int heightSpec = MeasureSpec.makeMeasureSpec(height, heightMode);
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
    }

    @Override
    public void start() {
       SLog.d(TAG, "start");
        // Repeated start() calls are ignored; isStarted is never reset here, so a later run only
        // begins through surface recreation.
        if (!isStarted) {
            // 记录动画是否已经播放
            isStarted = true;
            realStartBannerBackgroundAnimator();
        }
    }

    @Override
    public void release() {
        if (mBannerBackgroundAnimator != null) {
            mBannerBackgroundAnimator.release();
        }
    }

    @Override
    public void stop() {
        SLog.d(TAG, "stop");
        if (mBannerBackgroundAnimator != null) {
            mBannerBackgroundAnimator.stop();
        }
    }

    /**
     * 计算宽度，宽度固定，依赖文案宽度从wrap_content逻辑变为异形宽度
     */
    @Override
    public int measureWidth(int widthMeasureSpec, int heightMeasureSpec) {
        if (mBannerBackgroundAnimator == null) {
            initAnimator();
        }
        // Builder height is passed because the rounded ends use the height as their diameter and
        // add it to the width.
        return mBannerBackgroundAnimator.calculationViewWidth(
                mBuilder == null ? 0 : mBuilder.getHeight());
    }

    @Override
    public View getView() {
        return this;
    }

    private static class BannerBackgroundAnimator extends SurfaceViewAnimRunnable {

        private SurfaceHolder mHolder = null;
        /**
         * stop() copies the current count into mLastFrameCount, and draw adds it as an offset to
         * each frame index, so the fade time keeps growing across restarts.
         */
        private int mLastFrameCount = 0;
        private int mCurrentFrameCount = 0;
        // 背景渐变动画时长
        private long mDuration = DEFAULT_DURATION;
        /**
         * Milliseconds of fade elapsed beyond the builder's change interval; it stays 0 until the
         * interval is exceeded.
         */
        private int mCostTime = 0;
        private Paint mStrokePaint = null;
        private Paint mBackgroundPaint = null;
        private Paint mTextPaint = null;
        private FingerAnimatorHelper mHelper = null;
        private SplashBannerLayout.ArgbEvaluator mArgbEvaluator = null;
        private Path mBackgroundPath = null;
        private String mDrawText = null;
        /**
         * Volatile because it is written on the worker thread and read on the UI thread in
         * onVisibilityChanged and the draw listener.
         */
        public volatile boolean isRunning = false;
        private SplashBannerController.Builder mBuilder = null;

        public BannerBackgroundAnimator(SurfaceHolder holder,
                SplashBannerController.Builder builder,
                long duration) {
            super();
            mHolder = holder;
            mDuration = duration;
            mBuilder = builder;
            init();
        }

        private void init() {
            mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mStrokePaint.setStyle(Paint.Style.STROKE);
            mStrokePaint.setColor(DEFAULT_BANNER_STROKE_COLOR);
            mStrokePaint.setAntiAlias(true);

            mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mBackgroundPaint.setStyle(Paint.Style.FILL);
            mBackgroundPaint.setAntiAlias(true);

            mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mTextPaint.setColor(mBuilder == null ? Color.WHITE : mBuilder.getBannerTextColor());
            mTextPaint.setTextSize(TadUtil.dip2px(DEFAULT_BANNER_TEXT_SIZE));
            mTextPaint.setAntiAlias(true);
            mTextPaint.setStyle(Paint.Style.FILL);

            // The 16 passed here matches the 16 ms per frame that draw assumes when turning frame
            // counts into time.
            mHelper = new FingerAnimatorHelper(mBuilder == null ? 0L : mBuilder.getFingerAnimationDelay(),
                    16);

            // Without the evaluator on older APIs, drawBackground switches straight to the end
            // color once the fade fraction reaches 1.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                mArgbEvaluator = new SplashBannerLayout.ArgbEvaluator();
            }
        }

        @Override
        protected void calcuteSteps() {
            // banner动画在这里不需要计算各项参数
        }

        // 绘制每一帧
        @Override
        protected boolean draw(int index) {
            Canvas canvas = null;
            try {
                canvas = TadUtil.lockCanvas(mHolder);
                if (canvas != null) {
                    // 清除上一次绘制的图形
                    TadUtil.clearCanvas(canvas);
                    // Example: with a change interval of 1000 and a count of 70, 70*16 = 1120
                    // exceeds it, so mCostTime becomes 120 and the fade fraction is 120/500 =
                    // 0.24.
                    mCurrentFrameCount = mLastFrameCount + index;
                    // 每帧16ms，超过变色间隔后开始累计渐变时长
                    if (mCurrentFrameCount * 16 > mBuilder.getChangeBackgroundColorInterval()) {
                        mCostTime = (int) (mCurrentFrameCount * 16
                                - mBuilder.getChangeBackgroundColorInterval());
                    }
                    drawBackground(canvas);
                    drawText(canvas);
                    drawFinger(canvas, index);
                }
            } catch (Throwable e) {
                SLog.e(TAG, "FingerAnimRunnable draw error.", e);
            } finally {
                if (canvas != null) {
                    // 解锁画布，提交画好的图像
                    mHolder.unlockCanvasAndPost(canvas);
                }
            }
            return false;
        }

        @Override
        public void run() {
            SLog.d(TAG, "draw thread start");
            isRunning = true;
            super.run();
            isRunning = false;
            SLog.d(TAG, "draw thread finish.");
        }

        private void drawBackground(Canvas canvas) {
            // 背景色渐变
            float duration = mDuration == 0 ? 500f : (float) mDuration;
            float fraction = mCostTime / duration;
            if (fraction > 1f) {
                fraction = 1f;
            }
            if (mBuilder != null) {
                int start = mBuilder.getStartBackgroundColor();
                int end = mBuilder.getEndBackgroundColor();

                // When the colors are equal or no evaluator exists, the paint keeps the start
                // color until the fraction reaches 1, then jumps to the end color.
                if (mArgbEvaluator != null && start != end) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        Object evaluate = mArgbEvaluator.evaluate(fraction, start, end);
                        if (evaluate instanceof Integer) {
                            start = (int) evaluate;
                        }
                    }
                } else if (fraction == 1f) {
                    start = end;
                }
                mBackgroundPaint.setColor(start);
            }
            // 画底板
            Path path = getBackgroundPath(canvas);
            canvas.drawPath(path, mBackgroundPaint);
            // The stroke is drawn after the fill so the outline sits on top of the background.
            canvas.drawPath(path, mStrokePaint);
        }

        private Path getBackgroundPath(Canvas canvas) {
            // The path is built once from the first canvas height and reused on every later frame.
            if (mBackgroundPath == null) {
                mBackgroundPath = new Path();
                final int h = canvas.getHeight();
                int w = calculationViewWidth(h);
                // Traces a stadium shape: for h=100 and w=400, the top edge runs from x=50 to 350,
                // a half circle in the box 300..400 sweeps 180° from the top, the bottom edge
                // returns, and a half circle in 0..100 closes the left end.
                mBackgroundPath.moveTo(h / 2, 0);
                mBackgroundPath.lineTo(w - h / 2, 0);
                mBackgroundPath.arcTo(
                        new RectF(w - h, 0, w, h),
                        270,
                        180);
                mBackgroundPath.lineTo(w - h / 2, h);
                mBackgroundPath.arcTo(
                        new RectF(0, 0, h, h),
                        90,
                        180);
                mBackgroundPath.close();
            }
            return mBackgroundPath;
        }

        // 绘制手指
        private void drawFinger(Canvas canvas, int frameIndex) {
            if (mBuilder != null && mBuilder.getStyle() != 0) {
                // The finger frame is recorded into a square Picture of fingerSize and then drawn
                // into a rect at the computed offset.
                Picture picture = new Picture();
                int fingerSize = TadUtil.getRelativeSize(DEFAULT_FINGER_WIDTH);
                Canvas picCanvas = picture.beginRecording(fingerSize, fingerSize);
                if (mHelper != null) {
                    mHelper.draw(picCanvas, frameIndex);
                }
                picture.endRecording();
                // The finger is centered vertically, and by default starts just after the left
                // rounded end at x = h/2.
                int yOffset = (canvas.getHeight() - fingerSize) / 2;
                int xOffset = canvas.getHeight() / 2;
                if (mBuilder.getStyle() == 2) {
                    // style为2时从右侧进行偏移
                    xOffset = calculationViewWidth(canvas.getHeight()) - xOffset - fingerSize
                            + TadUtil.getRelativeSize(DEFAULT_BANNER_ICON_MARGIN);
                }
                canvas.drawPicture(picture, new Rect(xOffset, yOffset, xOffset +
                        fingerSize, yOffset + fingerSize));
            }
        }

        private void drawText(Canvas canvas) {
            String draw = getText();
            if (mBuilder == null) {
                return;
            }
            Paint.FontMetricsInt fontMetricsInt = mTextPaint.getFontMetricsInt();
            // Centers the font box vertically, where top is negative: for h=100, top=-40 and
            // bottom=10, baseY = 50 - 25 + 40 = 65.
            int baseY = (canvas.getHeight() / 2) - ((fontMetricsInt.bottom - fontMetricsInt.top) / 2)
                    - fontMetricsInt.top;
            canvas.drawText(draw,
                    mBuilder.getStyle() == 0 || mBuilder.getStyle() == 2 ? canvas.getHeight() / 2 :
                            canvas.getHeight() / 2 + TadUtil.getRelativeSize(DEFAULT_FINGER_WIDTH)
                                    + TadUtil.getRelativeSize(DEFAULT_BANNER_ICON_MARGIN),
                    baseY, mTextPaint);
        }

        private String getText() {
            // The text is computed and ellipsized once, then cached, so builder text changes after
            // the first call are not picked up.
            if (TextUtils.isEmpty(mDrawText)) {
                // A built-in default text is used when the builder gives none.
                String text = "\u70b9\u51fb\u8fd9\u91cc\uff0c\u8df3\u8f6c\u8be6\u60c5\u9875\u9762";
                if (mBuilder != null && !TextUtils.isEmpty(mBuilder.getBannerText())) {
                    text = mBuilder.getBannerText();
                }
                int h = mBuilder == null ? 0 : mBuilder.getHeight();
                float width = mTextPaint.measureText(text);
                // w = 总宽 - h - (icon + 间隙) - 左右等间距
                float w = TadUtil.sWidth - h - getFingerWidthWithMargin() - TadUtil.getRelativeSize(35) * 2;
                if (width > w) {
                    // 如果宽度不够，将字体截断
                    text = TextUtils.ellipsize(text, new TextPaint(mTextPaint), w, TextUtils.TruncateAt.END).toString();
                }
                mDrawText = text;
            }
            return mDrawText;
        }

        /**
         * 根据文字内容，图标、边距等计算view实际需要的宽度
         */
        private int calculationViewWidth(int h) {
            String text = getText();
            int textWidth = (int) mTextPaint.measureText(text);
            // The total is the height for both half-circle ends plus the text and finger widths,
            // capped at the screen width.
            int w = h + textWidth + getFingerWidthWithMargin();
            // 最后控制最大宽度不能超过TadUtil.sWidth
            return Math.min(TadUtil.sWidth, w);
        }

        private int getFingerWidthWithMargin() {
            // Style 0 draws no finger, so it reserves no space for one.
            return mBuilder != null && mBuilder.getStyle() != 0 ? TadUtil.getRelativeSize(
                    DEFAULT_FINGER_WIDTH)
                    + TadUtil.getRelativeSize(DEFAULT_BANNER_ICON_MARGIN) : 0;
        }

        @Override
        protected boolean canRun() {
            // After release() the builder is null, so the base class gets false here.
            return mBuilder != null;
        }

        @Override
        public void stop() {
            SLog.d(TAG, "animator stop, isRunning: " + isRunning);
            super.stop();
            // Clearing blanks the surface so the last frame does not stay on screen after
            // stopping.
            clear();
            if (mHelper != null) {
                mHelper.stop();
            }
            mLastFrameCount = mCurrentFrameCount;
        }
        // 停止动画也要clear
        private void clear() {
            if (mHolder != null) {
                Canvas canvas = null;
                try {
                    canvas = TadUtil.lockCanvas(mHolder);
                    if (canvas != null) {
                        TadUtil.clearCanvas(canvas);
                    }
                } catch (Exception e) {
                    SLog.e(TAG, "clear canvas error.", e);
                } finally {
                    if (canvas != null) {
                        mHolder.unlockCanvasAndPost(canvas);
                    }
                }
            }
        }

        public void release() {
            SLog.d(TAG, "release");
            // release stops first, then resets the counters so any later fade starts from zero,
            // and drops the builder so canRun returns false.
            stop();
            mCurrentFrameCount = 0;
            mLastFrameCount = 0;
            mCostTime = 0;
            mHelper = null;
            mBuilder = null;
        }
    }
}
