/*
 * Draws the image through its RecyclingImageView parent, then adds an optional white ring around
 * the view and an optional badge drawable in the bottom-right corner. The badge can have a white
 * disc behind it. The badge comes from an XML attribute, a resource id, or a URL loaded through
 * DrawableManager. When a URL is not cached yet, the view registers itself as a DrawableManager
 * listener until the load succeeds or fails, or the view is detached.
 */
package com.tencent.qqsports.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.imagefetcher.DrawableManager;
import com.tencent.qqsports.imagefetcher.view.RecyclingImageView;
import com.tencent.qqsports.logger.Loger;

public class BottomMaskImageView extends RecyclingImageView implements DrawableManager.IDrawableCallback {
    private static final String TAG = BottomMaskImageView.class.getSimpleName();

    private Drawable extraDrawable;
    private int mMaskWidth;
    private int mMaskHeight;
    private int strokeWidth;
    private Paint strokePaint;
    private String mMaskImageUrl;
    private int mOuterCircleWidth;
    private Paint mOuterCircleStrokePaint;

    public BottomMaskImageView(Context context) {
        this(context, null);
    }

    public BottomMaskImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the badge drawable, stroke and size (12dp default) and then the ring width from two
     * styleable sets; each paint is created only when its width is positive.
     */
    public BottomMaskImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedarray = context.obtainStyledAttributes(attrs, R.styleable.BottomMaskImageView);
        if (typedarray != null) {
            final int defaultSize = SystemUtil.dpToPx(12);
            try {
                extraDrawable = typedarray.getDrawable(R.styleable.BottomMaskImageView_mask_res);
                strokeWidth = typedarray.getDimensionPixelSize(R.styleable.BottomMaskImageView_mask_stroke_width, 0);
                mMaskWidth = typedarray.getDimensionPixelSize(R.styleable.BottomMaskImageView_mask_width, defaultSize);
                mMaskHeight = typedarray.getDimensionPixelSize(R.styleable.BottomMaskImageView_mask_height, defaultSize);
            } catch (Exception e) {
                Loger.e(TAG, "exception: " + e);
            } finally {
                typedarray.recycle();
            }
        }
        // A null strokePaint later means no disc behind the badge.
        if (strokeWidth > 0) {
            strokePaint = new Paint();
            strokePaint.setStrokeWidth(strokeWidth);
            strokePaint.setAntiAlias(true);
            strokePaint.setColor(Color.WHITE);
            strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        }
        typedarray = context.obtainStyledAttributes(attrs, R.styleable.AvatarOuterCircle);
        if (typedarray != null) {
            try {
                mOuterCircleWidth = typedarray.getDimensionPixelOffset(R.styleable.AvatarOuterCircle_outer_circle_width, 0);
            } catch (Exception e) {
                Loger.e(TAG, "exception: " + e);
            } finally {
                typedarray.recycle();
            }
        }
        // A null mOuterCircleStrokePaint means no ring is drawn.
        if (mOuterCircleWidth > 0) {
            mOuterCircleStrokePaint = new Paint();
            mOuterCircleStrokePaint.setAntiAlias(true);
            mOuterCircleStrokePaint.setColor(Color.WHITE);
            mOuterCircleStrokePaint.setStyle(Paint.Style.STROKE);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(mOuterCircleStrokePaint != null) {
            // The ring is centred in the view with a radius one pixel under half the width.
            canvas.drawCircle(getMeasuredWidth() - getMeasuredWidth() / 2.0f, getMeasuredHeight() - getMeasuredHeight() / 2.0f, getMeasuredWidth() / 2.0f - 1, mOuterCircleStrokePaint);
        }
        if (extraDrawable != null) {
            if (strokePaint != null) {
                strokeWidth = (int) strokePaint.getStrokeWidth();
                // Example: a 12 by 12 badge with stroke 2 gives size 16, so the disc is centred 8
                // from the right and bottom with radius 7; its 2px stroke reaches the view edges.
                int size = Math.max(mMaskWidth, mMaskHeight) + strokeWidth * 2;
                canvas.drawCircle(getMeasuredWidth() - size / 2.0f, getMeasuredHeight() - size / 2.0f, size / 2.0f - strokeWidth / 2.0f, strokePaint);
            }
            canvas.save();
            // Places the badge one stroke in from the right and bottom, so a 12px badge with
            // stroke 2 spans 14 to 2 from the edge and shares the disc's centre.
            canvas.translate(getMeasuredWidth() - mMaskWidth - strokeWidth, getMeasuredHeight() - mMaskHeight - strokeWidth);
            extraDrawable.setBounds(0, 0, mMaskWidth, mMaskHeight);
            extraDrawable.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Id 0 clears the badge; the new drawable shows on the next draw pass.
     */
    public void setMaskResource(int resId) {
        if (resId == 0) {
            extraDrawable = null;
        } else {
            extraDrawable = CApplication.getDrawableFromRes(resId);
        }
    }

    /**
     * An empty URL clears an existing badge and redraws; otherwise the badge is taken from the
     * cache at the badge size.
     */
    public void setMaskImageUrl(String imgUrl) {
        mMaskImageUrl = imgUrl;
        if (!TextUtils.isEmpty(mMaskImageUrl)) {
            extraDrawable = DrawableManager.getInstance().loadDrawable(mMaskImageUrl, mMaskWidth, mMaskHeight, false);
            if (extraDrawable == null) { // not cached yet, wait for the load callback
                DrawableManager.getInstance().registerListener(this);
            }
        } else if (extraDrawable != null) {
            extraDrawable = null;
            invalidate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // A null drawable with a URL set means a load is still pending, so the listener registered
        // in setMaskImageUrl is removed here.
        if (extraDrawable == null && mMaskImageUrl != null) {
            DrawableManager.getInstance().unregisterListener(this);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onDrawableLoaded(String url, Drawable drawable) {
        // DrawableManager is shared, so callbacks for other URLs, or for a URL replaced since the
        // request, are ignored.
        if (drawable != null && TextUtils.equals(url, mMaskImageUrl)) {
            extraDrawable = drawable;
            invalidate();
            DrawableManager.getInstance().unregisterListener(this);
        }
    }

    @Override
    public void onDrawableFail(String url) {
        // On failure the badge stays empty; only the listener is removed.
        if (TextUtils.equals(url, mMaskImageUrl)) {
            DrawableManager.getInstance().unregisterListener(this);
        }
    }
}
