/*
 * Inline text span that shows a VIP badge rendered from a real view. On creation it looks up a
 * cached drawable keyed by height style and icon type. On a miss it posts a capture to the UI
 * thread, which adds an invisible VipView to the activity's content frame and snapshots its
 * drawing cache once the view reports it has displayed. The snapshot is cached and the TextView's
 * text is set again, so the span is measured anew.
 */
package com.tencent.qqsports.config.vip;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.UiThreadUtil;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.config.R;
import com.tencent.qqsports.imagefetcher.DrawableManager;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.widgets.spans.CenterImageSpan;

public class VipViewSpan extends CenterImageSpan {
    private static final String TAG = "VipViewSpan";
    private static final int RIGHT_MARGIN = SystemUtil.dpToPx(4);
    private final String mIconType;
    private final Context mContext;
    private final TextView mTextView;
    private Drawable mVipDrawable;
    private int leftMargin = 0;
    private int rightMargin = RIGHT_MARGIN;
    private final int mHeightStyle;

    public VipViewSpan(TextView textView, String iconType, int heightStyle) {
        // The transparent resource gives the base class a placeholder to show before a badge
        // exists.
        super(textView.getContext(), R.drawable.transparent);
        mIconType = iconType;
        mHeightStyle = heightStyle;
        mTextView = textView;
        mContext = mTextView.getContext();
        init();
    }

    public void setMargin(int leftMargin, int rightMargin) {
        this.leftMargin = leftMargin;
        this.rightMargin = rightMargin;
    }

    @Override
    public Drawable getDrawable() {
        Drawable drawable = super.getDrawable();

        // Once a badge is loaded or found in the cache, it replaces the placeholder;
        // super.getDrawable still runs first either way.
        if (mVipDrawable != null) {
            return mVipDrawable;
        }

        if(drawable != null) {
            // Zero bounds give the placeholder no width, so getSize reserves only the margins:
            // with the defaults 0 and 4dp, that is 4dp.
            drawable.setBounds(0, 0, 0, 0);
        }

        return drawable;
    }

    private String getKey() {
        // For height style 2 and icon type "svip" the key is "vipview_2_svip", so spans with the
        // same pair share one cached badge.
        return "vipview_" + mHeightStyle + "_" + mIconType;
    }

    private Drawable getFromCache() {
        Drawable dw = DrawableManager.getInstance().loadDrawable(getKey());
        Loger.d(TAG, "getFromCache - " + (dw != null ? "[HIT]" : "[MISS]"));
        return dw;
    }

    public void putToCache(Drawable drawable) {
        if (drawable != null && !TextUtils.isEmpty(getKey())) {
            DrawableManager.getInstance().putToCache(getKey(), drawable);
        }
    }

    private void init() {
        mVipDrawable = getFromCache();

        if (mVipDrawable == null) {
            // Posting defers the capture until after the constructor returns and runs it on the UI
            // thread, where views may be added.
            UiThreadUtil.postRunnable(this::startCapture);
        }
    }

    private void startCapture() {
        // Only an Activity context offers a content frame to host the temporary view; otherwise no
        // capture happens and the placeholder stays.
        Activity ctxActivity = mContext instanceof Activity ? (Activity) mContext : null;
        ViewGroup container = ctxActivity != null ? (ViewGroup) ctxActivity.findViewById(android.R.id.content) : null;

        if (container != null) {
            final VipView view = new VipView(mContext);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.RIGHT | Gravity.BOTTOM;

            container.addView(view, params);

            // The drawing cache is enabled before data loads so onViewLoaded can copy pixels out
            // of it.
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();

            view.setDisplayDoneCallback(result -> {
                if (result) {
                        onViewLoaded(view);
                    } else {
                        removeViewFromParent(view);
                    }
            });

            view.fillData(mIconType, mHeightStyle);
            // Zero alpha keeps the temporary view from being seen while it sits in the layout.
            view.setAlpha(0);
        }
    }

    private void removeViewFromParent(VipView capturedView) {
        ViewUtils.removeViewFromParent(capturedView);
    }

    private void onViewLoaded(VipView capturedView) {
        // Copies the view's measured area out of its drawing cache into a bitmap, so the view can
        // be removed afterwards.
        Bitmap bitmap = Bitmap.createBitmap(capturedView.getDrawingCache(), 0, 0, capturedView.getMeasuredWidth(), capturedView.getMeasuredHeight());
        mVipDrawable = new BitmapDrawable(mContext.getResources(), bitmap);
        // The bounds keep the bitmap size, moved right by the left margin in effect at load time;
        // getSize adds both margins to that width.
        mVipDrawable.setBounds(leftMargin, 0, leftMargin + bitmap.getWidth(), bitmap.getHeight());

        onDrawableReady(mVipDrawable);
        // Setting the same text again makes the TextView lay out its spans anew, so getSize picks
        // up the real badge width.
        mTextView.setText(mTextView.getText());
        mTextView.invalidate();
        removeViewFromParent(capturedView);
    }

    private void onDrawableReady(Drawable drawable) {
        if (drawable != null) {
           putToCache(drawable);
        }
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        super.draw(canvas, text, start, end, x, top, y, bottom, paint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        Rect rect = drawable != null ? drawable.getBounds() : null;

        // Width is left margin plus drawable width plus right margin, so a 60px badge with margins
        // 0 and 12 takes 72px.
        if (rect != null) {
            return leftMargin + rect.width() + rightMargin;
        }

        return 0;
    }
}
