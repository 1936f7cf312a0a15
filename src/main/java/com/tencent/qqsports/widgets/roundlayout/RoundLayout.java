/*
 * Provides a FrameLayout that clips its children, and optionally its background, to a circle or
 * rounded rectangle and paints a stroke, rings or a selection overlay over them. All shape state
 * lives in a RoundLayoutHelper created in the constructor: the setters write into it and
 * invalidate, draw rebuilds the clip path from it on every frame, and dispatchDraw renders the
 * children into an offscreen layer that the helper then masks and decorates. The view also keeps a
 * checked flag and notifies a listener when it changes.
 */
package com.tencent.qqsports.widgets.roundlayout;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.tencent.qqsports.logger.Loger;

/**
 * 通过Xfermode实现裁剪圆角布局，Android 5.0及以上版本使用Outline裁剪
 */
public class RoundLayout extends FrameLayout{
    private static final String TAG = "RoundLayout";
    /**
     * Package-visible so subclasses share it; created and initialised inside the constructor
     * chain, before any subclass constructor body runs.
     */
    RoundLayoutHelper mRCHelper;

    public RoundLayout(Context context) {
        this(context, null);
    }

    public RoundLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public RoundLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mRCHelper = new RoundLayoutHelper();
        mRCHelper.initAttrs(context, attrs, this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Resizes the helper's layer bounds to the new size and rebuilds the clip path before the
        // next draw.
        mRCHelper.onSizeChanged(this, w, h);
        Loger.d(TAG, "onSizeChanged, w: " + w + ", h: " + h + ", oldw: " + oldw + "oldh: " + oldh);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn into a separate layer the size of the view, so the DST_OUT and DST_IN
        // modes in onClipDraw erase only the children's pixels and not what lies beneath the view;
        // restore then composites the result back.
        canvas.saveLayer(mRCHelper.mLayer, null, Canvas.ALL_SAVE_FLAG);

        super.dispatchDraw(canvas);

        mRCHelper.onClipDraw(canvas);
        canvas.restore();
    }

    @Override
    public void draw(Canvas canvas) {
        // The path is rebuilt on every draw because the setters only invalidate and padding can
        // change without a size change.
        mRCHelper.refreshRegion(this);
        // Background clipping needs a canvas clip here because super.draw paints the background
        // before dispatchDraw opens the layer.
        if (mRCHelper.mClipBackground) {
            canvas.save();
            canvas.clipPath(mRCHelper.mClipPath);
            super.draw(canvas);
            canvas.restore();
        } else {
            super.draw(canvas);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Refreshing drawable state on down and up keeps state-dependent drawables in step; on
        // cancel the pressed flag is cleared first so the view does not stay pressed.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
                refreshDrawableState();
                break;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                refreshDrawableState();
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    protected void setClipBackground(boolean mClipBackground) {
        mRCHelper.mClipBackground = mClipBackground;
        invalidate();
    }

    /**
     * When true, the corner radii are ignored and refreshRegion builds a circle from the shorter
     * side of the padded area.
     */
    protected void setRoundAsCircle(boolean mRoundAsCircle) {
        mRCHelper.mRoundAsCircle = mRoundAsCircle;
        invalidate();
    }

    /**
     * Sets both the x and y radius of all four corners.
     */
    protected void setRadius(int radius) {
        for (int i = 0; i < mRCHelper.radii.length; i++) {
            mRCHelper.radii[i] = radius;
        }
        invalidate();
    }

    /**
     * radii holds x,y pairs in Path.addRoundRect order (top-left, top-right, bottom-right,
     * bottom-left), so bottom-left lives at 6 and 7 and bottom-right at 4 and 5.
     */
    protected void setTopLeftRadius(int radius) {
        mRCHelper.radii[0] = mRCHelper.radii[1] = radius;
        invalidate();
    }

    protected void setTopRightRadius(int radius) {
        mRCHelper.radii[2] = mRCHelper.radii[3] = radius;
        invalidate();
    }

    protected void setBottomLeftRadius(int radius) {
        mRCHelper.radii[6] = mRCHelper.radii[7] = radius;
        invalidate();
    }

    protected void setBottomRightRadius(int radius) {
        mRCHelper.radii[4] = mRCHelper.radii[5] = radius;
        invalidate();
    }

    /**
     * Read by onClipDraw on the next draw; ChatRoomView uses only the width present at
     * construction for its grid margins.
     */
    protected void setStrokeWidth(int strokeWidth) {
        mRCHelper.mStrokeWidth = strokeWidth;
        invalidate();
    }

    protected void setStrokeColor(int strokeColor) {
        mRCHelper.mStrokeColor = strokeColor;
        invalidate();
    }

    protected boolean isClipBackground() {
        return mRCHelper.mClipBackground;
    }

    protected boolean isRoundAsCircle() {
        return mRCHelper.mRoundAsCircle;
    }

    /**
     * Each getter returns the x component of its corner pair; the setters always keep x and y
     * equal.
     */
    protected float getTopLeftRadius() {
        return mRCHelper.radii[0];
    }

    protected float getTopRightRadius() {
        return mRCHelper.radii[2];
    }

    protected float getBottomLeftRadius() {
        return mRCHelper.radii[6];
    }

    protected float getBottomRightRadius() {
        return mRCHelper.radii[4];
    }

    protected int getStrokeWidth() {
        return mRCHelper.mStrokeWidth;
    }

    protected int getStrokeColor() {
        return mRCHelper.mStrokeColor;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
    }

    /**
     * The helper copy makes onClipDraw switch from the concentric rings to a tinted fill with the
     * centred selected icon.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        mRCHelper.mSelected = selected;
    }

    /**
     * <p>Changes the checked state of this view.</p>
     *
     * @param checked true to check the view, false to uncheck it
     */
    public void setChecked(boolean checked) {
        // Only a real change refreshes drawable state and notifies the listener, so repeated calls
        // with the same value do nothing.
        if (mRCHelper.mChecked != checked) {
            mRCHelper.mChecked = checked;
            refreshDrawableState();

            if (mRCHelper.mOnCheckedChangeListener != null) {
                mRCHelper.mOnCheckedChangeListener.onCheckedChanged(this, mRCHelper.mChecked);
            }
        }
    }

    /**
     * <p>Indicates the current checked state of this view.</p>
     *
     * @return true if the view is checked, false otherwise
     */
    public boolean isChecked() {
        return mRCHelper.mChecked;
    }

    /**
     * <p>Changes the checked state of this view.</p>
     */
    public void toggle() {
        setChecked(!mRCHelper.mChecked);
    }

    /**
     * Replaces any earlier listener; null is allowed because setChecked checks for it.
     */
    public void setOnCheckedChangeListener(RoundLayoutHelper.OnCheckedChangeListener listener) {
        mRCHelper.mOnCheckedChangeListener = listener;
    }
}
