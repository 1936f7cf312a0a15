/*
 * Renders what shows behind a page being swiped away. It draws its own background, then the
 * previous page's view through an IPreviousViewTransform (or a fallback image when there is none),
 * then the transform's mask. Callers feed drag progress through setScrollPercent, which repaints
 * only while the view is visible. The previous view is held by reference and dropped on detach,
 * and the background and mask drawables are created lazily and then cached.
 */
package com.tencent.qqsports.swipeback.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.swipeback.SwipeBackHelper;
import com.tencent.qqsports.swipeback.masktransform.AlphaTransform;
import com.tencent.qqsports.swipeback.masktransform.IPreviousViewTransform;

/**
 * Description: 前一个页面与当前页面进行侧滑时，负责渲染和处理动画的View
 */

public class DimMaskView extends View {
    private View mPrevView; // 前一个页面
    private int mBgViewRes;
    // 随拖动而变化的百分比
    private float mScrollPercent;

    /**
     * Defaults to the fading mask. When set to null, draw paints only this view's own background.
     */
    private IPreviousViewTransform mPrevTransform = AlphaTransform.instance();
    private Drawable mBgDrawable;
    private Drawable mMaskDrawable;
    /**
     * Once set, a missing previous view leaves that area empty instead of drawing the fallback
     * image. Nothing resets this flag.
     */
    private boolean useEmptyPreview;

    public DimMaskView(Context context) {
        super(context);
        init();
    }

    public DimMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DimMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 前一个View
     */
    public void setPreView(View activityRootView) {
        mPrevView = activityRootView;
    }

    public void setUseEmptyPreview() {
        useEmptyPreview = true;
    }

    private View getPrevView() {
        return mPrevView;
    }

    private void clearPrevView() {
        mPrevView = null;
    }

    /**
     * 设置前一个View的变换器
     */
    public void setPrevTransform(final IPreviousViewTransform previousViewTransform) {
        this.mPrevTransform = previousViewTransform;
    }

    /**
     * 设置背景图的资源
     * 用于在页面不存在的情况下，默认的背景图
     */
    public void setBgViewRes(final int resourceId) {
        this.mBgViewRes = resourceId;
    }

    private Drawable getBgDrawable() {
        if (mBgDrawable == null) {
            // A resource id of 0 falls back to the global one from SwipeBackHelper. The result is
            // cached, so changing either id after the first lookup has no effect.
            int resId = mBgViewRes;
            if (resId == 0) {
                resId = SwipeBackHelper.getDefaultDrawableRes();
            }
            mBgDrawable = getContext().getResources().getDrawable(resId);
        }

        return mBgDrawable;
    }

    private Drawable getMaskDrawable() {
        if (mMaskDrawable == null) {
            // The default mask is black at alpha 127, about half opacity.
            mMaskDrawable = new ColorDrawable(Color.argb(127, 0, 0, 0));
        }

        return mMaskDrawable;
    }

    public void setMaskDrawable(int resId) {
        mMaskDrawable = getResources().getDrawable(resId);
    }

    public void setMaskDrawable(Drawable drawable) {
        this.mMaskDrawable = drawable;
    }

    public void setScrollPercent(float scrollPercent) {
        this.mScrollPercent = scrollPercent;
        if (getVisibility() == VISIBLE) {
            invalidate();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        // Draw Prev View
        if (mPrevTransform != null) {
            canvas.save();
            View prevView = getPrevView();
            if (prevView != null) {
                // Gaps up to the status-bar height are kept by shifting the preview down. For
                // example, a view 1920 tall, a preview 1860 tall and a status bar of 63 give an
                // inset of 60 and a 60 px shift. A preview 1800 tall (inset 120) is drawn at the
                // top instead.
                int verticalInset = viewHeight - prevView.getHeight();
                canvas.translate(0, verticalInset > SystemUtil.getStatusBarHeight() ? 0 : verticalInset);
                mPrevTransform.drawPrevView(canvas, viewWidth, viewHeight, prevView, mScrollPercent);
            } else if (!useEmptyPreview) {
                drawBgDrawable(canvas);
            }
            canvas.restore();

            // Draw mask
            canvas.save();
            // The separate save and restore pairs keep the preview's translate and scale from
            // affecting the mask.
            mPrevTransform.drawMask(this, canvas, getMaskDrawable(), viewWidth, viewHeight, mScrollPercent);
            canvas.restore();
        }
    }

    private void drawBgDrawable(Canvas canvas) {
        Drawable drawable = getBgDrawable();
        if (drawable != null) {
            canvas.drawColor(Color.WHITE);
            // 等比缩放后水平居中，放在底部区域的垂直中间
            int backgroundAreaHeight = SystemUtil.getScreenLogoHeight();
            int viewWidth = getWidth();
            int viewHeight = getHeight();

            int drawableWidth = drawable.getIntrinsicWidth();
            int drawableHeight = drawable.getIntrinsicHeight();
            if (drawableHeight > 0 && drawableWidth > 0) {
                // Fits the drawable inside the view width and the bottom band, then centres it.
                // For example, a 1080x1920 view, a band of 400 and a 270x200 drawable give scale
                // min(4, 2) = 2, a 540x400 image, left 270, top 0 and bounds (270, 1520, 810,
                // 1920).
                float scale = Math.min(viewWidth / (float) drawableWidth, backgroundAreaHeight / (float) drawableHeight);
                int left = (viewWidth - (int) (drawableWidth * scale)) / 2;
                int top = (backgroundAreaHeight - (int) (drawableHeight * scale)) / 2;
                drawable.setBounds(left, viewHeight - backgroundAreaHeight + top
                        , viewWidth - left, viewHeight - top);
                drawable.draw(canvas);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the previous page's view once this view leaves the window.
        clearPrevView();
    }

    private void init() {

    }
}
