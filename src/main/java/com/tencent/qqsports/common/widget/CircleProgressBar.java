/*
 * Draws a square ring progress indicator with a short tag text centred inside it. The filled part
 * is an arc that starts at twelve o'clock and may use a vertical two-colour gradient; the rest of
 * the ring uses the normal colour. Measuring fixes the square size, the arc bounds and the tag
 * line breaks held in mTextRecorder, and onSizeChanged then builds the gradient from those bounds.
 * Progress is a fraction of a full turn. It is set directly through setProgressBarRate, or through
 * animateToProgress, which fills the ring, pulls it back below the target and then eases it up to
 * the target. A negative rate hides the ring and switches the tag to its second text size.
 */
package com.tencent.qqsports.common.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.qqsports.common.animation.SimpleAnimatorListener;
import com.tencent.qqsports.common.animation.interpolator.ElasticInterpolator;
import com.tencent.qqsports.common.util.ObjectHelper;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.widgets.R;

import java.util.List;

public class CircleProgressBar extends View {
    private static final String TAG = "CircleProgressBar";

    /**
     * Durations in milliseconds of the three phases played by animateToProgress.
     */
    private static final long FULL_PRGRSS_DUR = 500;
    private static final long REV_PRGRSS_DUR = 500;
    private static final long APMPLI_PRGRESS_DUR = 800;

    private Context context;

    private TextPaint progressBarTagPaint;

    private int progressBarTagTextSize;

    private int progressBarTagTextSize2;
    private int progressBarTagTextColor;

    private Paint progressBarCirclePaint;
    private RectF progressBarCircleRect;

    private int progressBarCircleSelectedColor;
    private int progressBarCircleNormalColor;

    private int mProgressEndColor;
    private int mProgressBarCircleStrokeWidth;

    /**
     * Side of the square view in pixels, replaced on every onMeasure; 100 holds only until the
     * first measure.
     */
    private int mProgressBarContainerSize = 100;
    /**
     * Side of the square inscribed in the ring, which is the width the tag lines are broken to; it
     * stays 0 until the first measure, and setProgressBarStyle checks for that.
     */
    private int mTagContainerSize;

    /**
     * Fraction of the circle drawn in the selected colour; a negative value means no ring is drawn
     * and the tag uses progressBarTagTextSize2.
     */
    private float mProgressRate = 0;

    private float mCenterX;
    private float mCenterY;

    private TextRecorder mTextRecorder;

    private boolean mProgressTagBold = false;
    /**
     * Gradient for the filled arc, or null when the selected and end colours are equal.
     */
    private Shader shader;

    private String progressBarTagString = "";
    /**
     * Last AnimatorSet started by animateToProgress, kept so a new run or a detach can end it.
     */
    private Animator mAnimtor;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        // Attributes are read before initPaint because the paints take the stroke width, text
        // colour, text size and bold flag from them.
        initAttribute(context, attrs);
        mTextRecorder = new TextRecorder(2);
        initPaint();
        initData();
    }

    private void initAttribute(Context context, AttributeSet attrs) {
        if (context != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);
            if (ta != null) {
                try {
                    progressBarCircleNormalColor = ta.getColor(R.styleable.CircleProgressBar_progressBarCircleNormalColor,
                            getResources().getColor(R.color.widgets_gray_disable));
                    progressBarCircleSelectedColor = ta.getColor(R.styleable.CircleProgressBar_progressBarCircleSelectedColor,
                            getResources().getColor(R.color.widgets_app_color_red));
                    // The end colour defaults to the selected colour, and with equal colours
                    // updateProgressShader sets no gradient.
                    mProgressEndColor = ta.getColor(R.styleable.CircleProgressBar_progressBarCircleGradientEndColor, progressBarCircleSelectedColor);
                    mProgressBarCircleStrokeWidth = ta.getDimensionPixelSize(R.styleable.CircleProgressBar_progressBarCircleStrokeWidth, getResources().getDimensionPixelOffset(R.dimen.app_size_6px));
                    progressBarTagTextSize = ta.getDimensionPixelSize(R.styleable.CircleProgressBar_progressBarTagTextSize, getResources().getDimensionPixelOffset(R.dimen.app_text_size_20px));
                    progressBarTagTextColor = ta.getColor(R.styleable.CircleProgressBar_progressBarTagTextColor,
                            getResources().getColor(R.color.widgets_app_color_red));
                    mProgressRate = ta.getFloat(R.styleable.CircleProgressBar_progressRate, mProgressRate);
                    progressBarTagString = ta.getString(R.styleable.CircleProgressBar_progressBarTagTextString);
                    mProgressTagBold = ta.getBoolean(R.styleable.CircleProgressBar_progressTagBold, false);
                }catch (Exception e) {
                    Loger.e(TAG, "initAttribute Exception: " + e);
                } finally {
                    // Recycled in finally so the TypedArray is released even when reading an
                    // attribute throws.
                    ta.recycle();
                }
            }
        }
    }

    private void initPaint() {
        if (progressBarCirclePaint == null) {
            progressBarCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        progressBarCirclePaint.setStyle(Paint.Style.STROKE);
        progressBarCirclePaint.setStrokeWidth(mProgressBarCircleStrokeWidth);
        if (progressBarTagPaint == null) {
            progressBarTagPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        }
        progressBarTagPaint.setColor(progressBarTagTextColor);
        progressBarTagPaint.setTextSize(progressBarTagTextSize);
        progressBarTagPaint.setTypeface(Typeface.create(Typeface.DEFAULT, mProgressTagBold ? Typeface.BOLD : Typeface.NORMAL));
    }

    private void initData() {
        progressBarCircleRect = new RectF();
        // Text size used for the tag while the progress rate is negative.
        progressBarTagTextSize2 = context.getResources().getDimensionPixelSize(R.dimen.app_text_size_30px);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Loger.d(TAG, "onMeasuer...., new textrecorder ...");
        // Takes the smaller of the two default sizes so the view is square, e.g. 200 by 150 gives
        // 150.
        int size = Math.min(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        mProgressBarContainerSize = size;
        setMeasuredDimension(mProgressBarContainerSize, mProgressBarContainerSize);
        // Dividing by about the square root of two gives the side of the square inscribed in a
        // circle of that diameter, e.g. 150 gives 106.
        mTagContainerSize = (int) (mProgressBarContainerSize / 1.414f);
        if (!TextUtils.isEmpty(progressBarTagString)) {
            // The tag is broken again on each measure because the available width depends on the
            // measured size.
            mTextRecorder.breakLines(mTagContainerSize, 2, progressBarTagString, progressBarTagPaint, ".", 0);
        } else {
            mTextRecorder.clear();
        }
        if (progressBarCircleRect != null) {
            // Inset by half the stroke width because a stroke is centred on the oval's edge, e.g.
            // stroke 6 and size 150 give bounds 3 to 147.
            progressBarCircleRect.set(mProgressBarCircleStrokeWidth / 2.0f, mProgressBarCircleStrokeWidth / 2.0f, mProgressBarContainerSize - mProgressBarCircleStrokeWidth / 2.0f,
                    mProgressBarContainerSize - mProgressBarCircleStrokeWidth / 2.0f);
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mProgressRate >= 0 && progressBarCirclePaint != null) {
            // Both arcs share one paint, so the shader is set for the filled arc and cleared
            // before the remainder, which otherwise would also take the gradient.
            progressBarCirclePaint.setShader(shader);
            progressBarCirclePaint.setColor(progressBarCircleSelectedColor);
            // -90 degrees is twelve o'clock; a rate of 0.25 sweeps 90 degrees clockwise, and the
            // remainder then starts at 0 degrees and sweeps 270.
            canvas.drawArc(progressBarCircleRect, -90, mProgressRate * 360, false, progressBarCirclePaint);
            progressBarCirclePaint.setShader(null);
            progressBarCirclePaint.setColor(progressBarCircleNormalColor);
            canvas.drawArc(progressBarCircleRect, -90 + mProgressRate * 360, (1 - mProgressRate) * 360, false, progressBarCirclePaint);
        }

        int lineNum = mTextRecorder.getLineCount();
        if (progressBarTagPaint != null && lineNum > 0) {
            List<TextRecorder.MeasuredLines> lines = mTextRecorder.getAvailableLines();
            Paint.FontMetricsInt fm = progressBarTagPaint.getFontMetricsInt();
            if (lineNum == 1) {
                // Places the single baseline slightly below the centre to centre the glyph box;
                // e.g. size 150, ascent -20 and descent 5 give 75 + 12 - 2 = 85.
                int y = mProgressBarContainerSize / 2 + (fm.descent - fm.ascent) / 2 - fm.descent / 2;
                drawText(canvas, lines.get(0).mLineText, y);
            } else {
                //two lines
                int y = mProgressBarContainerSize / 2 - fm.descent;
                // The first baseline, at centre minus descent, puts the bottom of line one on the
                // centre line; the second, at centre minus ascent, puts the top of line two there.
                drawText(canvas, lines.get(0).mLineText, y);
                y = mProgressBarContainerSize / 2 - fm.ascent;
                drawText(canvas, lines.get(1).mLineText, y);
            }
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // The centre is the pivot for the gradient's local matrix.
        mCenterX = width / 2.0f;
        mCenterY = height / 2.0f;
        // onSizeChanged comes after measurement during layout, so progressBarCircleRect already
        // holds the inset bounds the gradient is built from.
        updateProgressShader();
    }

    private void drawText(Canvas canvas, String text, int hPosition) {
        if (!TextUtils.isEmpty(text)) {
            float wPosition = progressBarTagPaint.measureText(text);
            // Centres each line horizontally, e.g. size 150 and text width 40 give x = 55.
            canvas.drawText(text, (mProgressBarContainerSize - wPosition) / 2.0f, hPosition,
                    progressBarTagPaint);
        }
    }

    private void resetProgressBarTagTextSize(int textSize) {
        if (progressBarTagPaint != null) {
            progressBarTagPaint.setTextSize(textSize);
        }
    }

    public void setProgressBarStyle(final float tProgressRate, String newTagStr) {
        Loger.d(TAG, "new tProgressRate: " + tProgressRate + ", new progressBarTagString: " + newTagStr);
        // A null or empty tag becomes "VS", so the stored tag is never empty after this call.
        String tProgressBarTagText = TextUtils.isEmpty(newTagStr) ? "VS" : newTagStr;
        // The rate is applied first because it sets the paint's text size, which the line breaking
        // below measures with.
        setProgressBarRate(tProgressRate);
        if (!TextUtils.equals(tProgressBarTagText, progressBarTagString)) {
            progressBarTagString = tProgressBarTagText;
            // Before the first measure the width is 0, so breaking is skipped and onMeasure breaks
            // the stored string later.
            if (mTagContainerSize > 0) {
                mTextRecorder.breakLines(mTagContainerSize, 2, tProgressBarTagText, progressBarTagPaint, ".", 0);
            }
            postInvalidate();
        }
    }

    public void setProgressBarRate(final float tProgressRate) {
        if (tProgressRate < 0) {
            resetProgressBarTagTextSize(progressBarTagTextSize2);
        } else {
            resetProgressBarTagTextSize(progressBarTagTextSize);
        }
        updateProgress(tProgressRate);
    }

    private void updateProgress(float nProgress) {
        Loger.d(TAG, "updateProgress, mProgressRate: " + mProgressRate + ", nProgress: " + nProgress);
        // Animator updates call this on every frame; invalidating only when the value changes
        // avoids redundant redraws.
        if (mProgressRate != nProgress) {
            mProgressRate = nProgress;
            postInvalidate();
        }
    }

    public float getProgressRate() {
        return mProgressRate;
    }

    public void cancelRunningAnim() {
        if (mAnimtor != null && mAnimtor.isRunning()) {
            // Listeners are removed before end() because end() jumps the set to its final values
            // and fires onAnimationEnd, which would otherwise call the finish listener of the
            // replaced or detached run.
            mAnimtor.removeAllListeners();
            mAnimtor.end();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelRunningAnim();
    }

    public void animateToProgress(final float targetProgress, final IAnimateProgressFinishListener listener) {
        Loger.d(TAG, "animateToProgress, targetProgress: " + targetProgress);
        cancelRunningAnim();
        // Example: a target of 0.5 gives amplitude 0.18 and dynamic 0.32, while a target of 0.9
        // gives amplitude min(0.9, 0.1) * 0.36 = 0.036 and dynamic 0.864.
        float amplitude = (float)(Math.min(targetProgress, 1.0f - targetProgress) * 0.36);
        float dynamic = targetProgress - amplitude;
        Animator fullProgressAnim = fullProgressAnim();
        Animator revProgressAnim = reverseProgressAnim(dynamic);
        // For targets of 0 or 1 the amplitude is about zero, so the third phase is dropped and the
        // reverse phase ends on the target itself.
        Animator ampliProgress = amplitude > 0.00001f ? ampliProgressAnim(dynamic, amplitude) : null;
        AnimatorSet animatorSet = new AnimatorSet();
        if (ampliProgress != null) {
            animatorSet.playSequentially(fullProgressAnim, revProgressAnim, ampliProgress);
        } else {
            animatorSet.playSequentially(fullProgressAnim, revProgressAnim);
        }
        mAnimtor = animatorSet;
        if (listener != null) {
            // Runs once when the whole sequence ends, after the last phase.
            animatorSet.addListener(new SimpleAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    Loger.d(TAG, "onAnimationEnd ....");
                    listener.onAnimateProgressFin(CircleProgressBar.this);
                }
            });
        }
        animatorSet.start();
    }

    public interface IAnimateProgressFinishListener {
        void onAnimateProgressFin(CircleProgressBar progressBar);
    }

    private Animator fullProgressAnim() {
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(FULL_PRGRSS_DUR);
        animator.addUpdateListener(animation -> {
            updateProgress((Float)animation.getAnimatedValue());
        });
        return animator;
    }

    private Animator reverseProgressAnim(float targetProgress) {
        ObjectHelper.requireNotNull(targetProgress >= 0 && targetProgress <= 1.0f, "targetProgress must in [0.f, 1.f]");
        // Animates from 0 to 1 - target and draws 1 - val, so the progress runs from 1 down to the
        // target; e.g. a target of 0.32 animates 0 to 0.68 and draws 1 to 0.32.
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f - targetProgress);
        animator.setDuration(REV_PRGRSS_DUR);
        animator.addUpdateListener(animation -> {
            float val = (Float)animation.getAnimatedValue();
            updateProgress(1.0f - val);
        });
        return animator;
    }

    private Animator ampliProgressAnim(float from, float amplitude) {
        ObjectHelper.requireNotNull(from >= 0 && from <= 1.0f, "from must in [0.f, 1.f]");
        ElasticInterpolator interpolator = new ElasticInterpolator();
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1.0f);
        animator.setDuration(APMPLI_PRGRESS_DUR);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(animation -> {
            // getAnimatedFraction returns the fraction after the elastic interpolator set above,
            // so progress is from + amplitude * fraction, e.g. 0.32 + 0.18 * 1 = 0.5 at fraction
            // 1.
            float val = from + amplitude * animation.getAnimatedFraction();
            Loger.d(TAG, "expectValue: " + val);
            updateProgress(val);
        });
        return animator;
    }

    public void updateTagTxtColor(int txtColor) {
        progressBarTagTextColor = txtColor;
        // Only the paint changes here; the new colour appears on the next draw.
        progressBarTagPaint.setColor(txtColor);
    }

    private void updateProgressShader() {
        if (progressBarCircleSelectedColor != mProgressEndColor) {
            // The gradient runs vertically from the top to the bottom of the arc bounds, and CLAMP
            // repeats the edge colours outside that span.
            shader = new LinearGradient(progressBarCircleRect.left, progressBarCircleRect.top, progressBarCircleRect.left, progressBarCircleRect.bottom,
                    progressBarCircleSelectedColor, mProgressEndColor, Shader.TileMode.CLAMP);
            Matrix matrix = new Matrix();
            matrix.setRotate(0.0f, mCenterX, mCenterY);
            shader.setLocalMatrix(matrix);
        } else {
            shader = null;
        }
    }
}
