/*
 * Reads the permissions and request code from its intent, shows the system prompt, hands the
 * result to the static pending callback once, then finishes.
 */
package com.tencent.okweb.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * A see-through activity that shows the system permission prompt and reports the answer to the
 * pending RequestPermission callback.
 */
public class ProxyPermissionActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissions = getIntent().getStringArrayExtra(RequestPermission.EXTRA_PERMISSIONS);
        // With nothing to ask, it finishes without calling the pending callback, which stays set.
        if (permissions == null || permissions.length == 0) {
            finish();
            return;
        }
        requestPermissions(permissions, getIntent().getIntExtra(RequestPermission.EXTRA_REQUEST_CODE, 0));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A permission with no matching result counts as denied: for two permissions and
            // results [GRANTED], the second is denied.
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        PermissionCallback callback = RequestPermission.sPendingCallback;
        // Cleared before the call, so a callback that starts a new request keeps the callback it
        // stores.
        RequestPermission.sPendingCallback = null;
        if (callback != null) {
            if (denied.isEmpty()) {
                callback.onPermissionGranted(permissions, requestCode);
            } else {
                callback.onPermissionDenied(denied, requestCode);
            }
        }
        finish();
    }
}
