/*
 * Runs a connect-then-install sequence against a device and reports each stage to analytics and to
 * the caller's callbacks. MyRunnable asks the DeviceAdapter to connect; its ManagerConnectCallBack
 * forwards the connect result, then, on code 0 and only if the upgrade APK file exists, asks the
 * adapter to install, relaying progress and ending in onInstallSuccess or onInstallFail. The
 * singleton owns a background HandlerThread used to delay the success callback. Its
 * package-visible callbacks and the static pairingSucceeded flag are shared with the runnables in
 * this package.
 */
package com.lanvenex.remotedevicehelp.sdk.tvengine;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.lanvenex.icsdk.common.ICLog;
import com.lanvenex.remotedevicehelp.sdk.adapter.DeviceAdapter;
import com.lanvenex.remotedevicehelp.sdk.core.ConfirmDialogCallBack;
import com.lanvenex.remotedevicehelp.sdk.core.ConnectCallBack;
import com.lanvenex.remotedevicehelp.sdk.core.GetActivityCallBack;
import com.lanvenex.remotedevicehelp.sdk.core.InstallCallBack;
import com.lanvenex.remotedevicehelp.sdk.upgrade.UpgradeManager;
import com.lanvenex.remotedevicehelp.sdk.utils.MtaReportMng;
import com.lanvenex.transmissionsdk.api.model.DeviceInfo;
import com.lanvenex.transmissionsdk.connect.Connect;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class Manager {
	private HandlerThread handlerThread;
	private Handler handler;
	/**
	 * Supplies the Context for PairingRunnable and ToastRunnable, which call it without a null
	 * check, so it must be set before they run.
	 */
	GetActivityCallBack activityCallBack;
	ConfirmDialogCallBack confirmDialogCallBack;

	/**
	 * The thread is started before the Handler is built, because getLooper() only yields a looper
	 * once the thread is running.
	 */
	private Manager() {
		handlerThread = new HandlerThread("ManagerThread");
		handlerThread.start();
		handler = new Handler(handlerThread.getLooper());
	}

	volatile static Manager instance = null;

	/**
	 * Double-checked locking on the volatile field, so concurrent first calls create one Manager
	 * and start one background thread.
	 */
	public static Manager getInstance() {
		if (instance == null) {
			synchronized (Manager.class) {
				if (instance == null) {
					instance = new Manager();
				}
			}
		}
		return instance;
	}
	/**
	 * PairingRunnable clears this when its dialog opens and sets it when a code is entered. It
	 * reads the flag on dismiss to decide whether dismissInstallCode is called.
	 */
	static boolean pairingSucceeded;

	public native void install(DeviceInfo device, ConnectCallBack connectCallBack, InstallCallBack callBack);
	public native void confirmInstallCode(String code);
	public native void confirmDialogCode(String answer);

	public native void dismissInstallCode();

	/**
	 * Carries one connect-and-install attempt. deviceAdapter must be set for anything to happen,
	 * and manager must be set before a successful install, because that callback is posted on
	 * manager's handler.
	 */
	private class MyRunnable implements Runnable {
		Manager manager;
		private DeviceAdapter deviceAdapter;
		private ConnectCallBack connectCallBack;
		private InstallCallBack installCallBack;

		@Override
		public void run() {
			long currentTimeMillis = System.currentTimeMillis();
			ICLog.info("Manager", "start connect,time:" + currentTimeMillis);
			Map<String, String> params = new HashMap<>();
			DeviceAdapter adapter = this.deviceAdapter;
			// Without an adapter or device info the run ends here and neither callback is ever
			// invoked.
			if (adapter != null && adapter.getDeviceInfo() != null) {
				params.put("device", this.deviceAdapter.getDeviceInfo().name);
				params.put("time", String.valueOf(currentTimeMillis));
				MtaReportMng.reportEvent("t_remote_connect_started", params);
				this.deviceAdapter.connect(new ManagerConnectCallBack());
			}
		}

		/**
		 * Reports success. The install callback, if there is one, is not called directly here but
		 * posted 10 s later, whereas onInstallFail calls back immediately on the current thread.
		 */
		private void onInstallSuccess(final int code, final String msg) {
			Map<String, String> params = new HashMap<>();
			if (this.deviceAdapter.getDeviceInfo() != null) {
				params.put("device", this.deviceAdapter.getDeviceInfo().name);
			}
			MtaReportMng.reportEvent("t_remote_apk_installed", params);
			if (installCallBack != null) {
				for (int port : Connect.PORTS) {
					DeviceInfo info = new DeviceInfo();
					info.ipAddr = this.deviceAdapter.getDeviceInfo().ipAddr;
					info.port = port;
				}
				// report the installed result after a delay on the manager thread
				this.manager.handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						MyRunnable.this.installCallBack.onInstalled(code, msg);
					}
				}, 10000L);
			}
		}

		private void onInstallFail(int code, String msg) {
			ICLog.info("Manager", "connect fail");
			Map<String, String> params = new HashMap<>();
			if (deviceAdapter.getDeviceInfo() != null) {
				params.put("device", deviceAdapter.getDeviceInfo().name);
			}
			// errcode carries a connect error code, 1002 for a missing APK, or an install result
			// code, depending on which stage failed.
			params.put("errcode", String.valueOf(code));
			MtaReportMng.reportEvent("t_remote_apk_install_fail", params);
			InstallCallBack callBack = this.installCallBack;
			if (callBack != null) {
				callBack.onInstalled(code, msg);
			}
		}

		private class ManagerConnectCallBack implements ConnectCallBack {
			@Override
			public void onConnectResult(int code, String msg) {
				long currentTimeMillis = System.currentTimeMillis();
				ICLog.info("Manager", "connected,time:" + currentTimeMillis);
				Map<String, String> params = new HashMap<>();
				if (MyRunnable.this.deviceAdapter.getDeviceInfo() != null) {
					params.put("device", MyRunnable.this.deviceAdapter.getDeviceInfo().name);
				}
				params.put("time", String.valueOf(currentTimeMillis));
				params.put("errcode", String.valueOf(code));
				MtaReportMng.reportEvent("t_remote_connect_end", params);
				if (MyRunnable.this.connectCallBack != null) {
					MyRunnable.this.connectCallBack.onConnectResult(code, msg);
				}
				// Zero means connected; any other code is passed unchanged to onInstallFail, so
				// the install callback also receives connect failures.
				if (code == 0) {
					String apkFilePath = UpgradeManager.getApkFilePath();
					int apkFlag = 0;
					// apkFlag becomes 1 only for a non-empty path naming an existing regular file.
					// An empty path or a directory ends the attempt with code 1002, and install is
					// never called.
					if (!TextUtils.isEmpty(apkFilePath)) {
						File file = new File(apkFilePath);
						if (file.isFile() && file.exists()) {
							apkFlag = 1;
						}
					}
					if (apkFlag == 0) {
						MyRunnable.this.onInstallFail(1002, "need install apk");
						return;
					}
					MyRunnable.this.deviceAdapter.install(new InstallCallBack() {
						@Override
						public void onInstallProgress(int status, int progress, Object extra) {
							// Status 0 is reported as the install start; every progress event,
							// including that one, is forwarded to the caller.
							if (status == 0) {
								long startTimeMillis = System.currentTimeMillis();
								ICLog.info("Manager", "start install,time:" + startTimeMillis);
								Map<String, String> startParams = new HashMap<>();
								if (MyRunnable.this.deviceAdapter.getDeviceInfo() != null) {
									startParams.put("device", MyRunnable.this.deviceAdapter.getDeviceInfo().name);
								}
								startParams.put("time", String.valueOf(startTimeMillis));
								MtaReportMng.reportEvent("t_remote_internal_install_stared", startParams);
							}
							if (MyRunnable.this.installCallBack != null) {
								MyRunnable.this.installCallBack.onInstallProgress(status, progress, extra);
							}
						}

						@Override
						public void onInstalled(int result, String message) {
							long endTimeMillis = System.currentTimeMillis();
							ICLog.info("Manager", "onInstalled,time:" + endTimeMillis);
							Map<String, String> endParams = new HashMap<>();
							if (MyRunnable.this.deviceAdapter.getDeviceInfo() != null) {
								endParams.put("device", MyRunnable.this.deviceAdapter.getDeviceInfo().name);
							}
							endParams.put("time", String.valueOf(endTimeMillis));
							endParams.put("errcode", String.valueOf(result));
							MtaReportMng.reportEvent("t_remote_internal_install_end", endParams);
							if (result == 0) {
								MyRunnable.this.onInstallSuccess(result, message);
							} else {
								MyRunnable.this.onInstallFail(result, message);
							}
						}
					});
				} else {
					MyRunnable.this.onInstallFail(code, msg);
				}
			}
		}
	}

}
