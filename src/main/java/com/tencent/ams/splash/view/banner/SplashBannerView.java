/*
 * Builds a rounded horizontal banner with one line of text and, depending on the builder's style,
 * a finger animation view on its left or right. The constructor lays out the children and paints
 * the builder's start background color. The first onDraw after the view has a width starts the
 * finger animation and a one-time fade from the start color to the end color. Every frame recolors
 * one shared GradientDrawable rather than making a new one. If the builder is null, initView
 * returns at once and the banner stays empty.
 */
package com.tencent.ams.splash.view.banner;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.ams.adcore.utility.SLog;
import com.tencent.ams.splash.utility.TadUtil;

/**
 * <p>
 * banner view
 */

public class SplashBannerView extends LinearLayout implements SplashBannerViewController {
    private static final String TAG = "SplashBannerView";
    public static final int DEFAULT_BANNER_STROKE_COLOR = Color.parseColor("#38FFFFFF");
    /**
     * Passed through TadUtil.getRelativeSize and used as both the left and right padding.
     */
    private static final int DEFAULT_BANNER_PADDING = 60;
    public static final int DEFAULT_BANNER_ICON_MARGIN = 10;
    public static final int DEFAULT_BANNER_TEXT_SIZE = 18;
    public static final long DEFAULT_BANNER_BACKGROUND_DURATION = 500L;
    private GradientDrawable mBannerBackgroundDrawable = null;
    private ValueAnimator mBannerBackgroundAnimator = null;
    /**
     * Stays 0 until the first qualifying draw and is then raised to 1, so the color fade and the
     * finger start from onDraw run once per view.
     */
    private int mFirstDispatchDrawFlag = 0;
    private FingerSurfaceView mFingerView = null;
    private SplashBannerController.Builder mBuilder = null;

    public SplashBannerView(Context context, SplashBannerController.Builder builder) {
        super(context);
        this.mBuilder = builder;
        initView();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draws that happen while the width is still 0 are skipped without touching the flag, so
        // the one-time work waits for the first draw after layout.
        if (mFirstDispatchDrawFlag <= 0 && getWidth() > 0) {
            // 视图绘制完毕
            mFirstDispatchDrawFlag++;
            // 背景色切换（只执行一次）
            setChangeBackgroundColorTask();
            // 手指动画
            if (mFingerView != null) {
                mFingerView.start(mBuilder == null ? 0 : mBuilder.getFingerAnimationDelay());
            }
        }
    }

    private void initView() {
        if (mBuilder == null) {
            SLog.e(TAG, "init banner error, mBuilder is null.");
            return;
        }
        // A ViewGroup normally skips its own onDraw; without this the one-time work in onDraw
        // would never run.
        setWillNotDraw(false);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = TadUtil.getRelativeSize(DEFAULT_BANNER_PADDING);
        setPadding(padding, 0, padding, 0);

        setBackground(createBackgroundDrawable(mBuilder.getStartBackgroundColor()));

        TextView bottomTextView = new TextView(getContext());
        bottomTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_BANNER_TEXT_SIZE);
        bottomTextView.setMaxLines(1);
        bottomTextView.setEllipsize(TextUtils.TruncateAt.END);
        bottomTextView.setText(mBuilder.getBannerText());
        bottomTextView.setTextColor(mBuilder.getBannerTextColor());
        bottomTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        // Space kept for the finger view, which is its margin plus 90 relative units; the
        // no-finger branch resets it to 0.
        int reservedSpace = TadUtil.getRelativeSize(DEFAULT_BANNER_ICON_MARGIN)
                + TadUtil.getRelativeSize(90);
        LayoutParams textViewLp = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // 1：手指在左侧，2：手指在右侧，其他：无手指
        switch (mBuilder.getStyle()) {
            // Style 1 adds the finger first so it sits on the left, and puts the gap on the text's
            // left side.
            case 1:
                mFingerView = new FingerSurfaceView(getContext());
                addView(mFingerView);
                textViewLp.leftMargin = TadUtil.getRelativeSize(DEFAULT_BANNER_ICON_MARGIN);
                addView(bottomTextView, textViewLp);
                break;
            // Style 2 reverses the order, so the text comes first and the finger sits on the right
            // with the gap on the text's right.
            case 2:
                mFingerView = new FingerSurfaceView(getContext());
                textViewLp.rightMargin = TadUtil.getRelativeSize(DEFAULT_BANNER_ICON_MARGIN);
                addView(bottomTextView, textViewLp);
                addView(mFingerView);
                break;
            default:
                reservedSpace = 0;
                addView(bottomTextView, textViewLp);
                break;
        }
        // 计算文本最大宽度
        bottomTextView.setMaxWidth(TadUtil.sWidth - mBuilder.getHeight() - reservedSpace
                - TadUtil.getRelativeSize(35) * 2);
    }

    // 释放资源
    @Override
    public void release() {
        // 手指view
        if (mFingerView != null) {
            // Caught here so that a failure in the finger view does not stop the animator below
            // from being cancelled.
            try {
                mFingerView.release();
            } catch (Exception e) {
                SLog.e(TAG, "FingerView release error.", e);
            }
        }
        // 背景色切换动画
        if (Build.VERSION.SDK_INT >= 11) {
            if (mBannerBackgroundAnimator != null && mBannerBackgroundAnimator.isRunning()) {
                try {
                    mBannerBackgroundAnimator.cancel();
                } catch (Exception e) {
                    SLog.e(TAG, "cancel banner background animator error.", e);
                }
            }
        }
    }

    /**
     * 停止手指摆动
     */
    @Override
    public void stop() {
        if (mFingerView != null) {
            mFingerView.stop();
        }
    }

    @Override
    public void start() {
        if (mFingerView != null) {
            mFingerView.start(mBuilder == null ? 0 : mBuilder.getFingerAnimationDelay());
        }
    }

    @Override
    public int measureWidth(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures with the caller's specs, so the width returned includes the padding and
        // whichever children the style added.
        this.measure(widthMeasureSpec, heightMeasureSpec);
        return this.getMeasuredWidth();
    }

    // 背景色渐变动画
    private void setChangeBackgroundColorTask() {
        SLog.d(TAG, "setChangeBackgroundColorTask");
        // With no builder, or with equal start and end colors, there is nothing to fade, and the
        // background keeps the start color that initView set.
        if (mBuilder == null
                || mBuilder.getStartBackgroundColor() == mBuilder.getEndBackgroundColor()) {
            SLog.e(TAG, "build is null");
            return;
        }
        // 5.0以上版本，使用ValueAnimator的ofArgb方法
        if (Build.VERSION.SDK_INT >= 21) {
            mBannerBackgroundAnimator = ValueAnimator
                    .ofArgb(mBuilder.getStartBackgroundColor(), mBuilder.getEndBackgroundColor());
        } else if (Build.VERSION.SDK_INT >= 11) {
            // 其他android 3.0的版本使用自己定义的估值器
            mBannerBackgroundAnimator = ValueAnimator.ofObject(
                    new SplashBannerLayout.ArgbEvaluator(), mBuilder.getStartBackgroundColor(),
                    mBuilder.getEndBackgroundColor());
        } else {
            setBannerBackgroundHighlight();
        }

        // On versions below 11 the animator stays null, so this block is skipped and the delayed
        // highlight has already been posted.
        if (mBannerBackgroundAnimator != null && Build.VERSION.SDK_INT >= 11) {
            mBannerBackgroundAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Object animatedValue = animation.getAnimatedValue();
                    if (animatedValue instanceof Integer) {
                        // Each frame recolors the same drawable and sets it again as the
                        // background.
                        setBackground(createBackgroundDrawable((Integer) animatedValue));
                    }
                }
            });
            mBannerBackgroundAnimator.setDuration(DEFAULT_BANNER_BACKGROUND_DURATION);
            // The fade begins after the builder's interval, which is the same delay the highlight
            // fallback uses.
            mBannerBackgroundAnimator.setStartDelay(mBuilder.getChangeBackgroundColorInterval());
            try {
                mBannerBackgroundAnimator.start();
            } catch (Exception e) {
                SLog.e(TAG, "start banner background animator error.", e);
                // If start throws, the banner still reaches the end color after the interval.
                setBannerBackgroundHighlight();
            }
        }
    }

    // 直接高亮显示
    private void setBannerBackgroundHighlight() {
        // Posted through TadUtil.runOnUiThread with the builder's interval as its delay; its
        // callers reach it only after checking that mBuilder is not null.
        TadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SplashBannerView.this
                        .setBackground(createBackgroundDrawable(mBuilder.getEndBackgroundColor()));
            }
        }, mBuilder.getChangeBackgroundColorInterval());
    }

    @Override
    public void setBackground(Drawable drawable) {
        // View.setBackground was added in API 16; older versions need the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16) {
            super.setBackground(drawable);
        } else {
            setBackgroundDrawable(drawable);
        }
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Makes a single GradientDrawable on first use, and later calls only change its fill color.
     * The corner radius is half the height in integer math, so a height of 75 gives 37, which
     * rounds the ends into a pill shape. Returns null when there is no builder.
     */
    private Drawable createBackgroundDrawable(int color) {
        if (mBuilder == null) {
            return null;
        }
        if (mBannerBackgroundDrawable == null) {
            mBannerBackgroundDrawable = new GradientDrawable();
            mBannerBackgroundDrawable.setCornerRadius(mBuilder.getHeight() / 2);
            mBannerBackgroundDrawable.setStroke(TadUtil.dip2px(1), DEFAULT_BANNER_STROKE_COLOR);
        }
        mBannerBackgroundDrawable.setColor(color);
        return mBannerBackgroundDrawable;
    }
}
