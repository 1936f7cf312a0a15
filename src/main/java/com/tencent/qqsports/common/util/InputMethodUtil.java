/*
 * Static helpers that read or change an Activity's soft input mode, hide the soft keyboard and
 * estimate whether it is showing. Each method tolerates a null activity or window and then does
 * nothing, returns -1 or returns false. isKeyBoardShow trusts SystemUtil's IME height when it is
 * zero or more, and otherwise measures the window's visible frame against the screen height.
 */
package com.tencent.qqsports.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.logger.Loger;

/**
 * Description: 软输入工具类
 */
public class InputMethodUtil {
    private static final String TAG = "SoftInputUtil";

    /**
     * Threshold in dp for the visible-frame fallback: a gap below the frame at or under this size
     * is not counted as a keyboard.
     */
    private static final int SOFTKEY_MIN_HEIGHT = 60;// 判定输入法展示的最小高度(dp)

    /**
     * 设置输入法的mode
     */
    public static void adjustSoftInputMode(Activity activity, int newMode) {
        Loger.d(TAG, "adjustSoftInputMode: newMode " + newMode);
        // getSoftInputMode is null-safe, so it can run before the null check. The early return
        // skips a mode that is already set and any negative mode, and -1 is what getSoftInputMode
        // reports when there are no window attributes.
        if (getSoftInputMode(activity) == newMode || newMode < 0 || activity == null || activity.isFinishing()) {
            return;
        }
        Window win = activity.getWindow();
        if (win != null) {
            win.setSoftInputMode(newMode);
        }
    }

    /**
     * 返回当前输入法状态
     */
    public static int getSoftInputMode(Activity activity) {
        Window win = activity != null ? activity.getWindow() : null;
        WindowManager.LayoutParams lp = win != null ? win.getAttributes() : null;
        return lp != null ? lp.softInputMode : -1;
    }

    /**
     * 尝试隐藏输入法
     */
    public static void hideKeyboard(Activity activity) {
        Loger.d(TAG, "hideKeyboard: ");
        Window win = activity != null ? activity.getWindow() : null;
        View curDecorView = win != null ? win.getDecorView() : null;
        if (curDecorView == null) {
            return;
        }
        // Hiding is keyed on the decor view's window token, so no particular focused view has to
        // be passed in; flags 0 adds no extra conditions.
        InputMethodManager imm = (InputMethodManager) CApplication.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(curDecorView.getWindowToken(), 0);
        }
    }


    /**
     * 尝试检测输入法面板是否正在展示
     */
    public static boolean isKeyBoardShow(Activity activity) {
        Loger.d(TAG, "isKeyBoardShow: ");
        boolean isShowing = false;
        if (activity == null) {
            return isShowing;
        }

        int keyboardHeight = SystemUtil.getIMEVisibleHeight();
        // A non-negative height from SystemUtil is used as-is. A negative one sends the check to
        // the frame measurement below.
        if (keyboardHeight >= 0) {
            isShowing = keyboardHeight > 0;
        } else {
            Window win = activity.getWindow();
            if (win == null || win.getDecorView() == null) {
                return isShowing;
            }

            Rect r = new Rect();
            win.getDecorView().getWindowVisibleDisplayFrame(r);

            final int curScreenHeight = SystemUtil.getCurrentScreenHeight();
            // The gap under the visible frame is the screen height minus the frame's top and
            // height. For example, screen 2000, top 80 and height 1100 give 820, which counts as
            // showing if dpToPx(60) returns, say, 180.
            isShowing = (curScreenHeight - r.top - r.height()) > SystemUtil.dpToPx(SOFTKEY_MIN_HEIGHT);
            Loger.d(TAG, "-->isKeyBoardShow(), visible area top=" + r.top + ", height=" + r.height() + ", screen height=" + curScreenHeight
                    + ", isShowing=" + isShowing);
        }

        return isShowing;
    }

}
