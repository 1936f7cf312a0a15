package com.tencent.rewardedad.controller.utils;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;
import java.util.regex.Pattern;

/**
 * 广告工具类
 */
public class AdUtil {
    /**
     * Holds screen size, numeric checks and main-thread dispatch helpers. The sizes are filled
     * once by initParams and then read from the public static fields.
     */
    private static final String TAG = "TadUtil";

    /**
     * Bound to the main looper when the class loads, so posted runnables always run on the UI
     * thread.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private static boolean isInited = false;
    public static int sWidth = 0;
    public static int sHeight = 0;

    /**
     * Runs its measuring body once. isInited is set even when no WindowManager or Display is
     * found, so a later call will not try again.
     */
    public static void initParams(Context context) {
        if ((context != null) && !isInited) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                Display display = windowManager.getDefaultDisplay();
                if (display != null) {
                    Point point = new Point();
                    if (Build.VERSION.SDK_INT >= 17) {
                        display.getRealSize(point);
                    } else if (Build.VERSION.SDK_INT >= 14) {
                        try {
                            Method method1 = Display.class.getMethod("getRawWidth");
                            point.x = (Integer) method1.invoke(display);

                            Method method2 = Display.class.getMethod("getRawHeight");
                            point.y = (Integer) method2.invoke(display);
                        } catch (Exception e) {
                            Log.e(TAG, "error when get display size", e);
                        }
                    }
                    // point.x，take the min
                    int width = Math.min(point.x, point.y);
                    // point.y, take the max
                    int height = Math.max(point.x, point.y);

                    // save the params
                    if (width >= sWidth) {
                        sWidth = width;
                    }
                    // Both values only ever grow. Width takes the shorter side and height the
                    // longer, so a landscape 2400×1080 screen stores sWidth 1080 and sHeight 2400.
                    if (height >= sHeight) {
                        sHeight = height;
                    }
                }
            }

            isInited = true;
        }

        Log.d(TAG, "initParams, sWidth: " + sWidth + ", sHeight: " + sHeight);
    }

    /**
     * Accepts only ASCII digits, so "-1" and "1.5" return false. The empty check is needed because
     * "[0-9]*" matches an empty string.
     */
    public static boolean isNumeric(String str) {
        if (str == null || "".equals(str)) {
            return false;
        }
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    /**
     * ui线程中运行runnable
     *
     * @param runnable 任务
     * @param delay    发送延时(ms)，0代表马上发送
     */
    public static void runOnUiThread(Runnable runnable, long delay) {
        if (runnable == null) {
            return;
        }
        // Any delay of zero or less counts as immediate.
        if (delay > 0) {
            HANDLER.postDelayed(runnable, delay);
        } else {
            // When already on the main thread the runnable runs at once, before this method
            // returns. On any other thread it is posted.
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                runnable.run();
            } else {
                HANDLER.post(runnable);
            }
        }
    }
}
