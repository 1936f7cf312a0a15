package com.tencent.falco.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class KeyboardUtil {
    private KeyboardUtil() {
    }

    private static InputMethodManager imm(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            imm(activity).hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(Context context, IBinder token) {
        if (context != null && token != null) {
            imm(context).hideSoftInputFromWindow(token, 0);
        }
    }

    public static void hideKeyboard(Context context, EditText editText) {
        if (context != null && editText != null) {
            imm(context).hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(Context context, EditText editText) {
        if (context != null && editText != null) {
            editText.requestFocus();
            imm(context).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** Height of the part of the window the keyboard covers, in pixels. */
    public static int keyboardHeight(Activity activity) {
        View root = activity.getWindow().getDecorView();
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        return Math.max(0, root.getHeight() - visible.bottom);
    }

    /** True when the keyboard covers more than a fifth of the window. */
    public static boolean isKeyboardShown(Activity activity) {
        View root = activity.getWindow().getDecorView();
        return root.getHeight() > 0 && keyboardHeight(activity) > root.getHeight() / 5;
    }
}
