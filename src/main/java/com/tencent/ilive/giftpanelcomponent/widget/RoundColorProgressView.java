/*
 * Draws a button that measures itself as an 80dp square, filled with a solid or gradient colour
 * and cut to the shape of a mask image, and can also show animated progress. Each onDraw paints
 * into a reused offscreen bitmap. It clears the bitmap, lays down a white base, draws the fill for
 * the current draw mode, keeps only the pixels the mask covers, then copies the result to the
 * screen. Touches switch between the default and pressed looks and report each finger lift to a
 * listener. The two start methods run a ValueAnimator that feeds mPercent and triggers redraws,
 * and any touch ends that animation.
 */
package com.tencent.ilive.giftpanelcomponent.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.tencent.falco.utils.UIUtil;
import com.tencent.qqsports.live.business.R;

public class RoundColorProgressView extends View {

    public interface ActionUpListener {
        void onActionUp();
    }
    /**
     * Chooses what onDraw paints: a full rect with paint, a full rect with paint2 when pressed, or
     * a fill driven by mPercent, which only the start methods switch on.
     */
    private static final int DRAW_MODE_DEFAULT = 1001;
    private static final int DRAW_MODE_PRESSED = 1002;
    private static final int DRAW_MODE_PROGRESS = 1003;

    private static final int PROGRESS_MODE_VERTICAL = 1;
    private static final int PROGRESS_MODE_CIRCLE = 2;

    /**
     * The mask is applied last, at 0,0 and unscaled, so only the area its pixels cover stays
     * visible; it is null if loading ran out of memory.
     */
    private Bitmap mMask;
    /**
     * A DST_IN paint used to stamp the mask, so the buffer keeps its pixels only where the mask
     * has alpha.
     */
    private Paint paintD;
    /**
     * tmpCanvas and bkg are created once, on the first draw with a non-zero size, and reused for
     * every later frame.
     */
    private Canvas tmpCanvas;
    private Bitmap bkg;
    private float mPercent = 0.0f;
    private int mColor = 0xffff534a;
    private int mColor2 = 0xffff6b63;
    private int mColor3 = 0x57ffffff;
    private Paint paint = new Paint();
    private Paint paint2 = new Paint();
    private Paint paint3 = new Paint();
    private Paint emptyPaint = new Paint();
    private int mDrawMode = DRAW_MODE_DEFAULT;
    private int mProgressMode = PROGRESS_MODE_VERTICAL;
    private Paint clearPaint;


    private int mHeight;
    private int mWidth;

    ActionUpListener mActionUpListener;
    ValueAnimator mProgressAnim;

    /**
     * The side length in pixels that onMeasure reports for both dimensions, whatever specs the
     * parent passes.
     */
    int size = UIUtil.dp2px(getContext(), 80);

    public RoundColorProgressView(Context context) {
        super(context);
        init();

    }
    public RoundColorProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    public RoundColorProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(size, size);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // end() jumps the animator to its end value and fires the update listener once
                // more, so mPercent holds the target even though the mode changes below.
                if(mProgressAnim !=null && mProgressAnim.isStarted()) {
                    mProgressAnim.end();
                }
                // The view redraws only when the mode really changes; returning true for DOWN is
                // what lets it receive the matching UP.
                if (mDrawMode != DRAW_MODE_PRESSED) {
                    mDrawMode = DRAW_MODE_PRESSED;
                    invalidate();
                }
                return true;

            case MotionEvent.ACTION_UP:
                if(mProgressAnim !=null && mProgressAnim.isStarted()) {
                    mProgressAnim.end();
                }
                if (mDrawMode != DRAW_MODE_DEFAULT) {
                    mDrawMode = DRAW_MODE_DEFAULT;
                    invalidate();
                }
                if (mActionUpListener != null) {
                    mActionUpListener.onActionUp();
                }
                return true;
        }

        return super.onTouchEvent(event);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The size is known only after layout, so it is read lazily; while the buffer is missing
        // and a dimension is zero, the frame is skipped and nothing is drawn.
        if (mHeight == 0 || mWidth == 0) {
            mHeight = getHeight();
            mWidth = getWidth();
        }

        if (bkg == null) {
            if (mWidth == 0) {
                return;
            }
            if (mHeight == 0) {
                return;
            }
            bkg = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
            tmpCanvas = new Canvas(bkg);
        }
        //去色
        tmpCanvas.drawPaint(clearPaint);

        // Once the CLEAR paint has emptied the reused buffer, an opaque white base goes down, so
        // any area the fill leaves uncovered, such as the top part in vertical progress, shows
        // white after masking.
        tmpCanvas.drawARGB(0xff, 0xff, 0xff, 0xff);

        switch (mDrawMode) {
            case DRAW_MODE_DEFAULT:
                tmpCanvas.drawRect(0, 0, mWidth, mHeight, paint);
                break;
            case DRAW_MODE_PRESSED:
                tmpCanvas.drawRect(0, 0, mWidth, mHeight, paint2);
                break;
            case DRAW_MODE_PROGRESS: {
                if(mProgressMode == PROGRESS_MODE_VERTICAL) {
                    // The fill grows from the bottom: with mHeight 200 and mPercent 0.25, the rect
                    // spans y 150 to 200.
                    tmpCanvas.drawRect(0, mHeight * (1 - mPercent), mWidth, mHeight, paint);
                } else if(mProgressMode == PROGRESS_MODE_CIRCLE) {
                    // The whole square is filled, then the translucent paint3 is laid over a wedge
                    // from the centre that sweeps clockwise from twelve o'clock by mPercent * 360
                    // degrees; each eighth of the turn picks the edge the sweep ray meets.
                    tmpCanvas.drawRect(0, 0, mWidth, mHeight, paint);

                    Path path = new Path();
                    path.moveTo(mWidth / 2, mHeight / 2);

                    // Below 45 degrees the ray meets the top edge at x = w/2 + tan(angle) * h/2;
                    // for a 200x200 view and mPercent 0.1 (36 degrees), that is about 100 + 0.727
                    // * 100 = 172.7.
                    if(mPercent < 1 / 8f) {
                        path.lineTo(mWidth / 2, 0);
                        path.lineTo(mWidth / 2 + (float)Math.tan(Math.toRadians(mPercent * 360)) * mHeight / 2, 0);
                        path.close();
                        tmpCanvas.drawPath(path, paint3);
                    } else if(mPercent < 3 / 8f) {
                        path.lineTo(mWidth / 2, 0);
                        path.lineTo((float)mWidth, 0);
                        path.lineTo(mWidth, mHeight / 2 + (float)Math.tan(Math.toRadians(mPercent * 360 - 90)) * mWidth / 2);
                        path.close();
                        tmpCanvas.drawPath(path, paint3);
                    } else if(mPercent < 5 / 8f) {
                        path.lineTo(mWidth / 2, 0);
                        path.lineTo((float)mWidth, 0);
                        path.lineTo((float)mWidth, mHeight);
                        path.lineTo(mWidth / 2 + (float)Math.tan(Math.toRadians(180 - mPercent * 360)) * mHeight / 2, mHeight);
                        path.close();
                        tmpCanvas.drawPath(path, paint3);
                    } else if(mPercent < 7 / 8f) {
                        path.lineTo(mWidth / 2, 0);
                        path.lineTo((float)mWidth, 0);
                        path.lineTo((float)mWidth, mHeight);
                        path.lineTo(0, mHeight);
                        path.lineTo(0, mHeight / 2 + (float)Math.tan(Math.toRadians(270 - mPercent * 360)) * mWidth / 2);
                        path.close();
                        tmpCanvas.drawPath(path, paint3);
                    } else if(mPercent <= 1f) {
                        path.lineTo(mWidth / 2, 0);
                        path.lineTo((float)mWidth, 0);
                        path.lineTo((float)mWidth, mHeight);
                        path.lineTo(0, mHeight);
                        path.lineTo(0, 0);
                        path.lineTo(mWidth / 2 + (float)Math.tan(Math.toRadians(mPercent * 360 - 360)) * mHeight / 2, 0);
                        path.close();
                        tmpCanvas.drawPath(path, paint3);
                    }

                }
                break;
            }
        }

        // The mask goes on last so the base, fill and wedge are all cut to one shape; the buffer
        // is then copied with a plain paint.
        tmpCanvas.drawBitmap(mMask, 0, 0, paintD);
        canvas.drawBitmap(bkg, 0, 0, emptyPaint);
    }

    public void setActionUpListener(ActionUpListener listener) {
        mActionUpListener = listener;
    }

    public void startVerticalAnim(float start, float end, long duration) {
        // If either bound is outside 0..1, both are reset to a full run; for example, start 0.2
        // with end 1.5 becomes 0 to 1.
        if(start < 0 || start > 1 || end < 0 || end > 1) {
            start = 0;
            end = 1;
        }

        // The previous animation is finished before the reference is replaced, so only the new
        // animator keeps writing mPercent.
        if(mProgressAnim != null && mProgressAnim.isStarted()) {
            mProgressAnim.end();
        }

        mDrawMode = DRAW_MODE_PROGRESS;
        mProgressMode = PROGRESS_MODE_VERTICAL;
        mProgressAnim = ValueAnimator.ofFloat(start, end).setDuration(duration);


        mProgressAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPercent = (Float) animation.getAnimatedValue();//当前值
                invalidate();
            }
        });
        mProgressAnim.setInterpolator(new LinearInterpolator());
        mProgressAnim.start();

    }

    public void startCircleAnim(float start, float end, long duration) {
        if(start < 0 || start > 1 || end < 0 || end > 1) {
            start = 0;
            end = 1;
        }

        if(mProgressAnim != null && mProgressAnim.isStarted()) {
            mProgressAnim.end();
        }

        mDrawMode = DRAW_MODE_PROGRESS;
        mProgressMode = PROGRESS_MODE_CIRCLE;
        mProgressAnim = ValueAnimator.ofFloat(start, end).setDuration(duration);


        mProgressAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPercent = (Float) animation.getAnimatedValue();//当前值
                invalidate();
            }
        });
        mProgressAnim.setInterpolator(new LinearInterpolator());
        mProgressAnim.start();

    }

    private void init() {
        mMask = createMaskBitmap();
        if (paintD == null) {
            Paint paint = new Paint();
            paint.setFilterBitmap(false);
            paint.setAntiAlias(true);
            // Under DST_IN the destination is scaled by the mask's alpha, which is how the mask
            // shapes the final image.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            paintD = paint;
        }

        paint.setColor(mColor);
        paint.setAntiAlias(true);
        paint2.setColor(mColor2);
        paint2.setAntiAlias(true);
        paint3.setColor(mColor3);
        paint3.setAntiAlias(true);

        clearPaint = new Paint();
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    private Bitmap createMaskBitmap() {
        Bitmap bitmap = null;
        try {
            // Uses the bitmap held by the drawable; an OutOfMemoryError leaves the result null.
            bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.comb_gift_select_mask)).getBitmap();
        } catch (OutOfMemoryError err) {
            err.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * 将图片缩放到指定宽高，图片为空时使用默认图
     *
     * @param resId 需要缩放的图片
     *
     * @return 缩放后的图片
     */
    public Bitmap zoomImage(Bitmap resId, double newWidth, double newHeight) {
        // The scale factors are target size over source size: a 100x50 bitmap zoomed to 200x200
        // uses 2 and 4, with filtering on. A null input falls back to a freshly decoded default
        // icon.
        Matrix matrix = new Matrix();
        Bitmap res = resId == null ? getDefaultIcon() : resId;
        float scaleWidht = (float) newWidth;
        float scaleHeight = (float) newHeight;
        float src_w = res.getWidth();
        float src_h = res.getHeight();
        matrix.postScale(scaleWidht / src_w, scaleHeight / src_h);
        // 得到新的图片
        Bitmap bitmap = Bitmap.createBitmap(res, 0, 0, (int) src_w, (int) src_h, matrix, true);
        return bitmap;
    }

    /**
     * 获取默认图片
     * @return 返回默认图片
     */
    public Bitmap getDefaultIcon() {
        return BitmapFactory.decodeResource(getResources(), R.drawable.comb_gift_select_mask);
    }

    /**
     * 设置Shader
     */
    public void setShader(Shader shader) {
        // reset() drops the colour and the other settings from init, so afterwards the default,
        // pressed and progress fills come from the shader; paint3 is left unchanged.
        paint.reset();
        paint.setAntiAlias(true);
        paint.setShader(shader);

        paint2.reset();
        paint2.setAntiAlias(true);
        paint2.setShader(shader);

    }
}
