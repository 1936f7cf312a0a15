/*
 * Draws a tap-to-focus indicator over its area and reports a square around each accepted single
 * tap to a listener. dispatchTouchEvent feeds every event to a GestureDetector. Its single-tap
 * handler records the tap position and time, calls invalidate, and notifies the listener. onDraw
 * then picks the animation phase only from the time since that tap: for 250 ms a square shrinks
 * from an 80dp to a 40dp half-side while fading in, until 2 s a solid square with midpoint ticks
 * stays, and after that nothing is drawn.
 */
package com.tencent.ilive.focuscomponent.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.ilive.focuscomponent.utils.UIUtils;

public class FocusAnimateView extends View {
    protected OnRequestFocusListener mListener;

    protected int mWidth;
    protected int mHeight;

    protected float mTouchX;
    protected float mTouchY;
    /**
     * Uptime of the last accepted tap. Starting at 0 makes the elapsed time equal the whole
     * uptime, so once uptime passes 2 s nothing is drawn before a tap.
     */
    protected long  mTouchTime;

    protected Paint mPaint;
    protected float mOffset;
    protected float mHalfSideLengthEnd;
    protected float mFullSublineLength;
    protected float mSideLengthRate;
    protected float mAlphaRate;

    protected boolean   mEnableFocus    = true;
    /**
     * When false, the next tap is swallowed without focusing and resets this to true.
     */
    protected boolean   mLastEnableFocus    = true;

    protected GestureDetector mGestureDetector;

    // rgb color
    protected static final int COLOR_RGB            = 0x00FFFFFF;
    protected static final int COLOR_ARGB           = 0xFFFFFFFF;

    protected static final long STEP_ONE               = 250L;
    protected static final long STEP_TWO               = 1000L * 2L;

    protected static final int HALF_SIDE_LENGTH_FROM    = 80;   //80dp
    protected static final int HALF_SIDE_LENGTH_TO      = 40;   //40dp
    protected static final int SUBLINE_LENGTH           = 4;    //4dp

    public FocusAnimateView(Context context) {
        super(context);
        init(context);
    }

    public FocusAnimateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    protected void init(Context context) {

        mTouchTime = 0;

        mPaint  = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(UIUtils.dip2px(context, 1));
        mOffset = UIUtils.dip2px(context, HALF_SIDE_LENGTH_FROM);
        mHalfSideLengthEnd   = UIUtils.dip2px(context, HALF_SIDE_LENGTH_TO);
        mFullSublineLength   = UIUtils.dip2px(context, SUBLINE_LENGTH);
        // A negative rate in px per ms: at density 3, (120 - 240) / 250 = -0.48, so the half-side
        // reaches 120 px at 250 ms.
        mSideLengthRate      = (mHalfSideLengthEnd - UIUtils.dip2px(context, HALF_SIDE_LENGTH_FROM)) / (STEP_ONE * 1.0f);
        // Alpha climbs from 0 to 0xCC over the first step, e.g. 102 at 125 ms.
        mAlphaRate           = 0xCC / (STEP_ONE * 1.0f);

        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent motionEvent) {
                Log.d("FocusAnimateView", "[onSingleTapUp], x:" + motionEvent.getX());

                if (!mEnableFocus) {
                    return false;
                }

                // Taps before the first size change are ignored, since width and height are still
                // zero.
                if (mWidth <= 0 || mHeight <= 0) {
                    return false;
                }
                // 如果上一次未 enable，只消费事件，不设置焦点
                if (!mLastEnableFocus) {
                    mLastEnableFocus = true;
                    return true;
                }

                mTouchTime = SystemClock.uptimeMillis();
                mTouchX = motionEvent.getX();
                mTouchY = motionEvent.getY();
                invalidate();

                if (mListener != null) {
                    // The reported rectangle is 100 px square in this view's coordinates, centered
                    // on the tap whatever the density.
                    mListener.onRequestFocus(new Rect((int)mTouchX - 50, (int)mTouchY - 50, (int)mTouchX + 50, (int)mTouchY + 50));
                }
                return true;
            }
        });
    }

    public void setEnableFocus(boolean enableFocus) {
        mEnableFocus = enableFocus;
    }

    // 控制上一次是否 enable fcous
    public void setLastEnableFocus(boolean enableFocus) {
        mLastEnableFocus = enableFocus;
    }

    public void setOnRequestFocusListener(OnRequestFocusListener listener) {
        mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        mWidth = w;
        mHeight = h;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // 不走 onTouchEvent，直接交给手势检测并消费事件
        mGestureDetector.onTouchEvent(event);

        // Returning true claims every touch sequence that reaches this view, including ones the
        // detector ignores, so they are not passed on to views behind it.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!mEnableFocus) {
            // 未开启对焦时不绘制
            return;
        }

        long deltaTime = SystemClock.uptimeMillis() - mTouchTime;
        if (deltaTime < STEP_ONE) {
            float sideLength = mOffset + mSideLengthRate * deltaTime;
            int alpha = (int)(mAlphaRate * deltaTime);
            // The alpha is shifted into the top byte of the white RGB value.
            mPaint.setColor(COLOR_RGB + (alpha << 24));

            canvas.drawRect(mTouchX - sideLength, mTouchY - sideLength, mTouchX + sideLength, mTouchY + sideLength, mPaint);
            // Redraws every frame until the first step ends.
            invalidate();
        } else if(deltaTime < STEP_TWO){
            mPaint.setColor(COLOR_ARGB);
            float left = mTouchX - mHalfSideLengthEnd;
            float top = mTouchY - mHalfSideLengthEnd;
            float right = mTouchX + mHalfSideLengthEnd;
            float bottom = mTouchY + mHalfSideLengthEnd;
            canvas.drawRect(mTouchX - mHalfSideLengthEnd, mTouchY - mHalfSideLengthEnd, mTouchX + mHalfSideLengthEnd, mTouchY + mHalfSideLengthEnd, mPaint);
            // Each tick runs 4dp inward from the midpoint of one side.
            canvas.drawLine(left, mTouchY, left + mFullSublineLength, mTouchY, mPaint);
            canvas.drawLine(mTouchX, top, mTouchX, top + mFullSublineLength, mPaint);
            canvas.drawLine(right, mTouchY, right - mFullSublineLength, mTouchY, mPaint);
            canvas.drawLine(mTouchX, bottom, mTouchX, bottom - mFullSublineLength, mPaint);

            // One more redraw at the 2 s mark falls into neither branch, which clears the
            // indicator.
            postInvalidateDelayed(STEP_TWO - deltaTime);
        }

    }

    public interface OnRequestFocusListener{
        void onRequestFocus(Rect rect);
    }

}
