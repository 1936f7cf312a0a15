/*
 * Each developer switch is on when its named file exists in the app's files directory; the target
 * environment is instead the trimmed text of its file. All paths come from the one dir helper.
 */
package com.tencent.falco.utils;

import android.content.Context;

import java.io.File;

/** Developer switches kept as marker files in the app's files directory. */
public final class DevOptUtil {
    private DevOptUtil() {
    }

    private static File dir(Context context) {
        // With a null context, paths resolve under the current directory, while isTestEnv,
        // isLiteSDK and getTargetTestEnvStr return false or "" at once.
        return context == null ? new File(".") : context.getFilesDir();
    }

    public static String getTestEnvFilePath(Context context) {
        return new File(dir(context), "live_test_env").getAbsolutePath();
    }

    public static String getPlayerFilePath(Context context) {
        return new File(dir(context), "live_open_sdk_player").getAbsolutePath();
    }

    public static String getLiteSdkFilePath(Context context) {
        return new File(dir(context), "live_lite_sdk").getAbsolutePath();
    }

    private static String targetEnvPath(Context context) {
        return new File(dir(context), "live_target_test_env").getAbsolutePath();
    }

    public static boolean isTestEnv(Context context) {
        return context != null && FileUtil.exists(getTestEnvFilePath(context));
    }

    public static boolean isLiteSDK(Context context) {
        return context != null && FileUtil.exists(getLiteSdkFilePath(context));
    }

    public static String getTargetTestEnvStr(Context context) {
        String s = context == null ? null : FileUtil.readString(targetEnvPath(context));
        // A missing or unreadable file gives "", never null.
        return s == null ? "" : s.trim();
    }

    public static void setTargetTestEnv(Context context, String env) {
        // Creates the file and its parent directories if needed; a null env writes an empty file.
        FileUtil.writeString(targetEnvPath(context), env);
    }
}
