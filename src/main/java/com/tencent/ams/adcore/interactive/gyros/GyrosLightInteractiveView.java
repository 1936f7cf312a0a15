/*
 * Draws a tilt-to-rotate ad prompt on a transparent SurfaceView. A title and description sit near
 * the bottom, a phone image above them plays a repeating swing animation, and a quarter-circle
 * track fills with the progress that showRotation pushes in. startLightInteractive runs a start
 * runnable, either at once or after the rule's startTime, and that runnable marks the view
 * started. The pooled drawing thread launches only after both that start and surfaceCreated have
 * happened, and the rule descriptor must be set first because drawing reads its direction. The
 * drawing thread renders about 25 frames a second and sleeps on DRAW_LOCK while the view is
 * hidden. It exits when the surface is destroyed, when the view is paused or stopped, or when
 * progress reaches 100. All listener callbacks go through dispatchInteractiveEvent, which turns
 * the shared volatile flags and the progress value into ready, start, progress, success, fail and
 * stop events.
 */
package com.tencent.ams.adcore.interactive.gyros;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.ams.adcore.gesture.AdDrawGestureManager;
import com.tencent.ams.adcore.interactive.LightInteractiveListener;
import com.tencent.ams.adcore.interactive.toolbox.LightInteractiveViewAgent;
import com.tencent.ams.adcore.utility.AdCoreUtils;
import com.tencent.ams.adcore.utility.SLog;
import com.tencent.ams.adcore.utility.WorkThreadManager;

/**
 * 摇一摇高光互动曝光View，需要显示内容的View
 */
public class GyrosLightInteractiveView extends SurfaceView implements SurfaceHolder.Callback, IGyrosLightInteractiveView, Runnable {
    static final String TAG = "GyrosLightInteractiveView";

    /**
     * 绘画线程锁
     */
    private final Object DRAW_LOCK = new Object();

    /**
     * SurfaceHolder
     */
    private SurfaceHolder mSurfaceHolder;

    /**
     * 是否创建
     */
    private volatile boolean mFlagCreate = false;

    /**
     * Agent逻辑
     */
    private LightInteractiveViewAgent<? extends IGyrosLightInteractiveView, IGyrosLightInteractiveWidget, GyrosRuleDesc> mLightInteractiveViewAgent;

    /**
     * 是否停止
     */
    private volatile boolean mFlagStoped;

    /**
     * 进度
     */
    private float mProgress = 0f;

    /**
     * 进度条背景的颜色
     */
    private int mProgressBarBackgroundColor = Color.parseColor("#66FFFFFF");

    /**
     * 进度条的颜色
     */
    private int mProgressBarColor = Color.parseColor("#FFFFFFFF");

    /**
     * 进度条背景的画笔
     */
    private Paint mPaintBG = new Paint();

    /**
     * 进度的画笔
     */
    private Paint mPaintProgress = new Paint();

    /**
     * 圆点的画笔
     */
    private Paint mPaintProgressCircle = new Paint();

    /**
     * 三角形的画笔
     */
    private Paint mPaintTriangle = new Paint();

    /**
     * 三角形的path
     */
    private Path mProgressPath = new Path();

    /**
     * 三角形的宽
     */
    private float mProgressTriangleWidth = dp2px(22);

    /**
     * 进度条背景的宽度
     */
    private float mProgressBGWidth = dp2px(8);

    /**
     * 进度条背景的三角形的画笔
     */
    private Paint mPaintBGTriangle = new Paint();

    /**
     * 圆点的画笔
     */
    private Paint mPaintBGCircle = new Paint();

    /**
     * 进度条背景底部更外边距
     */
    private float mProgressMarginBottom = 0f;

    /**
     * 进度条的宽度
     */
    private float mProgressWidth = mProgressBGWidth;

    /**
     * 进度条的原中心点
     */
    private float[] mProgressCentre = null;

    /**
     * 进度条的原半径
     */
    private float mProgressRadiusSize = dp2px(50);

    /**
     * 手机图片的偏移量
     */
    private float[] mPhoneTranslateP = null;

    /**
     * 手机图片的旋转的原点
     */
    private float[] mPhoneRotateP = null;

    /**
     * 手机旋转的角度
     */
    private float mPhoneRote = 0f;

    /**
     * 手机图片
     */
    private Bitmap mBitmapPhone;

    /**
     * 绘制图片的画笔
     */
    private Paint mPaintBitmap;

    /**
     * 矩阵
     */
    private Matrix mMatrixPhone;

    /**
     * 手机底部更外边距
     */
    private float mPhoneMarginBottom = dp2px(10);

    /**
     * 标题的画笔
     */
    private Paint mPaintTitleText = new Paint();

    /**
     * 标题的颜色
     */
    private int mTextTitleColor = Color.parseColor("#FFFFFF");

    /**
     * 标题的底部距离
     */
    private float mTextTitleMarginBottom = dp2px(4);

    /**
     * 标题的内容
     */
    private String mTextTitle = "";

    /**
     * 标题的原点
     */
    private float[] mTextTitleP = null;

    /**
     * 描述的画笔
     */
    private Paint mPaintDescText = new Paint();

    /**
     * 描述的颜色
     */
    private int mTextDescColor = Color.parseColor("#CCFFFFFF");

    /**
     * 描述的内容
     */
    private String mTextDesc = "";

    /**
     * 描述内容的原点
     */
    private float[] mTextDescP = null;

    /**
     * 整个文字的底部边界
     */
    private float mMarginBottom = dp2px(48);

    /**
     * 监听器
     */
    private LightInteractiveListener mLightInteractiveListener;

    /**
     * 震动器
     */
    private Vibrator mVibrator;

    /**
     * 圆弧的矩形
     */
    private RectF mRectFProgress;

    /**
     * 圆弧的矩形
     */
    private RectF mRectFProgressBG;

    /**
     * 圆弧的矩形
     */
    private RectF mRectFProgressBGCircle;

    /**
     * 圆弧的矩形
     */
    private RectF mRectFProgressCircle;

    /**
     * 动画圆弧的中心点
     */
    private float[] mProgressCircleCentre;

    /**
     * 动画圆弧的中心点
     */
    private float[] mProgressBGCircleCentre;

    /**
     * 当前的角度
     */
    private float mRotation;

    /**
     * 是否大小改变
     */
    private volatile boolean mIsSizeChanged;

    /**
     * 规则描述
     */
    private GyrosRuleDesc mGyrosRuleDesc;

    /**
     * 手机动画开始时间
     */
    private long mPhoneAnimatorStartTime = 0L;

    /**
     * 手机动画旋转的角度
     */
    private float mAnimationRote = 0f;

    /**
     * 是否显示提示动画
     */
    private boolean isShowTipView = false;

    /**
     * 开始绘画标记
     */
    private volatile boolean mFlagStarted = false;

    /**
     * 是否正在绘画
     */
    private volatile boolean mFlagRunning = false;

    /**
     * 是否上报了Start事件
     */
    private volatile boolean isNotifiedStart = false;

    /**
     * 是否准备好
     */
    private volatile boolean mFlagReady = false;

    /**
     * 绘图刷新频率
     */
    public static final int REFRESH_HZ = 25;

    /**
     * 绘图刷新时间间隔
     */
    public static final int REFRESH_TIME = 1000 / REFRESH_HZ; // ms

    /**
     * 构造函数
     *
     * @param context
     */
    public GyrosLightInteractiveView(Context context) {
        super(context);
        // init runs after the field initializers, so the dp-based sizes and the Paint objects it
        // configures already exist.
        init();
    }

    /**
     * 构造函数
     *
     * @param context
     * @param attrs
     */
    public GyrosLightInteractiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * 构造函数
     *
     * @param context
     * @param attrs
     * @param defStyleAttr
     */
    public GyrosLightInteractiveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 真正启动高光互动
     */
    private void realStartLightInteractive() {
        // Both the start runnable and surfaceCreated come through here, so whichever of the two
        // happens last actually launches the drawing thread. The agent is only started once the
        // thread is flagged running, the view is started and the surface is created.
        startDrawThread();
        if (mFlagRunning && mFlagStarted && mFlagCreate) {
            mLightInteractiveViewAgent.startLightInteractive();
        }
    }

    /**
     * DP转像素的方法
     *
     * @param dip 原DP大小
     * @return 返回 PX
     */
    private float dp2px(float dip) {
        return AdCoreUtils.dip2px(dip);
    }

    /**
     * 初始化进度条的背景
     */
    private void initProgressBG() {
        // The track paint strokes the quarter arc, while the triangle and semicircle paints fill
        // the two end markers in the same translucent track colour.
        mPaintBG.setAntiAlias(true); //去除锯齿
        mPaintBG.setColor(mProgressBarBackgroundColor); // 设置圆环的颜色
        mPaintBG.setStrokeWidth(mProgressBGWidth); // 设置圆环的宽度
        mPaintBG.setStrokeCap(Paint.Cap.BUTT); // 无开头和结尾
        mPaintBG.setStyle(Paint.Style.STROKE); //设置为空心线对象
        mPaintBG.setDither(true); // 防抖动

        mPaintBGTriangle.setAntiAlias(true); //去除锯齿
        mPaintBGTriangle.setColor(mProgressBarBackgroundColor); // 设置颜色
        mPaintBGTriangle.setStrokeCap(Paint.Cap.BUTT); // 无开头和结尾
        mPaintBGTriangle.setStyle(Paint.Style.FILL); //设置为填充
        mPaintBGTriangle.setDither(true); // 防抖动

        // 移动的圆内容
        mPaintBGCircle.setAntiAlias(true); //去除锯齿
        mPaintBGCircle.setStrokeCap(Paint.Cap.BUTT); //设置画笔风格，BUTT（无开头和结尾）
        mPaintBGCircle.setColor(mProgressBarBackgroundColor); // 设置圆环的颜色
        mPaintBGCircle.setStyle(Paint.Style.FILL); //设置为填充
        mPaintBGCircle.setDither(true); // 防抖动
    }

    /**
     * 初始化进度条
     */
    private void initProgressBar() {
        mPaintProgress.setAntiAlias(true); //去除锯齿
        // mProgressWidth was initialised from mProgressBGWidth, so the fill stroke is the same 8dp
        // as the track and covers it exactly.
        mPaintProgress.setStrokeWidth(mProgressWidth); // 设置圆环的宽度
        mPaintProgress.setColor(mProgressBarColor); // 设置圆环的颜色
        mPaintProgress.setStrokeCap(Paint.Cap.BUTT); // 定义线段端点形状
        mPaintProgress.setStyle(Paint.Style.STROKE); //设置为空心线对象
        mPaintProgress.setDither(true); // 防抖动

        mPaintTriangle.setAntiAlias(true); //去除锯齿
        mPaintTriangle.setColor(mProgressBarColor); // 颜色
        mPaintTriangle.setStrokeCap(Paint.Cap.BUTT); // 定义端点形状
        mPaintTriangle.setStyle(Paint.Style.FILL); //设置为填充
        mPaintTriangle.setDither(true); // 防抖动
        // Each drawTriangle call with this paint replaces this 1dp corner rounding with a 2dp one.
        mPaintTriangle.setPathEffect(new CornerPathEffect(dp2px(1)));

        mPaintProgressCircle.setAntiAlias(true); //去除锯齿
        mPaintProgressCircle.setStrokeCap(Paint.Cap.BUTT); // 定义端点形状
        mPaintProgressCircle.setColor(mProgressBarColor); // 颜色
        mPaintProgressCircle.setStyle(Paint.Style.FILL); // 设置为填充
        mPaintProgressCircle.setDither(true); // 防抖动
    }

    /**
     * 初始化文字描述
     */
    private void initText() {

        mPaintTitleText.setAntiAlias(true);
        mPaintTitleText.setDither(true);
        mPaintTitleText.setTextSize(AdCoreUtils.dip2px(18));
        mPaintTitleText.setColor(mTextTitleColor);
        mPaintTitleText.setTextAlign(Paint.Align.CENTER);
        mPaintTitleText.setTypeface(Typeface.DEFAULT_BOLD);
        mPaintTitleText.setShadowLayer(dp2px(1), dp2px(1), 0.0F, Color.parseColor("#33000000"));

        // 描述内容
        mPaintDescText.setAntiAlias(true);
        mPaintDescText.setDither(true);
        mPaintDescText.setTextSize(AdCoreUtils.dip2px(14));
        mPaintDescText.setColor(mTextDescColor);
        mPaintDescText.setTextAlign(Paint.Align.CENTER);
        mPaintDescText.setTypeface(Typeface.DEFAULT);
        mPaintDescText.setShadowLayer(dp2px(1), dp2px(1), 0, Color.parseColor("#33000000"));
    }

    /**
     * 初始化手机信息
     */
    private void initPhone() {
        // 手机图片
        mBitmapPhone = AdCoreUtils.bitmapFromAssets(getContext(), "adcore/images/ad_icon_gyros_phone.png");

        // The matrix is reused and reset on every frame in drawPhone rather than allocated per
        // frame.
        mMatrixPhone = new Matrix();
        mPaintBitmap = new Paint();
        mPaintBitmap.setAntiAlias(true);
        mPaintBitmap.setDither(true);
        mPaintBitmap.setFilterBitmap(true);
    }

    /**
     * 初始化SurfaceHolder
     */
    private void initHolder() {
        SLog.d(TAG, "initHolder");
        this.setZOrderOnTop(true); // 让SurfaceView也具有透明效果
        mSurfaceHolder = getHolder(); //获得SurfaceHolder
        mSurfaceHolder.addCallback(this); // 添加回调接口
        mSurfaceHolder.setFormat(PixelFormat.TRANSPARENT); // 设置背景透明
    }

    /**
     * 初始化
     */
    private void init() {
        // 初始化Agent
        mLightInteractiveViewAgent = new LightInteractiveViewAgent<>(this);
        // The agent must exist before bindWidget, which forwards straight to it.
        bindWidget(new GyrosLightInteractiveWidget(this.getContext()));

        // 震动器
        mVibrator = (Vibrator) this.getContext().getSystemService(Context.VIBRATOR_SERVICE);

        // 初始化SurfaceHolder
        initHolder();

        // 初始化进度条
        initProgressBG();
        initProgressBar();

        // 初始化文字描述
        initText();

        // 初始化设备
        initPhone();
    }

    /**
     * 绑定Widget
     *
     * @param widget
     */
    @Override
    public void bindWidget(IGyrosLightInteractiveWidget widget) {
        mLightInteractiveViewAgent.bindWidget(widget);
    }

    /**
     * 设置规则描述
     *
     * @param ruleDesc
     */
    @Override
    public void setRuleDesc(GyrosRuleDesc ruleDesc) {
        // ruleDesc must not be null, because its title and desc are read right away. The drawing
        // code later reads its direction from the reference kept here.
        mLightInteractiveViewAgent.setRuleDesc(ruleDesc);

        mGyrosRuleDesc = ruleDesc;
        setADTitle(ruleDesc.title);
        setADDesc(ruleDesc.desc);
    }

    /**
     * 启动摇一摇
     *
     * @return
     */
    @Override
    public boolean startLightInteractive() {
        SLog.d(TAG, "startLightInteractive");
        // A second start is refused with false while the first is still marked started.
        // mFlagStarted is only cleared by reset, which runs after a stop or once progress reaches
        // 100.
        if (mFlagStarted) {
            SLog.w(TAG, "gyros light interactive view is started.");
            return false;
        }
        // Without a rule descriptor nothing is scheduled, yet the method still returns true.
        if (mGyrosRuleDesc != null) {
            if (AdDrawGestureManager.getInstance().isCnyOptimizationEnable()) {
                // In this mode the start runs synchronously on the calling thread, and no
                // automatic stop from endTime is scheduled.
                mStartRunnable.run();
            } else {
                // Removing first keeps repeated calls from stacking several pending starts. Both
                // runnables are posted to this view's message queue.
                removeCallbacks(mStartRunnable);
                postDelayed(mStartRunnable, mGyrosRuleDesc.startTime);
                // The stop is timed from now, not from the delayed start. For example, startTime
                // 500 and endTime 3000 leave about 2500 ms of interaction.
                autoStopAndGone(mGyrosRuleDesc.endTime);
            }
        }
        return true;
    }

    private void autoStopAndGone(long delayTime) {
        SLog.d(TAG, "autoStopAndGone, delayTime: " + delayTime);
        // A zero or negative endTime schedules nothing, so the view stays up until an explicit
        // stop or release.
        if (delayTime <= 0) {
            return;
        }
        removeCallbacks(mStopRunnable);
        postDelayed(mStopRunnable, delayTime);
    }

    /**
     * The order inside matters: mFlagStarted must be true before realStartLightInteractive,
     * otherwise startDrawThread would not launch the thread.
     */
    private final Runnable mStartRunnable = new Runnable() {
        @Override
        public void run() {
            SLog.d(TAG, "mStartRunnable");
            if (getVisibility() != VISIBLE) {
                // The visibility change is posted to the UI thread because this runnable can run
                // synchronously on whichever thread called startLightInteractive.
                AdCoreUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setVisibility(VISIBLE);
                    }
                });
            }
            showTipRule();
            mFlagStarted = true;
            realStartLightInteractive();
        }
    };

    /**
     * Fires endTime after the start call and goes through stopLightInteractive, so the view is
     * hidden as well as stopped.
     */
    private final Runnable mStopRunnable = new Runnable() {
        @Override
        public void run() {
            SLog.d(TAG, "mStopRunnable");
            stopLightInteractive();
        }
    };

    /**
     * 暂停高光
     */
    @Override
    public void pauseLightInteractive() {
        SLog.d(TAG, "pauseLightInteractive");
        // Clearing the running flag lets the drawing loop end at its next check. mFlagStarted
        // stays set, so resumeLightInteractive can relaunch the thread while the surface exists.
        stopDrawThread();
        mLightInteractiveViewAgent.pauseLightInteractive();
    }

    /**
     * 恢复高光
     */
    @Override
    public void resumeLightInteractive() {
        SLog.d(TAG, "resumeLightInteractive");
        realStartLightInteractive();
    }

    /**
     * 设置监听器
     *
     * @param listener
     */
    @Override
    public void setLightInteractiveListener(LightInteractiveListener listener) {
        mLightInteractiveListener = listener;
    }

    /**
     * 停止摇一摇
     */
    @Override
    public void stopLightInteractive() {
        SLog.d(TAG, "stopLightInteractive");
        // After progress reaches 100 the drawing thread calls reset, which clears mFlagStarted, so
        // a later stop only logs and returns here. release still stops through
        // innerStopLightInteractive.
        if (!mFlagStarted) {
            SLog.w(TAG, "please call startLightInteractive first.");
            return;
        }
        if (getVisibility() != GONE) {
            setVisibility(GONE);
        }
        innerStopLightInteractive();
    }

    private void innerStopLightInteractive() {
        SLog.d(TAG, "innerStopLightInteractive");
        // mFlagStoped is never cleared, so the stop sequence and its callbacks run at most once
        // per view instance.
        if (mFlagStoped) {
            return;
        }
        mFlagStoped = true;
        // The running flag is cleared before dispatchInteractiveEvent, so that call reports
        // failure (when a start was seen and progress is below 100) followed by the stop event.
        // reset comes last so those checks still see isNotifiedStart.
        stopTipRule();
        stopDrawThread();
        mLightInteractiveViewAgent.stopLightInteractive();
        dispatchInteractiveEvent();
        reset();
    }

    /**
     * 展示旋转
     *
     * @param rotation
     */
    @Override
    public void showRotation(int rotation) {
        // Progress is accepted only while drawing runs, and it freezes once it hits exactly 100.
        // The rotation value is used directly as a percentage, so 50 fills half of the quarter
        // arc.
        if (mProgress != 100 && mFlagRunning) {
            mProgress = rotation;
            dispatchInteractiveEvent();
            if (mProgress == 100) {
                // Vibrates for 200 ms on the update that first reaches 100; the guard above
                // ignores every later update.
                mVibrator.vibrate(200);
            }
        }
    }

    @Override
    public void showRotationDirectionErr() {
    }

    /**
     * 停止摇一摇规则提示
     */
    @Override
    public void stopTipRule() {
        // 手机的动画参数
        mPhoneAnimatorStartTime = 0L;
        // Clearing isShowTipView makes calculationPhoneRote return early, so the phone stays
        // upright at 0 degrees.
        mPhoneRote = 0f;
        mAnimationRote = 0f;
        isShowTipView = false;
    }

    /**
     * 广告标题
     *
     * @param title 广告标题
     */
    @Override
    public void setADTitle(String title) {
        mTextTitle = title;
    }

    /**
     * 展示提示规则
     */
    @Override
    public void showTipRule() {
        // Called on each start. Progress returns to 0, and the triangle path and both dot centres
        // are dropped so the next frame rebuilds them for the current rule direction.
        setVisibility(VISIBLE);
        mProgress = 0;
        // 手机的动画参数
        mPhoneAnimatorStartTime = 0L;
        mPhoneRote = 0f;
        mAnimationRote = 0f;
        isShowTipView = true;

        mProgressPath.reset();
        mProgressCircleCentre = null;
        mProgressBGCircleCentre = null;
    }

    /**
     * 广告描述
     *
     * @param desc 广告描述
     */
    @Override
    public void setADDesc(String desc) {
        mTextDesc = desc;
    }

    /**
     * 尺寸大小改变的方法
     *
     * @param w    desc
     * @param h    desc
     * @param oldw desc
     * @param oldh desc
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only a flag is set here. The drawing thread rebuilds the cached positions on its next
        // frame, using the canvas size.
        super.onSizeChanged(w, h, oldw, oldh);
        SLog.d(TAG, "onSizeChanged - w:" + w + ", h:" + h + ", oldw:" + oldw + ", oldh:" + oldh);
        mIsSizeChanged = true;
    }

    /**
     * 真正绘图的方法
     *
     * @param canvas
     */
    public void viewDraw(Canvas canvas) {
        // Every pixel is wiped to transparent before drawing, because a locked surface canvas can
        // still hold an earlier frame.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        if (mIsSizeChanged) {
            resetRect();
            mIsSizeChanged = false;
        }
        // The order matters. drawPhone fills mPhoneTranslateP, which drawProgressBarBG needs to
        // place the arc centre, which drawProgressBar and drawTriangle then use.
        drawText(canvas);
        drawPhone(canvas);
        drawProgressBarBG(canvas);
        drawProgressBar(canvas);
        // reset clears mFlagStarted once the full arc has been drawn, so the drawing loop exits
        // after this completed frame.
        if (mProgress == 100) {
            reset();
        }
    }

    /**
     * 大小改变的方法
     */
    private void resetRect() {
        // Nulling these cached values makes each draw helper recompute its geometry from the new
        // canvas size on this same frame. The two dot rectangles are rebuilt too, because their
        // centres are nulled.
        mTextDescP = null;
        mTextTitleP = null;
        mPhoneTranslateP = null;
        mPhoneRotateP = null;
        mProgressCentre = null;
        mProgressPath.reset();
        mProgressCircleCentre = null;
        mProgressBGCircleCentre = null;
        mRectFProgress = null;
        mRectFProgressBG = null;
    }

    /**
     * 绘制文字信息
     *
     * @param canvas desc
     */
    private void drawText(Canvas canvas) {
        // 底层描述文字
        if (mTextDescP == null) {
            // Cached until resetRect runs. The description baseline sits 48dp plus the font's
            // descent above the bottom edge, and it is centred horizontally because the paint
            // aligns text to CENTER.
            mTextDescP = new float[2];
            mTextDescP[0] = canvas.getWidth() / 2.0f;
            mTextDescP[1] = canvas.getHeight() - mPaintDescText.getFontMetrics().bottom - mMarginBottom;
        }
        canvas.drawText(mTextDesc, mTextDescP[0], mTextDescP[1], mPaintDescText);

        // 上层标题文字
        if (mTextTitleP == null) {
            // The title baseline sits above the description by the title's descent, a 4dp gap and
            // the description's line height. fontMetrics top is negative, so -bottom + top
            // subtracts the full bottom-to-top height.
            mTextTitleP = new float[2];
            mTextTitleP[0] = canvas.getWidth() / 2.0f;
            mTextTitleP[1] = canvas.getHeight() - mPaintTitleText.getFontMetrics().bottom - mTextTitleMarginBottom - mMarginBottom
                    - mPaintDescText.getFontMetrics().bottom + mPaintDescText.getFontMetrics().top;
        }
        canvas.drawText(mTextTitle, mTextTitleP[0], mTextTitleP[1], mPaintTitleText);
    }

    /**
     * 绘制手机
     *
     * @param canvas
     */
    private void drawPhone(Canvas canvas) {
        if (mPhoneTranslateP == null) {
            // The phone's top-left is stacked above both text lines, so its bottom edge lands 10dp
            // above the title's top, and the phone is centred horizontally.
            mPhoneTranslateP = new float[2];
            mPhoneTranslateP[0] = canvas.getWidth() / 2.0f - mBitmapPhone.getWidth() / 2.0f;
            mPhoneTranslateP[1] = canvas.getHeight() - mPhoneMarginBottom - mMarginBottom - mBitmapPhone.getHeight() - mPaintTitleText.getFontMetrics().bottom
                    + mPaintTitleText.getFontMetrics().top - mTextTitleMarginBottom - mPaintDescText.getFontMetrics().bottom + mPaintDescText.getFontMetrics().top;

            // The rotation pivot is the bitmap centre in canvas coordinates.
            mPhoneRotateP = new float[2];
            mPhoneRotateP[0] = mPhoneTranslateP[0] + mBitmapPhone.getWidth() / 2.0f;
            mPhoneRotateP[1] = mPhoneTranslateP[1] + mBitmapPhone.getHeight() / 2.0f;
        }

        // 手机图标
        mMatrixPhone.reset();
        // Translating first and then rotating about the canvas-space pivot makes the phone swing
        // around its own centre rather than the canvas origin.
        mMatrixPhone.preTranslate(mPhoneTranslateP[0], mPhoneTranslateP[1]);
        mMatrixPhone.postRotate(mPhoneRote, mPhoneRotateP[0], mPhoneRotateP[1]);
        canvas.drawBitmap(mBitmapPhone, mMatrixPhone, mPaintBitmap);
    }

    /**
     * 绘制三角形
     *
     * @param canvas
     * @param paint
     */
    private void drawTriangle(Canvas canvas, Paint paint) {
        // The path is built only while empty; showTipRule and resetRect reset it. The arrow sits
        // at the end opposite the dot: -135 degrees (upper left, since canvas y grows downward)
        // when direction is 1, otherwise -45 degrees (upper right).
        if (mProgressPath.isEmpty()) {
            // 绘制三角形
            float rad = (float) ((mGyrosRuleDesc.direction == 1) ? Math.toRadians(-135) : Math.toRadians(-45));

            // The first two points lie on the radius at that angle, 11dp inside and 11dp outside
            // the track's centre line, so the 22dp edge crosses the track. The third point (x2,
            // y1) closes a right triangle.
            float x1 = (float) (mProgressCentre[0] + (mProgressRadiusSize - mProgressTriangleWidth / 2) * Math.cos(rad));
            float y1 = (float) (mProgressCentre[1] + (mProgressRadiusSize - mProgressTriangleWidth / 2) * Math.sin(rad));

            float x2 = (float) (mProgressCentre[0] + (mProgressRadiusSize + mProgressTriangleWidth / 2) * Math.cos(rad));
            float y2 = (float) (mProgressCentre[1] + (mProgressRadiusSize + mProgressTriangleWidth / 2) * Math.sin(rad));

            mProgressPath.moveTo(x1, y1);
            mProgressPath.lineTo(x2, y2);
            mProgressPath.lineTo(x2, y1);
            mProgressPath.close();
        }
        // The path effect is set on each call, so the same 2dp corner rounding applies to
        // whichever paint is passed in, track or fill.
        paint.setPathEffect(new CornerPathEffect(dp2px(2)));
        canvas.drawPath(mProgressPath, paint);
    }

    /**
     * 绘制进度条背景
     *
     * @param canvas
     */
    private void drawProgressBarBG(Canvas canvas) {
        if (mProgressCentre == null) {
            mProgressCentre = new float[2];
            mProgressCentre[0] = canvas.getWidth() / 2.0f;
            // Worked in dp: with a 50dp radius, R·√2/2 is about 35.4dp, so the centre lies about
            // 31.4dp below the phone's top (margin 0, minus the 4dp half stroke). The arc ends at
            // ±45 degrees from vertical sit 35.4dp above the centre, which puts them about 4dp
            // above the phone's top.
            mProgressCentre[1] = (float) (mPhoneTranslateP[1] - mProgressMarginBottom + mProgressRadiusSize * Math.sqrt(2) / 2.0) - mProgressBGWidth / 2.0f;

            mRectFProgressBG = new RectF(mProgressCentre[0] - mProgressRadiusSize, mProgressCentre[1] - mProgressRadiusSize, mProgressCentre[0] + mProgressRadiusSize,
                    mProgressCentre[1] + mProgressRadiusSize);
        }

        if (mProgressBGCircleCentre == null) {
            // The dot goes on the end opposite the arrow: -45 degrees for direction 1, -135
            // otherwise. It is recalculated after showTipRule or a size change clears
            // mProgressBGCircleCentre.
            float rad = (float) ((mGyrosRuleDesc.direction == 1) ? Math.toRadians(-45) : Math.toRadians(-135));
            mProgressBGCircleCentre = new float[2];
            mProgressBGCircleCentre[0] = (float) (mProgressCentre[0] + mProgressRadiusSize * Math.cos(rad));
            mProgressBGCircleCentre[1] = (float) (mProgressCentre[1] + mProgressRadiusSize * Math.sin(rad));

            // The bounding square is one track width across, so the half disc drawn below has the
            // track's 4dp half-width as its radius.
            mRectFProgressBGCircle = new RectF(mProgressBGCircleCentre[0] - mProgressBGWidth / 2.0f, mProgressBGCircleCentre[1] - mProgressBGWidth / 2.0f,
                    mProgressBGCircleCentre[0] + mProgressBGWidth / 2.0f, mProgressBGCircleCentre[1] + mProgressBGWidth / 2.0f);
        }

        if (mGyrosRuleDesc.direction == 1) {
            // A 180 degree half disc starting at -45 (or at 45 for the other direction) is centred
            // on the tangent that points past the track's end, so it rounds off that end.
            canvas.drawArc(mRectFProgressBGCircle, -45, 180, true, mPaintBGCircle);
        } else {
             canvas.drawArc(mRectFProgressBGCircle, 45, 180, true, mPaintBGCircle);
        }
        // The track always spans -135 to -45 degrees, the top quarter of the circle, whatever the
        // direction.
        canvas.drawArc(mRectFProgressBG, -135, 90, false, mPaintBG);

        drawTriangle(canvas, mPaintBGTriangle);
    }

    /**
     * 绘制真实进度条
     *
     * @param canvas
     */
    private void drawProgressBar(Canvas canvas) {
        // Uses the same bounds as the track, so the fill arc lies exactly over it.
        if (mRectFProgress == null) {
            mRectFProgress = new RectF(mProgressCentre[0] - mProgressRadiusSize, mProgressCentre[1] - mProgressRadiusSize, mProgressCentre[0] + mProgressRadiusSize,
                    mProgressCentre[1] + mProgressRadiusSize);
        }
        // The fill dot coincides with the track dot. It is rebuilt whenever the triangle path is
        // empty, which after showTipRule or resetRect also means its centre was cleared.
        if (mProgressPath.isEmpty() || mProgressCircleCentre == null) {
            float rad = (float) ((mGyrosRuleDesc.direction == 1) ? Math.toRadians(-45) : Math.toRadians(-135));
            mProgressCircleCentre = new float[2];
            mProgressCircleCentre[0] = (float) (mProgressCentre[0] + mProgressRadiusSize * Math.cos(rad));
            mProgressCircleCentre[1] = (float) (mProgressCentre[1] + mProgressRadiusSize * Math.sin(rad));

            mRectFProgressCircle = new RectF(mProgressCircleCentre[0] - mProgressBGWidth / 2.0f, mProgressCircleCentre[1] - mProgressBGWidth / 2.0f,
                    mProgressCircleCentre[0] + mProgressBGWidth / 2.0f, mProgressCircleCentre[1] + mProgressBGWidth / 2.0f);
        }

        // 实时进度条
        float sweepAngle; // 圆点的扫描角度
        // The dot shows the state. At 0 it is a full disc over the starting end, and at 100 it is
        // a half disc plus the filled arrow. In between there is no dot, and the arc gets round
        // caps instead.
        if (mProgress == 0) {
            sweepAngle = 360;
            mPaintProgress.setStrokeCap(Paint.Cap.BUTT); // 定义线段端点形状
        } else if (mProgress == 100) {
            sweepAngle = 180;
            mPaintProgress.setStrokeCap(Paint.Cap.BUTT); // 定义线段端点形状
            drawTriangle(canvas, mPaintTriangle);
        } else {
            sweepAngle = 0;
            mPaintProgress.setStrokeCap(Paint.Cap.ROUND); // 定义线段端点形状为圆头
        }

        float startAngle;
        float progressSweepAngle;
        if (mGyrosRuleDesc.direction == 1) {
            // Direction 1 fills counter-clockwise from -45 degrees toward -135. For example,
            // progress 50 gives 45 degrees, an arc from -90 to -45.
            mRotation = mProgress * 90.0f / 100.0f;
            progressSweepAngle = mRotation;
            startAngle = -45 - mRotation;
            canvas.drawArc(mRectFProgress, startAngle, progressSweepAngle, false, mPaintProgress);
            startAngle = -45;
            // Whichever sweepAngle was chosen above is drawn from the same start angle as the
            // track's end cap.
            canvas.drawArc(mRectFProgressCircle, startAngle, sweepAngle, true, mPaintProgressCircle);
        } else {
            // The other direction fills clockwise from -135 toward -45. For example, progress 50
            // gives mRotation -45, a 45 degree sweep from -135 to -90.
            mRotation = mProgress * -90.0f / 100.0f; // 逆时针
            progressSweepAngle = -mRotation;
            startAngle = -135;
            canvas.drawArc(mRectFProgress, startAngle, progressSweepAngle, false, mPaintProgress);
            startAngle = 45;
            canvas.drawArc(mRectFProgressCircle, startAngle, sweepAngle, true, mPaintProgressCircle);
        }
    }

    /**
     * 可视触发改变
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        synchronized (DRAW_LOCK) {
            // Wakes a drawing thread parked while hidden, so it rechecks visibility and its run
            // flags.
            DRAW_LOCK.notify();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        SLog.d(TAG, "surfaceCreated");
        // The surface is ready, so drawing starts here if startLightInteractive has already run.
        mFlagCreate = true;
        realStartLightInteractive();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        SLog.d(TAG, "surfaceDestroyed");
        // Both flags are cleared before notifying, so a thread waiting on DRAW_LOCK wakes and
        // leaves both loops.
        mFlagCreate = false;
        stopDrawThread();
        synchronized (DRAW_LOCK) {
            DRAW_LOCK.notify();
        }
    }

    @Override
    public void run() {
        SLog.d(TAG, "draw thread start");
        mFlagRunning = true;
        while (mFlagCreate && mFlagStarted && mFlagRunning) {
            try {
                // While hidden, the thread blocks on DRAW_LOCK instead of drawing.
                // onVisibilityChanged, surfaceDestroyed and startDrawThread notify it, and the
                // check inside lets it drop out when its flags have been cleared.
                while (getVisibility() != VISIBLE) {
                    // loop break condition: surfaceDestroyed, onVisibilityChanged
                    if (!mFlagCreate || !mFlagRunning || !mFlagStarted) {
                        break;
                    }
                    synchronized (DRAW_LOCK) {
                        // exit point: surfaceDestroyed, onVisibilityChanged, startDrawThread
                        DRAW_LOCK.wait();
                    }
                }
                // Start time of this frame, used below to pace frames to REFRESH_TIME.
                Long nowTime = System.currentTimeMillis();
                Canvas canvas = null;
                try {
                    canvas = mSurfaceHolder.lockCanvas();
                    if (canvas != null) {
                        // The phone angle advances once per frame, so the animation's speed
                        // follows the real frame rate.
                        calculationPhoneRote();
                        viewDraw(canvas);
                    } else {
                        return;
                    }
                } catch (Exception e) {
                    SLog.e(TAG, e);
                } finally {
                    if (canvas != null) {
                        try {
                            // Done in finally so the canvas is posted and released even when
                            // drawing throws.
                            mSurfaceHolder.unlockCanvasAndPost(canvas);
                        } catch (Throwable e) {
                            SLog.e(TAG, "unlock draw canvas error.", e);
                        }
                    }
                }
                // Waits out the rest of the 40 ms frame: if drawing took 15 ms the thread waits 25
                // ms, and if it took 50 ms it goes straight to the next frame. A notify on
                // DRAW_LOCK can cut the wait short.
                synchronized (DRAW_LOCK) {
                    // 距下一帧的剩余等待时间，可能小于0
                    long mHasDrawCostTime = nowTime + REFRESH_TIME - System.currentTimeMillis();
                    if (mHasDrawCostTime > 0) {
                        DRAW_LOCK.wait(mHasDrawCostTime);
                    }
                }
            } catch (Exception e) {
                SLog.e(TAG, e);
            }
        }
        // With the optimisation flag on, the surface is wiped once on exit so the last frame does
        // not remain visible.
        if (AdDrawGestureManager.getInstance().isCnyOptimizationEnable()) {
            clearCanvas();
        }
        mFlagRunning = false;
        SLog.d(TAG, "draw thread finish, mFlagStarted: " + mFlagStarted + ", mFlagCreate: " + mFlagCreate);
    }

    /**
     * Locks the surface once and fills it with transparent pixels. A null canvas means there is
     * nothing to clear.
     */
    private void clearCanvas() {
        SLog.d(TAG, "clearCanvas");
        Canvas canvas = null;
        try {
            canvas = mSurfaceHolder.lockCanvas();
            if (canvas == null) {
                return;
            }
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        } catch (Exception e) {
            SLog.e(TAG, e);
            if (canvas == null) {
                return;
            }
        } finally {
            if (canvas != null) {
                try {
                    mSurfaceHolder.unlockCanvasAndPost(canvas);
                } catch (Throwable th) {
                    SLog.e(TAG, "unlock clear canvas error.", th);
                }
            }
        }
    }

    /**
     * Each frame adds a fixed step that depends on the elapsed time in a 1.6 s cycle. At about 25
     * frames a second, 0.1 to 0.8 s adds roughly 17 steps of -18/7 ≈ -2.57 degrees (about -45 in
     * all) and 0.8 to 1.0 s holds. Steps of +10, -2 and +1 per frame in the next three 0.2 s
     * windows then bring it back near 0.
     */
    private void calculationPhoneRote() {
        if (!isShowTipView) {
            return;
        }

        if (mPhoneAnimatorStartTime == 0L) {
            mPhoneAnimatorStartTime = System.currentTimeMillis();
        }

        if (System.currentTimeMillis() - mPhoneAnimatorStartTime <= 100) { // 第0-0.1秒
            mAnimationRote = 0;
        } else if (System.currentTimeMillis() - mPhoneAnimatorStartTime <= 800) { // 第0.1-0.8秒
            mAnimationRote = mAnimationRote + (-18 / 7f);
        } else if (System.currentTimeMillis() - mPhoneAnimatorStartTime > 1000) { // 1秒之后
            if (System.currentTimeMillis() - mPhoneAnimatorStartTime <= 1200) { // 第1.0-1.2秒
                mAnimationRote = mAnimationRote + 10;
            } else if (System.currentTimeMillis() - mPhoneAnimatorStartTime <= 1400) { // 第1.2-1.4秒
                mAnimationRote = mAnimationRote - 2;
            } else if (System.currentTimeMillis() - mPhoneAnimatorStartTime <= 1600) { // 第1.4-1.6秒
                mAnimationRote = mAnimationRote + 1;
            } else { // 超过1.6秒
                // Zeroing the start time restarts the cycle on the next frame, where the first
                // branch snaps the angle back to 0.
                mPhoneAnimatorStartTime = 0L; // 置0,重新开始
            }
        }

        // Direction 1 uses the angle as is; the other direction mirrors it.
        if (mGyrosRuleDesc.direction == 1) {
            mPhoneRote = mAnimationRote;
        } else {
            mPhoneRote = -mAnimationRote;
        }
    }

    private void startDrawThread() {
        SLog.d(TAG, "startDrawThread, mFlagRunning: " + mFlagRunning + ", mFlagStarted: " + mFlagStarted + ", mFlagCreate: " + mFlagCreate);
        if (!mFlagRunning && mFlagStarted && mFlagCreate) {
            // The flag is set before submitting, so a repeated call cannot launch a second thread.
            // Dispatching right after fires the ready event and an initial progress report.
            mFlagRunning = true;
            WorkThreadManager.getInstance().getImmediateThreadPool().execute(this);
            dispatchInteractiveEvent();
            // Wakes any drawing thread still parked on DRAW_LOCK so it rechecks its flags.
            synchronized (DRAW_LOCK) {
                DRAW_LOCK.notify();
            }
        }
    }

    private void stopDrawThread() {
        SLog.d(TAG, "stopDrawThread");
        // Only a flag is cleared. The running thread notices it at its next loop check, after
        // finishing or waiting out the current frame.
        mFlagRunning = false;
    }

    /**
     * 释放
     */
    public void release() {
        SLog.d(TAG, "release");
        // Stop events are dispatched before the listener is dropped, so the listener still
        // receives them on release.
        innerStopLightInteractive();
        mLightInteractiveListener = null;
        // The parent is cast to ViewGroup, so the view must be either unattached or attached under
        // a ViewGroup.
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }


    /**
     * 分发互动事件
     * 规则说明：
     * 1、就绪：进入曝光
     * 2、开始：只要有滑动操作就不可逆
     * 3、成功：滑动进度值100显示成功
     * 4、失败：滑动进度值未达到100并且滑动结束为失败
     * 5、关闭：只要关闭就是关闭事件
     */
    private void dispatchInteractiveEvent() {
        // Without a listener nothing is reported and the ready and start flags stay untouched, so
        // those events can still fire once a listener is set.
        if (mLightInteractiveListener == null) {
            return;
        }

        // 1、就绪：进入曝光
        if (mFlagRunning && !mFlagReady) {
            // Ready fires once per run, the first time this is called while drawing is flagged
            // running.
            SLog.d(TAG, "dispatchInteractiveEvent: ready, progress: " + mProgress);
            mFlagReady = true;
            mLightInteractiveListener.onInteractiveReady();
        }

        // 2、开始：只要有滑动操作就不可逆
        if (!isNotifiedStart && mProgress > 0 && mFlagRunning) {
            // Start fires once per run, on the first report with progress above 0.
            isNotifiedStart = true;
            SLog.d(TAG, "dispatchInteractiveEvent: start, progress: " + mProgress);
            mLightInteractiveListener.onInteractiveStart();
        }

        if (mFlagRunning) {
            // Every call while running reports the current progress, truncated to an int.
            mLightInteractiveListener.onInteractiveProgress((int) mProgress);
        }

        // 3、成功：滑动进度值100显示成功
        if (mProgress == 100 && isNotifiedStart && mFlagRunning) {
            // Success returns early, so a call with progress 100 never also reports failure or
            // stop.
            SLog.d(TAG, "dispatchInteractiveEvent: success, progress: " + mProgress);
            mLightInteractiveListener.onInteractiveSuccess();
            return;
        }

        // 4、失败：滑动进度值未达到100并且滑动结束为失败
        if (mProgress < 100 && !mFlagRunning && isNotifiedStart) {
            // Failure is reported with code 5 when drawing has stopped after a start without
            // reaching 100, as happens in innerStopLightInteractive.
            SLog.d(TAG, "dispatchInteractiveEvent: failure, progress: " + mProgress);
            mLightInteractiveListener.onInteractiveFail(5);
        }

        // 5、关闭：只要关闭就是关闭事件
        if (mFlagStoped) {
            // Stop is reported on every call once mFlagStoped is set, and
            // innerStopLightInteractive is the only place that sets it.
            mLightInteractiveListener.onInteractiveStop();
        }
    }

    /**
     * Clears the per-run flags so a following start can fire ready and start again. mFlagStoped
     * and the progress value are left unchanged.
     */
    private void reset() {
        isNotifiedStart = false;
        mFlagStarted = false;
        mFlagReady = false;
    }

    /**
     * 为了能够动态在一个父View上添加高光互动的效果，此处需要提供当前引用对象所持有的对象
     *
     * @return
     */
    @Override
    public View getView() {
        return this;
    }
}
