/*
 * Checks runtime permissions with ContextCompat and asks for missing ones through a fragment
 * without a view. requestPermission answers at once when there is nothing to ask or no way to ask;
 * otherwise it adds a PermissionFragment with its fields set. The fragment asks in onStart, hands
 * the combined answer to the callback once and removes itself.
 */
package com.tencent.qqsports.components.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.logger.Loger;

/**
 * Runtime permissions: whether they are granted, and asking for them through a fragment without
 * a view that hands the answer to a callback.
 */
public class PermissionUtils {
    private static final String TAG = "PermissionUtils";
    private static final String FRAG_TAG = "sports_permission_frag";
    /**
     * Passed with each request; the result handler does not compare it, since each fragment asks
     * only once.
     */
    private static final int REQUEST_CODE = 0x5e;

    private PermissionUtils() {
    }

    public interface PermissionCallback {
        /**
         * @param hasPermission all asked permissions are granted
         */
        void onPermissionResult(boolean hasPermission);
    }

    /**
     * A name of the form "android.permission.X".
     */
    public static boolean isValidPermissionStr(String permission) {
        // A prefix test only: "android.permission.CAMERA" passes, while an app-defined name does
        // not.
        return !TextUtils.isEmpty(permission) && permission.startsWith("android.permission.");
    }

    public static boolean hasPermission(String permission) {
        return !TextUtils.isEmpty(permission) && CApplication.getAppContext() != null
                && ContextCompat.checkSelfPermission(CApplication.getAppContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasPermissions(String[] permissions) {
        // Null gives false, while an empty array gives true, since the loop finds nothing missing.
        if (permissions == null) {
            return false;
        }
        for (String permission : permissions) {
            if (!hasPermission(permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Answers at once when all are granted (or the activity can't ask); else asks the user.
     */
    public static void requestPermission(Activity activity, String[] permissions, PermissionCallback callback) {
        // Before Android M, permissions are granted at install, so nothing can be asked and the
        // callback gets the current state.
        if (hasPermissions(permissions) || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (callback != null) {
                callback.onPermissionResult(hasPermissions(permissions));
            }
            return;
        }
        // Only a FragmentActivity has the needed support fragment manager, and a finishing one
        // would not start the fragment.
        if (!(activity instanceof FragmentActivity) || activity.isFinishing()) {
            Loger.w(TAG, "can't ask for permissions from " + activity);
            if (callback != null) {
                callback.onPermissionResult(false);
            }
            return;
        }
        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        PermissionFragment fragment = new PermissionFragment();
        // Set before the commit so both are in place when onStart runs; commitAllowingStateLoss
        // avoids the exception a plain commit throws after the state is saved.
        fragment.mPermissions = permissions;
        fragment.mCallback = callback;
        fm.beginTransaction().add(fragment, FRAG_TAG).commitAllowingStateLoss();
    }

    /**
     * Asks once it is attached, answers the callback and removes itself.
     */
    public static class PermissionFragment extends Fragment {
        String[] mPermissions;
        PermissionCallback mCallback;

        @Override
        public void onStart() {
            super.onStart();
            if (mPermissions != null) {
                requestPermissions(mPermissions, REQUEST_CODE);
                // Cleared so that a later onStart, as when the activity returns to the foreground,
                // does not ask again.
                mPermissions = null;
            } else if (mCallback == null) {
                remove();
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            // No results, as when the request is interrupted, count as denied; results of granted
            // and denied give false.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (mCallback != null) {
                mCallback.onPermissionResult(granted);
                // Dropped after use so the callback fires at most once.
                mCallback = null;
            }
            remove();
        }

        private void remove() {
            if (isAdded()) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
