/*
 * Draws a battery icon: a rounded outline, a fill whose width follows mPower, a head on the right
 * and, while charging, a lightning bitmap on top. onSizeChanged turns the view size and padding
 * into the background, outline and inner rectangles, and onDraw reads them in a fixed order:
 * outline, fill, head, lightning. All four steps share one Paint and each changes its colour and
 * style, so each step depends on what the step before it left set. setPower, setIsCharge and
 * setColor only store state and call invalidate.
 */
package com.tencent.qqsports.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.BitmapUtil;
import com.tencent.qqsports.common.util.SystemUtil;

/**
 * Description: 电量视图
 */

public class BatteryView extends View {
    private static final float BATTERY_HEAD_WIDTH_RADIO = 1 / 12f;//电池头部宽度占比
    private static final float BATTERY_HEAD_HEIGHT_RADIO = 1 / 3f;//电池头部高度占比
    private static final int STROKE_WIDTH = SystemUtil.dpToPx(1);//默认的笔画宽度
    private static final int ROUND_RADIUS = SystemUtil.dpToPx(3);//默认的圆角
    private static final int MIN_VALUE = SystemUtil.dpToPx(1);//最小值
    private static final float CHARGE_BITMAP_RADIO = 21f / 36f;//闪电Bitmap的宽高比

    /**
     * One Paint shared by every draw step; drawHead sets no style and relies on the FILL style
     * left by drawInnerContent.
     */
    private Paint mPaint;
    private int mStrokeWidth;
    private int mChargeColor;//充电颜色
    private int mLowBatColor;//电量不足颜色
    private int mNormalColor;//正常颜色
    /**
     * Used as a percentage of the fillable width; below 20 it selects the low-battery colour.
     */
    private int mPower = 80;//当前电量
    private final RectF mBackgroundRect = new RectF();//背景区域
    private final RectF mOuterRect = new RectF();//外边框
    private final RectF mInnerRect = new RectF();//内部
    private float mRoundRadius = 0;//电池背景圆角半径
    private int mBatteryHeadWidth;//电池头部的宽
    private int mBatteryHeadHeight;//电池头部的高
    private int mOuterBoarderColor;//外边框颜色
    private boolean mIsCharge = false;
    private float mDrawBatteryMargin;//电池绘制区域的边距
    private float mContentMinValue;//内容的最小值
    private float mChargeBitmapWidth;//闪电Bitmap的宽
    /**
     * Decoded once on the first charging draw and kept for later draws, along with
     * mChargeBitmapWidth.
     */
    private Bitmap mBgBitmap;//闪电Bitmap
    private final Matrix matrix = new Matrix();
    private final Path mHeadPath = new Path();

    public BatteryView(Context context) {
        this(context, null);
    }

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Reads the three fill colours from resources, then the outline colour, stroke width, corner
     * radius and initial power from XML attributes, falling back to the defaults above.
     */
    private void init(Context context, AttributeSet attrs) {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setFilterBitmap(true);
        mPaint.setDither(true);
        final Resources resources = context.getResources();
        mChargeColor = resources.getColor(R.color.battery_charge_color);
        mLowBatColor = resources.getColor(R.color.battery_low_color);
        mNormalColor = resources.getColor(R.color.battery_normal_color);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Battery);
        mOuterBoarderColor = a.getColor(R.styleable.Battery_outer_boarder_color, CApplication.getColorFromRes(R.color.battery_boarder_default_color));
        mStrokeWidth = a.getDimensionPixelSize(R.styleable.Battery_battery_stroke_width, STROKE_WIDTH);
        mRoundRadius = a.getDimensionPixelSize(R.styleable.Battery_round_radius, ROUND_RADIUS);
        mPower = a.getInt(R.styleable.Battery_power, mPower);
        // Half the stroke width, used as an extra inset around the inner fill and as the gap
        // before the head.
        mDrawBatteryMargin = mStrokeWidth / 2.0f;
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Builds the content box from the measured size minus padding; every rectangle used in
        // onDraw comes from here.
        final int rightMeasure = getMeasuredWidth() - getPaddingRight();
        final int bottomMeasure = getMeasuredHeight() - getPaddingBottom();
        int height = bottomMeasure - getPaddingTop();
        int width = rightMeasure - getPaddingLeft();

        // Example: a content box 36 wide and 18 high gives a head 3 wide and 6 high.
        mBatteryHeadWidth = (int) (BATTERY_HEAD_WIDTH_RADIO * width);
        mBatteryHeadHeight = (int) (BATTERY_HEAD_HEIGHT_RADIO * height);
        mBackgroundRect.set(getPaddingLeft(), getPaddingTop(), rightMeasure - mBatteryHeadWidth - mDrawBatteryMargin, bottomMeasure);
        // The outline is inset by half the stroke because a stroke is centred on its path, so the
        // full line stays inside mBackgroundRect.
        final float margin = mStrokeWidth >> 1;
        mOuterRect.set(mBackgroundRect.left + margin, mBackgroundRect.top + margin, mBackgroundRect.right - margin, mBackgroundRect.bottom - margin);
        // Inner fill sits one stroke plus the margin inside the outline on the left, top and
        // bottom; its right edge is recomputed on every draw.
        mInnerRect.set(mBackgroundRect.left + mStrokeWidth + mDrawBatteryMargin, mBackgroundRect.top + mStrokeWidth + mDrawBatteryMargin, mBackgroundRect.right,
                mBackgroundRect.bottom - mStrokeWidth - mDrawBatteryMargin);
        // Keeps at least a 1dp sliver of fill, so power 0 still shows a visible bar.
        mContentMinValue = mInnerRect.left + MIN_VALUE;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制外边框
        drawOuterBoarder(canvas);
        //绘制内容
        drawInnerContent(canvas);
        //绘制头部
        drawHead(canvas);
        //绘制闪电
        drawLightning(canvas);
    }

    /**
     * Scales the cached bitmap to the charge width and background height, then centres it across
     * the background width.
     */
    private void drawLightning(Canvas canvas) {
        if (mIsCharge) {
            float height = mBackgroundRect.height();
            if (mBgBitmap == null) {
                // Width comes from the 21:36 ratio: a height of 18 gives (int)(18 * 21 / 36) = 10.
                mChargeBitmapWidth = (int) (CHARGE_BITMAP_RADIO * height);
                mBgBitmap = BitmapUtil.decodeSampledBitmapFromResource(getResources(), R.drawable.icon_power_lightning, (int) mChargeBitmapWidth, (int) height);
            }
            if (mBgBitmap != null) {
                matrix.reset();
                // The decoded bitmap may be sampled to a different size, so the scale maps its
                // real pixels to the wanted width and height.
                final float scaleX = mChargeBitmapWidth / mBgBitmap.getWidth();
                final float scaleY = height / mBgBitmap.getHeight();
                matrix.setScale(scaleX, scaleY);
                float dx = (mBackgroundRect.width() - mChargeBitmapWidth) / 2;
                matrix.postTranslate(dx, 0);
                // Only the paint's alpha affects a bitmap draw; opaque black draws it at full
                // opacity.
                mPaint.setColor(Color.BLACK);
                canvas.drawBitmap(mBgBitmap, matrix, mPaint);
            }
        }
    }

    /**
     * 绘制外边框
     */
    private void drawOuterBoarder(Canvas canvas) {
        mPaint.setColor(mOuterBoarderColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mStrokeWidth);
        canvas.drawRoundRect(mOuterRect, mRoundRadius, mRoundRadius, mPaint);
    }

    /**
     * 绘制内容
     */
    private void drawInnerContent(Canvas canvas) {
        mPaint.setStrokeWidth(0);
        mPaint.setStyle(Paint.Style.FILL);
        // Charging wins over the power level; otherwise power 19 gives the low colour and 20 gives
        // the normal colour.
        int color = mIsCharge ? mChargeColor : (mPower < 20 ? mLowBatColor : mNormalColor);
        mPaint.setColor(color);
        // The width up to the fill limit is scaled by power/100. With a width of 100 and mPower 80,
        // the edge lands 80 past the left edge.
        mInnerRect.right = mInnerRect.left + (mBackgroundRect.right - mStrokeWidth - mDrawBatteryMargin - mInnerRect.left) * mPower / 100;
        // Clamps to mContentMinValue so a very small or zero power still draws the minimum sliver.
        if (mInnerRect.right < mContentMinValue) {
            mInnerRect.right = mContentMinValue;
        }
        canvas.drawRoundRect(mInnerRect, mRoundRadius / 2, mRoundRadius / 2, mPaint);
    }


    /**
     * 绘制头部
     */
    private void drawHead(Canvas canvas) {
        // Shares the outline colour, and the fill style still set by drawInnerContent makes the
        // head a solid shape.
        mPaint.setColor(mOuterBoarderColor);
        mHeadPath.reset();
        // The closed quadratic curve spans from one to two head heights below the top padding, the
        // middle third, and bulges right toward the control point one head width out.
        mHeadPath.moveTo(mBackgroundRect.right + mDrawBatteryMargin, getPaddingTop() + mBatteryHeadHeight);
        mHeadPath.quadTo(mBackgroundRect.right + mDrawBatteryMargin + mBatteryHeadWidth, getPaddingTop() + mBatteryHeadHeight * 1.5f,
                mBackgroundRect.right + mDrawBatteryMargin, getPaddingTop() + mBatteryHeadHeight * 2);
        mHeadPath.close();
        canvas.drawPath(mHeadPath, mPaint);
    }


    public void setIsCharge(boolean isCharge) {
        mIsCharge = isCharge;
        invalidate();
    }

    /**
     * A negative power is treated as full (100); any other value is stored as given.
     */
    public void setPower(int power) {
        this.mPower = power;
        if (this.mPower < 0) {
            this.mPower = 100;
        }
        invalidate();
    }

    public void setColor(int color) {
        mOuterBoarderColor = color;
        invalidate();
    }
}
