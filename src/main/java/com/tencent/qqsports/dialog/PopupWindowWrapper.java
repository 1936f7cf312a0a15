/*
 * Builds and shows small tip popups anchored below a view. Both public show paths use
 * buildTipsPopupWindow to set up the window, its click handling and its timed auto-dismiss, then
 * show it with the given offsets. A popup is shown only when the anchor is attached to a window;
 * otherwise null is returned.
 */
package com.tencent.qqsports.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.common.R;
import com.tencent.qqsports.common.util.BAWHelper;
import com.tencent.qqsports.logger.Loger;

public class PopupWindowWrapper {
    public static final long NORMAL_SHOW_DURATION = 3000;
    private static final String TAG = "PopupWindowWrapper";

    public PopupWindowWrapper() {
    }

    public static PopupWindow showTipsPopupWindow(final Context context, View footView, Runnable onClick, String msg, int layoutId, int offX, int offY, long duration) {
        // Inflates the layout without a parent and delegates to the View-based overload.
        return showTipsPopupWindow(context, footView, onClick, msg, LayoutInflater.from(context).inflate(layoutId, null, false), offX, offY, duration);
    }

    /**
     * Unlike the View-based overload, this path does not check that msg is non-empty before
     * showing.
     */
    public static PopupWindow showTipsPopupWindowCenter(final Context context, View footView, Runnable onClick, String msg, int layoutId, int offX, int offY, long duration) {
        PopupWindow window = null;
        try {
            View view = LayoutInflater.from(context).inflate(layoutId, null, false);
            if (footView != null && view != null && footView.getApplicationWindowToken() != null) {
                //检查窗口token，避免抛出WindowManager.BadTokenException导致崩溃
                window = buildTipsPopupWindow(context, onClick, msg, view, duration);
                // Gravity.CENTER aligns the popup relative to the anchor instead of the default
                // start alignment.
                window.showAsDropDown(footView, offX, offY, Gravity.CENTER);
                return window;
            }
        } catch (Exception e) {
            // Any exception during inflation or showing is logged, and the method returns null.
            Loger.d(TAG, "showTipsPopupWindowCenter e = " + e.toString());
            return null;
        }
        return window;
    }

    public static PopupWindow showTipsPopupWindow(final Context context, View footView, Runnable onClick, String msg, View contentView, int offX, int offY, long duration) {
        PopupWindow window = null;
        // An empty message, a missing anchor or content view, or an anchor not yet attached to a
        // window all yield null with nothing shown.
        if (footView != null && !TextUtils.isEmpty(msg) && contentView != null
                && footView.getApplicationWindowToken() != null) {
            //检查窗口token，避免抛出WindowManager.BadTokenException导致崩溃
            window = buildTipsPopupWindow(context, onClick, msg, contentView, duration);
            window.showAsDropDown(footView, offX, offY);
        }
        return window;
    }

    /**
     * The content view must contain a TextView with id text, since it is looked up and used
     * without a null check.
     */
    private static PopupWindow buildTipsPopupWindow(final Context context, final Runnable onClick, String msg, View contentView, long duration) {
        final PopupWindow window = new PopupWindow(context);
        window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setContentView(contentView);
        window.setOutsideTouchable(true);
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        window.setBackgroundDrawable(colorDrawable);

        TextView tvShow = contentView.findViewById(R.id.text);
        tvShow.setText(msg);
        // When onClick is given, a tap runs it and does not dismiss the popup, so the callback
        // must dismiss the popup if that is wanted.
        tvShow.setOnClickListener(v -> {
            if (onClick != null) {
                onClick.run();
            } else {
                window.dismiss();
            }
        });
        Runnable dismissRunnable = window::dismiss;
        // A duration of zero or less keeps the popup until it is tapped, touched outside, or
        // dismissed by code.
        if (duration > 0) {
            //超过一定时间自动隐藏
            contentView.postDelayed(dismissRunnable, duration);
        }
        // Removes the pending auto-dismiss when the popup closes earlier, so no delayed dismiss
        // stays queued on the content view.
        window.setOnDismissListener(() -> contentView.removeCallbacks(dismissRunnable));
        BAWHelper.checkBAW(window.getContentView());
        return window;
    }

}
