/*
 * Draws a horizontal two-colour support bar with a rounded cap at each end, a left bar and a right
 * bar split by the counts, and a slanted joint between them. setCounts stores the counts, but
 * onDraw recomputes the ratios from the current view size on every frame. It then draws the caps,
 * the bars and the joint in that order, so the joint triangles paint over the bars' facing ends.
 * One Paint is reused for every shape and for measuring the count labels, and each step sets its
 * own colour first.
 */
package com.tencent.qqsports.basebusiness.widgets.suppport;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.qqsports.basebusiness.R;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.NumberUtils;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.logger.Loger;

/**
 * <p>
 * 支持率面板的实现
 *
 */

public class SupportProgressCanvasBar extends View {
    private static final String TAG = "SupportProgressCavasBar";
    /**
     * Fraction of JOINT_GAP that each joint triangle spans horizontally along the bar's top or
     * bottom edge.
     */
    private static final float GAP_INTERVAL = 0.7f;
    /**
     * Horizontal gap between the end of the left bar and the start of the right bar, bridged by
     * the two triangles in drawTriangle.
     */
    private static final int JOINT_GAP = SystemUtil.dpToPx(12);
    /**
     * Width reserved at each side for a count label; with ratios summing to 1, each bar is this
     * long plus its ratio share of the divisible length.
     */
    private static final int SUPPORT_TEXT_WIDTH = SystemUtil.dpToPx(42);

    private Paint mPaint;
    private int mLeftColor;
    private int mRightColor;

    /**
     * Bar thickness in pixels and also the diameter of each end cap; it is read once from
     * resources in init.
     */
    private int mColorBarHeight;
    private int mLeftSupportCount;
    private int mRightSupportCount;

    /**
     * Share of the divisible bar length, from 0 to 1. Only mLeftRatio places the split when
     * drawing; mRightRatio is used only for the clamping in calculateRatio.
     */
    private float mLeftRatio;
    private float mRightRatio;

    private Path mPath;

    public SupportProgressCanvasBar(Context context) {
        super(context);
        init();
    }

    public SupportProgressCanvasBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SupportProgressCanvasBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Shared setup for every constructor. The stroke width only affects the drawLine calls in
     * drawTriangle, because filled circles, rects and paths ignore it.
     */
    private void init() {
        mPath = new Path();
        mColorBarHeight = CApplication.getDimensionPixelSize(R.dimen.support_progress_bar_color_height);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(SystemUtil.dpToPx(1));
    }

    public void setColor(int leftColor, int rightColor) {
        mLeftColor = leftColor;
        mRightColor = rightColor;
    }

    /**
     * Before layout the size is zero, so calculateRatio returns early and the ratios are set by
     * the next onDraw; new counts show on the next draw.
     */
    public void setCounts(int leftCount, int rightCount) {
        mLeftSupportCount = leftCount;
        mRightSupportCount = rightCount;
        calculateRatio();
    }

    private void calculateRatio() {
        int paint_height = getHeight();
        int paint_width = getWidth();
        if (paint_height <= 0 || paint_width <= 0)
            return;
        // Negative counts are clamped to zero and written back, so the stored counts stay
        // non-negative.
        mLeftSupportCount = mLeftSupportCount < 0 ? 0 : mLeftSupportCount;
        mRightSupportCount = mRightSupportCount < 0 ? 0 : mRightSupportCount;
        int countTotal = mLeftSupportCount + mRightSupportCount;
        // With no votes on either side the bar splits evenly.
        if (countTotal <= 0) {
            mLeftRatio = 0.5f;
            mRightRatio = 0.5f;
        } else {
            mLeftRatio = 1.0f * mLeftSupportCount / countTotal;
            mRightRatio = 1.0f * mRightSupportCount / countTotal;
        }
        mPaint.setTextSize(CApplication.getDimensionPixelSize(R.dimen.support_progress_bar_color_text));
        // The text size is set first so that measureText returns the width each label, formatted
        // by NumberUtils.addComma, needs at drawing size.
        float left_text_width = mPaint.measureText(String.format("%s人", NumberUtils.addComma(mLeftSupportCount)));
        float right_text_width = mPaint.measureText(String.format("%s人", NumberUtils.addComma(mRightSupportCount)));
        // Each ratio is raised to at least its label's share of the view width. At width 400 with
        // 40 px labels, counts 99 and 1 give 0.99 and 0.01; the right ratio rises to 0.1 and the
        // branch below sets the left to 0.9.
        mLeftRatio = Math.max(mLeftRatio, 1.0f * left_text_width / paint_width);
        mRightRatio = Math.max(mRightRatio, 1.0f * right_text_width / paint_width);
        // The larger ratio becomes the complement of the smaller, so the smaller side keeps its
        // label minimum; equal ratios, such as the even split, are left unchanged.
        if (mLeftRatio > mRightRatio) {
            mLeftRatio = 1.0f - mRightRatio;
        } else if (mLeftRatio < mRightRatio) {
            mRightRatio = 1.0f - mLeftRatio;
        }
        Loger.d(TAG, "mLeftRatio = " + mLeftRatio + ", mRightRatio = " + mRightRatio);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int paint_height = this.getHeight();
        int paint_width = this.getWidth();
        calculateRatio();
        if (paint_height > 0 && paint_width > 0) {
            // 绘制起始点
            drawStartPoint(canvas, paint_height, paint_width);
            // 绘制进度条
            drawProgress(canvas, paint_height, paint_width);
            // 绘制三角形
            drawTriangle(canvas, paint_height, paint_width);
        }
    }

    private void drawStartPoint(Canvas canvas, int paint_height, int paint_width) {
        mPaint.setColor(mLeftColor);
        // Each cap is a circle of radius half the bar height, centred half a bar height in from
        // its edge and centred vertically.
        canvas.drawCircle(mColorBarHeight / 2f, paint_height / 2f, mColorBarHeight / 2f, mPaint);
        mPaint.setColor(mRightColor);
        canvas.drawCircle(paint_width - mColorBarHeight / 2f, paint_height / 2f, mColorBarHeight / 2f, mPaint);
    }

    private void drawProgress(Canvas canvas, int paint_height, int paint_width) {
        // Length split between the sides by mLeftRatio, after removing the two half caps, the
        // joint gap and both label widths. For a 400 px view with bar 8, gap 12 and label 42: 400
        // - 8 - 12 - 84 = 296, so ratio 0.75 puts left_end_x at 42 + 4 + 222 = 268.
        float left_width = paint_width - mColorBarHeight - JOINT_GAP - (SUPPORT_TEXT_WIDTH * 2);
        mPaint.setColor(mLeftColor);
        float left_end_x = SUPPORT_TEXT_WIDTH + mColorBarHeight / 2f + left_width * mLeftRatio;
        // Both bars run from the cap centres, so the caps round off their outer ends, and each bar
        // is centred vertically.
        canvas.drawRect(mColorBarHeight / 2f,
                (paint_height - mColorBarHeight) / 2f,
                left_end_x,
                (paint_height - mColorBarHeight) / 2f + mColorBarHeight,
                mPaint);
        mPaint.setColor(mRightColor);
        float right_start_x = left_end_x + JOINT_GAP;
        canvas.drawRect(right_start_x,
                (paint_height - mColorBarHeight) / 2f,
                paint_width - mColorBarHeight / 2f,
                (paint_height - mColorBarHeight) / 2f + mColorBarHeight,
                mPaint);

    }

    private void drawTriangle(Canvas canvas, int paint_height, int paint_width) {
        float left_width = paint_width - mColorBarHeight - JOINT_GAP - (SUPPORT_TEXT_WIDTH * 2);
        mPath.reset();

        // The triangle starts one pixel inside the left bar so that no seam shows. Its vertical
        // edge sits at the bar end and its top edge runs JOINT_GAP * GAP_INTERVAL into the gap.
        float left_triangle_top_x = SUPPORT_TEXT_WIDTH + mColorBarHeight / 2f + mLeftRatio * left_width - 1;
        float left_triangle_bottom_x = left_triangle_top_x + JOINT_GAP * GAP_INTERVAL;
        mPath.moveTo(left_triangle_top_x, (paint_height - mColorBarHeight) / 2f + mColorBarHeight);
        mPath.lineTo(left_triangle_top_x, (paint_height - mColorBarHeight) / 2f);
        mPath.lineTo(left_triangle_bottom_x, (paint_height - mColorBarHeight) / 2f);
        mPath.lineTo(left_triangle_top_x, (paint_height - mColorBarHeight) / 2f + mColorBarHeight);
        mPath.close();
        mPaint.setColor(mLeftColor);
        canvas.drawPath(mPath, mPaint);
        // A line at stroke width along the triangle's slanted edge, twice its run and rise, so it
        // continues past the bar's top edge.
        canvas.drawLine(left_triangle_top_x,
                (paint_height - mColorBarHeight) / 2f + mColorBarHeight,
                left_triangle_top_x + JOINT_GAP * GAP_INTERVAL * 2,
                (paint_height - mColorBarHeight) / 2f + mColorBarHeight - 2 * mColorBarHeight,
                mPaint);

        // Mirror of the left triangle: it starts one pixel inside the right bar, with its bottom
        // edge reaching back into the gap, so the two slanted edges are parallel.
        float right_triangle_top_x = SUPPORT_TEXT_WIDTH + mColorBarHeight / 2f + mLeftRatio * left_width + JOINT_GAP + 1;
        float right_triangle_bottom_x = right_triangle_top_x - JOINT_GAP * GAP_INTERVAL;
        mPath.reset();
        mPath.moveTo(right_triangle_top_x, (paint_height - mColorBarHeight) / 2f);
        mPath.lineTo(right_triangle_top_x, (paint_height - mColorBarHeight) / 2f + mColorBarHeight);
        mPath.lineTo(right_triangle_bottom_x, (paint_height - mColorBarHeight) / 2f + mColorBarHeight);
        mPath.lineTo(right_triangle_top_x, (paint_height - mColorBarHeight) / 2f);
        mPath.close();
        mPaint.setColor(mRightColor);
        canvas.drawPath(mPath, mPaint);
        // The same edge line for the right triangle, running down and to the left past the bar's
        // bottom edge.
        canvas.drawLine(right_triangle_top_x,
                (paint_height - mColorBarHeight) / 2f,
                right_triangle_top_x - JOINT_GAP * GAP_INTERVAL * 2,
                (paint_height - mColorBarHeight) / 2f + mColorBarHeight * 2,
                mPaint);
    }
}
