/*
 * Draws a square circular bar with an optional filled background disc, a thick arc for the current
 * percent drawn anticlockwise from twelve o'clock, a thin track arc for the rest, and optional
 * centred text showing either a fixed description or the percent. In the countdown type a Scroller
 * with a linear interpolator serves as a timer. startCounting starts a scroll from the start
 * percent to 0, and each draw's computeScroll feeds the current x into updateProgressBar, whose
 * invalidate requests the next frame. When the scroll ends, the counting listener is told once. In
 * the progress type the percent is set only from outside through updateProgressBar.
 */
package com.tencent.qqsports.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.widgets.R;

public class CountDownCircleBar extends View {
    private static final String TAG = CountDownCircleBar.class.getSimpleName();
    private static final int COUNTDONW_TYPE = 1; // 倒计时补时样式
    private static final int PROGRESS_TYPE = 2; // 进度条样式

    /**
     * Only the countdown type creates mScroller, so startCounting, stopCounting and computeScroll
     * do nothing in the progress type.
     */
    private int mType = COUNTDONW_TYPE;   // default circlebar type
    private int mTextSize = 16;
    private int mBarWidth = 6;
    private int mBarBgWidth = 2;
    private int mBarColor;
    private int mBarBgColor;

    private Paint mProgressBarPaint = null;
    private RectF mProgressBarRectF = null;
    private RectF mCircleLineRectF = null;   // 备用的圆线  精确控制最终圆形弧度
    /**
     * Measured side minus the largest single padding; 100 holds only until the first measure.
     */
    private int mCircleContainerSize = 100;
    private int mCustomPadding;
    /**
     * Integer percent; updateProgressBar keeps it within 0 to 100.
     */
    private int mProgressRate = 0;
    private TextPaint mTextPaint = null;
    private int mBgColor = 0;
    private String mDescStr = null;

    /**
     * Text metrics are cached once in init from mTextSize and used to place the baseline in
     * onMeasure.
     */
    private int mTxtDecent = 0;
    private int mTxtHeight = 0;
    private int mTxtXStart = 0;
    private int mTxtYStart = 0;

    private boolean mShowProgressTips;

    private ICountingListener mCountingListener = null;
    /**
     * True from startCounting until the scroll finishes or stopCounting runs; it gates the finish
     * callback so it fires once per count.
     */
    private boolean isCountingOngoing = false;
    private Scroller mScroller = null;

    public interface ICountingListener {
        void onCountingFinished();
    }

    public CountDownCircleBar(Context context) {
        this(context, null);
    }

    public CountDownCircleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownCircleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (context == null) {
            return;
        }
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CountDownCircleBar, 0, 0);
        try {
            mType = a.getInteger(R.styleable.CountDownCircleBar_circleBarType, COUNTDONW_TYPE);
            mTextSize = a.getDimensionPixelSize(R.styleable.CountDownCircleBar_circleBartextSize, mTextSize);
            mBgColor = a.getColor(R.styleable.CountDownCircleBar_circleBarTotalBgColor, 0);
            mBarColor = a.getColor(R.styleable.CountDownCircleBar_circleBarColor, 0xff1c90f2);
            mBarBgColor = a.getColor(R.styleable.CountDownCircleBar_circleBarBgColor, 0xff1c90f2);
            mBarWidth = a.getDimensionPixelSize(R.styleable.CountDownCircleBar_circleBarWidth,6);
            mBarBgWidth = a.getDimensionPixelSize(R.styleable.CountDownCircleBar_circleBarBgWidth, 2);
            mShowProgressTips = a.getBoolean(R.styleable.CountDownCircleBar_circleBarShowTips, false);
            mDescStr = a.getString(R.styleable.CountDownCircleBar_circleBarDescStr);
        }catch (Exception e) {
            Loger.e(TAG, "exception: " + e);
        }finally {
            a.recycle();
        }

        // One paint is shared by the fill, the bar and the track; onDraw resets its style, width
        // and colour before each use.
        mProgressBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mProgressBarPaint.setColor(mBarColor);
        mProgressBarPaint.setStyle(Paint.Style.STROKE);
        mProgressBarPaint.setStrokeWidth(mBarWidth);

        mProgressBarRectF = new RectF();
        // Placeholder bounds; onMeasure replaces both rects with inset ones.
        mProgressBarRectF.set(0.0f,0.0f,mCircleContainerSize,mCircleContainerSize);

        mCircleLineRectF = new RectF();
        mCircleLineRectF.set(0.0f,0.0f,mCircleContainerSize,mCircleContainerSize);

        if (mType == COUNTDONW_TYPE){
            mScroller = new Scroller(getContext(), new LinearInterpolator());
        }

        // The text paint exists only when tips or a description are wanted; with a null paint no
        // text is positioned or drawn.
        if(mShowProgressTips || !TextUtils.isEmpty(mDescStr)) {
            mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            mTextPaint.setColor(context.getResources().getColor(R.color.widgets_text_color_white));
            mTextPaint.setTextSize(mTextSize);
            Paint.FontMetricsInt fmi = mTextPaint.getFontMetricsInt();
            if (fmi != null) {
                mTxtDecent = fmi.descent;
                mTxtHeight = fmi.descent - fmi.ascent;
            }
        }
        // The largest of the four paddings, subtracted once from the measured size in onMeasure.
        mCustomPadding = Math.max(Math.max(getPaddingLeft(), getPaddingRight()), Math.max(getPaddingBottom(), getPaddingTop()));

    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBgColor != 0) {
            // The background disc is inset by the bar width, e.g. container 100 and width 6 give
            // centre 50 and radius 44.
            mProgressBarPaint.setStyle(Paint.Style.FILL);
            mProgressBarPaint.setStrokeWidth(0);
            mProgressBarPaint.setColor(mBgColor);
            canvas.drawCircle(mCircleContainerSize/2, mCircleContainerSize/2,mCircleContainerSize/2 - mBarWidth,mProgressBarPaint);
        }
        super.onDraw(canvas);
        mProgressBarPaint.setStyle(Paint.Style.STROKE);
        mProgressBarPaint.setColor(mBarColor);
        mProgressBarPaint.setStrokeWidth(mBarWidth);
        // Integer arithmetic, e.g. 25 gives 90 and 33 gives 11880 / 100 = 118 degrees.
        int progressAngle = 360 * mProgressRate / 100;
        // The negative sweep runs anticlockwise from the top; the track then runs clockwise from
        // the top for 360 - angle, e.g. 270 for 90, ending where the bar ends.
        canvas.drawArc(mProgressBarRectF, -90, -progressAngle, false, mProgressBarPaint);

        mProgressBarPaint.setStrokeWidth(mBarBgWidth);
        mProgressBarPaint.setColor(mBarBgColor);
        canvas.drawArc(mCircleLineRectF, -90, 360-progressAngle, false, mProgressBarPaint);
        if (mTextPaint != null) {
            canvas.drawText(getCenterText(), mTxtXStart, mTxtYStart, mTextPaint);
        }
    }

    public String getCenterText() {
        // A description takes precedence over the percent text.
        return  TextUtils.isEmpty(mDescStr) ? (mProgressRate + "%") : mDescStr;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.min(getDefaultSize(getSuggestedMinimumWidth(),widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(),heightMeasureSpec));
        setMeasuredDimension(size,size);
        mCircleContainerSize = size - mCustomPadding;
        // Each rect is inset by half of its own stroke width so both strokes stay inside the
        // container, e.g. bar width 6 gives an inset of 3.
        mProgressBarRectF.set(mBarWidth/2, mBarWidth/2, mCircleContainerSize - mBarWidth/2, mCircleContainerSize - mBarWidth/2);
        mCircleLineRectF.set(mBarBgWidth/2, mBarBgWidth/2, mCircleContainerSize - mBarBgWidth/2, mCircleContainerSize - mBarBgWidth/2);
        if (mTextPaint != null) {
            if (mProgressRate >=0 && mProgressRate <= 100) {
                int txtWidth = (int) mTextPaint.measureText(getCenterText());
                // The x position is computed here from the centre text at measure time.
                mTxtXStart = (mCircleContainerSize - txtWidth) / 2;
                // Centres the text box vertically and then moves down to its baseline, e.g.
                // container 100, height 20 and descent 4 give 40 + 20 - 4 = 56.
                mTxtYStart = (mCircleContainerSize - mTxtHeight)/2 + mTxtHeight - mTxtDecent;
            }
        }
    }

    public void updateProgressBar(int progressRate) {
        // Values outside 0 to 100 are ignored and leave the current percent unchanged.
        if (progressRate < 0 || progressRate > 100) {
            return;
        }
        this.mProgressRate = progressRate;
        postInvalidate();
    }

    public void startCounting(int durationInSec) {
        // A full countdown runs from 100 down to 0.
        startCounting(100, durationInSec);
    }

    public void startCounting(int startPercent, int durationInSec) {
        Loger.d(TAG, "-->startCounting(), durationInSec=" + durationInSec + ", startPercent="+startPercent);
        if (mScroller != null) {
            // Set before the scroll starts so that computeScroll reports the end of this count.
            this.isCountingOngoing = true;
            // The Scroller's x serves as the percent, going from startPercent to 0. Scroller reads
            // the duration as milliseconds, so the seconds are converted.
            mScroller.startScroll(startPercent, 0,   -startPercent, 0, durationInSec * 1000);
            postInvalidate();
        }
    }

    @Override
    public void computeScroll() {
        if (mScroller != null) {
            if (mScroller.computeScrollOffset()) {
                Loger.d(TAG, "new percent: " + mScroller.getCurrX());
                updateProgressBar(mScroller.getCurrX());
            } else {
                // The flag is cleared before the listener runs, so later draws after the end do
                // not notify again.
                if (isCountingOngoing) {
                    this.isCountingOngoing = false;
                    // counting finished
                    if (mCountingListener != null) {
                        mCountingListener.onCountingFinished();
                    }
                }
                Loger.d(TAG, "computeScroll, isCoutingOnGoing: " + isCountingOngoing);
            }
        }
    }

    public void stopCounting() {
        Loger.d(TAG, "-->stopCounting()");
        if (mScroller != null) {
            // Cleared before the abort, so the next computeScroll finds the scroll finished with
            // no count running and does not call the listener.
            this.isCountingOngoing = false;
            mScroller.abortAnimation();
        }
    }

    public boolean isCountingDown() {
        return this.isCountingOngoing;
    }

    public void setcountingListener(ICountingListener listener) {
        this.mCountingListener = listener;
    }
}
