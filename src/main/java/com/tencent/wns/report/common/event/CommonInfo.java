/*
 * Collects device details into static fields that stay as empty strings and -1 until init is
 * called. The init method builds hardware_os as "<model>;Android <release>,level <api level>".
 * Each lookup swallows any Throwable: model, release and API level then fall back to the text
 * "null", while getBrand returns a real null.
 */
package com.tencent.wns.report.common.event;

import android.content.Context;
import android.os.Build;

import com.tencent.qqsports.common.util.SystemUtil;

public class CommonInfo {
	public static String hardware_os = "";
	public static byte platformId = -1;
	public static String productId = "";
	public static String brand = "";	
	public static String model = "";

	public static void init(Context context) {
		hardware_os = getPlatform();
		// The platform id is a fixed constant rather than something read from the device.
		platformId = 1;
		productId = context.getPackageName();
		brand = getBrand();
		model = getDeviceName();
	}

	private static String getPlatform() {
		StringBuffer platform = new StringBuffer();
		platform.append(getDeviceName());
		platform.append(";");
		platform.append("Android ").append(getVersion());
		platform.append(",level ").append(getApiLevel());

		return platform.toString();
	}

	private static String getDeviceName() {
		try {
			return SystemUtil.getModel();
		} catch (Throwable e) {
		}

		return "null";

	}

	private static String getVersion() {
		try {
			return android.os.Build.VERSION.RELEASE;
		} catch (Throwable e) {
		}

		return "null";

	}

	private static String getApiLevel() {
		try {
			// VERSION.SDK is the API level kept as a String, so it can be appended without
			// conversion.
			return android.os.Build.VERSION.SDK;
		} catch (Throwable e) {
		}

		return "null";

	}

	private static String getBrand() {
		String brand = null;
		try {
			brand = android.os.Build.BRAND;
		} catch (Throwable e) {
		}

		return brand;
	}
}
