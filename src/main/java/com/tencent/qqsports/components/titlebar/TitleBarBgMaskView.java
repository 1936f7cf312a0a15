/*
 * Paints a three-stop diagonal gradient over the whole view and, if an image is set, draws it on
 * top, scaled to cover the view and centered. The colors, middle stop position and image come from
 * XML attributes in init, falling back to one resource color, and setImgDrawable can swap the
 * image later. onLayout rebuilds the gradient shader and the image matrix whenever the bounds
 * change, and onDraw uses both, so the image is only placed correctly once a layout pass has run.
 */
package com.tencent.qqsports.components.titlebar;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.qqsports.components.R;

public class TitleBarBgMaskView extends View {
    private LinearGradient mGradientBg = null;
    private Paint mPaint = null;

    /**
     * Start, middle and end gradient colors; all three default to the same resource color, so
     * without attributes the gradient is a flat fill.
     */
    private int sColor;
    private int mColor;
    private int eColor;
    /**
     * Fraction along the gradient line where the middle color sits, between the start at 0 and the
     * end at 1.
     */
    private float midPos = 0.7f;

    private Drawable mDrawable = null;
    private int mDrawableWidth;
    private int mDrawableHeight;
    /**
     * Maps the drawable's own bounds onto the view; recomputed by configureBounds.
     */
    private Matrix mDrawMatrix;

    public TitleBarBgMaskView(Context context) {
        super(context);
        init(context, null);
    }

    public TitleBarBgMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TitleBarBgMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        Resources rs = context.getResources();
        sColor = rs.getColor(R.color.blue_primary);
        mColor = rs.getColor(R.color.blue_primary);
        eColor = rs.getColor(R.color.blue_primary);
        Drawable imgDrawable = null;

        if (attrs != null) {
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TitleBarBgMaskView, 0, 0);
            if (typedArray != null) {
                sColor = typedArray.getColor(R.styleable.TitleBarBgMaskView_startColor, sColor);
                mColor = typedArray.getColor(R.styleable.TitleBarBgMaskView_midColor, mColor);
                eColor = typedArray.getColor(R.styleable.TitleBarBgMaskView_endColor, eColor);
                midPos = typedArray.getFloat(R.styleable.TitleBarBgMaskView_midPos, midPos);
                imgDrawable = typedArray.getDrawable(R.styleable.TitleBarBgMaskView_imgSrc);
                typedArray.recycle();
            }
        }

        // mDrawMatrix is still null at this point, so setImgDrawable skips configureBounds and the
        // matrix is first computed in onLayout.
        setImgDrawable(imgDrawable);

        if (mDrawMatrix == null) {
            mDrawMatrix = new Matrix();
        }
        if (mPaint == null) {
            mPaint = new Paint();
        }
    }

    public void setImgDrawable(Drawable drawable) {
        // Passing the same instance does nothing. A null drawable clears the image but keeps the
        // old size fields, so a later drawable of that same size won't request layout.
        if (mDrawable != drawable) {
            mDrawable = drawable;
            if (drawable != null) {
                int oldWidth = mDrawableWidth;
                int oldHeight = mDrawableHeight;

                mDrawableWidth = mDrawable.getIntrinsicWidth();
                mDrawableHeight = mDrawable.getIntrinsicHeight();
                mDrawable.setBounds(0, 0, mDrawableWidth, mDrawableHeight);
                if (mDrawMatrix != null) {
                    configureBounds();
                }
                if (mDrawableWidth != oldWidth || mDrawableHeight != oldHeight) {
                    requestLayout();
                }
            }
            invalidate();
        }
    }

    /**
     * 当获得坐标情况下，摆处drawable的位置
     */
    private void configureBounds() {
        mDrawMatrix.reset();
        final int dwidth = mDrawableWidth;
        final int dheight = mDrawableHeight;
        final int vwidth = getWidth();
        final int vheight = getHeight();

        float scale; // scale the image uniformly (maintain the image's aspect ratio)
        float dx = 0;
        float dy = 0;
        // Cross-multiplied aspect comparison: a relatively wider drawable is fitted to the view
        // height and cropped at the sides, otherwise it is fitted to the width and cropped top and
        // bottom. E.g. a 100x50 drawable in a 300x100 view gives 10000, which is not above 15000,
        // so scale = 3, the image becomes 300x150 and dy = (100 - 150) * 0.5 = -25.
        if (dwidth * vheight > vwidth * dheight) {
            scale = (float) vheight / (float) dheight;
            dx = (vwidth - dwidth * scale) * 0.5f;
        } else {
            scale = (float) vwidth / (float) dwidth;
            dy = (vheight - dheight * scale) * 0.5f;
        }

        mDrawMatrix.setScale(scale, scale);
        // Adding 0.5 and casting to int snaps the offset to whole pixels; the cast truncates
        // toward zero.
        mDrawMatrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The gradient runs from the bottom-left corner to the top-right, so it depends on the
        // current size and is rebuilt only when the bounds change.
        if (changed) {
            int h = getHeight();
            int w = getWidth();
            mGradientBg = new LinearGradient(
                    0, h,
                    w, 0,
                    new int[]{sColor, mColor, eColor},
                    new float[]{0, midPos, 1.0f},
                    Shader.TileMode.CLAMP);

            mPaint.setShader(mGradientBg);

            configureBounds();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mPaint != null) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
        }
        if (mDrawable != null) {
            // Restoring to the count taken before save undoes the matrix concat, so later drawing
            // is not transformed.
            int saveCount = canvas.getSaveCount();
            canvas.save();
            canvas.concat(mDrawMatrix);
            mDrawable.draw(canvas);
            canvas.restoreToCount(saveCount);
        }
    }
}
