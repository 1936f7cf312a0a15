package com.tencent.qqsports.common.immersive;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.qqsports.common.util.SystemUtil;

/**
 * Status bar handling: immersive mode (content drawn under a transparent status bar), the status
 * bar's colour and its light or dark icons, and making room for it in views.
 */
public class SystemUiManager {
    /** adjustViewHeight mode: the view grows by the status bar height and pads its top by it. */
    public static final int ADJUST_HEIGHT_AND_PADDING = 0;
    /** adjustViewHeight mode: only the top padding grows. */
    public static final int ADJUST_PADDING_ONLY = 1;

    private SystemUiManager() {
    }

    /**
     * Implemented by activities that may draw under the status bar.
     */
    public interface ImmersiveListener {
        boolean isImmersiveEnabled();

        boolean isStatusBarBgLight();
    }

    private static boolean isImmersive(Activity activity) {
        return activity instanceof ImmersiveListener && ((ImmersiveListener) activity).isImmersiveEnabled();
    }

    /**
     * Makes the status bar transparent with the content under it. Needs Android 6 (for dark
     * status bar icons); false, with nothing changed, before that.
     */
    public static boolean enableImmersiveMode(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        return true;
    }

    /**
     * Dark status bar icons on a light background, light icons otherwise.
     */
    public static void setStatusBarColor(Activity activity, boolean isBgLight) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags = isBgLight ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }

    /**
     * The status bar colour (kept transparent in immersive mode) and its icons.
     */
    public static void setStatusBarColor(Activity activity, int color, boolean isBgLight) {
        if (activity == null) {
            return;
        }
        if (!isImmersive(activity)) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(adjustStatusColor(activity, color));
        }
        setStatusBarColor(activity, isBgLight);
    }

    /**
     * Before Android 6 the icons are always light, so a light colour is darkened to keep them
     * readable.
     */
    public static int adjustStatusColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return color;
        }
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        if (hsv[2] > 0.8f) {
            hsv[2] = 0.8f;
        }
        return Color.HSVToColor(Color.alpha(color), hsv);
    }

    /**
     * height, plus the status bar height when the activity is immersive.
     */
    public static int adjustHeightForStatusBar(Activity activity, int height) {
        return isImmersive(activity) ? height + SystemUtil.getStatusBarHeight() : height;
    }

    /**
     * In an immersive activity, moves the view's content below the status bar (see the modes).
     */
    public static void adjustViewHeight(Activity activity, View view, int mode) {
        if (view == null || !isImmersive(activity)) {
            return;
        }
        int statusBarHeight = SystemUtil.getStatusBarHeight();
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight,
                view.getPaddingRight(), view.getPaddingBottom());
        if (mode == ADJUST_HEIGHT_AND_PADDING) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp != null && lp.height > 0) {
                lp.height += statusBarHeight;
                view.setLayoutParams(lp);
            }
        }
    }
}
