/*
 * Finds the current process name by matching this process's pid against ActivityManager's list of
 * running app processes. The process counts as main when that name equals the package name
 * exactly.
 */
package com.tencent.eventcon.util;

import android.app.ActivityManager;
import android.content.Context;

/**
 * 进程相关工具类,判断是否处于主进程功能
 */
public class ProcessUtil {

    /**
     * 获取当前的进程名（包名或者包名+后缀）
     *
     * @param context 上下文
     * @return 当前进程名
     */
    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        // Stays empty when no entry matches or the lookup throws, which makes isMainProcess return
        // false.
        String processName = "";
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (manager != null && manager.getRunningAppProcesses() != null) {
                for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
                    if (process != null && process.pid == pid) {
                        processName = process.processName;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return processName;
    }

    /**
     * 判断是否是主进程
     *
     * @param context 上下文
     * @return true 是主进程 false 不是主进程
     */
    public static boolean isMainProcess(Context context) {
        // A secondary process named like "pkg:remote" does not equal the package name "pkg", so it
        // is not main. A null context also yields false.
        if (context != null && context.getPackageName().equals(getCurrentProcessName(context))) {
            return true;
        } else {
            return false;
        }
    }
}
