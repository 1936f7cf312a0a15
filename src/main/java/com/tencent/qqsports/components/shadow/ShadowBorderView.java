/*
 * Draws a blurred rounded-rectangle shadow. The shadow is rendered once into a view-sized
 * ARGB_8888 bitmap, and every later draw just copies that bitmap. The constructors read colour,
 * inset and corner radius from styled attributes, and the blur radius starts at 10dp. The cached
 * bitmap is rebuilt whenever it is null or its size no longer matches the view. adjustPlus and
 * adjustMinus change the blur radius and null the bitmap so the next onDraw renders it again.
 * Detaching from the window recycles the bitmap and drops it.
 */
package com.tencent.qqsports.components.shadow;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.components.R;
import com.tencent.qqsports.logger.Loger;

/**
 * @desc 一个可以画圆角阴影的View
 */
public class ShadowBorderView extends View {
    private static final String TAG = "ShadowBorderFrameLayout";

    private Paint mShadowPaint;
    private Paint mBitmapPaint;
    private int mShadowColor;
    private int mShadowRadius;
    private int mCornerRadius = 0;
    /**
     * Blur extent in pixels for the mask filter; only adjustPlus and adjustMinus change it after
     * construction.
     */
    private int mBlurRadius = SystemUtil.dpToPx(10);
    private final RectF mRectF = new RectF();
    private Bitmap mBitmap;

    public ShadowBorderView(Context context) {
        this(context, null);
    }

    public ShadowBorderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowBorderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShadowBorderView);
        try {
            mShadowColor = a.getColor(R.styleable.ShadowBorderView_shadow_color, 0xFF888888);
            // The default is the field's current value, which is still 0 at this point, so a
            // missing attribute leaves only the extra 1px inset applied when drawing.
            mShadowRadius = a.getDimensionPixelSize(R.styleable.ShadowBorderView_shadow_radius, mShadowRadius);
            mCornerRadius = a.getDimensionPixelSize(R.styleable.ShadowBorderView_round_corner_radius, 0);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (a != null) {
                a.recycle();
            }
        }
        mShadowPaint = new Paint();
        mShadowPaint.setAntiAlias(true);
        mShadowPaint.setColor(mShadowColor);
        mShadowPaint.setStrokeWidth(0);
        mShadowPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // OUTER blur draws the soft edge only outside the shape, so the inside of the rounded
        // rectangle stays unpainted.
        mShadowPaint.setMaskFilter(new BlurMaskFilter(mBlurRadius, BlurMaskFilter.Blur.OUTER));
        mBitmapPaint = new Paint();
        mBitmapPaint.setAntiAlias(true);
        mBitmapPaint.setFilterBitmap(true);
        mBitmapPaint.setDither(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips drawing when either side is zero or negative, since a bitmap cannot be created at
        // that size. It also skips when even the shorter side is wider than the screen, e.g. a
        // 1200x1500 view on a 1080 px wide screen.
        if (getWidth() <= 0 || getHeight() <= 0 || Math.min(getHeight(), getWidth()) > SystemUtil.getScreenWidthIntPx()) {
            Loger.e(TAG, "size not valid, skip draw");
            return;
        }
        // 将阴影画到与自身宽高一样的bitmap上
        if (mBitmap == null || mBitmap.getWidth() != getWidth() || mBitmap.getHeight() != getHeight()) {
            // The shadow is rendered only when a new bitmap is made; same-size redraws reuse the
            // cached pixels.
            mBitmap = createViewSizeBitmap();
            drawShadowOnBitmap(mBitmap);
        }
        if (mBitmap != null) {
            canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
        }
    }

    private Bitmap createViewSizeBitmap() {
        return Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
    }

    private void drawShadowOnBitmap(Bitmap bitmap) {
        int width = getWidth();
        int height = getHeight();
        Canvas canvas = new Canvas(bitmap);
        // 至少往内大1，免得因为精度丢失出现四周毛边的问题
        float shadowRect = (float) (mShadowRadius + 1);
        // 至少需要能放得下圆角的
        int cornerMinSize = mCornerRadius * 2;
        // Both sides must be larger than twice the corner radius, or nothing is drawn and the
        // bitmap stays transparent. For example, with a corner radius of 20 a view 40 px tall is
        // skipped.
        if (width > cornerMinSize && height > cornerMinSize) {
            // The rectangle is inset on every side so the outer blur has room inside the bitmap.
            // For example, a 200x100 view with shadow radius 9 gives the rect 10,10,190,90.
            mRectF.set(shadowRect, shadowRect, width - shadowRect, height - shadowRect);
            canvas.drawRoundRect(mRectF, mCornerRadius, mCornerRadius, mShadowPaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Frees the pixel memory. Nulling the field makes onDraw create a fresh bitmap if the view
        // is attached again.
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
        }
        mBitmap = null;
    }

    /**
     * Grows the blur by 1 px and installs a new filter. It then drops the cached bitmap and
     * invalidates, so the next onDraw renders the shadow again.
     */
    public void adjustPlus() {
        mBlurRadius += 1;
        Loger.d(TAG, "mBlurRadius: " + mBlurRadius);
        mShadowPaint.setMaskFilter(new BlurMaskFilter(mBlurRadius, BlurMaskFilter.Blur.OUTER));
        mBitmap = null;
        invalidate();
    }

    /**
     * Shrinks the blur by 1 px, with the same filter replacement and rebuild steps as adjustPlus.
     */
    public void adjustMinus() {
        mBlurRadius -= 1;
        Loger.d(TAG, "mBlurRadius: " + mBlurRadius);
        mShadowPaint.setMaskFilter(new BlurMaskFilter(mBlurRadius, BlurMaskFilter.Blur.OUTER));
        mBitmap = null;
        invalidate();
    }
}
