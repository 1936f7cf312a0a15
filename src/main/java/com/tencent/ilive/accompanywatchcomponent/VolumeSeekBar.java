/*
 * A horizontal volume slider drawn on a canvas: a track split into a passed colour and a remaining
 * colour, a halo circle with a dot on top at the current value, and, during a touch, the value as
 * text above the dot. getStyle reads sizes, colours and the value range from XML attributes, with
 * defaults for absent ones. onMeasure fixes the height and the track length that both onDraw and
 * calSeekPosition rely on, so they give sensible results only after a measure pass. Touches only
 * report a value to the listener and never change currentValue, so the dot moves only when a
 * caller uses setCurrentValue.
 */
package com.tencent.ilive.accompanywatchcomponent;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.accompanywatchcomponentinterface.VolumeChangeListener;

public class VolumeSeekBar extends View {

    /**
     * Shared by every draw; onDraw resets it first so state from the previous frame, such as text
     * size, does not leak.
     */
    Paint                           mPaint                 = new Paint();
    protected int                   mPassedProgressColor;
    protected int                   mFutureProgressColor;
    protected int                   mLineWidth             = 0;
    protected int                   mCircleRadius          = 0;
    protected int                   mCircleShadowRadius    = 0;
    protected int                   mCircleDotColor        = 0;
    protected int                   mCircleShadowColor     = 0;
    protected int                   mTopTextColor;
    protected int                   mTopTextSize           = 0;
    /**
     * Set in onMeasure as the width left after a margin of halo radius plus text size on each
     * side.
     */
    protected int                   mProgressLineLength;
    /**
     * Turned on by touch moves and off when the gesture ends; nothing here calls invalidate, so
     * the change shows on the next redraw.
     */
    protected boolean               needDrawText           = false;
    /**
     * Without XML attributes these stay 0; with attributes they default to 0..100 with a current
     * value of 50.
     */
    protected int                   maxValue;
    protected int                   minValue;
    protected int                   currentValue;

    protected VolumeChangeListener  mSeekListener;

    /**
     * This constructor skips getStyle, so every size and colour field stays 0 until a subclass or
     * caller sets them.
     */
    public VolumeSeekBar(Context context) {
        super(context);
    }

    public VolumeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        getStyle(context, attrs);
    }

    public VolumeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getStyle(context, attrs);
    }

    protected void getStyle(Context context, AttributeSet attrs) {
        if (context == null || attrs == null) {
            return;
        }

        // The TypedArray must be recycled once read, which the end of this method does.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VolumeSeekBar);
        // getDimension returns pixels, so the dp defaults are converted first; the int casts drop
        // any fraction.
        mLineWidth = (int) typedArray.getDimension(R.styleable.VolumeSeekBar_progressLineWidth, UIUtil.dp2px(context, 2.0f));
        mPassedProgressColor = typedArray.getColor(R.styleable.VolumeSeekBar_passedColor, Color.parseColor("#07C160"));
        mFutureProgressColor = typedArray.getColor(R.styleable.VolumeSeekBar_futureColor, Color.parseColor("#66FFFFFF"));

        mCircleRadius = (int) typedArray.getDimension(R.styleable.VolumeSeekBar_seekPointRadius, UIUtil.dp2px(context, 5.0f));
        mCircleDotColor = typedArray.getColor(R.styleable.VolumeSeekBar_seekPointColor, Color.parseColor("#FFFFFF"));

        mCircleShadowRadius = (int) typedArray.getDimension(R.styleable.VolumeSeekBar_seekPointShadowRadius, UIUtil.dp2px(context, 8.0f));
        mCircleShadowColor = typedArray.getColor(R.styleable.VolumeSeekBar_seekPointShadowColor, Color.parseColor("#FFFFFF"));

        mTopTextSize = (int) typedArray.getDimension(R.styleable.VolumeSeekBar_topTextSize, UIUtil.dp2px(context, 9.0f));
        mTopTextColor = typedArray.getColor(R.styleable.VolumeSeekBar_topTextColor, Color.parseColor("#FFFFFF"));

        currentValue = typedArray.getInt(R.styleable.VolumeSeekBar_defaultProgress, 50);
        maxValue = typedArray.getInt(R.styleable.VolumeSeekBar_maxProgress, 100);
        minValue = typedArray.getInt(R.styleable.VolumeSeekBar_minProgress, 0);
        typedArray.recycle();
    }

    public void setVolumeChangeListener(VolumeChangeListener listener) {
        mSeekListener = listener;
    }

    /**
     * Maps a touch x to a value. The track starts after the halo radius plus the top text size,
     * and x is clamped to
     * 0..mProgressLineLength. For example, a track of 200 px, a touch 50 px into it and a range of
     * 0..100 give 50 / 200 * 100 = 25. The cast truncates, so a value is reached only once its
     * full step is covered.
     */
    protected int calSeekPosition(MotionEvent event) {
        float x = event.getX() - mCircleShadowRadius - mTopTextSize;
        if (x < 0) {
            x = 0;
        } else {
            x = Math.min(x, mProgressLineLength);
        }

        double percent = (x * 1.0) / mProgressLineLength;
        // The result spans 0 to maxValue - minValue; minValue is not added to it.
        return (int) ((percent * (maxValue - minValue)));
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
        invalidate();
    }

    public int getMinValue() {
        return minValue;
    }

    public void setCurrentValue(int currentValue) {
        this.currentValue = currentValue;
        invalidate();
    }

    public int getCurrentValue() {
        return currentValue;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mPaint.reset();
        mPaint.setStrokeWidth(mLineWidth);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        // Same start offset that calSeekPosition subtracts, so touch positions and drawn positions
        // line up.
        int x = mCircleShadowRadius + mTopTextSize;
        int y = getMeasuredHeight() / 2;
        // For example, a current value of 30, a range of 0..100 and a 200 px track put the dot 60
        // px along.
        int positionX = (int) ((currentValue * 1.0 / (maxValue - minValue)) * mProgressLineLength);

        //已播放过的部分
        mPaint.setColor(mPassedProgressColor);
        // Lines are drawn before circles so the circles cover the joint between the two colours.
        canvas.drawLine(x, y, x + positionX, y, mPaint);

        //未播放进度
        mPaint.setColor(mFutureProgressColor);
        canvas.drawLine(x + positionX, y, x + mProgressLineLength, y, mPaint);

        //阴影点
        mPaint.setColor(mCircleShadowColor);
        mPaint.setStyle(Paint.Style.FILL);
        // The halo goes first and the dot over it; with the default radii of 8dp and 5dp, the halo
        // shows as a ring.
        canvas.drawCircle(x + positionX, y, mCircleShadowRadius, mPaint);

        //实心点
        mPaint.setColor(mCircleDotColor);
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(x + positionX, y, mCircleRadius, mPaint);

        //top TextView
        if (needDrawText) {
            mPaint.setColor(mTopTextColor);
            mPaint.setTextSize(mTopTextSize);
            int textLength = (int) mPaint.measureText(String.valueOf(currentValue));
            // Subtracting half the text width centres it on the dot, and the baseline sits half a
            // text size above the top of the halo.
            canvas.drawText(String.valueOf(currentValue), (x + positionX)- (textLength / 2.f), y - mCircleShadowRadius - (mTopTextSize / 2.f), mPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //测量宽度
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Twice the text size above and below the halo, doubled; with an 8dp halo and 9dp text
        // this gives (8 + 18) × 2 = 52dp.
        int height =  ((mCircleShadowRadius + mTopTextSize * 2) * 2);
        setMeasuredDimension(resolveSizeAndState(width, widthMeasureSpec, 0), resolveSizeAndState(height, heightMeasureSpec, 0));

        // For example, a width of 300 px, a 24 px halo and 27 px text leave 300 - 48 - 54 = 198
        // px.
        mProgressLineLength = getMeasuredWidth() - 2 * mCircleShadowRadius - (mTopTextSize * 2);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                needDrawText = true;
                if (mSeekListener != null) {
                    mSeekListener.onVolumeChangeListener(calSeekPosition(event), VolumeChangeListener.ChangeAction.TYPE_CHANGING);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:
                needDrawText = false;
                if (mSeekListener != null) {
                    mSeekListener.onVolumeChangeListener(calSeekPosition(event), VolumeChangeListener.ChangeAction.TYPE_CHANGE_END);
                }
                break;
            // Covers ACTION_DOWN among others: the text flag is set but the listener is not
            // called.
            default:
                needDrawText = true;
                break;
        }
        // Always consuming the event keeps the MOVE and UP events of the gesture coming to this
        // view.
        return true;
    }
}
