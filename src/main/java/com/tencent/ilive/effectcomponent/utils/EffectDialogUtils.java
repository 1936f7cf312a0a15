/*
 * Builds an untitled Dialog around a given view that fills the window from the bottom edge with no
 * dimming and a transparent background, and keeps the system bars hidden by reapplying immersive
 * flags whenever the system shows them again. Touching outside cancels it. If the dialog has no
 * window or no window attributes, it is returned with only the content and cancel settings
 * applied.
 */
package com.tencent.ilive.effectcomponent.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class EffectDialogUtils {

    public static Dialog createEffectDialog(Context context, View contentView) {
        final Dialog dialog = new Dialog(context);
        // Must come before setContentView, because the window does not accept feature requests
        // once content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        if (window == null) {
            return dialog;
        }

        WindowManager.LayoutParams params = window.getAttributes();
        if (params == null) {
            return dialog;
        }


        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        // 0 removes the dim behind the dialog.
        params.dimAmount = 0f;

        // Drops the default decor padding so the content reaches the screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);

        //沉浸模式处理
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // Each time the system bars reappear the flags are set again; on API 19 and up
        // IMMERSIVE_STICKY lets a swipe show the bars briefly before they hide, while older
        // versions use LOW_PROFILE instead.
        window.getDecorView().setOnSystemUiVisibilityChangeListener(
                visibility -> {
                    // 系统UI可见性变化时重新隐藏系统栏
                    int flags;
                    if (Build.VERSION.SDK_INT >= 19) {
                        //底部导航栏
                        flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                    } else {
                        //低版本
                        flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LOW_PROFILE;
                    }
                    window.getDecorView().setSystemUiVisibility(flags);
                });

        // params was edited in place; setting it back applies gravity, size and dim to the window.
        window.setAttributes(params);

        return dialog;
    }

}
