/*
 * Reads phone and network identifiers through Android system services. It turns each one into a
 * lowercase string from AdCoreUtils.toMd5 and keeps the results in static fields for the life of
 * the process. The telephony and Wi-Fi lookups need AdCoreUtils.CONTEXT to be set and a permission
 * to pass AdCoreUtils.checkPermission. Without these, below the needed API level, or when the call
 * throws, they yield an empty string. The cached getters treat an empty field as not yet read, so
 * a failed lookup runs again on the next call, while a non-empty value stays fixed.
 * getDeviceInfoList gathers ten identifiers, folds equal hashes into one entry per value, and
 * caches that list.
 */
package com.tencent.ams.adcore.utility.amsid;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tencent.ams.adcore.service.AdCoreConfig;
import com.tencent.ams.adcore.utility.AdCoreSystemUtil;
import com.tencent.ams.adcore.utility.AdCoreUtils;
import com.tencent.ams.adcore.utility.SLog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AdAMSIdUtils {

    private static final String TAG = "QAdAMSIdUtils";

    private static String deviceIdReal = "";
    /**
     * Each field starts as "" and is refilled by its getter only while it is empty.
     */
    private static String deviceId0 = "";
    private static String deviceId1 = "";

    private static String imeiReal = "";
    private static String imei0 = "";
    private static String imei1 = "";

    private static String meid = "";
    private static String meid0 = "";
    private static String meid1 = "";

    private static String subscriberId = "";

    private static String bssid = "";

    private static String userAgent = "";

    /**
     * This list is built on the first call and returned unchanged afterwards, even if it came out
     * empty. Identifiers that become readable later therefore never reach it.
     */
    private static ArrayList<AdDeviceInfo> deviceInfoList;

    // 将相同的设备标识合并为一项，类型按位相加
    public static ArrayList<AdDeviceInfo> getDeviceInfoList() {
        if (null != deviceInfoList) {
            return deviceInfoList;
        }
        Map<String, Integer> deviceIdMergeMap = getDeviceIdMergeMap();

        // HashMap iteration order is not defined, so the list order does not follow the order in
        // which the types were merged.
        ArrayList<AdDeviceInfo> deviceInfoList = new ArrayList<>();
        for (String key : deviceIdMergeMap.keySet()) {
            Integer type = deviceIdMergeMap.get(key);
            if (null != type) {
                AdDeviceInfo adDeviceInfo = new AdDeviceInfo();
                adDeviceInfo.idValue = key;
                adDeviceInfo.mergeIdType = type;
                deviceInfoList.add(adDeviceInfo);
            }
        }

        AdAMSIdUtils.deviceInfoList = deviceInfoList;
        return deviceInfoList;
    }

    /**
     * The ten sources are fed in a fixed order and empty ones are skipped. A device with no
     * readable identifier yields an empty map.
     */
    private static Map<String, Integer> getDeviceIdMergeMap() {
        Map<String, Integer> deviceIdMergeMap = new HashMap<>();
        mergeDeviceInfoType(deviceIdMergeMap, getRealDeviceId(), AdDeviceIdType.DEVICEID);
        mergeDeviceInfoType(deviceIdMergeMap, getDeviceId0(), AdDeviceIdType.DEVICEID_0);
        mergeDeviceInfoType(deviceIdMergeMap, getDeviceId1(), AdDeviceIdType.DEVICEID_1);
        mergeDeviceInfoType(deviceIdMergeMap, getRealImei(), AdDeviceIdType.IMEI);
        mergeDeviceInfoType(deviceIdMergeMap, getImei0(), AdDeviceIdType.IMEI_0);
        mergeDeviceInfoType(deviceIdMergeMap, getImei1(), AdDeviceIdType.IMEI_1);
        mergeDeviceInfoType(deviceIdMergeMap, getMeid(), AdDeviceIdType.MEID);
        mergeDeviceInfoType(deviceIdMergeMap, getMeid0(), AdDeviceIdType.MEID_0);
        mergeDeviceInfoType(deviceIdMergeMap, getMeid1(), AdDeviceIdType.MEID_1);
        mergeDeviceInfoType(deviceIdMergeMap, getSubscriberId(), AdDeviceIdType.SID);
        return deviceIdMergeMap;
    }

    /**
     * Each type is a distinct single bit and each is merged once, so the running sum equals a
     * bitwise OR. For example, if getRealDeviceId, getRealImei and getImei0 give the same hash,
     * its entry becomes 1 + 8 + 16 = 25.
     */
    private static void mergeDeviceInfoType(Map<String, Integer> deviceIdMergeMap, String deviceId, int typeValue) {
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }

        Integer deviceIdType = deviceIdMergeMap.get(deviceId);
        if (null == deviceIdType) {
            deviceIdMergeMap.put(deviceId, typeValue);
        } else {
            deviceIdMergeMap.put(deviceId, deviceIdType + typeValue);
        }
    }

    /**
     * A source-only marker for ints that hold these flags. Each constant is one bit from 1 to 512,
     * so a merged value lies between 1 and 1023 and records every source that gave the same hash.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AdDeviceIdType {
        int DEVICEID = 1;
        int DEVICEID_0 = 2;
        int DEVICEID_1 = 4;
        int IMEI = 8;
        int IMEI_0 = 16;
        int IMEI_1 = 32;
        int MEID = 64;
        int MEID_0 = 128;
        int MEID_1 = 256;
        int SID = 512;
    }

    /**
     * idValue holds one hashed identifier, and mergeIdType holds the sum of the flags of every
     * source that produced it.
     */
    public static class AdDeviceInfo {
        @AdAMSIdUtils.AdDeviceIdType
        public int mergeIdType;
        public String idValue;
    }

    /**
     * This value is not cached: each call hashes the current result of AdCoreSystemUtil.getImei.
     */
    public static String getRealDeviceId() {
        return encryptId(AdCoreSystemUtil.getImei());
    }

    public static String getDeviceId0() {
        if (!TextUtils.isEmpty(deviceId0)) {
            return deviceId0;
        }

        // If slot 0 cannot be read, the hash is "". The field then stays empty and the read is
        // tried again next call.
        deviceId0 = encryptId(getDeviceId(0));

        return deviceId0;
    }

    public static String getDeviceId1() {
        if (!TextUtils.isEmpty(deviceId1)) {
            return deviceId1;
        }

        deviceId1 = encryptId(getDeviceId(1));

        return deviceId1;
    }

    /**
     * simIndex is 0 or 1 as called here. TelephonyManager.getDeviceId(int) exists only from API
     * 23, so older devices get "". A thrown error, such as a SecurityException, is logged and also
     * gives "".
     */
    private static String getDeviceId(int simIndex) {
        if (null != AdCoreUtils.CONTEXT
                && AdCoreUtils.checkPermission(AdCoreUtils.CONTEXT, Manifest.permission.READ_PHONE_STATE)) {
            try {
                TelephonyManager tm = (TelephonyManager) AdCoreUtils.CONTEXT.getSystemService(
                        Service.TELEPHONY_SERVICE);
                if (Build.VERSION.SDK_INT >= 23) {
                    return tm.getDeviceId(simIndex);
                }
            } catch (Throwable e) {
                SLog.w(TAG, "getDeviceId", e);
            }
        }
        return "";
    }

    public static String getRealImei() {
        if (!TextUtils.isEmpty(imeiReal)) {
            return imeiReal;
        }

        if (null != AdCoreUtils.CONTEXT
                && AdCoreUtils.checkPermission(AdCoreUtils.CONTEXT, Manifest.permission.READ_PHONE_STATE)) {
            try {
                TelephonyManager tm = (TelephonyManager) AdCoreUtils.CONTEXT.getSystemService(
                        Service.TELEPHONY_SERVICE);
                // TelephonyManager.getImei() exists from API 26. On older devices, or when tm is
                // null, imeiReal stays empty.
                if (null != tm && Build.VERSION.SDK_INT >= 26) {
                    imeiReal = encryptId(tm.getImei());
                }
            } catch (Throwable e) {
                SLog.w(TAG, "getImei", e);
            }
        }

        return imeiReal;
    }

    public static String getImei0() {
        if (!TextUtils.isEmpty(imei0)) {
            return imei0;
        }

        imei0 = encryptId(getImei(0));

        return imei0;
    }

    public static String getImei1() {
        if (!TextUtils.isEmpty(imei1)) {
            return imei1;
        }

        imei1 = encryptId(getImei(1));

        return imei1;
    }

    /**
     * This uses the same checks as getDeviceId(int) but needs API 26. It returns the raw value,
     * and its callers hash it.
     */
    private static String getImei(int simIndex) {
        if (null != AdCoreUtils.CONTEXT
                && AdCoreUtils.checkPermission(AdCoreUtils.CONTEXT, Manifest.permission.READ_PHONE_STATE)) {
            try {
                TelephonyManager tm = (TelephonyManager) AdCoreUtils.CONTEXT.getSystemService(
                        Service.TELEPHONY_SERVICE);
                if (Build.VERSION.SDK_INT >= 26) {
                    return tm.getImei(simIndex);
                }
            } catch (Throwable e) {
                SLog.w(TAG, "getImei", e);
            }
        }
        return "";
    }

    public static String getMeid() {
        if (!TextUtils.isEmpty(meid)) {
            return meid;
        }

        if (null != AdCoreUtils.CONTEXT
                && AdCoreUtils.checkPermission(AdCoreUtils.CONTEXT, Manifest.permission.READ_PHONE_STATE)) {
            try {
                TelephonyManager tm = (TelephonyManager) AdCoreUtils.CONTEXT.getSystemService(
                        Service.TELEPHONY_SERVICE);
                if (Build.VERSION.SDK_INT >= 26) {
                    // getMeid() needs API 26. Below that, or on error, meid stays "" and is read
                    // again next call.
                    meid = encryptId(tm.getMeid());
                }
            } catch (Throwable e) {
                SLog.w(TAG, "getMeid", e);
            }
        }

        return meid;
    }

    public static String getMeid0() {
        if (!TextUtils.isEmpty(meid0)) {
            return meid0;
        }

        meid0 = encryptId(getMeid(0));

        return meid0;
    }

    public static String getMeid1() {
        if (!TextUtils.isEmpty(meid1)) {
            return meid1;
        }

        meid1 = encryptId(getMeid(1));

        return meid1;
    }

    /**
     * Returns the raw MEID of one SIM slot on API 26 and above, or "" otherwise; getMeid0 and
     * getMeid1 hash the result.
     */
    private static String getMeid(int simIndex) {
        if (null != AdCoreUtils.CONTEXT
                && AdCoreUtils.checkPermission(AdCoreUtils.CONTEXT, Manifest.permission.READ_PHONE_STATE)) {
            try {
                TelephonyManager tm = (TelephonyManager) AdCoreUtils.CONTEXT.getSystemService(
                        Service.TELEPHONY_SERVICE);
                if (Build.VERSION.SDK_INT >= 26) {
                    return tm.getMeid(simIndex);
                }
            } catch (Throwable e) {
                SLog.w(TAG, "getMeid", e);
            }
        }
        return "";
    }

    public static String getSubscriberId() {
        if (TextUtils.isEmpty(subscriberId)) {

            if (null != AdCoreUtils.CONTEXT
                    && AdCoreUtils.checkPermission(AdCoreUtils.CONTEXT, Manifest.permission.ACCESS_WIFI_STATE)) {
                try {
                    TelephonyManager tm = (TelephonyManager) AdCoreUtils.CONTEXT.getSystemService(Service.TELEPHONY_SERVICE);

                    if (null != tm) {
                        String sid = tm.getSubscriberId();
                        // A null subscriber id becomes "", so the field stays empty and is read
                        // again on the next call.
                        subscriberId = encryptId(sid == null ? "" : sid);
                    }
                } catch (Throwable e) {
                    SLog.w(TAG, "getBssid", e);
                }
            }
        }
        return subscriberId;
    }

    public static String getUuid() {
        return AdUUIDUtils.getUuid();
    }

    public static String getBssid() {
        // The config switch is checked on every call, before the cache, so turning it off returns
        // "" even after a value was stored.
        if (!AdCoreConfig.getInstance().enableGetBssid()) {
            return "";
        }

        if (TextUtils.isEmpty(bssid)) {

            if (null != AdCoreUtils.CONTEXT
                    && AdCoreUtils.checkPermission(AdCoreUtils.CONTEXT, Manifest.permission.ACCESS_WIFI_STATE)) {
                try {
                    WifiManager wm = (WifiManager) AdCoreUtils.CONTEXT.getApplicationContext()
                            .getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wi = wm != null ? wm.getConnectionInfo() : null;
                    if (null != wi) {
                        String mac = wi.getBSSID();
                        if (!TextUtils.isEmpty(mac)) {
                            // A BSSID is stored only when AdCoreConfig accepts it as a valid MAC.
                            // Otherwise bssid stays empty and is read again on the next call.
                            if (AdCoreConfig.getInstance().isValidMac(mac)) {
                                bssid = encryptMac(mac);
                            }
                        }
                    }
                } catch (Throwable e) {
                    SLog.w(TAG, "getBssid", e);
                }
            }
        }
        return bssid;
    }

    public static String getUserAgent() {
        if (TextUtils.isEmpty(userAgent)) {
            try {
                // http.agent holds the runtime's default HTTP user agent. A null result leaves the
                // field null, which TextUtils.isEmpty counts as empty, so the next call reads it
                // again.
                userAgent = System.getProperty("http.agent");
            } catch (Throwable t) {
                SLog.w(TAG, "getUserAgent", t);
            }
        }

        return userAgent;
    }

    /**
     * The input is lowercased before hashing and the result after, so "ABC" and "abc" give the
     * same value. Null or empty input, or a thrown error, gives "".
     */
    private static String encryptId(String idStr) {
        if (TextUtils.isEmpty(idStr)) {
            return "";
        }
        String encryptedId = "";
        try {
            encryptedId = AdCoreUtils.toMd5(idStr.toLowerCase()).toLowerCase();
        } catch (Throwable e) {
            SLog.w(TAG, "encryptId", e);
        }
        return encryptedId;
    }

    /**
     * Colons are removed and the text is uppercased before hashing, so "aa:bb:cc:dd:ee:ff" is
     * hashed as "AABBCCDDEEFF". The result is lowercased, and a thrown error gives "".
     */
    private static String encryptMac(String mac) {

        if (TextUtils.isEmpty(mac)) {
            return "";
        }
        String result = "";
        try {
            result = AdCoreUtils.toMd5(mac.replaceAll(":", "").toUpperCase()).toLowerCase();
        } catch (Throwable e) {
            SLog.w(TAG, "encryptMac", e);
        }
        return result;
    }
}
