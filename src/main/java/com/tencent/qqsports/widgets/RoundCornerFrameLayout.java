/*
 * Clips the whole layout, background and children alike, to a rectangle with 10 dp rounded
 * corners. draw renders the normal content into a cached ARGB bitmap and cuts away the corners
 * with an alpha mask from createMask. It then copies the result onto the real canvas.
 * onSizeChanged drops the cache, so the next draw allocates a bitmap of the new size.
 */
package com.tencent.qqsports.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

public class RoundCornerFrameLayout extends FrameLayout {

    public static final String TAG = "RoundCornerFrameLayout";


    private Paint maskPaint;

    private Paint paint;

    private Bitmap mContentBitmap;
    private float cornerRadius;
    private static final float CORNER_RADIUS = 10;


    public RoundCornerFrameLayout(Context context) {
        super(context);
        init(context, null, 0);

    }

    public RoundCornerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public RoundCornerFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Converts 10 dp to pixels for this display, for example 30 px at density 3.
        cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, CORNER_RADIUS, context.getResources().getDisplayMetrics());

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        // ViewGroups skip their own drawing by default. Clearing that flag makes the framework
        // call this draw override rather than only dispatching to the children.
        setWillNotDraw(false);
    }

    @Override
    public void draw(Canvas canvas) {

        // 计算的快照缓存到 mContentBitmap
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) {
            // With no size yet a bitmap cannot be created, so the view draws normally, without
            // clipping.
            super.draw(canvas);
            return;
        }
        if (mContentBitmap == null) {
            mContentBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        // The reused bitmap is cleared each frame, so the previous frame's pixels do not show
        // through transparent areas.
        mContentBitmap.eraseColor(Color.TRANSPARENT);
        Canvas snapshotCanvas = new Canvas(mContentBitmap);
        super.draw(snapshotCanvas);
        // 先把 mask 绘制到Bitmap上
        Bitmap mask = createMask(width, height);
        // DST_OUT wipes the snapshot wherever the mask has alpha, which is only outside the
        // rounded rectangle.
        snapshotCanvas.drawBitmap(mask, 0, 0, maskPaint);
        canvas.drawBitmap(mContentBitmap, 0, 0, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w == oldw && h == oldh) {
            return;
        }
        mContentBitmap = null;
    }

    private Bitmap createMask(int width, int height) {
        // The mask is first made fully opaque, then CLEAR empties the rounded rectangle, leaving
        // alpha only in the four corner regions outside it.
        Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
        Canvas canvas = new Canvas(mask);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        canvas.drawRect(0, 0, width, height, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        RectF rectF = new RectF(0, 0, width, height);
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
        return mask;
    }


}
