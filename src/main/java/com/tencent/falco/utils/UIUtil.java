/*
 * Reads display metrics and configuration from a Context, converts between dp and pixels, and sets
 * status and navigation bar state on an Activity's window. It also clears references that the
 * input method manager holds to a context's views, and asks for the audio service through the
 * application context. Every method is static and keeps no state.
 */
package com.tencent.falco.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/** Screen sizes, unit conversion and window flags. */
public final class UIUtil {
    private UIUtil() {
    }

    public static float getScreenDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest value for positive input: 10dp at
        // density 2.75 is 27.5, giving 28.
        return (int) (dp * getScreenDensity(context) + 0.5f);
    }

    public static int px2dp(Context context, float px) {
        // The same rounding in the other direction: 100px at density 2.75 is about 36.4, giving
        // 36.
        return (int) (px / getScreenDensity(context) + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static boolean isScreenPortrait(Context context) {
        // Any orientation other than landscape, undefined included, counts as portrait.
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    public static void setStatusBarColor(Activity activity, int color) {
        // Window.setStatusBarColor exists only from API 21; on older versions the call is skipped.
        if (activity != null && Build.VERSION.SDK_INT >= 21) {
            activity.getWindow().setStatusBarColor(color);
        }
    }

    /** Hides the status bar (and, when asked, the navigation bar). */
    public static void setFullscreen(Activity activity, boolean fullscreen, boolean hideNavigation) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (fullscreen) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // setSystemUiVisibility replaces all the flags, so a later call with hideNavigation false
        // shows the navigation bar again; LAYOUT_STABLE is always kept.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (fullscreen) {
            flags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        if (hideNavigation) {
            flags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }

    public static int getNavigationBarHeight(Activity activity) {
        // Returns the platform's configured dimension, which is read even when no bar is shown;
        // returns 0 when the resource does not exist.
        int id = activity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    /** True when the window's content is shorter than the display by a navigation bar. */
    public static boolean isNavigationBarVisible(Window window) {
        if (window == null) {
            return false;
        }
        Point real = new Point();
        window.getWindowManager().getDefaultDisplay().getRealSize(real);
        View content = window.getDecorView();
        // A decor view whose height is still 0, because it has not been laid out, reads as no bar.
        return content.getHeight() > 0 && content.getHeight() < real.y;
    }

    /** Lets go of the views the input method manager still points at after the activity ends. */
    public static void fixInputMethodManagerLeak(Context context) {
        if (context == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // Each field is tried on its own, so a field missing on this platform does not stop the
        // others.
        for (String name : new String[]{"mCurRootView", "mServedView", "mNextServedView"}) {
            try {
                Field f = InputMethodManager.class.getDeclaredField(name);
                f.setAccessible(true);
                Object view = f.get(imm);
                // Contexts are compared by identity, so views that belong to other contexts are
                // left in place.
                if (view instanceof View && ((View) view).getContext() == context) {
                    f.set(imm, null);
                }
            } catch (ReflectiveOperationException | RuntimeException ignored) {
                // field not on this Android version
            }
        }
    }

    /** The audio manager keeps the first context it was asked from; ask it from the application. */
    public static void fixAudioManagerLeak(Context context) {
        if (context != null) {
            context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        }
    }
}
