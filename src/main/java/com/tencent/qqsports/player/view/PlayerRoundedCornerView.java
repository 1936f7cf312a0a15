/*
 * Paints four corner masks over its bounds so that content beneath looks rounded, and animates the
 * mask size, colour and view alpha together. Each corner is filled with the paint between the
 * view's corner point and a quarter arc. The progress methods change the shared diameter and paint
 * colour, and onDraw reads them on the next invalidate. The ease animations feed a value from zero
 * to radius into onAnimationUpdate, which turns it into a progress fraction between zero and one.
 */
package com.tencent.qqsports.player.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.vectordrawable.graphics.drawable.ArgbEvaluator;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.video.R;

/**
 * Description: 透明左上、左下、右上、右下角的圆角view
 */
public class PlayerRoundedCornerView extends ViewGroup implements ValueAnimator.AnimatorUpdateListener {
    private static final String TAG = "PlayerRoundedCornerView";
    private Paint mPaint = null;
    private Path mPath = null;
    /**
     * Corner radius in pixels, read from a dimension resource; the animations run between zero and
     * this value, and onAnimationUpdate divides by it.
     */
    private float radius = CApplication.getDimensionPixelSize(R.dimen.video_player_view_rounded_corner_radius);
    /**
     * Side of the square that holds each corner's arc; it starts at full size, the progress
     * methods rescale it, and a diameter of zero paints nothing.
     */
    private float diameter = ((radius * 2));
    /**
     * Reused bounds for every arc, so onDraw allocates no rectangle per frame.
     */
    private RectF drawRect = new RectF();

    private static final int ANIM_DURATION = 100;
    private ValueAnimator mAnimator;

    public PlayerRoundedCornerView(Context context) {
        super(context);
        init();
    }

    public PlayerRoundedCornerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PlayerRoundedCornerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // A ViewGroup skips onDraw by default; clearing this flag lets the corner masks paint.
        setWillNotDraw(false);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(CApplication.getColorFromRes(R.color.white));
        mPaint.setStrokeWidth(2f);
        // Fill paints each closed corner path solid; the stroke width set above has no effect in
        // this style.
        mPaint.setStyle(Paint.Style.FILL);
        mPath = new Path();
    }

    /**
     * Positions no children; the view only paints its corners.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        mPath.reset();
        //画左上
        drawRect.set(0, 0, diameter, diameter);
        // Quarter arc from the left edge point (0, r) to the top point (r, 0), where r is half the
        // diameter; the line to (0, 0) and the close shape the filled area outside the arc. With a
        // 10 px radius the rectangle is (0, 0, 20, 20).
        mPath.arcTo(drawRect, 180, 90);
        mPath.lineTo(0, 0);
        mPath.close();
        canvas.drawPath(mPath, mPaint);

        mPath.reset();
        //画右上
        drawRect.set(width - diameter, 0, width, diameter);
        // Sweeps counterclockwise from the right edge point to the top point, so the closed path
        // again covers only the area outside the arc.
        mPath.arcTo(drawRect, 0, -90);
        mPath.lineTo(getWidth(),0);
        mPath.close();
        canvas.drawPath(mPath,mPaint);

        mPath.reset();
        //画左下
        drawRect.set(0, height - diameter, diameter, height);
        // Mirrors the top-left corner downward, going from the left edge point to the bottom point
        // and then into (0, height).
        mPath.arcTo(drawRect, 180, -90);
        mPath.lineTo(0,getHeight());
        mPath.close();
        canvas.drawPath(mPath,mPaint);

        mPath.reset();
        //画右下
        drawRect.set(width - diameter, height - diameter, width, height);
        mPath.arcTo(drawRect, 0, 90);
        mPath.lineTo(width, height);
        mPath.close();
        canvas.drawPath(mPath,mPaint);
    }

    private void startAnimating(float startValue, float endValue) {
       // Created on first use and reused after that; this view is its update listener.
       if (mAnimator == null) {
           mAnimator = new ValueAnimator();
           mAnimator.setDuration(ANIM_DURATION);
           mAnimator.addUpdateListener(this);
       }
       // end jumps a running animation to its end value, so a reversal first applies the old end
       // state before the new range starts.
       if (mAnimator.isRunning()) {
           mAnimator.end();
       }
       mAnimator.setFloatValues(startValue, endValue);
       mAnimator.start();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
       Float value = (Float)animation.getAnimatedValue();
       // Maps the animated value to a fraction of the radius: with a radius of 12, a value of 6
       // gives 0.5, which means half the corner size, a colour halfway between white and black,
       // and alpha 0.5.
       float progressVal = value / radius;
       updateProgress(progressVal);
       invalidate();
    }


    public void updateProgress(float progress) {
        // Progress 0 hides the corners in white at zero alpha; progress 1 gives full-size black
        // corners at full alpha.
        diameter = ((radius * 2)) * progress;
        mPaint.setColor((Integer) ArgbEvaluator.getInstance()
                .evaluate(progress, Color.WHITE, Color.BLACK));
         setAlpha(progress);
        invalidate();
        Loger.d(TAG, "updateProgress, progress: " + progress);
    }

    public void startInProgress(float progress) {
        // Same scaling as updateProgress, but here the colour runs from black at 0 to white at 1.
        diameter = ((radius * 2)) * progress;
        mPaint.setColor((Integer) ArgbEvaluator.getInstance()
                .evaluate(progress, Color.BLACK, Color.WHITE));
        setAlpha(progress);
        invalidate();
    }

    public void startOutProgress(float progress) {
        // Corner size shrinks as progress grows: at 1 the diameter is zero while alpha is full.
        diameter = ((radius * 2)) * (1f - progress);
        mPaint.setColor((Integer) ArgbEvaluator.getInstance()
                .evaluate(progress, Color.WHITE, Color.BLACK));
        setAlpha(progress);
        invalidate();
    }

    public void startEaseInAnimation() {
       // Grows the corners from nothing to full size over ANIM_DURATION milliseconds.
       startAnimating(0, radius);
    }

    public void startEaseOutAnimation() {
       // Shrinks the corners from full size to nothing over the same duration.
       startAnimating(radius, 0);
   }
}
