package com.tencent.qqsports.basebusiness.customshare.videoeditor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.tencent.qqsports.basebusiness.R;
import com.tencent.qqsports.basebusiness.customshare.videoeditor.VideoEditorActivity;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.logger.Loger;

/**
 * Widget that lets users select a minimum and maximum value on a given numerical range.
 */
public class RangeSeekBar extends View {
    /**
     * The value range is in ms. Thumb positions are kept normalized in [0,1] and mapped onto that
     * range only when they are read.
     */
    private static final String TAG = "RangeSeekBar";

    /**
     * Bitmap对象
     */
    private Bitmap borderThumbLeft;
    private Bitmap borderThumbRight;

    private Bitmap mDarkMaskBmp;
    private Bitmap mLightMaskBmp;

    private  Paint rectPaint;
    private  Paint paint;

    private Rect mCompItemRect;

    // the width of bitmap
    private int mBorderThumbWidth;
    private int mBorderThumbHalfWidth;

    // 进度表示为一个从（0,1）到进度值的对应关系，例如一个min=3，max=10的effectSeek的进度为3表示normalize之后为(0,1)表示之间3/7=0.4表示
    private float normalizedMinValue = 0f;
    private float normalizedMaxValue = 1f;

    // Notifies OnRangeSeekBarChangeListener that the trackers have been moved.
    private boolean notifyWhileDragging = false;
    private Thumb mPressedThumb;
    private boolean mIsDragging;
    private float mDownMotionX;
    private int mScaledTouchSlop;
    private float absoluteMinValuePrim; // 精度为ms
    private float absoluteMaxValuePrim;
    /**
     * This is the shortest selectable span in ms, 3 s by default. If the whole range is no longer
     * than this, touches are ignored. Otherwise dragging can't bring the thumbs closer than this
     * span.
     */
    private long minCutTime = 3 * 1000;
    private boolean isMin;
    /**
     * Masks and thumbs are drawn at this fixed height, while the top and bottom borders use
     * getHeight().
     */
    private int mHeight = VideoEditorActivity.FRAME_HEIGHT;

    private int selectedAreaTBBordWidth = 0;

    private OnRangeSeekBarChangeListener listener;

    public RangeSeekBar(Context context) {
        super(context);
    }

    /**
     * Only this constructor sets the value range. It also calls init(), which sets up bitmaps,
     * paints and touch slop.
     */
    public RangeSeekBar(Context context, long min, long max) {
        super(context);
        absoluteMinValuePrim = min;
        absoluteMaxValuePrim = max;
        // make RangeSeekBar focusable. This solves focus handling issues in case EditText widgets are being used along with the RangeSeekBar within ScrollViews.
        setFocusable(true);
        setFocusableInTouchMode(true);
        init();
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RangeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mScaledTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        borderThumbLeft = BitmapFactory.decodeResource(getResources(), R.drawable.cutline_left);
        borderThumbRight = BitmapFactory.decodeResource(getResources(),R.drawable.cutline_right);
        // Both thumbs share one fixed width. The half width locates each thumb's centre for hit
        // testing.
        mBorderThumbHalfWidth = mBorderThumbWidth = VideoEditorActivity.RANGE_BAR_LEFT_WIDTH;
        mBorderThumbHalfWidth = mBorderThumbWidth / 2;
        selectedAreaTBBordWidth = SystemUtil.dpToPx(2);

        mDarkMaskBmp = BitmapFactory.decodeResource(getResources(), R.drawable.video_editor_overlay_black);
        mLightMaskBmp = BitmapFactory.decodeResource(getResources(), R.drawable.video_editor_overlay_trans);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rectPaint.setStyle(Paint.Style.FILL);
        rectPaint.setColor(CApplication.getColorFromRes(R.color.white));
        mCompItemRect = new Rect();
    }

    /**
     * 测量函数，如果没指定准确宽度将会采用默认值
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This fallback width applies when the parent imposes no constraint: the screen width
        // minus the editor's side margins.
        int w = SystemUtil.getScreenWidthIntPx() - VideoEditorActivity.LEFT_MARGIN - VideoEditorActivity.RIGHT_MARGIN;
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            w = MeasureSpec.getSize(widthMeasureSpec);
        }
        // Height defaults to one frame row unless the parent gives a size.
        int h = VideoEditorActivity.FRAME_HEIGHT;
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            h = MeasureSpec.getSize(heightMeasureSpec);
        }
        setMeasuredDimension(w, h);
    }

    /**
     * Order matters: masks first, then the white borders, and the thumbs last so they sit on top.
     * startX and endX are the inner edges of the left and right thumbs.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // 起始点指的是border的中心点在X轴上位置
        int startX = normalizedToScreen(normalizedMinValue);
        int endX = normalizedToScreen(normalizedMaxValue);

        // 白光部分
        mCompItemRect.set(startX, 0, endX, mHeight);
        canvas.drawBitmap(mLightMaskBmp, null, mCompItemRect, paint);
        // 左边的黑色暗块
        mCompItemRect.set(0, 0, startX-mBorderThumbWidth, mHeight);
        canvas.drawBitmap(mDarkMaskBmp, null, mCompItemRect, paint);
        // 右边的黑色暗块
        mCompItemRect.set(mBorderThumbWidth + endX, 0, getWidth() - getPaddingRight(), mHeight);
        canvas.drawBitmap(mDarkMaskBmp, null, mCompItemRect, paint);
        // 白色框的上边框
        mCompItemRect.set(startX, 0, endX, selectedAreaTBBordWidth);
        canvas.drawRect(mCompItemRect, rectPaint);
        // 白色框的下边框
        mCompItemRect.set(startX, getHeight() - selectedAreaTBBordWidth, endX, getHeight());
        canvas.drawRect(mCompItemRect, rectPaint);

        // 两个游标
        // 游标位于startX的左侧
        mCompItemRect.set(startX -mBorderThumbWidth, 0, startX, mHeight);
        canvas.drawBitmap(borderThumbLeft, null, mCompItemRect, paint);

        // 游标位于endX 的右侧
        mCompItemRect.set(endX, 0, endX + mBorderThumbWidth, mHeight);
        canvas.drawBitmap(borderThumbRight, null, mCompItemRect, paint);
    }

    /**
     * Converts a normalized value to a screen x-coordinate.
     *
     * @param value normalized value(0.0-1.0)
     * @return The converted x-coordinate in screen space
     */
    private int normalizedToScreen(final float value) {
        // Example: width 300, no padding, thumb 20 gives a seek width of 260. Value 0.5 maps to 20
        // + 130 = 150, and value 0 maps to the right edge of the left thumb.
        return getPaddingLeft() + mBorderThumbWidth + (int) (value * getAvailableSeekWidth());
    }

    /**
     * This is the track width left after padding and one thumb width on each side.
     */
    private float getAvailableSeekWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight() - 2 * mBorderThumbWidth;
    }

    /**
     * Handles thumb selection and movement. Notifies listener callback on certain events.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Loger.d(TAG, "onTouchEvent, action=" + event.getAction() + ", x=" + event.getX() + ", rawx=" + event.getRawX()
                + ", parentX=" + getX());
        // Multi-touch goes to the default handling; only single-pointer drags move thumbs.
        if (event.getPointerCount() > 1) {
            return super.onTouchEvent(event);
        }

        // When the whole clip is no longer than minCutTime the selection can't shrink, so the
        // thumbs stay put.
        if (absoluteMaxValuePrim <= minCutTime) {
            Loger.i(TAG, "onTouchEvent, can not seek,  absoluteMaxValuePrim = " + absoluteMaxValuePrim + "   minCutTime ="+minCutTime);
            return super.onTouchEvent(event);
        }

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Remember where the motion event started
                mDownMotionX = event.getX();
                mPressedThumb = evalPressedThumb(mDownMotionX);
                Loger.d(TAG, "onTouchEvent  ACTION_DOWN  mDownMotionX  " + mDownMotionX + ", mPressedThumb=" + mPressedThumb);
                // Only handle thumb presses.
                if (mPressedThumb == null) {
                    return super.onTouchEvent(event);
                }

                notifyRangeChangeListener(MotionEvent.ACTION_DOWN);
                break;
            case MotionEvent.ACTION_MOVE:
                Loger.d(TAG, "onTouchEvent  ACTION_MOVE ");
                // Dragging starts only once the finger has moved past the touch slop. The parent
                // is then told not to intercept, so a scrolling container can't take over the
                // drag.
                if (!isTrackingTouch() && Math.abs(event.getX() - mDownMotionX) >= mScaledTouchSlop) {
                    onStartTrackingTouch();
                    attemptClaimDrag();
                }
                if (mPressedThumb != null && isTrackingTouch()) {
                    trackTouchEvent(event);
                    notifyRangeChangeListener(MotionEvent.ACTION_MOVE);
                }
                break;
            case MotionEvent.ACTION_UP:
                Loger.d(TAG, "onTouchEvent  ACTION_UP  ");
                // The release position is applied before notifying, so ACTION_UP reports the final
                // values.
                if (isTrackingTouch()) {
                    trackTouchEvent(event);
                    onStopTrackingTouch();
                }
                invalidate();
                notifyRangeChangeListener(MotionEvent.ACTION_UP);
                // This is cleared after the notification so the listener still receives which
                // thumb was released.
                mPressedThumb = null;
                break;
            // Cancel ends the drag without notifying the listener.
            case MotionEvent.ACTION_CANCEL:
                if (isTrackingTouch()) {
                    onStopTrackingTouch();
                }
                invalidate();
                mPressedThumb = null;
                break;
        }
        return true;
    }

    /**
     * Decides which (if any) thumb is touched by the given x-coordinate.
     *
     * @param touchX The x-coordinate of a touch event in screen space.
     * @return The pressed thumb or null if none has been touched.
     */
    public Thumb evalPressedThumb(float touchX) {
        // The hit radius is 3 thumb widths around each thumb centre, so when the thumbs are close
        // both can match.
        final boolean minThumbPressed = isInThumbRange(touchX, normalizedMinValue, 3, true);
        final boolean maxThumbPressed = isInThumbRange(touchX, normalizedMaxValue, 3, false);
        // If both thumbs match, a touch on the right half picks MIN, which has room to move left.
        // A touch on the left half picks MAX.
        if (minThumbPressed && maxThumbPressed) {
            // if both thumbs are pressed (they lie on top of each other), choose the one with more room to drag. this avoids "stalling" the thumbs in a corner, not being able to drag them apart anymore. 将选中块的往一侧拖动
            return (touchX / getWidth() > 0.5f) ? Thumb.MIN : Thumb.MAX;
        } else if (minThumbPressed) {
            return Thumb.MIN;
        } else if (maxThumbPressed) {
            return Thumb.MAX;
        }
        return null; // 点中间正常移动
    }

    /**
     * Decides if given x-coordinate in screen space needs to be interpreted as "within" the normalized thumb x-coordinate.
     *
     * @param touchX               The x-coordinate in screen space to check.
     * @param normalizedThumbValue The normalized x-coordinate of the thumb to check.
     * @param zoom 中心点范围的倍数
     * @param isMinThumb 是否点中最小值的thumb
     * @return true if x-coordinate is in thumb range, false otherwise.
     */
    private boolean isInThumbRange(float touchX, float normalizedThumbValue, double zoom, boolean isMinThumb) {
        // 游标中心点：最小值游标在边界左侧半个宽度处，最大值游标在右侧半个宽度处
        int thumbCenterPointX = normalizedToScreen(normalizedThumbValue);
        if(isMinThumb)
            thumbCenterPointX = thumbCenterPointX - mBorderThumbHalfWidth;
        else
            thumbCenterPointX = thumbCenterPointX + mBorderThumbHalfWidth;

        // 像素值的点击范围按距中心点在游标宽度的zoom倍以内算
        boolean result = Math.abs(touchX - thumbCenterPointX) <= mBorderThumbWidth * zoom;
        Loger.d(TAG, "-->isInThumbRange(), touchX = " + touchX + ", normalizedValue=" + normalizedThumbValue
                + ", thumbCenterPointX=" + thumbCenterPointX + " radius=" + mBorderThumbWidth * zoom + ", result=" + result);
        return result;
    }

    /**
     * //listener指定接口，向activity汇报拖动事件
     *
     * @param actionId
     */
    private void notifyRangeChangeListener(int actionId) {
        // DOWN and UP are always reported; MOVE is reported only when notifyWhileDragging is set.
        if (listener != null && (actionId != MotionEvent.ACTION_MOVE || notifyWhileDragging)) {
            listener.onRangeChanged(this, getSelectedMinValue(), getSelectedMaxValue(), actionId, isMin,
                    mPressedThumb);
        }
    }

    /**
     * Tracks touch events for the MIN and MAX thumbs and even maintaining correct relative positions when where is more than one covering the same touch location. Since in this example we have only two thumbs, the logic used for constellation is simplified. Called from onTouchEvent for each touch event.
     */
    private void trackTouchEvent(MotionEvent event) {
        if (event.getPointerCount() > 1) {
            // Will not drag for multi-touch event.
            return;
        }
        Loger.d(TAG, "-->trackTouchEvent: " + event.getAction() + " x: " + event.getX());
        float touchX;
        try {
            touchX = event.getX();
        } catch (Exception e) {
            return;
        }
        // A null mPressedThumb moves nothing but still redraws.
        if (Thumb.MIN.equals(mPressedThumb)) {
            normalizedMinValue = screenToNormalized(touchX, Thumb.MIN);
        } else if (Thumb.MAX.equals(mPressedThumb)) {
            normalizedMaxValue = screenToNormalized(touchX, Thumb.MAX);
        }
        invalidate();
    }

    private float screenToNormalized(final float motionX, final Thumb thumbType) {
        final int width = getWidth();
        final int paddingLeft = getPaddingLeft();
        float result = 0;
        // isMin is reset on every call. It becomes true only when the touch reaches the
        // minimum-span limit, and it is passed to the listener as outRangeOf.
        isMin = false;
        float ret = getAvailableSeekWidth();
        int seekStartX = normalizedToScreen(normalizedMinValue);
        int seekEndX = normalizedToScreen(normalizedMaxValue);
        // This is the pixel width of minCutTime. Example: a 260 px seek width, a 30000 ms range
        // and a 3000 ms minimum give 26 px.
        final int cutMaxWidth = (int) (minCutTime * ret / (absoluteMaxValuePrim - absoluteMinValuePrim)) ;
        if(thumbType == Thumb.MIN) {
            final int minLeftLimit = mBorderThumbWidth + paddingLeft;
            // 左边游标不得超最大的TYPE_MAX端，有效选择模式下，需要保证SeekBar不能小于等于某指定宽度
            float minLeftRightLimit = seekEndX - cutMaxWidth;
            isMin = motionX >= minLeftRightLimit ? true : false;
            // The left thumb is clamped between the left track edge and the right thumb minus the
            // minimum span.
            final float leftPos = Math.min(Math.max(minLeftLimit, motionX), minLeftRightLimit);
            // The result goes back to [0,1] by subtracting the track origin and dividing by the
            // seek width.
            result = (leftPos - paddingLeft - mBorderThumbWidth) / ret;
        } else  {
            final int maxRightLimit = width - paddingLeft - mBorderThumbWidth;
            // 右端不得超指定的TYPE_MIN端
            float maxLeftRightLimit = seekStartX + cutMaxWidth;
            isMin = motionX <= maxLeftRightLimit ? true : false;
            // The right thumb is clamped between the left thumb plus the minimum span and the
            // right limit.
            final float rightPos = Math.min(Math.max(maxLeftRightLimit, motionX), maxRightLimit);
            result = (rightPos - paddingLeft - mBorderThumbWidth) /ret ;
        }
        Loger.d(TAG, "-->screenToNormalized(), motionX=" + motionX + ", thumbType=" + thumbType + ", result=" + result);
        return result;
    }

    private void attemptClaimDrag() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * This is called when the user has started touching this widget.
     */
    private void onStartTrackingTouch() {
        mIsDragging = true;
    }

    private boolean isTrackingTouch() {
        return mIsDragging;
    }
    /**
     * This is called when the user either releases his touch or the touch is canceled.
     */
    private void onStopTrackingTouch() {
        mIsDragging = false;
    }

    /**
     * The value is in ms, the same unit as the range. It changes the current selection only on the
     * next drag.
     */
    public void setMinCutTime(long minCutTime) {
        this.minCutTime = minCutTime;
    }

    /**
     * Returns the currently selected min value.
     *
     * @return The currently selected min value.
     */
    public long getSelectedMinValue() {
        return normalizedToValue(normalizedMinValue);
    }

    /**
     * Returns the currently selected max value.
     *
     * @return The currently selected max value.
     */
    public long getSelectedMaxValue() {
        return normalizedToValue(normalizedMaxValue);
    }

    /**
     * Converts the normalized value to the valued range.
     *
     * @param normalized The normalized value.
     * @return The valued range value
     */
    private long normalizedToValue(double normalized) {
        // Example: for a range of 0 to 30000 ms, normalized 0.5 gives 15000. The cast truncates
        // the fraction.
        return (long) (absoluteMinValuePrim + normalized * (absoluteMaxValuePrim - absoluteMinValuePrim));
    }

    /**
     * Sets whether the RangeSeekBar should notify listener callback when the user is dragging a thumb. Default is false.
     *
     * @param flag
     *            Sets whether the RangeSeekBar should notify listener callback when the user is dragging a thumb.
     */
    public void setNotifyWhileDragging(boolean flag) {
        this.notifyWhileDragging = flag;
    }

    /**
     * Set the range listener.
     *
     * @param listener The range listener to set.
     */
    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener listener) {
        this.listener = listener;
    }

    public enum Thumb {
        MIN, MAX
    }

    /**
     * A callback listener interface that a class must implement to receive messages.
     */
    public interface OnRangeSeekBarChangeListener {

        /**
         * Notified when the range selection changes.
         *
         * @param bar        The Bitmap widget.
         * @param minValue   The currently selected min value.
         * @param maxValue   The currently selected max value.
         * @param actionType The while user move time Bitmap.(for Example . MotionEvent.ACTION_MOVE )
         * @param outRangeOf The user is move outRangeOf
         */
        void onRangeChanged(RangeSeekBar bar, long minValue, long maxValue, int actionType, boolean outRangeOf, Thumb pressedThumb);
    }

}
