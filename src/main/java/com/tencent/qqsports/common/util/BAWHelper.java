/*
 * Renders screens in grayscale when a remote switch asks for it, by giving a root view a hardware
 * layer whose paint has zero saturation. setRemoteConfig only stores the wanted value. restore
 * commits it to mCurrent and sets mChanged when either the old or the new state is gray, so views
 * are touched only when gray must be applied or removed. The checkBAW overloads funnel from
 * DialogFragment to Dialog to Window to the decor view. Only the Activity path checks the
 * class-name blacklist.
 */
package com.tencent.qqsports.common.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

import com.tencent.qqsports.logger.Loger;

public class BAWHelper {
    private static final String TAG = BAWHelper.class.getSimpleName();
    // 是否发生过变更
    private static boolean mChanged = false;
    // 远端的值
    private static boolean mRemoteConfig = false;
    // 当前是否是黑白, 当mChanged为true时, 这是最终结果
    private static boolean mCurrent = false;

    /**
     * 检测activity
     */
    public static void checkBAW(final Activity activity) {
        // The blacklist check applies only to the activity window; dialogs shown by a blacklisted
        // activity go through other overloads and are still converted.
        if (mChanged && !isBlackList(activity.getClass())) {
            checkBAW(activity.getWindow());
        }
    }

    /**
     * 检测Dialog
     */
    public static void checkBAW(final Dialog dialog) {
        final Window window = dialog.getWindow();
        if (window != null) {
            checkBAW(window);
        }
    }

    /**
     * 检测DialogFragment
     */
    public static void checkBAW(final DialogFragment dialogFragment) {
        final Dialog dialog = dialogFragment.getDialog();
        if (dialog != null) {
            checkBAW(dialog);
        }
    }

    /**
     * 检测Window
     */
    public static void checkBAW(final Window window) {
        if (!mChanged) {
            return;
        }
        final View decorView = window.getDecorView();
        checkBAW(decorView);
    }

    /**
     * 检测根View
     */
    public static void checkBAW(final View rootView) {
        if (!mChanged) {
            return;
        }
        // When mCurrent is false, a null paint draws the layer normally, which undoes an earlier
        // gray paint while keeping the view on a hardware layer.
        Paint paint = mCurrent ? BAWPaint.INSTANCE : null;
        // true 意味着当前是黑白的
        rootView.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }

    /**
     * 设置远端黑白配置
     */
    public static void setRemoteConfig(boolean bawConfig) {
        // Has no visible effect until restore runs.
        mRemoteConfig = bawConfig;
    }

    /**
     * 根据远端配置重新设置当前状态
     */
    public static void restore() {
        // Traces: remote true and current false gives changed true and current gray; remote false
        // and current true gives changed true and current normal, so views get a null paint; both
        // false gives changed false, and checkBAW leaves views alone.
        mChanged = mRemoteConfig || mCurrent;
        mCurrent = mRemoteConfig;
        Loger.i(TAG, "changed = " + mChanged + ", current = " + mCurrent);
    }


    public static boolean isOriginal() {
        // True unless grayscale is both in effect and active.
        return !mChanged || !mCurrent;
    }

    public static class BAWPaint {
        public static final Paint INSTANCE = getBAWPaint();

        private static Paint getBAWPaint() {
            Paint paint = new Paint();
            ColorMatrix matrix = new ColorMatrix();
            // Saturation 0 maps every color to its luminance, giving grayscale.
            matrix.setSaturation(0);
            paint.setColorFilter(new ColorMatrixColorFilter(matrix));
            return paint;
        }
    }

    public static boolean isBlackList(Class<?> clazz) {
        for (String s : BlackList.blackListClassNames) {
            // Matches the exact fully qualified name only, so subclasses of a listed activity are
            // not excluded.
            if (TextUtils.equals(s, clazz.getName())) {
                return true;
            }
        }
        return false;
    }

    interface BlackList {
        String[] blackListClassNames = {
                "com.tencent.qqsports.matchdetail.MatchDetailExActivity",
        };
    }
}
