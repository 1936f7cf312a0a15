/*
 * Tracks the device's current network in static state that updateApn refreshes from
 * ConnectivityManager, WifiManager and TelephonyManager, and that the getters read without
 * locking. updateApn classifies the active network as Wi-Fi or mobile and derives several values
 * from it: a 2G/3G/4G class and raw subtype, an operator guess, and a cache key held in
 * sDbApnName. For wap APNs it also sets a fixed HTTP proxy address. Any other or absent network
 * resets everything through onUnknow. setClientIp must run before updateApn for the IP to appear
 * in the Wi-Fi fallback key, and getProxy shares the class lock with updateApn.
 */
package com.tencent.wns.report.common.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tencent.base.Global;
import com.tencent.wns.network.ConnectionImpl;

import java.net.InetSocketAddress;
import java.net.Proxy;

public class ApnInfo {

	public static final int NetType_Unknow = 0;
	public static final int NetType_Wifi = 1;
	public static final int NetType_2G = 2;
	public static final int NetType_3G = 3;
	public static final int NetType_4G = 4;

	public static final int OpType_Unknown = 0;
	public static final int OpType_CM = 1;
	public static final int OpType_UNI = 2;
	public static final int OpType_CT = 3;
	public static final int OpType_wifi = 4;

	private static final int DetailNetType_Unknown = -1;
	private static final int DetailNetType_Wifi = 0;

	public static final String KEY_SSID_UNKNOWN = "ssid_unknown";
	public static final String KEY_SSID_CLIENT_IP_PREFIX = "ip_prefix_";
	public static final String KEY_UNKNOWN = "unknown";
	public static final String KEY_NONE = "none";
	
	private static String sApn = "";
	private static volatile String sClientIp = "";
	private static String sDbApnName = KEY_UNKNOWN;
	private static volatile int sNetType;
	private static volatile int sOpType;
	private static volatile boolean sIsNetworkOk = true;

	private static volatile int sDetailNetType = DetailNetType_Unknown;
	private static final String TAG = "ApnInfo";

	public static String APN_3GWAP = "3gwap"; // 联通3g
	public static String APN_CMWAP = "cmwap"; // 移动2g
	public static String APN_CTWAP = "ctwap"; // 电信2g
	public static String APN_UNIWAP = "uniwap"; // 联通2g

	public static final String PROXY_ADDRESS_3GWAP = "10.0.0.172";
	public static final String PROXY_ADDRESS_CMWAP = "10.0.0.172";
	public static final String PROXY_ADDRESS_CTWAP = "10.0.0.200";
	public static final String PROXY_ADDRESS_UNIWAP = "10.0.0.172";

	public static String sProxyAddress = "";
	public static volatile boolean sIsWap = false;
	private static volatile int ipStack = 0;

	public static void setClientIp(String ip) {
		sClientIp = ip;
	}

	public static String getClientIp() {
		return sClientIp;
	}

	public static String getDbApnName() {
		return sDbApnName;
	}

	/**
	 * An unknown network type yields an empty string.
	 */
	public static String getNetTypeStr() {
		switch (sNetType) {
		case NetType_2G:
			return "2g";
		case NetType_3G:
			return "3g";
		case NetType_Wifi:
			return "wifi";
		case NetType_4G:
			return "4g";
		default:
			return "";
		}
	}

	/**
	 * Mobile types return the trimmed, lowercase APN and Wi-Fi returns wifi. An unknown type
	 * returns the text null rather than a null reference.
	 */
	public static String getBeaconApnName() {
		switch (sNetType) {
		case NetType_2G:
		case NetType_3G:
		case NetType_4G:
			return sApn;
		case NetType_Wifi:
			return "wifi";
		default:
			return "null";
		}
	}

	public static final int getIPStack() {
		return ipStack;
	}

	/**
	 * Synchronized on the class so that concurrent refreshes don't interleave field writes. Any
	 * exception, including a null system service, is printed and leaves the fields as far as the
	 * refresh had set them.
	 */
	public synchronized static void updateApn() {
		ConnectivityManager manager;
		NetworkInfo netinfo;
		int oldNet = sNetType;
		try {

			Context context = Global.getApplicationContext();
			manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			netinfo = manager.getActiveNetworkInfo();
			// A network that is absent, unavailable or not connected resets the state and clears
			// sIsNetworkOk, which is set true again only here.
			if (netinfo != null && netinfo.isAvailable() && netinfo.isConnected()) {
				sIsNetworkOk = true;
				ipStack = ConnectionImpl.getIpStack();

				int type = netinfo.getType();
				if (type == ConnectivityManager.TYPE_WIFI) {// Wi-Fi model
					sNetType = NetType_Wifi;
					sDetailNetType = DetailNetType_Wifi;
					sOpType = ApnInfo.OpType_wifi;
					sIsWap = false;
					WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
					WifiInfo wifiInfo = wifiManager.getConnectionInfo();
					String ssid = wifiInfo.getSSID();
					String bssid = wifiInfo.getBSSID();
					if (ssid != null && ssid.contains(KEY_UNKNOWN) && bssid != null && (bssid.contains("02:00:00:00:00:00") || bssid.contains("00:00:00:00:00:00"))) {
						if (!TextUtils.isEmpty(sClientIp))
							sDbApnName = KEY_SSID_CLIENT_IP_PREFIX + sClientIp;
						else
							sDbApnName = KEY_SSID_UNKNOWN;
					} else {
						// Otherwise the SSID and BSSID are joined with no separator; e.g. Office
						// and 11:22:33:44:55:66 give ssid_Office11:22:33:44:55:66.
						sDbApnName = "ssid_" + ssid + bssid;
					}

				} else {// mobile model
					// The extra info carries the APN name. It is trimmed and lowercased so the
					// substring checks below match in any case; e.g. " CMWAP " becomes cmwap. A
					// null APN, or a non-Wi-Fi type other than TYPE_MOBILE, resets the state to
					// unknown.
					String apn = netinfo.getExtraInfo();
					if (apn != null) {
						sApn = apn.trim().toLowerCase();
						if (type == ConnectivityManager.TYPE_MOBILE) {
							sDbApnName = "apn_" + sApn;
							sOpType = guessOpFromApn(context, sApn);
							int subType = netinfo.getSubtype();
							sDetailNetType = subType;

							// GPRS, EDGE and CDMA count as 2G, and LTE and subtype 19 count as 4G.
							// Every other subtype, including UMTS and the HSPA variants, counts as
							// 3G.
							switch (subType) {
							case TelephonyManager.NETWORK_TYPE_GPRS:
							case TelephonyManager.NETWORK_TYPE_EDGE:
							case TelephonyManager.NETWORK_TYPE_CDMA:
								sNetType = NetType_2G;
								break;
							case TelephonyManager.NETWORK_TYPE_LTE:
							case 19: // LTE carrier aggregation
								sNetType = NetType_4G;
								break;
							default:
								sNetType = NetType_3G;
								break;

							}
							// Any APN containing wap marks the connection as wap. The proxy is
							// picked by the first match in the order 3gwap, cmwap, uniwap, ctwap.
							// An unmatched wap APN gets an empty address, so getProxy returns
							// null. sProxyAddress is not cleared on non-wap networks, but getProxy
							// checks sIsWap first.
							sIsWap = sApn.contains("wap");
							if (sIsWap) {
								if (sApn.contains(APN_3GWAP)) {
									sProxyAddress = ApnInfo.PROXY_ADDRESS_3GWAP;

								} else if (sApn.contains(APN_CMWAP)) {
									sProxyAddress = ApnInfo.PROXY_ADDRESS_CMWAP;

								} else if (sApn.contains(APN_UNIWAP)) {
									sProxyAddress = ApnInfo.PROXY_ADDRESS_UNIWAP;
								} else if (sApn.contains(APN_CTWAP)) {
									sProxyAddress = ApnInfo.PROXY_ADDRESS_CTWAP;
								} else {
									sProxyAddress = "";
								}
							}
						} else {
							onUnknow();
						}
					} else {
						onUnknow();
					}
				}
			} else {
				onUnknow();
				sIsNetworkOk = false;
			}
		} catch (Throwable t) {
			try {
				t.printStackTrace();
			} finally {
			}
		}
		int newNet = sNetType;
	}

	/**
	 * Resets every classification field, including ipStack, to its unknown value, but leaves
	 * sClientIp, sProxyAddress and sIsNetworkOk as they were.
	 */
	private static void onUnknow() {
		sApn = KEY_UNKNOWN;
		sNetType = NetType_Unknow;
		sOpType = OpType_Unknown;
		sDetailNetType = DetailNetType_Unknown;
		sDbApnName = KEY_UNKNOWN;
		sIsWap = false;
		ipStack = 0;
	}

	/**
	 * Maps the raw subtype stored by updateApn to a name. The Wi-Fi marker maps to wifi, and
	 * subtypes without a case, such as 19, return unknown.
	 */
	public static String getDetailNetWorkType() {
		String networkType = KEY_UNKNOWN;
		if (sDetailNetType == DetailNetType_Unknown)
			return KEY_UNKNOWN;
		switch (sDetailNetType) {
		case DetailNetType_Wifi:
			networkType = "wifi";
			break;
		case TelephonyManager.NETWORK_TYPE_GPRS:
			networkType = "GPRS";
			break;
		case TelephonyManager.NETWORK_TYPE_EDGE:
			networkType = "EDGE";
			break;
		case TelephonyManager.NETWORK_TYPE_UMTS:
			networkType = "UMTS";
			break;
		case TelephonyManager.NETWORK_TYPE_CDMA:
			networkType = "CDMA";
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
			networkType = "EVDO_0";
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
			networkType = "EVDO_A";
			break;
		case TelephonyManager.NETWORK_TYPE_1xRTT:
			networkType = "1xRTT";
			break;
		case TelephonyManager.NETWORK_TYPE_HSDPA:
			networkType = "HSDPA";
			break;
		case TelephonyManager.NETWORK_TYPE_HSUPA:
			networkType = "HSUPA";
			break;
		case TelephonyManager.NETWORK_TYPE_HSPA:
			networkType = "HSPA";
			break;
		case TelephonyManager.NETWORK_TYPE_IDEN:
			networkType = "iDen";
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
			networkType = "EVDO_B";
			break;
		case TelephonyManager.NETWORK_TYPE_LTE:
			networkType = "LTE";
			break;
		case TelephonyManager.NETWORK_TYPE_EHRPD:
			networkType = "EHRPD";
			break;
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			networkType = "HSPAP";
			break;
		}
		return networkType;
	}

	public static boolean isMobile() {
		return sNetType == NetType_2G || sNetType == NetType_3G || sNetType == NetType_4G;
	}

	public static int getNetType() {
		return sNetType;
	}

	public static boolean isNetworkOk() {
		return sIsNetworkOk;
	}

	public static boolean isWap() {
		return sIsWap;
	}

	public static int getOperType() {
		return sOpType;
	}

	/**
	 * Prefers the SIM operator code when the SIM is ready, and the fixed codes map to the three
	 * operator constants. Any other code, or a SIM that isn't ready, falls back to APN substrings;
	 * e.g. 3gnet gives OpType_UNI.
	 */
	private static Integer guessOpFromApn(Context context, String s) {

		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (manager != null) {
			int simState = manager.getSimState();
			if (simState == TelephonyManager.SIM_STATE_READY) {
				String simOperator = manager.getSimOperator();
				if (simOperator.length() > 0) {
					if (simOperator.equals("46000") || simOperator.equals("46002")) {
						return OpType_CM;
					} else if (simOperator.equals("46001")) {
						return OpType_UNI;
					} else if (simOperator.equals("46003")) {
						return OpType_CT;
					}
				}
			}
		}

		if (s != null) {
			s = s.toLowerCase();
			if (s.contains("cmnet") || s.contains("cmwap")) {
				return OpType_CM;
			} else if (s.contains("uninet") || s.contains("uniwap") || s.contains("3gnet") || s.contains("3gwap")) {
				return OpType_UNI;
			} else if (s.contains("ctnet") || s.contains("ctwap")) {
				return OpType_CT;
			}
		}
		return OpType_Unknown;
	}

	/**
	 * Returns an HTTP proxy on port 80 only while the current network is wap and a proxy address
	 * is known; otherwise it returns null.
	 */
	public static synchronized Proxy getProxy() {
		if (isWap() && !TextUtils.isEmpty(sProxyAddress)) {
			return new Proxy(Proxy.Type.HTTP, new InetSocketAddress(sProxyAddress, 80));
		}
		return null;
	}
}
