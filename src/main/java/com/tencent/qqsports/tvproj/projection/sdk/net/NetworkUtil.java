/*
 * Classifies the current connection into an APN value and caches it in the static NetInfo.
 * getNetInfo(Context) checks ConnectivityManager first and reads SSID and BSSID for Wi-Fi.
 * Otherwise getMobileNetInfo combines the telephony network type, the operator from getSimOperator
 * and whether a default proxy is set. Public queries go through getApn and re-probe only while the
 * cache shows no detection (or, for isNetworkActive, no network); refreshNetwork forces a probe,
 * and every probe also writes isNetworkActive.
 */
package com.tencent.qqsports.tvproj.projection.sdk.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tencent.qqsports.tvproj.common.TVGlobalVars;
import com.tencent.qqsports.tvproj.projection.sdk.manage.ProjectSetttingManager;

public class NetworkUtil {

	/**
	 * Coarse groups returned by getGroupNetType; LTE and every unrecognised APN value land in
	 * GROUP_NETTYPE_UNKNOWN.
	 */
	public static final byte GROUP_NETTYPE_2g = (byte) 1;
	public static final byte GROUP_NETTYPE_3g = (byte) 2;
	public static final byte GROUP_NETTYPE_WIFI = (byte) 3;
	public static final byte GROUP_NETTYPE_UNKNOWN = (byte) 4;

	/*
	 * Operator serial number
	 */
	public final static int OPERATOR_UNKNOWN = -1;
	public final static int OPERATOR_CHINA_MOBILE = 0;
	public final static int OPERATOR_CHINA_UNICOM = 1;
	public final static int OPERATOR_CHINA_TELECOM = 2;
	/**
	 * Must stay above netInfo: static initializers run in text order, so the probe below can
	 * overwrite this default, whereas an initializer placed after it would reset the probe's
	 * result to true.
	 */
	private static boolean isNetworkActive = true;

	/**
	 * Probed once at class load with the settings manager's context; all later reads use this
	 * cache until another probe replaces it.
	 */
	private static NetInfo netInfo = getNetInfo(ProjectSetttingManager.getContext());

	private static boolean isHotSpotWifi;

	static {

		isHotSpotWifi = false;
	}

	/**
	 * Re-probes only while the cache shows no detection or no network, so a returning connection
	 * is noticed here, but a loss after a good probe still reads true until refreshNetwork runs.
	 */
	public static boolean isNetworkActive() {
		if (netInfo.apn == APN.UN_DETECT || netInfo.apn == APN.NO_NETWORK) {
			refreshNetwork();
		}
		return isNetworkActive;
	}

	public static boolean isWap() {
		return !TextUtils.isEmpty(Proxy.getDefaultHost());
	}

	/**
	 * Wi-Fi is tested first; each helper reads the cache through getApn, which may itself trigger
	 * a probe.
	 */
	public static int getGroupNetType() {
		if (isWifi()) {
			return GROUP_NETTYPE_WIFI;
		}
		if (is3G()) {
			return GROUP_NETTYPE_3g;
		}
		if (is2G()) {
			return GROUP_NETTYPE_2g;
		}
		return GROUP_NETTYPE_UNKNOWN;
	}

	public static boolean isWifi() {
		return getApn() == APN.WIFI;
	}

	public static boolean is2G() {
		APN apn = getApn();
		return apn == APN.CMNET || apn == APN.CMWAP || apn == APN.UNINET
				|| apn == APN.UNIWAP;
	}

	/**
	 * CTWAP and CTNET count as 3G for any network type, since getMobileNetInfo assigns them to
	 * OPERATOR_CHINA_TELECOM without looking at the type.
	 */
	public static boolean is3G() {
		APN apn = getApn();
		return apn == APN.CTWAP || apn == APN.CTNET || apn == APN.WAP3G
				|| apn == APN.NET3G;
	}

	public static NetInfo getNetInfo() {
		if (netInfo.apn == APN.UN_DETECT) {
			refreshNetwork();
		}
		return netInfo;
	}

	public static APN getApn() {
		return getNetInfo().apn;
	}

	public static void refreshNetwork() {

		APN oldAPN = netInfo.apn;
		String oldssid = netInfo.ssid;
		netInfo = getNetInfo(ProjectSetttingManager.getContext());
		if (oldAPN == netInfo.apn && oldAPN == APN.WIFI) {
			if (netInfo.apn == APN.WIFI && !TextUtils.isEmpty(oldssid)) {
				oldssid.equals(netInfo.ssid);
			}

		}
	}

	private static NetInfo getNetInfo(Context context) {

		NetInfo ni = new NetInfo();
		NetworkInfo netWorkInfo = null;
		try {
			ConnectivityManager connectMgr = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectMgr != null) {
				netWorkInfo = connectMgr.getActiveNetworkInfo();
			}
			// No active network, or an unavailable one, ends the probe with NO_NETWORK and clears
			// isNetworkActive; if the lookup throws, the exception is dropped and the method
			// carries on as connected with a possibly null netWorkInfo, taking the mobile branch.
			if (null == netWorkInfo || !netWorkInfo.isAvailable()) {
				isNetworkActive = false;
				ni.apn = APN.NO_NETWORK;
				return ni;
			}
		} catch (Exception e) {

		}
		isNetworkActive = true;
		Context context1 = TVGlobalVars.getGlobalContext();
		// The Wi-Fi branch also needs the global context; without it a Wi-Fi connection is
		// classified by getMobileNetInfo.
		if (null != netWorkInfo
				&& netWorkInfo.getType() == ConnectivityManager.TYPE_WIFI
				&& context1 != null) {
			ni.apn = APN.WIFI;
			android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) context1
					.getApplicationContext().getSystemService(
							Context.WIFI_SERVICE);
			if (wifi != null) {
				android.net.wifi.WifiInfo wifiInfo = null;
				try {
					wifiInfo = wifi.getConnectionInfo();
					if (wifiInfo != null) {
						ni.bssid = wifiInfo.getBSSID();
						ni.ssid = wifiInfo.getSSID();
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		} else {
			ni = getMobileNetInfo(context);
		}
		return ni;
	}

	private static NetInfo getMobileNetInfo(Context context) {
		NetInfo ni = new NetInfo();
		boolean isWap = isWap();
		ni.isWap = isWap;
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String curNetworkOperator = tm.getNetworkOperator();
		ni.networkOperator = curNetworkOperator;
		int curNetworkType = tm.getNetworkType();
		ni.networkType = curNetworkType;
		// LTE is decided before the operator lookup, so it is reported for every operator, proxy
		// or not.
		if (curNetworkType == TelephonyManager.NETWORK_TYPE_LTE) {// 4g网络
			ni.apn = APN.LTE;
			return ni;
		}

		// Example: operator code 46001 with NETWORK_TYPE_HSDPA and no default proxy gives
		// OPERATOR_CHINA_UNICOM and then NET3G; the same code with NETWORK_TYPE_EDGE gives UNINET.
		switch (getSimOperator(curNetworkOperator)) {
		case OPERATOR_CHINA_MOBILE:
			if (curNetworkType == TelephonyManager.NETWORK_TYPE_GPRS
					|| curNetworkType == TelephonyManager.NETWORK_TYPE_EDGE) {
				if (isWap) {
					ni.apn = APN.CMWAP;
				} else {
					ni.apn = APN.CMNET;
				}
				break;
			}
			if (isWap) {
				ni.apn = APN.UNKNOW_WAP;
			} else {
				ni.apn = APN.UNKNOWN;
			}
			break;

		case OPERATOR_CHINA_UNICOM:
			if (curNetworkType == TelephonyManager.NETWORK_TYPE_GPRS
					|| curNetworkType == TelephonyManager.NETWORK_TYPE_EDGE) {
				if (isWap) {
					ni.apn = APN.UNIWAP;
				} else {
					ni.apn = APN.UNINET;
				}
				break;
			}
			if (curNetworkType == TelephonyManager.NETWORK_TYPE_UMTS
					|| curNetworkType == TelephonyManager.NETWORK_TYPE_HSDPA
					|| curNetworkType == TelephonyManager.NETWORK_TYPE_HSPAP
					|| curNetworkType == TelephonyManager.NETWORK_TYPE_HSPA) {
				if (isWap) {
					ni.apn = APN.WAP3G;
				} else {
					ni.apn = APN.NET3G;
				}
				break;
			}
			if (isWap) {
				ni.apn = APN.UNKNOW_WAP;
			} else {
				ni.apn = APN.UNKNOWN;
			}
			break;

		case OPERATOR_CHINA_TELECOM:
			if (isWap) {
				ni.apn = APN.CTWAP;
			} else {
				ni.apn = APN.CTNET;
			}
			break;

		// An unrecognised operator is handled like OPERATOR_CHINA_MOBILE: GPRS or EDGE become
		// CMWAP or CMNET, anything else UNKNOW_WAP or UNKNOWN.
		case OPERATOR_UNKNOWN:

		default:
			if (curNetworkType == TelephonyManager.NETWORK_TYPE_GPRS
					|| curNetworkType == TelephonyManager.NETWORK_TYPE_EDGE) {
				if (isWap) {
					ni.apn = APN.CMWAP;
				} else {
					ni.apn = APN.CMNET;
				}
				break;
			}
			if (isWap) {
				ni.apn = APN.UNKNOW_WAP;
			} else {
				ni.apn = APN.UNKNOWN;
			}
			break;
		}
		return ni;
	}

	public static int getSimOperator(String curSpn) {
		// Null, empty or unlisted codes yield OPERATOR_UNKNOWN; matching is exact string equality.
		if (!TextUtils.isEmpty(curSpn)) {
			if (curSpn.equals("46000") || curSpn.equals("46002")
					|| curSpn.equals("46007")) {

				return OPERATOR_CHINA_MOBILE;
			} else if (curSpn.equals("46001")) {
				return OPERATOR_CHINA_UNICOM;
			} else if (curSpn.equals("46003")) {
				return OPERATOR_CHINA_TELECOM;
			}
		}
		return OPERATOR_UNKNOWN;
	}

	public static void setIsHotWifi(boolean isHotSpotWifi) {
		NetworkUtil.isHotSpotWifi = isHotSpotWifi;
	}

	public static boolean getIsHotWifi() {
		return isHotSpotWifi;
	}

	/**
	 * Airplane mode will affect data connection
	 * @param context
	 * @return true when airplane mode is on
	 */
	public static boolean IsAirModeOn(Context context) {
		return Settings.System.getInt(context.getContentResolver(),
				Settings.System.AIRPLANE_MODE_ON, 0) == 1;
	}

	public static int getWifiSignalStrength() {
		// Stays -1 when there is no global context, no Wi-Fi manager or connection info, or the
		// lookup throws.
		int signalStrength = -1;
		Context context = TVGlobalVars.getGlobalContext();
		if (context != null) {
			android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) context
					.getApplicationContext().getSystemService(
							Context.WIFI_SERVICE);
			if (wifi != null) {
				try {
					android.net.wifi.WifiInfo wifiInfo = wifi
							.getConnectionInfo();
					if (wifiInfo != null) {
						// 这样calculateSignalLevel返回值正好为[0-4]
						signalStrength = WifiManager.calculateSignalLevel(
								wifiInfo.getRssi(), 5);
					}
				} catch (Throwable e) {
				}
			}
		}
		return signalStrength;
	}

	public static boolean isMobileNetwork(Context context) {
		boolean isMobileNetwork = false;
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connMgr != null) {
			NetworkInfo netInfo = connMgr.getActiveNetworkInfo();
			// Requires isConnected, stricter than the isAvailable test in getNetInfo; Wi-Fi and
			// other non-mobile types give false.
			if (netInfo != null && netInfo.isConnected()) {
				int curType = netInfo.getType();
				isMobileNetwork = (curType == ConnectivityManager.TYPE_MOBILE
						|| curType == ConnectivityManager.TYPE_MOBILE_DUN
						|| curType == ConnectivityManager.TYPE_MOBILE_HIPRI
						|| curType == ConnectivityManager.TYPE_MOBILE_MMS
						|| curType == ConnectivityManager.TYPE_MOBILE_SUPL);
			}
		}
		return isMobileNetwork;
	}
}
