/*
 * Forwards safe-mode trace calls to WnsLogUtils.autoTrace, but only after initLogger has found the
 * main or WNS process and set enable, so traces from any other process are dropped.
 */
package com.tencent.safemode;

import android.content.Context;

import com.tencent.base.util.ProcessUtils;
import com.tencent.wns.log.WnsLogUtils;

public class SafeModeLog {

	private static final String TAG = "SafeMode";

	public static boolean enable = false;

	public static void trace(int level, String tag, String msg, Throwable tr) {
		if (enable) {
			WnsLogUtils.autoTrace(level, tag, msg, tr);
		}
	}

	/**
	 * 初始化file logger
	 * 
	 * @param context
	 */
	public static void initLogger(Context context) {
		if (ProcessUtils.isMainProcess(context)) {
            WnsLogUtils.v(TAG, "initlog");
            enable = true;
		} else if (ProcessUtils.isWnsProcess(context)) {
            WnsLogUtils.v(TAG, "initlog");
            enable = true;
		}
	}

}
