/*
 * Holds process-wide SDK state in static fields that initSDKBaseInfo fills and static getters
 * read. Initialization records the app id, config, package and process names, and starts two
 * background HandlerThreads whose handlers callers use to post work. It also posts a task on the
 * worker handler that refreshes ApnInfo and loads the app version code and label. getAppContext,
 * getSdkVersion and queryInt read the stored config, so they throw NullPointerException until
 * initSDKBaseInfo has run.
 */
package com.tencent.wns.report.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.HandlerThread;

import com.tencent.wns.report.IHLAccConfig;
import com.tencent.wns.report.common.base.ApnInfo;
import com.tencent.wns.report.common.base.HLAccInitParam;
import com.tencent.wns.report.common.utils.HLAccLog;
import com.tencent.wns.report.common.utils.PlatformUtil;
import com.tencent.wns.report.common.utils.Utils;

public class SDKBaseInfo {
	private static final String TAG = "SDKBaseInfo";
	private static int appId;
	private static String bundle = "";
	private static String sProcessName = "";
	private static String sProcessNameSubfix = "";
	private static boolean sIsMainProcess;
	private static boolean isTestMode;
	private static Handler sdkHandler;
	private static Handler reportHandler;

	public static String appLabelName = "";
	public static int appVersionCode = 0;
	public static volatile boolean appisBackground = false;

	private static IHLAccConfig ihlAccConfig;
	public static int sPid = -1;

	/**
	 * Each call starts two new HandlerThreads named with the app id; for example, app id 1000
	 * gives HLAcc_Worker_1000 and HLAcc_Report_1000.
	 */
	public static void initSDKBaseInfo(int appId, HLAccInitParam initParam, IHLAccConfig config) {
		HLAccLog.v(TAG, "initSDKBaseInfo,isTestMode:" + config.isTestMode() + ",appid:" + appId);
		isTestMode = config.isTestMode();
		sPid = android.os.Process.myPid();
		Context context = config.getAppContext();
		bundle = context.getPackageName();

		SDKBaseInfo.appId = appId;
		ihlAccConfig = config;
		sProcessName = PlatformUtil.getProcessName(context, bundle);
		// sProcessNameSubfix is still empty on the first call, so the suffix comes from the name
		// just read; e.g. process com.example.app:push in package com.example.app gives suffix
		// push and sIsMainProcess false.
		sProcessNameSubfix = getProcessNameSubfix();
		sIsMainProcess = bundle.equals(sProcessName);

		HandlerThread thread = new HandlerThread("HLAcc_Worker_" + appId, android.os.Process.THREAD_PRIORITY_BACKGROUND);
		thread.start();
		sdkHandler = new Handler(thread.getLooper());

		HandlerThread reportThread = new HandlerThread("HLAcc_Report_" + appId, android.os.Process.THREAD_PRIORITY_BACKGROUND);
		reportThread.start();
		reportHandler = new Handler(reportThread.getLooper());

		// Runs on the worker thread, so appVersionCode and appLabelName stay 0 and empty until it
		// completes, and a failed lookup leaves them at those defaults.
		sdkHandler.post(new Runnable() {
			@Override
			public void run() {
				ApnInfo.updateApn();
				try {
					Context context = ihlAccConfig.getAppContext();
					PackageInfo packInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
					appVersionCode = packInfo.versionCode;
					appLabelName = packInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
				} catch (Throwable e) {
				}
			}
		});

	}

	public static Context getAppContext() {
		return ihlAccConfig.getAppContext();
	}

	public static boolean isTestMode() {
		return isTestMode;
	}

	public static int getAppId() {
		return appId;
	}

	public static void updateAppId(int _appId) {
		appId = _appId;
	}

	public static String getBundle() {
		return bundle;
	}

	public static String getSdkVersion() {
		return ihlAccConfig.obtainSDKVersion();
	}

	public static int queryInt(String key, int min, int max, int defaultValue) {
		return ihlAccConfig.queryInt(key, min, max, defaultValue);
	}

	public static String getProcessName() {
		return sProcessName;
	}

	public static boolean isMainProcess() {
		return sIsMainProcess;
	}

	/**
	 * Returns the cached suffix when it is set; otherwise the text after the first colon, or empty
	 * when the name is empty or has no colon.
	 */
	public static String getProcessNameSubfix() {
		if (!Utils.isEmpty(sProcessNameSubfix))
			return sProcessNameSubfix;

		if (Utils.isEmpty(sProcessName) || !sProcessName.contains(":"))
			return "";

		int idx = sProcessName.indexOf(":");
		return sProcessName.substring(idx + 1);
	}

	public static Handler getSDKHandler() {
		return sdkHandler;
	}

	public static Handler getReportHandler() {
		return reportHandler;
	}
}
