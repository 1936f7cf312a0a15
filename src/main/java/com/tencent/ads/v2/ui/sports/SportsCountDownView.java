/*
 * Adapts the shared countdown view for sports ads by overriding its hook methods. The constructor
 * forwards every flag unchanged. The overrides turn off skip-text adjustment, make the background
 * hook do nothing, replace the VIP skip prompt, and supply a half-transparent white separator view
 * with a 1 × 10.4 dp layout.
 */
package com.tencent.ads.v2.ui.sports;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.ads.utility.Utils;
import com.tencent.ads.v2.ui.view.CountDownView;

public class SportsCountDownView extends CountDownView {

    public SportsCountDownView(Context context, boolean shouldShowClose,
                               boolean showDetail, boolean hasFullscreenButton,
                               boolean hasAdvButton, boolean hasPreviewPage,
                               boolean hasADDislikeButton, boolean hasShareButton,
                               boolean hasTvBtnInFullscreen,
                               boolean hasVideoSoundButton, boolean doNotDisturb,
                               boolean adSkipDelayEnabled, boolean shiP) {
        super(context, shouldShowClose, showDetail, hasFullscreenButton, hasAdvButton,
                hasPreviewPage, hasADDislikeButton, hasShareButton,
                hasTvBtnInFullscreen, hasVideoSoundButton, doNotDisturb,
                adSkipDelayEnabled, shiP);
    }

    @Override
    protected boolean canAdjustSkipText() {
        // Returning false stops the base class from adjusting the skip text through this hook.
        return false;
    }

    @Override
    protected void setBackground() {
        // Left empty on purpose, so the base class's background is not applied for this variant.
        return;
    }

    @Override
    protected String vipSkipText() {
        // Fixed prompt that replaces the base class's VIP skip text.
        return "会员可关闭广告";
    }

    @Override
    protected View createSkipTextViewSeparator() {
        View view = new View(getContext());
        // White at alpha 0x80, so the separator shows as a faint line over the video.
        view.setBackgroundColor(0x80FFFFFF);
        return view;
    }

    @Override
    protected LinearLayout.LayoutParams getSkipTextViewLayoutParams() {
        // The 1 dp width and 10.4 dp height give a thin vertical bar. It sits 4 dp from the
        // previous child and is centered vertically in the row.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Utils.dip2px(1), Utils.dip2px(10.4f));
        lp.leftMargin = Utils.dip2px(4);
        lp.gravity = Gravity.CENTER_VERTICAL;
        return lp;
    }
}
