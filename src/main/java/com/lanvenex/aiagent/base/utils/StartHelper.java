/*
 * Holds a static weak-reference holder for an activity, which starts empty.
 */
package com.lanvenex.aiagent.base.utils;

import android.app.Activity;

/**
 * 界面启动帮助类
 */
public class StartHelper {

    private static WeakRefHolder<Activity> activityRef = new WeakRefHolder<>();
}
