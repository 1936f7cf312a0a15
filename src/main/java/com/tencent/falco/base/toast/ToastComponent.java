/*
 * Every showToast overload ends in the four-argument one, which drops null or empty text and posts
 * the toast to the main looper, so any thread can call it. The resource-id overloads resolve their
 * string with the stored application context and do nothing before onCreate.
 */
package com.tencent.falco.base.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.tencent.falco.base.libapi.toast.ToastInterface;

/** Shows toasts on the main thread with the service's context. */
public class ToastComponent implements ToastInterface {
    private Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Context context) {
        // Keeping the application context avoids holding on to an activity; a null context is
        // accepted and leaves toasts off.
        this.context = context == null ? null : context.getApplicationContext();
    }

    @Override
    public void showToast(String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    @Override
    public void showToast(int msgResId) {
        if (context != null) {
            showToast(context.getString(msgResId));
        }
    }

    @Override
    public void showToast(int msgResId, int icon) {
        if (context != null) {
            showToast(context.getString(msgResId), Toast.LENGTH_SHORT, false, icon);
        }
    }

    @Override
    public void showToast(String msg, int duration) {
        showToast(msg, duration, false, ICON_NONE);
    }

    @Override
    public void showToast(String msg, boolean inCenter) {
        showToast(msg, Toast.LENGTH_SHORT, inCenter, ICON_NONE);
    }

    @Override
    public void showToast(String msg, int duration, boolean inCenter) {
        showToast(msg, duration, inCenter, ICON_NONE);
    }

    @Override
    public void showToast(final String msg, final int duration, final boolean inCenter, int icon) {
        if (context == null || msg == null || msg.isEmpty()) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(context, msg,
                        duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                if (inCenter) {
                    // Without inCenter the toast keeps the system's default position.
                    toast.setGravity(android.view.Gravity.CENTER, 0, 0);
                }
                toast.show();
            }
        });
    }

    @Override
    public void clearEventOutput() {
    }

    @Override
    public void onDestroy() {
    }
}
