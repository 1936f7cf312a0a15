/*
 * On success, gets the full requested array; on failure, gets only the permissions that were
 * refused.
 */
package com.tencent.okweb.permission;

import java.util.List;

/**
 * Answer to a RequestPermission.
 */
public interface PermissionCallback {
    void onPermissionGranted(String[] permissions, int requestCode);

    void onPermissionDenied(List<String> permissions, int requestCode);
}
