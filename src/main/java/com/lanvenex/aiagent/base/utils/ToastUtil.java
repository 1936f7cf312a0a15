/*
 * Shared state for ToastTask: the last message and the wall-clock time a toast was last shown.
 */
package com.lanvenex.aiagent.base.utils;

/**
 * 显示弹框的工具类
 *
 */
public class ToastUtil {

    static long lastShowTime = 0;
    static String lastMessage = null;
}
