/*
 * Works out how far a display cutout (notch) reaches into the screen, so callers can keep content
 * clear of it. getNotchHeight is the core: it reads the API 28 DisplayCutout from the activity's
 * root window insets. When MobileUtil reports one of four vendors, it may replace that value with
 * a vendor probe based on reflection, a system feature or a secure setting. Results are cached in
 * static fields shared by every caller, and isNotchOnLeft and isNotchOnRight pair the height with
 * the display rotation to place it on a side. applyNotchSize is a separate path that reports
 * cutout insets once, through a callback, when the view's insets are next applied.
 */
package com.tencent.qqsports.common.util;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.core.view.ViewCompat;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.toolbox.VersionUtils;

import java.lang.reflect.Method;

/**
 * Description: Notch屏幕适配工具
 */
public class NotchPhoneUtil {

    private static final String TAG = "NotchPhoneUtil";
    //华为隐藏刘海的系统设置项
    private static final String DISPLAY_NOTCH_STATUS = "display_notch_status";
    /**
     * Cached presence flag from whichever vendor probe ran first; null means not yet known, and
     * the same field serves the probes in hasOppoNotch, hasVivoNotch and hasMIUINotch.
     */
    private static Boolean deviceHasNotch;
    /**
     * Cached notch height in pixels; -1 means not computed yet and 0 means no notch was found.
     */
    private static int sNotchHeight = -1;
    /**
     * Height from the reflection probe; stays -1 until a read succeeds, so a failed read is
     * retried on the next call.
     */
    private static int huaWeiNotchSize = -1;
    //VIVO FtFeature中表示有刘海的特性值
    private static final int VIVO_NOTCH = 0x00000020;

    /**
     * 在WindowInsets的DisplayCutout中获取safeInsetLeft/Top/Right/Bottom值，
     * 通过回调返回缺口尺寸
     * @return true: 设置成功
     *          false: 不支持的OS版本或view为空
     */
    public static boolean applyNotchSize(View parent, final NotchSizeCallback notchCallback) {
        if (VersionUtils.hasP()) {
            if (parent != null) {
                // The listener fires when insets are next dispatched to the view, so the size
                // arrives after this method has already returned true.
                parent.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                    @Override
                    public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                        // 只获取一次，直接由interface返回
                        ViewCompat.setOnApplyWindowInsetsListener(v, null);
                        DisplayCutout dc = insets == null? null : insets.getDisplayCutout();
                        int leftNotchSize, rightNotchSize;
                        if (dc != null) {
                            // In landscape the notch lies on the left or right edge; in portrait
                            // it lies on the top or bottom, so top is reported as left and bottom
                            // as right. For example, a portrait cutout with top inset 80 and
                            // bottom 0 calls back (80, 0).
                            if (SystemUtil.isLandscapeOrientation()) {
                                leftNotchSize = dc.getSafeInsetLeft();
                                rightNotchSize = dc.getSafeInsetRight();
                            }
                            else {
                                leftNotchSize = dc.getSafeInsetTop();
                                rightNotchSize = dc.getSafeInsetBottom();
                            }
                        }
                        else leftNotchSize = rightNotchSize = 0;
                        if (notchCallback != null) {
                            notchCallback.onGetNotchSize(leftNotchSize, rightNotchSize);
                        }
                        // Returned without consuming them, so inset dispatch goes on past this
                        // view.
                        return insets;
                    }
                });
                // True only means the listener was installed, not that a size has been reported.
                return true;
            }
        }
        return false;
    }

    public interface NotchSizeCallback {
        // 注: 本接口只回调一次
        void onGetNotchSize(int leftNotchSize, int rightNotchSize);
    }

    /**
     * Counts a notch only when the height is positive, so the -1 that getNotchHeight returns below
     * Nougat also reads as no notch.
     */
    public static boolean isHasNotch(Activity activity) {
        return getNotchHeight(activity) > 0;
    }

    /**
     * 得到刘海屏尺寸高度，长度（矩形默认不考虑圆角），失败时返回0
     * @param activity
     * @return the height （安卓的刘海屏目前都是窄边的矩形）
     */
    public static int getNotchHeight(Activity activity) {
        // Computed once per process. Any result of 0 or more is cached, including 0, once the
        // window insets are available; before that the result is returned but not kept.
        if (sNotchHeight < 0 && VersionUtils.hasNougat()) {
            // api28之后，得到的是DisplayCutout各边的最大值
            sNotchHeight = getNotchHeightForP(activity);
            // 华为
            if (MobileUtil.isHuaWeiDevice()) {
                sNotchHeight = getNotchHeightForHuaWei(activity);
            } else if (sNotchHeight <= 0 && !VersionUtils.hasP()) {
                // p之后其它兼容方式不再支持，只允许google单一方法适配
                // 得到的是成功的刘海，或失败的0
                // 小米
                if (MobileUtil.isXiaomiDevice()) {
                    sNotchHeight = getNotchHeightForXiaoMi();
                }
                // oppo
                else if (MobileUtil.isOPPO()) {
                    sNotchHeight = getNotchHeightForOppo(activity);
                }
                // vivo
                else if (MobileUtil.isVivo()){
                    sNotchHeight = getNotchHeightForVivo(activity);
                }
            }
            // getRootWindowInsets is null until the decor view is attached to a window, for
            // example early in onCreate, so the API 28 reading had nothing to read at that point.
            if (VersionUtils.hasP() && !hasRootWindowInsets(activity)) {
                int h = sNotchHeight;
                sNotchHeight = -1;
                return h;
            }
        }
        return sNotchHeight;
    }

    private static boolean hasRootWindowInsets(Activity activity) {
        Window w = activity != null ? activity.getWindow() : null;
        View decorView = w != null ? w.getDecorView() : null;
        return decorView != null && decorView.getRootWindowInsets() != null;
    }

    public static int getRightNotchSize(Activity activity) {
        return isNotchOnRight(activity) ? getNotchHeight(activity) : 0;
    }

    public static int getLeftNotchSize(Activity activity) {
        return isNotchOnLeft(activity) ? getNotchHeight(activity) : 0;
    }


    /**
     * These vendor probes only detect presence, so a detected notch is sized as the status bar
     * height.
     */
    private static int getNotchHeightForVivo(Activity activity) {
        return hasVivoNotch(activity) ? SystemUtil.getStatusBarHeight() : 0;
    }

    private static int getNotchHeightForOppo(Activity activity) {
        return hasOppoNotch(activity) ? SystemUtil.getStatusBarHeight() : 0;
    }

    private static int getNotchHeightForXiaoMi() {
        return hasMIUINotch() ? SystemUtil.getStatusBarHeight() : 0;
    }

    private static int getNotchHeightForHuaWei(Activity activity) {
        // Reads sNotchHeight, which getNotchHeight has just set to the API 28 cutout value, so
        // that value wins over the reflection probe when positive; the hidden-notch setting forces
        // 0 either way.
        return isHuaWeiHideNotch() ? 0 : (sNotchHeight > 0 ? sNotchHeight : getNotchSizeAtHuawei(activity));
    }

    /**
     * 华为手机是否隐藏刘海
     */
    private static boolean isHuaWeiHideNotch() {
        // Any non-zero value of the secure setting means the notch is hidden; a missing setting
        // defaults to 0, which means shown.
        return MobileUtil.isHuaWeiDevice() && Settings.Secure.getInt(CApplication.getContentResolver(),
                DISPLAY_NOTCH_STATUS, 0) != 0;
    }

     /**
     * 得到p刘海屏尺寸高度，失败时返回0
     * @param activity
     * @return the height （安卓的刘海屏目前都是窄边的矩形）
     */
    private static int getNotchHeightForP(Activity activity) {
        int h = 0;
        if (VersionUtils.hasP() && activity != null) {
            Window w = activity.getWindow();
            View decorView = w != null? w.getDecorView() : null;
            WindowInsets insets = decorView != null? decorView.getRootWindowInsets() : null;
            DisplayCutout dc = insets != null? insets.getDisplayCutout() : null;
            h = getNotchSizeFromCutout(dc);
        }
        return h;
    }

    public static boolean isNotchOnLeft(Activity activity) {
        boolean res = false;
        if(activity != null && getNotchHeight(activity)>0) {
            int r = NotchPhoneUtil.getRotation(activity);
            // Only ROTATION_90 puts the notch on the left; portrait and ROTATION_180 give false
            // even when a notch exists.
            if (r == Surface.ROTATION_90) {
                res = true;
            }
        }
        return res;
    }

    public static boolean isNotchOnRight(Activity activity) {
        boolean res = false;
        if(activity != null && getNotchHeight(activity)>0) {
            int r = NotchPhoneUtil.getRotation(activity);
            // Only ROTATION_270 puts the notch on the right.
            if (r == Surface.ROTATION_270) {
                res = true;
            }
        }
        return res;
    }

    private static int getNotchSizeFromCutout(DisplayCutout dc) {
        // Takes the largest of the four safe insets, because which edge holds the notch depends on
        // rotation; for example, insets left 0, top 90, right 0 and bottom 0 give 90.
        return dc != null? Math.max(Math.max(dc.getSafeInsetLeft(), dc.getSafeInsetRight()), Math.max(dc.getSafeInsetTop(), dc.getSafeInsetBottom())) : 0;
    }

    private static int getRotation(Context context) {
        int r = Surface.ROTATION_0;
        if (context instanceof Activity) {
            WindowManager w = ((Activity) context).getWindowManager();
            Display display = w != null? w.getDefaultDisplay() : null;
            // Non-Activity contexts and a missing display fall back to rotation 0, the portrait
            // value.
            r = display != null ? display.getRotation() : 0;
        }
        return r;
    }

    private static int getNotchSizeAtHuawei(Context context) {
        if (huaWeiNotchSize < 0) {
            try {
                ClassLoader cl = context.getClassLoader();
                Class hwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
                Method get = hwNotchSizeUtil.getMethod("getNotchSize");
                int[] angle = (int[]) get.invoke(hwNotchSizeUtil);
                // Element 1 of the returned array is taken as the height; a null array or one with
                // fewer than two elements gives 0, and that 0 is cached.
                huaWeiNotchSize = angle == null || angle.length <= 1 ? 0 : angle[1];
            } catch (ClassNotFoundException e) {
                Log.e(TAG, "getNotchSizeAtHuawei ClassNotFoundException");
            } catch (NoSuchMethodException e) {
                Log.e(TAG, "getNotchSizeAtHuawei NoSuchMethodException");
            } catch (Exception e) {
                Log.e(TAG, "getNotchSizeAtHuawei Exception");
            }
        }
        // Turns the -1 left by a failed read into 0.
        return Math.max(0, huaWeiNotchSize);
    }

    private static boolean hasOppoNotch(Context context) {
        if (deviceHasNotch == null && context != null) {
            // Presence is a package manager system-feature check, cached for the rest of the
            // process.
            deviceHasNotch = context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        }
        return deviceHasNotch != null && deviceHasNotch;
    }

    private static boolean hasVivoNotch(Context context) {
        if (deviceHasNotch == null && context != null) {
            try {
                ClassLoader cl = context.getClassLoader();
                Class ftFeature = cl.loadClass("android.util.FtFeature");
                Method method = ftFeature.getMethod("isFeatureSupport", int.class);
                // On any reflection failure deviceHasNotch stays null, so this probe runs again on
                // the next call while the method returns false.
                deviceHasNotch = (boolean) method.invoke(ftFeature, VIVO_NOTCH);
            } catch (ClassNotFoundException e) {
                Log.e(TAG, "hasNotchAtVivo ClassNotFoundException");
            } catch (NoSuchMethodException e) {
                Log.e(TAG, "hasNotchAtVivo NoSuchMethodException");
            } catch (Exception e) {
                Log.e(TAG, "hasNotchAtVivo Exception");
            }
        }
        return deviceHasNotch != null && deviceHasNotch;
    }


    private static boolean hasMIUINotch() {
        if (null == deviceHasNotch) {
            try {
                Class<?> sp = Class.forName("android.os.SystemProperties");
                Method getInt = sp.getMethod("getInt", String.class, int.class);
                // Reads an integer system property through reflection with -1 as the default; only
                // the value 1 counts as a notch.
                int hasNotch = (int) getInt.invoke(sp, "ro.miui.notch", -1);
                deviceHasNotch = hasNotch == 1;
            } catch (Exception e) {
                // Unlike the probe in hasVivoNotch, a failure here is cached as false.
                deviceHasNotch = false;
                e.printStackTrace();
            }
        }
        return deviceHasNotch;
    }
}
