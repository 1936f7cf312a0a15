/*
 * Turns a local APK path into a URI and starts an ACTION_VIEW intent for it with the
 * package-archive MIME type. The URI is a FileProvider content URI when DownloadConfig supplies an
 * authority, and a plain file URI otherwise.
 */
package com.tencent.qqsports.upgrade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.tencent.qqsports.download.DownloadConfig;
import com.tencent.qqsports.logger.Loger;

import java.io.File;

/**
 * Hands a downloaded APK to the system package installer.
 */
public class ApkInstaller {
    private static final String TAG = "ApkInstaller";
    private static final String APK_MIME = "application/vnd.android.package-archive";

    private ApkInstaller() {
    }

    /**
     * Starts the installer for the file; false when there is no context, no file or no installer.
     */
    public static boolean directInstallApk(Context context, String filePath) {
        // The path must name an existing regular file; a directory or a missing file fails here.
        if (context == null || TextUtils.isEmpty(filePath) || !new File(filePath).isFile()) {
            Loger.w(TAG, "cannot install, context: " + context + ", filePath: " + filePath);
            return false;
        }
        try {
            File file = new File(filePath);
            String authority = DownloadConfig.getFileAuthority();
            // The authority must match a FileProvider whose paths cover the file, or getUriForFile
            // throws and the catch below returns false.
            Uri uri = TextUtils.isEmpty(authority) ? Uri.fromFile(file) : FileProvider.getUriForFile(context, authority, file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, APK_MIME);
            // Lets the installer read the content URI that this intent hands over.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (!(context instanceof Activity)) {
                // Starting an activity from a non-activity context without a new task makes
                // startActivity throw.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Loger.e(TAG, "install apk failed: " + e);
            return false;
        }
    }
}
