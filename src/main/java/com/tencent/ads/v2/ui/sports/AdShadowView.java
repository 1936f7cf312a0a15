/*
 * Darkens the top and bottom edges of whatever lies beneath it by stacking two full-width image
 * views in a FrameLayout. Each view shows a linear gradient that runs from half-transparent black
 * at its edge to fully transparent toward the middle. FIT_XY stretches the gradient over the
 * band's fixed height. The dp heights are converted with Utils.sDensity once, at construction, so
 * later changes to that value do not resize the bands.
 */
package com.tencent.ads.v2.ui.sports;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.ads.utility.Utils;

/**
 * 视频上下两侧的渐变遮罩
 */
public class AdShadowView extends FrameLayout {

    private static final int TOP_SHADOW_HEIGHT_DP = 64;
    private static final int BOTTOM_SHADOW_HEIGHT_DP = 50;
    /**
     * ARGB colors: the start is black at alpha 0x80 (about half opaque), and the end is black at
     * alpha 0, which is fully transparent.
     */
    private static final int START_COLOR = 0x80000000;
    private static final int END_COLOR = 0x00000000;

    public AdShadowView(Context context) {
        super(context);
        ImageView topView = new ImageView(getContext());
        GradientDrawable topGradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{START_COLOR, END_COLOR});
        topView.setImageDrawable(topGradientDrawable);
        topView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The band height in pixels is dp times density, rounded to the nearest pixel. For
        // example, 64 dp at density 3.0 gives 192 px.
        FrameLayout.LayoutParams topParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, Math.round(TOP_SHADOW_HEIGHT_DP * Utils.sDensity));
        topParams.gravity = Gravity.TOP;
        addView(topView, topParams);

        ImageView bottomView = new ImageView(getContext());
        // BOTTOM_TOP puts the first, darker color at the lower edge, so this band mirrors the top
        // one.
        GradientDrawable bottomGradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{START_COLOR, END_COLOR});
        bottomView.setImageDrawable(bottomGradientDrawable);
        bottomView.setScaleType(ImageView.ScaleType.FIT_XY);
        FrameLayout.LayoutParams bottomParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                Math.round(BOTTOM_SHADOW_HEIGHT_DP * Utils.sDensity));
        bottomParams.gravity = Gravity.BOTTOM;
        addView(bottomView, bottomParams);
    }
}
