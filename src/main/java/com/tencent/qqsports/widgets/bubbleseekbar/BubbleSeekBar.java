/*
 * Draws a horizontal slider and turns touches on it into a float progress kept between mMin and
 * mMax. Settings live in one shared ConfigBuilder; build() copies them into the fields, converting
 * dp to pixels, and then relayouts and redraws. Positions map linearly between value and x through
 * xOf and valueAt, both bounded by left() and right(). Touch handling moves the thumb, and the
 * listener hears each change, then the release, then a final value.
 */
package com.tencent.qqsports.widgets.bubbleseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A seek bar between a min and a max float value, drawn as a track, the part of it up to the
 * thumb in a second colour, optional section marks and a round thumb. It is set up through
 * getConfigBuilder() ... build(); with seekStepSection the thumb stops only on section marks.
 */
public class BubbleSeekBar extends View {
    private float mMin = 0;
    private float mMax = 100;
    /**
     * Kept within mMin..mMax by clamp in setProgress, apply and valueAt.
     */
    private float mProgress = 0;
    private int mTrackSize;
    private int mSecondTrackSize;
    private int mThumbRadius;
    /**
     * Thumb radius while dragging; it also sets the track insets and the touch area around the
     * thumb.
     */
    private int mThumbRadiusOnDragging;
    /**
     * At least 1 after build(), since it divides the range in valueAt and onDraw.
     */
    private int mSectionCount = 10;
    private boolean mShowSectionMark;
    private boolean mSeekStepSection;
    private int mSectionMarkLineHeight;
    private boolean mTouchToSeek;
    private boolean mThumbCloseToBoundary;
    private boolean mHideBubble;
    private int mTrackColor = Color.LTGRAY;
    private int mSecondTrackColor = Color.BLUE;
    private int mThumbColor = Color.BLUE;
    private int mSectionLineColor = Color.GRAY;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * True from an accepted ACTION_DOWN until ACTION_UP or ACTION_CANCEL; while true the thumb is
     * enlarged and moves are handled.
     */
    private boolean mDragging;
    private OnProgressChangedListener mProgressListener;
    /**
     * One builder for the view's whole life, so settings that getConfigBuilder does not reload
     * carry over between builds.
     */
    private final ConfigBuilder mConfigBuilder = new ConfigBuilder();

    public interface OnProgressChangedListener {
        void onProgressChanged(BubbleSeekBar seekBar, int progress, float progressFloat, boolean fromUser);

        void getProgressOnActionUp(BubbleSeekBar seekBar, int progress, float progressFloat);

        void getProgressOnFinally(BubbleSeekBar seekBar, int progress, float progressFloat, boolean fromUser);
    }

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Pixel defaults matching the builder's dp defaults, used until the first build().
        mTrackSize = dp(2);
        mSecondTrackSize = dp(2);
        mThumbRadius = dp(7);
        mThumbRadiusOnDragging = dp(9);
        mSectionMarkLineHeight = dp(4);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Only range and progress are reloaded from the view; the other builder values are the ones
     * last set on it.
     */
    public ConfigBuilder getConfigBuilder() {
        mConfigBuilder.min = mMin;
        mConfigBuilder.max = mMax;
        mConfigBuilder.progress = mProgress;
        return mConfigBuilder;
    }

    /**
     * One Paint draws the track, the marks and the thumb, so the cap applies to every line drawn.
     */
    public void setTrackPortCap(Paint.Cap cap) {
        mPaint.setStrokeCap(cap);
    }

    public int getProgress() {
        // Math.round rounds half up: 2.5 gives 3 and -2.5 gives -2.
        return Math.round(getProgressFloat());
    }

    public float getProgressFloat() {
        return mProgress;
    }

    public void setProgress(float progress) {
        // Reported as not from the user and not final; getProgressOnFinally is not called here.
        mProgress = clamp(progress);
        notifyProgress(false, false);
        invalidate();
    }

    public OnProgressChangedListener getOnProgressChangedListener() {
        return mProgressListener;
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        mProgressListener = listener;
    }

    private float clamp(float value) {
        return Math.max(mMin, Math.min(mMax, value));
    }

    private void apply(ConfigBuilder b) {
        mMin = b.min;
        // A max below min collapses the range: min 10 and max 5 give 10..10, and every value
        // clamps to 10.
        mMax = Math.max(b.min, b.max);
        // Progress is clamped against the new range, so min and max must be set first.
        mProgress = clamp(b.progress);
        mTrackSize = dp(b.trackSize);
        mSecondTrackSize = dp(b.secondTrackSize);
        mThumbRadius = dp(b.thumbRadius);
        mThumbRadiusOnDragging = dp(b.thumbRadiusOnDragging);
        mSectionCount = Math.max(1, b.sectionCount);
        mShowSectionMark = b.showSectionMark;
        mSeekStepSection = b.seekStepSection;
        mSectionMarkLineHeight = dp(b.sectionMarkLineHeight);
        mTouchToSeek = b.touchToSeek;
        mThumbCloseToBoundary = b.thumbCloseToBoundary;
        mHideBubble = b.hideBubble;
        mTrackColor = b.trackColor;
        mSecondTrackColor = b.secondTrackColor;
        mThumbColor = b.thumbColor;
        mSectionLineColor = b.sectionLineColor;
        // Layout runs again because the thumb radii set the measured height.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height fits the larger thumb diameter plus padding: radii of 7 and 9 dp give 18 dp
        // of content.
        int height = Math.max(mThumbRadiusOnDragging, mThumbRadius) * 2 + getPaddingTop() + getPaddingBottom();
        // resolveSize uses 180 dp when the width is free, caps it under AT_MOST and takes an
        // EXACTLY width as given.
        setMeasuredDimension(resolveSize(dp(180), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    private float left() {
        // The track is inset by one dragging radius with thumbCloseToBoundary, else by two, so the
        // enlarged thumb fits; with padding 0 and a 9 dp radius that is 9 or 18 dp.
        return getPaddingLeft() + (mThumbCloseToBoundary ? mThumbRadiusOnDragging : mThumbRadiusOnDragging * 2);
    }

    private float right() {
        return getWidth() - getPaddingRight() - (mThumbCloseToBoundary ? mThumbRadiusOnDragging : mThumbRadiusOnDragging * 2);
    }

    private float xOf(float value) {
        float range = mMax - mMin;
        // An empty range puts every value at left().
        return left() + (range <= 0 ? 0 : (value - mMin) / range * (right() - left()));
    }

    private float valueAt(float x) {
        float width = right() - left();
        // The fraction is clamped to 0..1, so touches beyond either end pin the value to min or
        // max.
        float fraction = width <= 0 ? 0 : Math.max(0, Math.min(1, (x - left()) / width));
        float value = mMin + fraction * (mMax - mMin);
        if (mSeekStepSection) {
            float step = (mMax - mMin) / mSectionCount;
            // Snaps to the nearest mark: a range of 0..100 with 10 sections has a step of 10, so
            // 43 becomes 40 and 45 becomes 50.
            value = mMin + Math.round((value - mMin) / step) * step;
        }
        return clamp(value);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Vertical centre of the content area, shared by the track, the marks and the thumb.
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float thumbX = xOf(mProgress);
        mPaint.setStrokeWidth(mTrackSize);
        mPaint.setColor(mTrackColor);
        // The unreached part runs from the thumb to the right end; the reached part is then drawn
        // from the left end in the second colour.
        canvas.drawLine(thumbX, cy, right(), cy, mPaint);
        mPaint.setStrokeWidth(mSecondTrackSize);
        mPaint.setColor(mSecondTrackColor);
        canvas.drawLine(left(), cy, thumbX, cy, mPaint);
        if (mShowSectionMark) {
            mPaint.setStrokeWidth(Math.max(1, mTrackSize / 2f));
            mPaint.setColor(mSectionLineColor);
            float half = mSectionMarkLineHeight / 2f;
            // Draws mSectionCount + 1 marks, one at each end included: 10 sections give 11 marks.
            for (int i = 0; i <= mSectionCount; i++) {
                float x = left() + (right() - left()) * i / mSectionCount;
                canvas.drawLine(x, cy - half, x, cy + half, mPaint);
            }
        }
        mPaint.setColor(mThumbColor);
        // Drawn last so that it covers the track and marks beneath it.
        canvas.drawCircle(thumbX, cy, mDragging ? mThumbRadiusOnDragging : mThumbRadius, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float thumbX = xOf(mProgress);
                // Only the horizontal distance counts; a touch within two dragging radii of the
                // thumb centre is a hit.
                boolean onThumb = Math.abs(event.getX() - thumbX) <= mThumbRadiusOnDragging * 2;
                if (!onThumb && !mTouchToSeek) {
                    // Returning false leaves the gesture to other views when touch-to-seek is off.
                    return false;
                }
                mDragging = true;
                // Stops a scrolling parent from taking the gesture away during the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                // The thumb jumps to the touch point at once.
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragging) {
                    moveTo(event.getX());
                }
                return mDragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cancel is handled like a release, so the final callbacks end every drag.
                if (mDragging) {
                    mDragging = false;
                    moveTo(event.getX());
                    if (mProgressListener != null) {
                        // On release the order is: onProgressChanged if the last move changed the
                        // value, then getProgressOnActionUp, then getProgressOnFinally with
                        // fromUser true.
                        mProgressListener.getProgressOnActionUp(this, getProgress(), getProgressFloat());
                    }
                    notifyProgress(true, true);
                    invalidate();
                }
                return true;
            default:
                return mDragging;
        }
    }

    private void moveTo(float x) {
        float value = valueAt(x);
        // Listeners hear only real changes; in step mode, moves within one step stay silent.
        if (value != mProgress) {
            mProgress = value;
            notifyProgress(true, false);
        }
        // Redraws even without a change, since the thumb size depends on mDragging.
        invalidate();
    }

    private void notifyProgress(boolean fromUser, boolean isFinally) {
        if (mProgressListener == null) {
            return;
        }
        if (isFinally) {
            mProgressListener.getProgressOnFinally(this, getProgress(), getProgressFloat(), fromUser);
        } else {
            mProgressListener.onProgressChanged(this, getProgress(), getProgressFloat(), fromUser);
        }
    }

    /**
     * The seek bar's settings; sizes are in dp. build() applies them.
     */
    public class ConfigBuilder {
        /**
         * A non-static inner class, so build() applies to the seek bar that owns it; sizes stay in
         * dp until apply converts them.
         */
        float min;
        float max = 100;
        float progress;
        int trackSize = 2;
        int secondTrackSize = 2;
        int thumbRadius = 7;
        int thumbRadiusOnDragging = 9;
        int sectionCount = 10;
        /**
         * The flag methods below only ever set true, so a flag set on this shared builder stays on
         * for later builds.
         */
        boolean showSectionMark;
        boolean seekStepSection;
        int sectionMarkLineHeight = 4;
        boolean touchToSeek;
        boolean thumbCloseToBoundary;
        boolean hideBubble;
        int trackColor = Color.LTGRAY;
        int secondTrackColor = Color.BLUE;
        int thumbColor = Color.BLUE;
        int sectionLineColor = Color.GRAY;

        public ConfigBuilder min(float value) {
            min = value;
            return this;
        }

        public ConfigBuilder max(float value) {
            max = value;
            return this;
        }

        public ConfigBuilder progress(float value) {
            progress = value;
            return this;
        }

        public ConfigBuilder trackSize(int dp) {
            trackSize = dp;
            return this;
        }

        public ConfigBuilder secondTrackSize(int dp) {
            secondTrackSize = dp;
            return this;
        }

        public ConfigBuilder thumbRadius(int dp) {
            thumbRadius = dp;
            return this;
        }

        public ConfigBuilder thumbRadiusOnDragging(int dp) {
            thumbRadiusOnDragging = dp;
            return this;
        }

        public ConfigBuilder sectionCount(int count) {
            sectionCount = count;
            return this;
        }

        public ConfigBuilder showSectionMark() {
            showSectionMark = true;
            return this;
        }

        public ConfigBuilder seekStepSection() {
            seekStepSection = true;
            return this;
        }

        public ConfigBuilder sectionMarkLineHeight(int dp) {
            sectionMarkLineHeight = dp;
            return this;
        }

        public ConfigBuilder touchToSeek() {
            touchToSeek = true;
            return this;
        }

        /**
         * Unlike the other flags, this one takes a value and can be turned off.
         */
        public ConfigBuilder isDrawThumbCloseToBoundary(boolean close) {
            thumbCloseToBoundary = close;
            return this;
        }

        public ConfigBuilder hideBubble() {
            hideBubble = true;
            return this;
        }

        public ConfigBuilder trackColor(int color) {
            trackColor = color;
            return this;
        }

        public ConfigBuilder secondTrackColor(int color) {
            secondTrackColor = color;
            return this;
        }

        public ConfigBuilder thumbColor(int color) {
            thumbColor = color;
            return this;
        }

        public ConfigBuilder sectionLineColor(int color) {
            sectionLineColor = color;
            return this;
        }

        public void build() {
            apply(this);
        }
    }
}
