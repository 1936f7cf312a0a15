/*
 * Turns a local file path into a content URI string through the androidx FileProvider. It then
 * grants the named package read access to that URI, so the other app can open the file.
 */
package com.tencent.qqsports.common.files;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.tencent.qqsports.common.CApplication;

import java.io.File;

public class FileProviderUtils {

    public static String convertFileUri(Context context,String toPackageName, String filePaty) {
        return convertFileUri(context, null, toPackageName, filePaty);
    }

    public static String convertFileUri(Context context,String authority,String toPackageName, String filePaty) {
        // A null or empty path returns null, and no permission is granted.
        File file = TextUtils.isEmpty(filePaty) ? null : new File(filePaty);
        Uri converted = null;
        if (file != null) {
            // A null or empty authority falls back to CApplication's authority; getUriForFile
            // throws if the file lies outside the provider's configured paths.
            converted = FileProvider.getUriForFile(context, TextUtils.isEmpty(authority) ? CApplication.getFileAuthority(): authority, file);
            context.grantUriPermission(toPackageName, converted, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        return converted != null ? converted.toString() : null;
    }
}
