/*
 * Builds a centered TextView with white text on a rounded background and shows it through the base
 * toast inside the activity's content view.
 */
package com.tencent.qqsports.common.toast;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.widgets.R;

/**
 * Text自定义toast
 */
public class TextLayoutToast extends BaseLayoutToast {
    private static final String TAG = "TextLayoutToast";

    private TextLayoutToast(ViewGroup parentView, View contentView) {
        super(parentView, contentView);
    }

    public static BaseLayoutToast makeText(Context context, CharSequence text) {
        return makeText(context, text, 0);
    }

    /**
     * Returns EMPTY_TOAST, whose show() only logs, when no root view is found or text is null. A
     * duration of zero or less becomes the base default of 1500 ms.
     */
    public static BaseLayoutToast makeText(Context context, CharSequence text, long duration) {
        ViewGroup parentView = BaseLayoutToast.getActivityRootView(context);
        if (parentView == null || text == null) {
            return BaseLayoutToast.EMPTY_TOAST;
        }
        TextView tv = new TextView(parentView.getContext());
        tv.setTextColor(Color.WHITE);
        CommonUtil.setTextSize(parentView.getContext(), tv, R.dimen.app_text_size_32px);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundResource(R.drawable.toast_text_round_bg);
        // Caps the width, for example 864 px on a 1080 px wide screen, so long text wraps instead
        // of spanning the screen.
        tv.setMaxWidth((int) (SystemUtil.getScreenWidthIntPx() * 0.8f));  // 80%的屏幕宽度
        TextLayoutToast toast = new TextLayoutToast(parentView, tv);
        toast.setToastDuration(duration);
        return toast;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        return params;
    }
}
