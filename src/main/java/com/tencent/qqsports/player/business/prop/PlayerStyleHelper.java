/*
 * Adjusts prop message layouts for one theme. Both static methods return without changes unless
 * the context is non-null and PropThemeHelper reports theme 1. correctTextView restyles the text
 * view, detaches it and its container from the parent's bottom edge, and retargets the slide
 * animation. correctStyleType remaps style type 9 to 2 or 3 depending on the cart type.
 */
package com.tencent.qqsports.player.business.prop;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.player.business.prop.pojo.PropConstant;
import com.tencent.qqsports.player.business.prop.pojo.PropMsgPO;
import com.tencent.qqsports.player.business.prop.view.PropTextBgDrawable;
import com.tencent.qqsports.player.business.prop.view.PropThemeHelper;

/**
 * 仅在主题值为1时修正道具文案的布局、动画与样式类型
 */
public class PlayerStyleHelper {
    /**
     * These dp values are converted to pixels with SystemUtil.dpToPx when applied.
     */
    private static final int MARGIN_TOP_DP = 40;
    private static final int HEIGHT_DP = 27;
    private static final int PADDING_LEFT_DP = 12;
    private static final int PADDING_RIGHT_DP = 20;

    public static void correctTextView(Context context, View view, View textView, Animator animator) {
        if (context ==  null) {
            return;
        }

        if (PropThemeHelper.getThemeValue(context) != 1) {
            return;
        }

        // Changes apply only when the text view sits in a RelativeLayout; other layout params are
        // left alone.
        ViewGroup.LayoutParams lp = textView == null ? null : textView.getLayoutParams();
        if (lp instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) lp;
            relativeLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            relativeLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            textView.setBackground(new PropTextBgDrawable());
            textView.setPadding(SystemUtil.dpToPx(PADDING_LEFT_DP), textView.getPaddingTop(), SystemUtil.dpToPx(PADDING_RIGHT_DP), textView.getPaddingBottom());
            ViewUtils.setViewHeight(textView, SystemUtil.dpToPx(HEIGHT_DP));
        }

        if (animator instanceof ValueAnimator) {
            ValueAnimator valueAnimator = (ValueAnimator) animator;
            // The animator is set to slide from one screen width to the left of its position to 0.
            // Only ValueAnimator instances are changed.
            final float startX = - SystemUtil.getScreenWidthIntPx();
            final float endX = 0.0f;
            valueAnimator.setFloatValues(startX, endX);
        }

        // The container loses its bottom alignment and is placed 40dp from the top.
        lp = view == null ? null : view.getLayoutParams();
        if (lp instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) lp;
            relativeLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            relativeLayoutParams.topMargin = SystemUtil.dpToPx(MARGIN_TOP_DP);
        }
    }

    public static int correctStyleType(Context context, int type, PropMsgPO msgPO) {
        if (context ==  null) {
            return type;
        }

        if (PropThemeHelper.getThemeValue(context) != 1) {
            return type;
        }
        // Example: type 9 with a big-cart type becomes 2, and any other cart type gives 3. Every
        // other type passes through, and msgPO is read only for type 9.
        if (type == 9) {
            if (PropConstant.isBigCartInfo(msgPO.getCartType())) {
                type = 2;
            } else {
                type = 3;
            }
        }
        return type;
    }
}
