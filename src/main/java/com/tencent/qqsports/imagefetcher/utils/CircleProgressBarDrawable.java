/*
 * Draws a circular progress indicator with a centered percentage label into this drawable's
 * bounds, driven by the drawable level. onLevelChange turns the level into a percentage and
 * re-places the text. onBoundsChange re-places both the text and the fixed-size circle, which sits
 * centered in the bounds. draw paints an optional filled background disc, then either a shrinking
 * countdown arc or a track ring with a growing arc, then the label. One Paint is shared by every
 * shape, so draw resets its style, width and color before each one.
 */
package com.tencent.qqsports.imagefetcher.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

import com.facebook.drawee.drawable.DrawableUtils;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.imagefetcher.R;
import com.tencent.qqsports.logger.Loger;

/**
 * Description: 自定义Drawable, 绘制圆形进度条及进度百分比文字
 *
 */
public class CircleProgressBarDrawable extends Drawable {

    private static final String TAG = "CircleProgressBarDrawable";

    /**
     * Select which arc style draw paints; init sets the progress style.
     */
    private static final int COUNTDONW_TYPE = 1;
    private static final int PROGRESS_TYPE  = 2;

    private int mType = COUNTDONW_TYPE;

    /** 进度条的画笔 */
    private Paint mProgressBarPaint = null;
    /** 进度条画笔的颜色 */
    private int mBarColor = 0xff1c90f2;
    /** 圆圈的颜色：默认色 */
    private int mCircleColor = 0xff1c90f2;
    /** 进度条的宽度 */
    private int mBarWidth = 6;

    /** 用于定义的弧形的形状和大小的界限 */
    private RectF mProgressBarRectF = null;
    /**
     * Bounds for the full ring outline; initDrawablePos keeps them equal to mProgressBarRectF.
     */
    private RectF mCircleLineRectF = null;

    /**
     * Center of the bounds, used for the filled background disc.
     */
    private int mBgCenterX = 0;
    private int mBgCenterY = 0;

    /**
     * Diameter in pixels of the circle area; init replaces the default with 30dp.
     */
    private int mCircleContainerSize = 100;

    /** 进度百分比 */
    private int mProgressRate = 0;

    private TextPaint mTextPaint = null;

    private int mBgColor = 0;  // 背景色

    private int mTxtDecent = 0;  // 字的descent

    private int mTxtHeight = 0;  // 字高

    private int mTxtXStart = 0;  // 字的x轴起始位置
    private int mTxtYStart = 0;  // 字的y轴起始位置

    /**
     * Becomes true once initDrawablePos has placed the circle, so draw can place it itself if
     * bounds never changed.
     */
    private boolean mPosInitiated = false;

    /**
     * Colors and sizes come from the application context, so no Context argument is needed.
     */
    public CircleProgressBarDrawable() {
        init(CApplication.getAppContext());
    }

    private void init(Context context) {
        Loger.d(TAG, "init...");

        int progressTextSize = SystemUtil.dpToPx(10);

        mBgColor = CApplication.getColorFromRes(R.color.imagefetcher_gif_progress_bg_color);
        mBarColor = CApplication.getColorFromRes(R.color.imagefetcher_white);
        mCircleColor = CApplication.getColorFromRes(R.color.imagefetcher_gif_progress_circle_color);
        mBarWidth = SystemUtil.dpToPx(3);
        mCircleContainerSize = SystemUtil.dpToPx(30);
        mType = PROGRESS_TYPE;

        mProgressBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mProgressBarPaint.setColor(mBarColor);

        //设置画笔样式：空心圆圈
        mProgressBarPaint.setStyle(Paint.Style.STROKE);
        //设置圆环的宽度
        mProgressBarPaint.setStrokeWidth(mBarWidth);

        mProgressBarRectF = new RectF();
        mProgressBarRectF.set(0, 0, mCircleContainerSize, mCircleContainerSize);

        mCircleLineRectF = new RectF();
        mCircleLineRectF.set(0, 0, mCircleContainerSize, mCircleContainerSize);

        mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(CApplication.getColorFromRes(R.color.imagefetcher_text_color_white));
        mTextPaint.setTextSize(progressTextSize);

        // 文字的高、descent
        Paint.FontMetricsInt fmt = mTextPaint.getFontMetricsInt();
        // Ascent is negative, so descent minus ascent is the full line height; for example, ascent
        // -28 and descent 7 give a height of 35.
        if (fmt != null) {
            mTxtDecent = fmt.descent;
            mTxtHeight = fmt.descent - fmt.ascent;
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        Loger.d(TAG, "onBoundsChange");

        refreshTextPos();
        initDrawablePos();
        invalidateSelf();
    }

    @Override
    protected boolean onLevelChange(int level) {
        Loger.d(TAG, "onLevelChange");
        // Level runs 0..10000 and integer division maps it to 0..100, for example 5050 becomes 50.
        mProgressRate = level / 100;
        refreshTextPos();
        invalidateSelf();
        return true;
    }

    private void refreshTextPos() {
        // A percentage outside 0..100 leaves the previous text position unchanged.
        if (mTextPaint != null && mProgressRate >= 0 && mProgressRate <= 100) {
            String progressStr = mProgressRate + "%";
            int progressWidth = (int)mTextPaint.measureText(progressStr);
            Rect bounds = getBounds();
            // Centers the measured width of a label such as "50%" horizontally within the bounds.
            mTxtXStart = (bounds.left + bounds.right - progressWidth) / 2;
            // Centers the text box vertically and sets the baseline one descent above its bottom;
            // with top 0, bottom 200, height 35 and descent 7 this gives (200-35)/2 + 35 - 7 =
            // 110.
            mTxtYStart = (bounds.top + bounds.bottom - mTxtHeight) / 2 + mTxtHeight - mTxtDecent;
            Loger.d(TAG, "top = " + bounds.top + ", bottom = " + bounds.bottom + ", textHeight = " + mTxtHeight + ", textDecent = " + mTxtDecent);
            initDrawablePos();
        }
    }

    private void initDrawablePos() {
        Rect bounds = getBounds();
        // Centers the square in the bounds; with left 0, right 200 and size 90 the offset is 55,
        // giving a rect from 55 to 145.
        int hOffset = (bounds.left + bounds.right - mCircleContainerSize) / 2;
        int vOffset = (bounds.top + bounds.bottom - mCircleContainerSize) / 2;
        mBgCenterX = (bounds.left + bounds.right) / 2;
        mBgCenterY = (bounds.top + bounds.bottom) / 2;
        mProgressBarRectF.set(hOffset, vOffset, hOffset + mCircleContainerSize, vOffset + mCircleContainerSize);
        mCircleLineRectF.set(hOffset, vOffset, hOffset + mCircleContainerSize, vOffset + mCircleContainerSize);
        mPosInitiated = true;
    }

    @Override
    public void draw(Canvas canvas) {
        Loger.d(TAG, "draw canvas...");
        if (!mPosInitiated) {
            initDrawablePos();
        }
        // draw background
        if (mBgColor != 0) {
            // Runs only when mBgColor is non-zero; a fill needs zero stroke width, and the paint
            // is switched back to stroke right after.
            mProgressBarPaint.setStyle(Paint.Style.FILL);
            mProgressBarPaint.setStrokeWidth(0);
            mProgressBarPaint.setColor(mBgColor);
            canvas.drawCircle(mBgCenterX, mBgCenterY, mCircleContainerSize / 2.0f, mProgressBarPaint);
        }
        mProgressBarPaint.setStyle(Paint.Style.STROKE);
        mProgressBarPaint.setStrokeWidth(mBarWidth);
        // 倒计时类型
        if (mType == COUNTDONW_TYPE) {
            //根据进度画圆弧
            float angle = (100 - mProgressRate) * 360 / 100.0f;
            // Starts at 12 o'clock (-90 degrees) and sweeps clockwise over the remaining share;
            // progress 25 gives a 270-degree arc.
            canvas.drawArc(mProgressBarRectF, -90, angle, false, mProgressBarPaint);

            // draw circle bar
            mProgressBarPaint.setStrokeWidth(2);
            mProgressBarPaint.setColor(mCircleColor);
            canvas.drawArc(mCircleLineRectF, 0, 360, false, mProgressBarPaint);
        }
        // progress type
        else {
            // Draws the full track ring first so the progress arc lies on top; colors are set
            // every time because the shared paint keeps whatever color was set last.
            mProgressBarPaint.setColor(mCircleColor);
            canvas.drawArc(mProgressBarRectF, 0, 360, false, mProgressBarPaint);

            mProgressBarPaint.setColor(mBarColor);
            // Progress 25 gives a 90-degree arc, clockwise from 12 o'clock.
            float angle = mProgressRate * 360 / 100.0f;
            canvas.drawArc(mProgressBarRectF, -90, angle, false, mProgressBarPaint);
        }

        // 画进度文本字符
        if (mTextPaint != null)
            canvas.drawText(mProgressRate + "%", mTxtXStart, mTxtYStart, mTextPaint); //居中
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha is applied to both paints.
        mTextPaint.setAlpha(alpha);
        mProgressBarPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mTextPaint.setColorFilter(cf);
        mProgressBarPaint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        // Opacity follows the alpha of the text paint's color.
        return DrawableUtils.getOpacityFromColor(mTextPaint.getColor());
    }
}
