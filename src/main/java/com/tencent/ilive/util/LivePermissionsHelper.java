package com.tencent.ilive.util;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * The prepare page's permission steps and their shared request code. The steps run in the order
 * of their state codes (phone, camera, audio, storage); a step runs only when its code is greater
 * than the one the chain resumes from. A denied optional prompt is held back for a while after the
 * denial time saved under its key.
 */
public final class LivePermissionsHelper {
    public static final int PERMISSION_REQ_CODE = 0x1001;

    public static final int REQUEST_STATE_ZERO = 0;
    public static final int REQUEST_STATE_PHONE = 1;
    public static final int REQUEST_STATE_CAMERA = 2;
    public static final int REQUEST_STATE_AUDIO = 3;
    public static final int REQUEST_STATE_STORAGE = 4;

    /** How long a denied prompt is not asked again. */
    static final long REQUEST_INTERVAL_MS = 48L * 60 * 60 * 1000;

    private static final String SP_NAME = "live_permissions";

    /** The permissions that going live cannot do without. */
    private static final String[] LIVE_PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private LivePermissionsHelper() {
    }

    /** True while one of the permissions going live needs is not granted. */
    public static boolean shouldShowPermissionAct(Context context) {
        for (String permission : LIVE_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    /** True unless the prompt saved under the key was denied less than the interval ago. */
    public static boolean shouldRequest(Context context, String key) {
        long rejectTime = prefs(context).getLong(key, 0L);
        return rejectTime == 0L || System.currentTimeMillis() - rejectTime >= REQUEST_INTERVAL_MS;
    }

    public static void saveRejectTime(Context context, String key) {
        prefs(context).edit().putLong(key, System.currentTimeMillis()).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
