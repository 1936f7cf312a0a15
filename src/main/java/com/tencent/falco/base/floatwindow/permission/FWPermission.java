package com.tencent.falco.base.floatwindow.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.tencent.falco.base.floatwindow.interfaces.OnFloatWindowPermissionListener;

/** The overlay ("draw over other apps") permission. */
public final class FWPermission {
    private FWPermission() {
    }

    public static boolean hasPermission(Context context) {
        return context != null && (Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(context));
    }

    /** Opens the system page for the permission unless it is held; the listener hears the state now. */
    public static void requestPermission(Activity activity, OnFloatWindowPermissionListener listener) {
        boolean granted = hasPermission(activity);
        if (!granted && activity != null && Build.VERSION.SDK_INT >= 23) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName()));
            activity.startActivity(intent);
        }
        if (listener != null) {
            listener.onPermissionResult(granted);
        }
    }
}
