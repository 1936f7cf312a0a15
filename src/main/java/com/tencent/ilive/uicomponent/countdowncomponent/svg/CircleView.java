/*
 * Draws an animated white ring. An inner stroked arc rotates and sweeps open and shut, with a
 * small dot at each end of the arc. A thin outer ring grows from the centre and fades in, then
 * spins while its sweep shrinks to nothing. Object animators write integer fields through Property
 * wrappers, each setter invalidates the view, and onDraw reads those fields to paint a frame.
 * start() cancels running animators and restores the dots and the full outer circle before
 * launching the inner animations and the outer growth, and the outer spin only begins when the
 * growth ends.
 */
package com.tencent.ilive.uicomponent.countdowncomponent.svg;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;
import android.util.Property;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.tencent.falco.utils.UIUtil;

public class CircleView extends View implements Animatable {

    public static final String TAG = CircleView.class.getSimpleName();

    private Paint mPaint;

    private Paint mPointPaint;

    private Paint mOuterPaint;

    private RectF mRectF;

    /**
     * Inner arc start in canvas degrees, which is the animated value minus 90, so an animated 0
     * points up rather than at the canvas's 0 degrees on the right.
     */
    private int mStartAngle;

    private int mSweepAngle;
    private ObjectAnimator mInnerStartAnim;
    private ObjectAnimator mInnerSweepAnim;

    private int mOuterStartAngle;
    private int mOuterSweepAngle;
    private int mOuterAlpha;

    private RectF mOuterRectF;

    private ObjectAnimator mOuterStartAnim;

    private ObjectAnimator mOuterSweepAnim;
    private ObjectAnimator mOuterIncreaseAnim;

    /**
     * The mCurrent fields hold the raw animated values that the property getters return;
     * mCurrentStartAngle differs from mStartAngle by the 90 degree offset.
     */
    private int mCurrentIncrease;
    private int mCurrentStartAngle;
    private int mCurrentSweepAngle;

    private int mCurrentOuterStartAngle;
    private int mCurrentOuterSweepAngle;


    public CircleView(Context context) {
        super(context);
        init();
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs from every constructor, so paints, rects and animators exist before the first draw or
     * start() call.
     */
    public void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(UIUtil.dp2px(getContext(), 4));
        mPaint.setStyle(Paint.Style.STROKE);


        mRectF = new RectF();

        mPointPaint = new Paint();
        mPointPaint.setAntiAlias(true);
        mPointPaint.setColor(Color.WHITE);
        mPointPaint.setStrokeWidth(UIUtil.dp2px(getContext(), 2));
        // FILL style means the 2dp stroke width has no effect on the dots drawn with drawCircle.
        mPointPaint.setStyle(Paint.Style.FILL);

        mOuterPaint = new Paint();
        mOuterPaint.setAntiAlias(true);
        mOuterPaint.setColor(Color.WHITE);
        mOuterPaint.setStrokeWidth(UIUtil.dp2px(getContext(), 1));
        mOuterPaint.setStyle(Paint.Style.STROKE);

        mOuterRectF = new RectF();


        setUpAnimation();
    }


    public void setUpAnimation() {
        // With a single target value, ObjectAnimator reads the start value through the property
        // getter when it starts, so the arc turns from the current start angle to -360.
        mInnerStartAnim = ObjectAnimator.ofInt(this, innerCircleStartProperty, new int[]{-360});
        mInnerStartAnim.setDuration(700);
        mInnerStartAnim.setInterpolator(new LinearInterpolator());


        // Sweep rises to a half circle at 525ms and falls back to zero at 1050ms, so the arc keeps
        // closing after the 700ms rotation has stopped.
        mInnerSweepAnim = ObjectAnimator.ofInt(this, innerCircleSweepProperty, new int[]{0, 180, 0});
        mInnerSweepAnim.setDuration(1050);
        mInnerSweepAnim.setInterpolator(new LinearInterpolator());
        mInnerSweepAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The arc has collapsed to zero sweep, so both dots are hidden; start() restores
                // their alpha through reset().
                mPointPaint.setAlpha(0);
                invalidate();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mPointPaint.setAlpha(0);
                invalidate();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });


        // The 65dp target radius is also the divisor in setOuterIncreate, so the outer alpha
        // reaches 255 when this animation ends.
        mOuterIncreaseAnim = ObjectAnimator.ofInt(this, outerCirCleIncreateRadiusProperty, new int[]{UIUtil.dp2px(getContext(), 65)});
        mOuterIncreaseAnim.setDuration(300);
        mOuterIncreaseAnim.setInterpolator(new AccelerateInterpolator());
        mOuterIncreaseAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Spin and unwind start together only after the growth finishes, and both run for
                // 800ms.
                mOuterStartAnim.start();
                mOuterSweepAnim.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });


        mOuterStartAnim = ObjectAnimator.ofInt(this, outerCircleStartProperty, new int[]{-90, 360});
        mOuterStartAnim.setDuration(800);
        mOuterStartAnim.setInterpolator(new LinearInterpolator());

        // Sweep runs from 360 to 0 while the start angle turns from -90 to 360, so the ring
        // unwinds as it rotates.
        mOuterSweepAnim = ObjectAnimator.ofInt(this, outerCircleSweepProperty, new int[]{360, 0});
        mOuterSweepAnim.setDuration(800);
        mOuterSweepAnim.setInterpolator(new LinearInterpolator());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The inner arc is inset 20dp from every edge, and onDraw recomputes its bounds on each
        // frame so size changes are picked up.
        mRectF.left = UIUtil.dp2px(getContext(), 20);
        mRectF.top = UIUtil.dp2px(getContext(), 20);
        mRectF.bottom = getHeight() - UIUtil.dp2px(getContext(), 20);
        mRectF.right = getWidth() - UIUtil.dp2px(getContext(), 20);

        canvas.drawArc(mRectF, mStartAngle, mSweepAngle, false, mPaint);

        // Dot radius is (width - 40dp) / 2, the inset arc's radius, centred at width / 2 on both
        // axes. For example, with a width of 200px and 40dp equal to 80px, a start angle of -90
        // gives (100, 40), the arc's top edge.
        canvas.drawCircle(
                (float) ((getWidth() - UIUtil.dp2px(getContext(), 40)) / 2 * Math.cos(mStartAngle * Math.PI / 180)) + getWidth() / 2,
                (float) ((getWidth() - UIUtil.dp2px(getContext(), 40)) / 2 * Math.sin(mStartAngle * Math.PI / 180)) + getWidth() / 2,
                UIUtil.dp2px(getContext(), 2),
                mPointPaint);


        // Second dot at the arc's far end, angle start + sweep.
        canvas.drawCircle(
                (float) (getWidth() / 2 + ((getWidth() - UIUtil.dp2px(getContext(), 40)) / 2 * Math.cos((mStartAngle + mSweepAngle) * Math.PI / 180))),
                (float) (getWidth() / 2 + ((getWidth() - UIUtil.dp2px(getContext(), 40)) / 2 * Math.sin((mStartAngle + mSweepAngle) * Math.PI / 180))),
                UIUtil.dp2px(getContext(), 2),
                mPointPaint);

        // Outer ring bounds are a square centred on the view, with half a side equal to the
        // animated growth value.
        mOuterRectF.left = getWidth() / 2 - mCurrentIncrease;
        mOuterRectF.right = getWidth() / 2 + mCurrentIncrease;
        mOuterRectF.top = getHeight() / 2 - mCurrentIncrease;
        mOuterRectF.bottom = getHeight() / 2 + mCurrentIncrease;

        mOuterPaint.setAlpha(mOuterAlpha);

        canvas.drawArc(mOuterRectF, mOuterStartAngle, mOuterSweepAngle, false, mOuterPaint);

    }

    /**
     * Property wrappers let the animators call the typed setters and getters directly; the name
     * string serves only as a label.
     */
    Property<CircleView, Integer> innerCircleStartProperty = new Property<CircleView, Integer>(Integer.class, "inner_start") {

        @Override
        public Integer get(CircleView object) {
            return object.getInnerStart();
        }

        @Override
        public void set(CircleView object, Integer value) {
            object.setInnerStart(value);
        }
    };


    Property<CircleView, Integer> innerCircleSweepProperty = new Property<CircleView, Integer>(Integer.class, "inner_sweep") {

        @Override
        public Integer get(CircleView object) {
            return object.getInnerSweep();
        }

        @Override
        public void set(CircleView object, Integer value) {
            object.setInnerSweep(value);
        }
    };

    Property<CircleView, Integer> outerCircleStartProperty = new Property<CircleView, Integer>(Integer.class, "outer_start") {

        @Override
        public Integer get(CircleView object) {
            return object.getOuterStart();
        }

        @Override
        public void set(CircleView object, Integer value) {
            object.setOuterStart(value);
        }
    };

    Property<CircleView, Integer> outerCircleSweepProperty = new Property<CircleView, Integer>(Integer.class, "outer_sweep") {

        @Override
        public Integer get(CircleView object) {
            return object.getOuterSweep();
        }

        @Override
        public void set(CircleView object, Integer value) {
            object.setOuterSweep(value);
        }
    };

    Property<CircleView, Integer> outerCirCleIncreateRadiusProperty = new Property<CircleView, Integer>(Integer.class, "outer_increase") {

        @Override
        public Integer get(CircleView object) {
            return object.getOuterIncreate();
        }

        @Override
        public void set(CircleView object, Integer value) {
            object.setOuterIncreate(value);
        }
    };

    /**
     * Only this setter applies the -90 offset; the getter returns the unshifted value so animators
     * read back what they wrote.
     */
    public void setInnerStart(int startAngle) {
        mCurrentStartAngle = startAngle;
        mStartAngle = startAngle - 90;
        invalidate();
    }

    public void setInnerSweep(int sweepAngle) {
        mCurrentSweepAngle = sweepAngle;
        mSweepAngle = sweepAngle;
        invalidate();
    }

    public void setOuterStart(int outerStartAngle) {
        mCurrentOuterStartAngle = outerStartAngle;
        mOuterStartAngle = outerStartAngle;
        invalidate();
    }

    public void setOuterSweep(int outerSweepAngle) {
        mCurrentOuterSweepAngle = outerSweepAngle;
        mOuterSweepAngle = outerSweepAngle;
        invalidate();
    }

    public int getInnerStart() {
        return mCurrentStartAngle;
    }

    public int getInnerSweep() {
        return mCurrentSweepAngle;
    }

    public int getOuterStart() {
        return mCurrentOuterStartAngle;
    }

    public int getOuterSweep() {
        return mCurrentOuterSweepAngle;
    }

    public void setOuterIncreate(int outerWidth) {
        mCurrentIncrease = outerWidth;
        // Multiplying before dividing keeps integer precision. For example, if 65dp is 130px, a
        // growth of 65px gives 255 * 65 / 130 = 127.
        mOuterAlpha = 255 * mCurrentIncrease / UIUtil.dp2px(getContext(), 65);
        invalidate();
    }

    public int getOuterIncreate() {
        return mCurrentIncrease;
    }

    @Override
    public void start() {
        // Cancelling first means a repeated start() restarts every animation instead of layering a
        // second run on top.
        reset();
        mInnerStartAnim.start();
        mInnerSweepAnim.start();
        mOuterIncreaseAnim.start();
    }

    /**
     * Writes the outer angles straight to the drawn fields without touching mCurrentOuter values;
     * the outer animators give explicit from and to values, so they never read those getters.
     */
    private void reset() {
        stop();
        mPointPaint.setAlpha(255);
        mOuterStartAngle = 0;
        mOuterSweepAngle = 360;
    }

    @Override
    public void stop() {
        mInnerStartAnim.cancel();
        mInnerSweepAnim.cancel();
        mOuterIncreaseAnim.cancel();
    }

    @Override
    public boolean isRunning() {
        return false;
    }
}
