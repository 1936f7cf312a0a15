/*
 * Works with other apps through the system. A package lookup tells whether one is installed, and a
 * scheme or launch Intent opens it. A FileProvider content Uri with the apk MIME type hands a file
 * to the installer. Each method returns false rather than throwing when the context, the input or
 * the system call fails.
 */
package com.tencent.qqsports.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.logger.Loger;

import java.io.File;

/**
 * Whether other apps are installed, opening them, and installing a downloaded apk.
 */
public class PackageManagerUtil {
    private static final String TAG = "PackageManagerUtil";

    private PackageManagerUtil() {
    }

    public static boolean isAppInstalled(String packageName) {
        Context context = CApplication.getAppContext();
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // Throws NameNotFoundException when the package is not found, and only that exception
            // is caught.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the scheme when one is given, else the package's launch activity.
     *
     * @return whether an activity was started
     */
    public static boolean openApp(Context context, String scheme, String packageName) {
        if (context == null) {
            return false;
        }
        Intent intent = null;
        if (!TextUtils.isEmpty(scheme)) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
            // With a package set, only that app may handle the scheme.
            if (!TextUtils.isEmpty(packageName)) {
                intent.setPackage(packageName);
            }
        } else if (!TextUtils.isEmpty(packageName)) {
            // Null when the package is missing or has no launcher activity; the null check below
            // turns that into false.
            intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        }
        if (intent == null) {
            return false;
        }
        // Needed when the context is not an activity, such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // Throws ActivityNotFoundException when no app handles the scheme, which gives false.
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Loger.e(TAG, "openApp failed: " + e);
            return false;
        }
    }

    /**
     * Hands the apk file to the system installer.
     */
    public static boolean installApp(Context context, String apkPath) {
        if (context == null || TextUtils.isEmpty(apkPath) || !new File(apkPath).isFile()) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        try {
            // Throws when the file lies outside the provider's configured paths, and then a file
            // Uri is used instead.
            uri = FileProvider.getUriForFile(context, CApplication.getFileAuthority(), new File(apkPath));
        } catch (Exception e) {
            uri = Uri.fromFile(new File(apkPath));
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content Uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Loger.e(TAG, "installApp failed: " + e);
            return false;
        }
    }
}
