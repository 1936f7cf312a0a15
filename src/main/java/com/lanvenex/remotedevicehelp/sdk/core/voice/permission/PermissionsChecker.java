/*
 * Reports whether any of a set of runtime permissions is denied to the application, using the
 * application context kept from construction.
 */
package com.lanvenex.remotedevicehelp.sdk.core.voice.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

/**
 * 检查权限是否缺失
 */

public class PermissionsChecker {

    private final Context appContext;

    public PermissionsChecker(Context context) {
        // Keeps the application context rather than the context passed in, so a checker created
        // from an Activity does not hold on to that Activity.
        appContext = context.getApplicationContext();
    }

    /**
     * 用于检测是否具备某些权限
     */
    public boolean hasMissing(String... permissions) {
        // A null array, or one with no denied entries, yields false; the loop stops at the first
        // denied permission.
        if (permissions != null) {
            for (String permission : permissions) {
                if (isMissing(permission)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isMissing(String permission) {
        // A null context or an empty permission name counts as not missing.
        return !(appContext == null || TextUtils.isEmpty(permission)) && ContextCompat.checkSelfPermission(appContext, permission) == PackageManager.PERMISSION_DENIED;
    }

}
