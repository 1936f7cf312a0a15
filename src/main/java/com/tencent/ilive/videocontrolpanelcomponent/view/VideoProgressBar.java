/*
 * Draws a seek bar as a played segment, a remaining segment and a round thumb with a halo, and
 * turns horizontal drags into seek values for a listener. The track is inset by one halo radius on
 * each side, so the halo stays inside the view at both ends. onMeasure must run before onDraw or a
 * touch, since both scale by the track length it sets; setMaxValue and setCurrentValue just store
 * the value and redraw.
 */
package com.tencent.ilive.videocontrolpanelcomponent.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.videocontrolpanelcomponent.Util;
import com.tencent.ilive.videocontrolpanelcomponentinterface.SeekType;

public class VideoProgressBar extends View {
    Paint mPaint = new Paint();
    protected long currentValue;
    protected long maxValue;
    protected int mLineHeight = 0;
    protected int mPassedProgressColor;
    protected int mFutureProgressColor;
    /**
     * Track length in pixels, set only in onMeasure: a 316 px wide view with an 8 px halo radius
     * gets 300.
     */
    protected int mProgressLineLength;
    protected int mCircleRadius = 0;
    protected int mCircleShadowRadius = 0;
    protected int mCircleDotColor = 0;
    protected int mCircleShadowColor = 0;
    RectF mRectF = new RectF();
    protected SeekListener mSeekListener;
    protected int topTextSize = 0;

    public VideoProgressBar(Context context) {
        super(context);
        init();
    }

    public VideoProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    public VideoProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    protected void init() {
        mLineHeight = UIUtil.dp2px(getContext(), 2.0f);
        mPassedProgressColor = Color.parseColor("#07C160");
        mFutureProgressColor = Color.parseColor("#66FFFFFF");
        mCircleRadius = UIUtil.dp2px(getContext(), 5.0f);
        mCircleDotColor = Color.parseColor("#FFFFFF");
        mCircleShadowColor = Color.parseColor("#3307C160");
        mCircleShadowRadius = UIUtil.dp2px(getContext(), 8.0f);
        topTextSize = UIUtil.dp2px(getContext(), 9.0f);

    }

    public void setSeekListener(SeekListener seekListener) {
        mSeekListener = seekListener;
    }

    /**
     * Maps a touch x to a value: the halo inset is removed, the result is clamped to 0..track
     * length, then scaled to 0..maxValue. With an 8 px inset, a 300 px track and maxValue 60000, x
     * = 158 gives 150 / 300 * 60000 = 30000; x = 2 clamps to 0, and x = 400 clamps to 300, giving
     * 60000.
     */
    protected long calSeekPosition(MotionEvent motionEvent) {
        float seekX = motionEvent.getX() - mCircleShadowRadius;
        if (seekX < 0) {
            seekX = 0;
        } else {
            seekX = Math.min(seekX, mProgressLineLength);
        }
        return (int) (seekX * 1.0d / mProgressLineLength * maxValue);
    }

    public void setMaxValue(long maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setCurrentValue(long currentValue) {
        this.currentValue = currentValue;
        invalidate();
    }


    public long getCurrentValue() {
        return currentValue;
    }

    public long getMaxValue() {
        return maxValue;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.reset();
        mPaint.setStrokeWidth(mLineHeight);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        // Played length in pixels: currentValue 30000 of 60000 on a 300 px track gives 150, so the
        // thumb centre lands at 8 + 150 = 158 when the inset is 8.
        int passedPrivate = (int) (currentValue * 1.0d / maxValue * mProgressLineLength);

        //画已经完成的进度条
        mPaint.setColor(mPassedProgressColor);
        float startX = mCircleShadowRadius;
        float startY = getMeasuredHeight() / 2;
        float prevEndX = startX + passedPrivate;
        canvas.drawLine(startX, startY, prevEndX, startY,
                mPaint);

        //画未完成的进度条
        mPaint.setColor(mFutureProgressColor);
        float postEndX = startX + mProgressLineLength;
        // The remaining segment starts at prevEndX, where the played one ends, so the two always
        // meet under the thumb.
        canvas.drawLine(prevEndX, startY, postEndX, startY, mPaint);


        //画进度球阴影
        mPaint.setColor(mCircleShadowColor);
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(prevEndX, startY, mCircleShadowRadius, mPaint);

        //画进度球的圆点
        mPaint.setColor(mCircleDotColor);
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(prevEndX, startY, mCircleRadius, mPaint);


    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mProgressLineLength = getMeasuredWidth() - mCircleShadowRadius * 2;
    }

    protected String formatTopText() {
        String maxValue = Util.formatTime(VideoProgressBar.this.maxValue);
        String currentValue = Util.formatTime(VideoProgressBar.this.currentValue);
        return currentValue + "/" + maxValue;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every action returns true, ACTION_DOWN included, so the view keeps receiving the rest of
        // the gesture; the down event itself reports nothing to the listener.
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (mSeekListener != null) {
                    mSeekListener.onSeek(calSeekPosition(event), SeekType.TYPE_SEEK);
                }
                return true;
            // Cancel, up and outside all end the seek with a TYPE_SEEK_END value computed from
            // that event's x.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:
                if (mSeekListener != null) {
                    mSeekListener.onSeek(calSeekPosition(event), SeekType.TYPE_SEEK_END);
                }
                return true;

            default:
                break;
        }
        return true;
    }

    public void setShadowCircleRadius(float radius) {
        // Takes dp and stores px; the track length picks up the new radius only on the next
        // onMeasure.
        mCircleShadowRadius = UIUtil.dp2px(getContext(), radius);
    }
}
