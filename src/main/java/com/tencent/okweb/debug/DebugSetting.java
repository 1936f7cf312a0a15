/*
 * Mutable static debug switches, all off or null by default, shared across the whole process.
 */
package com.tencent.okweb.debug;

/**
 * Process-wide switches that OkWebConfiguration.Builder writes.
 */
public class DebugSetting {
    public static boolean sDebugMode = false;
    public static boolean sDisableOffline = false;
    public static boolean sDisableX5 = false;
    public static String sDevAuthority = null;
}
