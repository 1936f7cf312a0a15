/*
 * Shows two opposing shares as a pair of colored bars that grow from the centre toward each edge.
 * fillRatioBar stores the two ratios, and each ratio sets how much of its half of the width its
 * bar fills. The first measure after creation, or after setNeedAnimation(true), posts a delayed
 * start of an animator whose fraction drives showRatioBarProgress, which sets both bar widths.
 * Without animation the bars jump straight to full length. Configuration changes and detaching
 * redraw the bars at full length. Each bar background is a layered drawable that is rebuilt
 * whenever its color changes.
 */
package com.tencent.qqsports.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.view.ViewCompat;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.UiThreadUtil;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.logger.Loger;

/**
 * 水平对战双色条自定义控件 （从中间往两头展开），用于显示对战双方的比例
 *
 */
public class HorizontalVsRatioBar extends RelativeLayout {
    private static final String TAG = "HorizontalVsRatioBar";
    private static final int DEFAULT_ANIMATION_DURATION_MS = 600;
    /**
     * Share given to each side when neither side has a positive value, so two short bars still
     * show.
     */
    private static final float MIN_PERCENT = 0.05f;
    private View mLeftRatioView, mRightRatioView;
    private int mScrollDurationMs = DEFAULT_ANIMATION_DURATION_MS;
    private int mLeftRatioBgColor, mRightRatioBgColor;
    private float mLeftRatio = 0, mRightRatio = 0;
    /**
     * Only the animated fraction is read, so the 0 and 100 end values do not affect the widths.
     */
    private ValueAnimator intValueAnimator = ValueAnimator.ofInt(0, 100);
    private boolean applyNightMode;
    private Runnable showAnimRunnable = () -> showRatioBarAnimation();
    private boolean isNeedAnimation = true;
    /**
     * Set on the first measure so the intro animation is scheduled once; setNeedAnimation(true)
     * resets it.
     */
    protected boolean mAnimationBeenShown = false;

    public HorizontalVsRatioBar(Context context) {
        this(context, null);
    }

    public HorizontalVsRatioBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public HorizontalVsRatioBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read first because init builds the backgrounds from the colors and
        // night-mode flag that they set.
        initAttr(context, attrs);
        init(context);
    }

    private void initAttr(Context context, AttributeSet attrs) {
        if (context == null) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HorizontalVsRatioBar);
        try {
            mScrollDurationMs = typedArray.getInt(R.styleable.HorizontalVsRatioBar_animation_duration_ms, DEFAULT_ANIMATION_DURATION_MS);
            mLeftRatioBgColor = typedArray.getColor(R.styleable.HorizontalVsRatioBar_left_ratio_bg_color, CApplication.getColorFromRes(R.color.match_detail_support_bar_default_left));
            mRightRatioBgColor = typedArray.getColor(R.styleable.HorizontalVsRatioBar_right_ratio_bg_color, CApplication.getColorFromRes(R.color.match_detail_support_bar_default_right));
            applyNightMode = typedArray.getBoolean(R.styleable.HorizontalVsRatioBar_apply_night_mode, false);
        } catch (Exception e) {
            Loger.d(TAG, "-->initAttr()--");
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(getLayoutResId(), this, true);
        mLeftRatioView = findViewById(R.id.left_ratio_view);
        mRightRatioView = findViewById(R.id.right_ratio_view);
        ViewCompat.setBackground(mLeftRatioView, getLeftRatioBarDrawable(mLeftRatioBgColor, applyNightMode));
        ViewCompat.setBackground(mRightRatioView, getRightRatioBarDrawable(mRightRatioBgColor, applyNightMode));
        // percent is the fraction times 100, truncated; e.g. a fraction of 0.505 gives 50.
        intValueAnimator.addUpdateListener((animation) -> showRatioBarProgress((int)(100 * animation.getAnimatedFraction())));
    }

    private int getLayoutResId() {
        return R.layout.horizontal_vs_ratio_bar_layout;
    }

    private void showRatioBarAnimation() {
        Loger.d(TAG, "-->showRatioBarAnimation()--isNeedAnimation=" + isNeedAnimation + ",mAnimationBeenShown=" + mAnimationBeenShown);
        if (isNeedAnimation) {
            startAnimation();
        } else {
            stopAnimation();
            // With animation off the bars are drawn at full length straight away.
            showRatioBarProgress(100);
            Loger.d(TAG, "direct to show bar progress 100 percent ...");
        }
    }

    private void startAnimation() {
        // Cancelling first makes every start run again from the beginning.
        stopAnimation();
        if (intValueAnimator != null) {
            intValueAnimator.setDuration(mScrollDurationMs);
            intValueAnimator.start();
        }
    }
    
    private boolean isAnimating() {
        return intValueAnimator != null && intValueAnimator.isRunning();
    }
    
    private void stopAnimation() {
        if (isAnimating()) {
            intValueAnimator.cancel();
        }
    }

    /**
     * Called when the current device configuration changes.
     *
     * @param newConfig The new device configuration.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Loger.d(TAG, "-->onConfigurationChanged()--");
        // Redraws at full length 80 ms later, using the width the view has at that time.
        postDelayed(() -> showRatioBarProgress(100), 80);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Loger.d(TAG, "-->onMeasure()--isNeedAnimation=" + isNeedAnimation + ",mAnimationBeenShown:" + mAnimationBeenShown);
        // Scheduling from measure means a width is available when the runnable runs. Any pending
        // start is removed first so only one is ever queued.
        if (!mAnimationBeenShown) {
            mAnimationBeenShown = true;
            UiThreadUtil.removeRunnable(showAnimRunnable);
            UiThreadUtil.postDelay(showAnimRunnable, 80);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops a pending intro start and queues a full-length redraw so the bars are not left at
        // a partial step.
        UiThreadUtil.removeRunnable(showAnimRunnable);
        post(() -> showRatioBarProgress(100));
        super.onDetachedFromWindow();
    }

    /**
     * 显示比例条的进度
     * @param percent 指定的总的进度，100表示最大进度（即比例条左右展开到两头）
     */
    private void showRatioBarProgress(int percent) {
        int totalRatioBarWidth = getWidth();
        if (totalRatioBarWidth <= 0) {
            totalRatioBarWidth = getMeasuredWidth();
        }
        // Example: a width of 302 px where 2 dp is 2 px leaves 300. Left ratio 0.6 at percent 50
        // gives (int)(0.6 * 300 * 0.5) = 90, then (int)(90 * 0.5) = 45 px, so each side is
        // truncated twice.
        totalRatioBarWidth = totalRatioBarWidth - SystemUtil.dpToPx(2);
        // With no width yet, the bar widths are left as they are.
        if (totalRatioBarWidth > 0) {
            int leftRatioBarWidth = (int)(mLeftRatio * totalRatioBarWidth * 0.5f);
            leftRatioBarWidth = (int)(leftRatioBarWidth * (percent / 100f));
            ViewUtils.setViewWidth(mLeftRatioView, leftRatioBarWidth);

            int rightRatioBarWidth = (int)(mRightRatio * totalRatioBarWidth * 0.5f);
            rightRatioBarWidth = (int)(rightRatioBarWidth * (percent / 100f));
            ViewUtils.setViewWidth(mRightRatioView, rightRatioBarWidth);
        }
        Loger.d(TAG, "-->showRatioBarProgress(), progress=" + percent + ", mLeftRatio=" + mLeftRatio + ", mRightRatio=" + mRightRatio
                + ", totalRatioBarWidth=" + totalRatioBarWidth);
    }

    /**
     * 根据左右两枚的百分比设置左右两枚数据比例条的长度（比值请提前转换好传进来，如用百分比表示则请转小数）
     * @param fromServer 左右百分比的值是否与后台关联，不关联如有一方为0，另一方则取100%
     */
    public void fillRatioBar(float leftRatio, float rightRatio, boolean fromServer) {
        Loger.d(TAG, "-->fillRatioBar(float left=" + leftRatio + ", float right=" + rightRatio + ")");
        // Example: (0, 0, any) gives 0.05 on each side.
        if (((leftRatio <= 0 && rightRatio <= 0) || (leftRatio + rightRatio == 0))) {
            mLeftRatio = mRightRatio = MIN_PERCENT;
        } else {
            // Server values are stored as given, and a value of 1 fills its whole half.
            if (fromServer) {
                mLeftRatio = leftRatio;
                mRightRatio = rightRatio;
            } else {
                // Example: (3, 2, false) gives 0.6 and 0.4. (0, 7, false) gives 0 and 1, so the
                // right bar fills its half and the left bar is empty.
                if (leftRatio <= 0) {
                    leftRatio = 0;
                    rightRatio = 100;
                } else if (rightRatio <= 0) {
                    leftRatio = 100;
                    rightRatio = 0;
                }
                mLeftRatio = leftRatio / (leftRatio + rightRatio);
                mRightRatio = rightRatio / (leftRatio + rightRatio);
            }
        }
        // Once the intro has been scheduled, new data is drawn at full length at once. Before
        // that, both bars are zeroed and a layout is requested, so the coming measure schedules
        // the animation.
        if (mAnimationBeenShown) {
            showRatioBarProgress(100);
        } else {
            ViewUtils.setViewWidth(mLeftRatioView, 0);
            ViewUtils.setViewWidth(mRightRatioView, 0);
            requestLayout();
        }
    }

    /**
     * 设置左边比赛比例条的背景颜色
     */
    public void setLeftRatioBarBgColor(int leftBgColor) {
        // The drawable is rebuilt only when the color actually changes.
        if (mLeftRatioBgColor != leftBgColor) {
            mLeftRatioBgColor = leftBgColor;
            ViewCompat.setBackground(mLeftRatioView, getLeftRatioBarDrawable(leftBgColor, applyNightMode));
        }
    }

    /**
     * 设置右边比赛比例条的背景颜色
     */
    public void setRightRatioBarBgColor(int rightBgColor) {
        if (mRightRatioBgColor != rightBgColor) {
            mRightRatioBgColor = rightBgColor;
            ViewCompat.setBackground(mRightRatioView, getRightRatioBarDrawable(rightBgColor, applyNightMode));
        }
    }

    /**
     * 设置左右两枚比赛比例条的背景颜色
     */
    public void setRatioBarBgColor(int leftBgColor, int rightBgColor) {
        setLeftRatioBarBgColor(leftBgColor);
        setRightRatioBarBgColor(rightBgColor);
    }

    /**
     * 获取左边留影条的背景drawable
     */
    private static Drawable getLeftRatioBarDrawable(int strongBgColor, boolean isNightMode) {
        GradientDrawable bgColorDrawable = new GradientDrawable();
        bgColorDrawable.setShape(GradientDrawable.RECTANGLE);
        bgColorDrawable.setColor(strongBgColor);
        Drawable shadowDrawable = CApplication.getDrawableFromRes(isNightMode ? R.drawable.scale_strip_left_night : R.drawable.scale_strip_left);
        // The color rectangle is the bottom layer and the strip drawable is drawn over it.
        Drawable[] forecastScaleStripDrawableList = {bgColorDrawable, shadowDrawable};
        return new LayerDrawable(forecastScaleStripDrawableList);
    }

    /**
     * 获取右边留影条的背景drawable
     */
    private static Drawable getRightRatioBarDrawable(int weakBgColor, boolean isNightMode) {
        GradientDrawable bgColorDrawable = new GradientDrawable();
        bgColorDrawable.setShape(GradientDrawable.RECTANGLE);
        bgColorDrawable.setColor(weakBgColor);
        Drawable shadowDrawable = CApplication.getDrawableFromRes(isNightMode ? R.drawable.scale_strip_right_night : R.drawable.scale_strip_right);
        Drawable[] forecastScaleStripDrawableList = {bgColorDrawable, shadowDrawable};
        return new LayerDrawable(forecastScaleStripDrawableList);
    }

    /**
     * Turning animation on after the intro has run clears mAnimationBeenShown, so the next
     * measure, e.g. one requested by fillRatioBar, plays it again.
     */
    public void setNeedAnimation(boolean animation) {
        isNeedAnimation = animation;
        if (isNeedAnimation && mAnimationBeenShown) {
            mAnimationBeenShown = false;
        }
    }
}
