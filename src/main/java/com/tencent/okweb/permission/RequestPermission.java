/*
 * A builder whose request checks each permission against the application context. It calls back at
 * once or stores the callback in a static slot for the proxy activity to read, using the extra
 * names shared with it.
 */
package com.tencent.okweb.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.okweb.framework.core.manager.OkWebManager;

/**
 * Asks for runtime permissions from code that has no activity of its own: answers at once when all
 * are granted, else starts the given proxy activity to ask the user.
 */
public class RequestPermission {
    static final String EXTRA_PERMISSIONS = "permissions";
    static final String EXTRA_REQUEST_CODE = "request_code";
    /**
     * A single slot: a second request made before the first is answered replaces the first
     * callback, which then never hears back.
     */
    static PermissionCallback sPendingCallback;

    /**
     * Empty by default, so request with no permissions counts as all granted and calls back at
     * once.
     */
    private String[] mPermissions = new String[0];
    private int mRequestCode;
    private PermissionCallback mCallback;

    public RequestPermission permission(String... permissions) {
        mPermissions = permissions;
        return this;
    }

    public RequestPermission requestCode(int requestCode) {
        mRequestCode = requestCode;
        return this;
    }

    public RequestPermission callback(PermissionCallback callback) {
        mCallback = callback;
        return this;
    }

    public void request(Class<? extends Activity> proxyActivity) {
        Context context = OkWebManager.getInstance().getApplicationContext();
        boolean allGranted = true;
        // Stops at the first missing permission; the proxy then asks for the whole list, including
        // permissions already granted.
        for (String permission : mPermissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            }
        }
        if (allGranted) {
            if (mCallback != null) {
                mCallback.onPermissionGranted(mPermissions, mRequestCode);
            }
            return;
        }
        sPendingCallback = mCallback;
        Intent intent = new Intent(context, proxyActivity);
        intent.putExtra(EXTRA_PERMISSIONS, mPermissions);
        intent.putExtra(EXTRA_REQUEST_CODE, mRequestCode);
        // Needed because the activity is started from the application context, not from an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
