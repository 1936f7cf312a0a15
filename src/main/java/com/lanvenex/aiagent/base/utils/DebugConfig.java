/*
 * Holds a global debug flag that defaults to false, plus a private preferences subclass built with
 * null and zero arguments.
 */
package com.lanvenex.aiagent.base.utils;

import com.lanvenex.aiagent.base.prefs.BasePreferences;

/**
 * 调试配置
 */
public class DebugConfig {

    public static boolean debugEnabled = false;

    private static class DebugConfigPrefs extends BasePreferences {

        protected DebugConfigPrefs() {
            super(null, null, 0);
        }
    }

}
