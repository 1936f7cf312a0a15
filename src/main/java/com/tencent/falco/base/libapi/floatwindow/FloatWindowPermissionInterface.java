/*
 * Checks float window permission, or requests it from an Activity along with a follow-up Runnable.
 */
package com.tencent.falco.base.libapi.floatwindow;

import android.app.Activity;
import android.content.Context;

import com.tencent.falco.base.libapi.ServiceBaseInterface;

public interface FloatWindowPermissionInterface extends ServiceBaseInterface {
    boolean hasPermission(Context context);

    void requestPermissionAndDoJump(Activity activity, Runnable afterGranted);
}
