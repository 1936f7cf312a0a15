/*
 * Image view that draws a linear gradient background and then blends a bitmap surface over it in
 * Porter-Duff OVERLAY mode. The gradient, corner radius, surface and software-layer flag can come
 * from XML attributes in init. They can also be set later through setColorsAndSurface, which loads
 * the surface asynchronously. The shared rect is refreshed in onMeasure and serves both as the
 * gradient's bounds and as the drawing target of the surface. setImageSource switches to a plain
 * image resource and drops both the gradient and the surface.
 */
package com.tencent.qqsports.components.match;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.components.R;
import com.tencent.qqsports.imagefetcher.IBitmapLoadListener;
import com.tencent.qqsports.imagefetcher.ImageFetcher;
import com.tencent.qqsports.imagefetcher.ImageFetcherUtils;
import com.tencent.qqsports.logger.Loger;

/**
 * Description: 自定义复合ImageView  支持叠加效果 叠加效果优于颜色渐变和背景
 */
public class OverlayView extends AppCompatImageView {

    private static final String TAG = OverlayView.class.getSimpleName();

    private Bitmap surface;
    private GradientDrawable background;
    /**
     * Bounds of the view from (0,0) to the measured width and height, shared by the gradient and
     * the surface drawing.
     */
    private Rect rect;
    private int radius;
    private Paint mPaint;

    private static final int RADIUS_DEFAULT = SystemUtil.dpToPx(7);
    /**
     * Id last passed to setImageSource, used to skip repeated calls; it is reset to 0 once colors
     * and surface are set instead.
     */
    private int resId;
    private IBitmapLoadListener bitmapLoadListener = new IBitmapLoadListener() {
        @Override
        public void onBitmapLoaded(String fileUrl, Bitmap bitmap) {
            // postInvalidate can request the redraw even when the callback does not run on the UI
            // thread.
            surface = bitmap;
            postInvalidate();
        }

        @Override
        public void onBitmapLoadFailed(String fileUrl) {

        }
    };

    public OverlayView(Context context) {
        this(context, null);
    }

    public OverlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context ctx, AttributeSet attrs) {
        TypedArray a = ctx.obtainStyledAttributes(attrs, R.styleable.OverlayView);
        boolean isSoftware = false;
        // bounds and corner radius must exist before the gradient background is generated
        rect = new Rect();
        try {
            radius = a.getDimensionPixelSize(R.styleable.OverlayView_radius, RADIUS_DEFAULT);

            int leftColor = a.getColor(R.styleable.OverlayView_leftColor, 0);
            int rightColor = a.getColor(R.styleable.OverlayView_rightColor, 0);

            // Both colors default to 0, so a gradient is built only when at least one color
            // attribute has a non-zero value.
            if (leftColor != 0 || rightColor != 0) {
                background = generateDrawable(new int[]{leftColor, rightColor}, GradientDrawable.Orientation.LEFT_RIGHT);
            }

            Drawable drawable = a.getDrawable(R.styleable.OverlayView_surface);
            if (drawable instanceof BitmapDrawable) {
                BitmapDrawable bd = (BitmapDrawable) drawable;
                surface = bd.getBitmap();
            }

            isSoftware = a.getBoolean(R.styleable.OverlayView_software, false);
        } catch (Exception e) {
            Loger.e(TAG, e.getMessage());
        } finally {
            if (a != null) {
                a.recycle();
            }
        }

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.OVERLAY));

        if (isSoftware) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int w = getMeasuredWidth();
        int h = getMeasuredHeight();

        rect.left = 0;
        rect.right = rect.left + w;
        rect.top = 0;
        rect.bottom = rect.top + h;

        // setBounds copies the rect's values rather than keeping the object, so the gradient has
        // to be given the new bounds after each measure.
        if (background != null) {
            background.setBounds(rect);
        }
    }

    /**
     * 裁剪位图
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // A surface taller than the view is cropped to its bottom h rows: a 300 px tall bitmap in
        // a 100 px view keeps rows 200 to 299. The width is left as is, because drawing stretches
        // the surface across rect.
        if (surface != null && surface.getHeight() > h) {
            surface = Bitmap.createBitmap(surface, 0, surface.getHeight() - h, surface.getWidth(), h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // setColorsAndSurface installs the gradient as the image drawable, which super.onDraw
        // already paints. The gradient is drawn here directly only when no image drawable is set,
        // for instance when it came from XML attributes alone.
        if (getDrawable() == null && background != null) {
            background.draw(canvas);
        }

        if (surface != null) {
            canvas.drawBitmap(surface, null, rect, mPaint);
        }
    }

    private GradientDrawable generateDrawable(int[] colors, GradientDrawable.Orientation orientation) {
        GradientDrawable gradientDrawable = new GradientDrawable(orientation, colors);
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        // The rect is still empty before the first measure; onMeasure applies the real bounds
        // later.
        gradientDrawable.setBounds(rect);
        gradientDrawable.setCornerRadius(radius);

        return gradientDrawable;
    }

    public void setColorsAndSurface(int[] colors, int resId) {
        setColorsAndSurface(colors, resId, GradientDrawable.Orientation.LEFT_RIGHT);
    }

    /**
     * An existing gradient is recolored in place, so it keeps its radius and bounds. The surface
     * is requested at screen size and arrives through bitmapLoadListener. A resId of 0 leaves the
     * current surface untouched.
     */
    public void setColorsAndSurface(int[] colors, int resId, GradientDrawable.Orientation orientation) {
        if (background != null) {
            background.setColors(colors);
            background.setOrientation(orientation);
        } else {
            background = generateDrawable(colors, orientation);

        }
        if (resId != 0) {
            String url = ImageFetcherUtils.getLocalResUrl(resId);
            ImageFetcher.loadBitmap(url, SystemUtil.getScreenWidthIntPx(), SystemUtil.getScreenHeightIntPx(), bitmapLoadListener);
        }
        // Resetting the stored id lets a later setImageSource call with any non-zero id take
        // effect.
        this.resId = 0;
        setImageDrawable(background);
    }

    /**
     * The call does nothing when the same id is set again. Clearing surface and background means
     * onDraw then shows only the resource image.
     */
    public void setImageSource(int resId) {
        if (this.resId == resId) {
            return;
        }
        this.resId = resId;
        this.surface = null;
        this.background = null;

        setImageResource(resId);
    }
}
