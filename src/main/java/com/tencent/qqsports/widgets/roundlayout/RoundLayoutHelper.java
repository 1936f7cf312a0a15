/*
 * Holds the shape and style state behind RoundLayout and does its geometry and painting. initAttrs
 * must run first: it reads the round_* attributes, allocates the path, regions and paint, and on
 * Lollipop and later installs an outline clip on the view. onSizeChanged and refreshRegion turn
 * the view size, padding and radii into mClipPath. onClipDraw then uses that path inside the
 * view's offscreen layer to redraw the stroke, draw rings or a selection overlay, and, before
 * Lollipop, mask everything outside the path.
 */
package com.tencent.qqsports.widgets.roundlayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.tencent.qqsports.common.toolbox.VersionUtils;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.widgets.R;

public class RoundLayoutHelper {
    /**
     * One density-independent pixel converted to pixels; used both as the width of each ring and
     * as the gap between rings.
     */
    private static final float RIPPLE_INTERVAL_WIDTH = SystemUtil.dpToPx(1);
    /**
     * x,y corner radii in Path.addRoundRect order: top-left, top-right, bottom-right, bottom-left.
     */
    float[] radii = new float[8];
    /**
     * View bounds from 0,0 to width,height; used as the offscreen layer rectangle and as the size
     * source in refreshRegion.
     */
    RectF mLayer;
    boolean mRoundAsCircle = false;
    boolean mClipBackground;
    int mStrokeWidth;
    int mStrokeColor;
    Path mClipPath;
    OnCheckedChangeListener mOnCheckedChangeListener;
    boolean mChecked;
    boolean mSelected;
    /**
     * Circle radius in circle mode and 0 otherwise; a positive value enables the rings in
     * onClipDraw.
     */
    private float mClipRadius;

    /**
     * Uniform corner radius attribute; the per-corner attributes default to it and the outline
     * provider uses it as its radius.
     */
    private int roundCorner;
    private Region mAreaRegion;
    private Paint mPaint;
    private final Xfermode mDstOutMode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
    private final Xfermode mSrcOverMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER);
    private final Xfermode mDstInMode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    private Region clip;
    private PointF center;
    private RectF areas;
    private Bitmap selectedIcon;

    void initAttrs(Context context, AttributeSet attrs, View view) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RCAttrs);

        // Circle
        mRoundAsCircle = a.getBoolean(R.styleable.RCAttrs_round_as_circle, true);

        // Stroke
        ColorStateList colors = a.getColorStateList(R.styleable.RCAttrs_round_stroke_color);
        if (colors != null) {
            // Only the default colour of a state list is kept; other states are not applied.
            mStrokeColor = colors.getDefaultColor();
        } else {
            mStrokeColor = Color.WHITE;
        }
        mStrokeWidth = a.getDimensionPixelSize(R.styleable.RCAttrs_round_stroke_width, 0);

        // ClipBackground
        mClipBackground = a.getBoolean(R.styleable.RCAttrs_round_clip_background, false);

        // Corner radius
        roundCorner = a.getDimensionPixelSize(R.styleable.RCAttrs_round_corner, 0);
        // Each corner falls back to round_corner when its own attribute is absent.
        int topLeftRadius = a.getDimensionPixelSize(R.styleable.RCAttrs_round_corner_top_left, roundCorner);
        int topRightRadius = a.getDimensionPixelSize(R.styleable.RCAttrs_round_corner_top_right, roundCorner);
        int bottomLeftRadius = a.getDimensionPixelSize(R.styleable.RCAttrs_round_corner_bottom_left, roundCorner);
        int bottomRightRadius = a.getDimensionPixelSize(R.styleable.RCAttrs_round_corner_bottom_right, roundCorner);

        // Recycled only after the last attribute read, since a recycled TypedArray must not be
        // read again.
        a.recycle();

        radii[0] = radii[1] = topLeftRadius;
        radii[2] = radii[3] = topRightRadius;
        radii[4] = radii[5] = bottomRightRadius;
        radii[6] = radii[7] = bottomLeftRadius;

        mLayer = new RectF();
        mClipPath = new Path();
        mAreaRegion = new Region();

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        clip = new Region();
        center = new PointF();
        areas = new RectF();

        selectedIcon = BitmapFactory.decodeResource(context.getResources(),R.drawable.ic_chatroom_selected);

        // From Lollipop on, the view is clipped by its outline, so onClipDraw skips its DST_IN
        // mask there.
        if (VersionUtils.hasLOLLIPOP()) {
            view.setOutlineProvider(new ClipOutlineProvider());
            view.setClipToOutline(true);
        }
    }

    public void onSizeChanged(View view, int w, int h) {
        // Called from RoundLayout.onSizeChanged; until then mLayer is empty and refreshRegion
        // yields a zero-size path.
        mLayer.set(0, 0, w, h);
        refreshRegion(view);
    }

    void refreshRegion(View view) {
        int width = (int) mLayer.width();
        int height = (int) mLayer.height();
        // areas is the padded content rectangle that the shape is fitted into.
        areas.left = view.getPaddingLeft();
        areas.top = view.getPaddingTop();
        areas.right = width - view.getPaddingRight();
        areas.bottom = height - view.getPaddingBottom();
        mClipPath.reset();
        if (mRoundAsCircle) {
            float w = areas.width() ;
            float h = areas.height();
            // The circle uses the shorter side of the padded area but is centred on the whole view
            // with integer halves; for a 200x150 view with 10px padding, areas is 180x130, the
            // radius 65 and the centre 100,75.
            mClipRadius = Math.min(h, w) / 2;
            center.set(width / 2, height / 2);
            mClipPath.addCircle(center.x, center.y, mClipRadius, Path.Direction.CW);
        } else {
            mClipPath.addRoundRect(areas, radii, Path.Direction.CW);
            mClipRadius = 0;
        }

        // mAreaRegion is the clip path as a region, bounded by the padded rectangle.
        clip.set((int) areas.left, (int) areas.top, (int) areas.right, (int) areas.bottom);
        mAreaRegion.setPath(mClipPath, clip);
    }

    void onClipDraw(Canvas canvas) {
        if (mStrokeWidth > 0) {
            // The stroke is centred on the path, so a band 2 x mStrokeWidth wide straddles the
            // edge; DST_OUT first erases the children under it, then the same band is painted in
            // the stroke colour, leaving mStrokeWidth visible inside the shape.
            mPaint.setXfermode(mDstOutMode);
            mPaint.setColor(Color.WHITE);
            mPaint.setStrokeWidth(mStrokeWidth * 2);
            mPaint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(mClipPath, mPaint);

            mPaint.setXfermode(mSrcOverMode);
            mPaint.setColor(mStrokeColor);
            canvas.drawPath(mClipPath, mPaint);
            // Rings are drawn only for an unselected circle: the first sits one and a half gaps
            // inside the stroke and the next two are 2 dp further in each. With radius 65, stroke
            // 3 and 1 dp = 2 px, r = 65 - 3 - 2 - 1 = 59, giving rings at 59, 55 and 51.
            if (!mSelected && mClipRadius > 0) {
                mPaint.setStrokeWidth(RIPPLE_INTERVAL_WIDTH);
                float r = mClipRadius - mStrokeWidth - RIPPLE_INTERVAL_WIDTH - (RIPPLE_INTERVAL_WIDTH / 2);
                canvas.drawCircle(center.x, center.y, r, mPaint);
                canvas.drawCircle(center.x, center.y, r - 2 * RIPPLE_INTERVAL_WIDTH, mPaint);
                canvas.drawCircle(center.x, center.y, r - 4 * RIPPLE_INTERVAL_WIDTH, mPaint);
            }
        }
        if (! VersionUtils.hasLOLLIPOP()) {
            // Keeps only layer pixels under the filled path, clearing the corners on versions
            // without the outline clip.
            mPaint.setXfermode(mDstInMode);
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawPath(mClipPath, mPaint);
        }
        if (mSelected) {
            mPaint.setXfermode(mSrcOverMode);
            // Keeps the stroke colour's RGB and sets alpha to 0x7f, about half opacity; 0xFF3366CC
            // becomes 0x7F3366CC.
            mPaint.setColor((mStrokeColor & 0x00ffffff) | 0x7f000000);
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawPath(mClipPath, mPaint);

            // reset clears the xfermode and style so the icon is drawn plainly, centred on the
            // point set in refreshRegion.
            mPaint.reset();
            canvas.drawBitmap(selectedIcon,center.x - ((float)selectedIcon.getWidth() / 2), center.y - ((float)selectedIcon.getHeight() / 2), mPaint);
        }
    }

    public interface OnCheckedChangeListener {
        /**
         * Called when the checked state of the view has changed.
         *
         * @param buttonView The view whose state has changed.
         * @param isChecked  The new checked state of buttonView.
         */
        void onCheckedChanged(View buttonView, boolean isChecked);
    }

    /**
     * Outline used from Lollipop on: the padded rectangle with half its shorter side as the radius
     * in circle mode, otherwise the uniform round_corner value, so the per-corner radii and the
     * radius setters do not change it.
     */
    private class ClipOutlineProvider extends ViewOutlineProvider {
        @Override
        public void getOutline(View view, Outline outline) {
            Rect rect = new Rect();
            rect.left = view.getPaddingLeft();
            rect.top = view.getPaddingTop();
            rect.right = view.getWidth() - view.getPaddingRight();
            rect.bottom = view.getHeight() - view.getPaddingBottom();
            float shape = mRoundAsCircle ? Math.min(rect.width(), rect.height()) / 2.f : roundCorner;
            outline.setRoundRect(rect, shape);
        }
    }
}
