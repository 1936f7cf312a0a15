/*
 * Gathers device and environment facts: OS, hardware, screen, app version, carrier, network type,
 * permission state and a hashed device identifier. Screen size, app version, device id and the
 * READ_PHONE_STATE result are computed on first use and cached in static fields, so later device
 * changes are not seen within the process. getDeviceId reads phone identifiers only after
 * hasReadPhoneStatePermission, which delegates to checkPermissions. getNetworkType hands every
 * non-Wi-Fi connection to getMobileNetworkType for classification.
 */
package com.tencent.eventcon.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.tencent.eventcon.core.CommonParams;
import com.tencent.eventcon.core.EventController;
import com.tencent.eventcon.enums.MNC;
import com.tencent.eventcon.enums.NetType;
import com.tencent.qqsports.common.util.SystemUtil;

import java.util.UUID;

/**
 * 机型信息获取类
 */
public class DeviceInfo2 {

    private static final String TAG = DeviceInfo2.class.getSimpleName();

    private static String appVersion;

    /**
     * Starts empty rather than null so getDeviceId's TextUtils.isEmpty check treats "not yet
     * computed" like "empty". Once a hash is stored it is returned unchanged.
     */
    private static String deviceId = "";

    private static String screenSize;

    /**
     * Three-state cache for READ_PHONE_STATE: -1 not yet checked, 0 denied, 1 granted.
     */
    private static int phoneStatePermission = -1;

    /**
     * The basic network and storage permissions checked together by checkRequiredPermissions.
     */
    private static final String[] requiredPermissions = {Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};


    private DeviceInfo2() { }

    /**
     * 获取操作系统版本(5.0.1)
     * @return osversion
     */
    public static String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * 获取品牌
     * @return Brand
     */
    public static String getBrand() {
        return android.os.Build.BRAND;
    }

    /**
     * 获取型号
     *
     * @return 型号
     */
    public static String getModel() {
        return SystemUtil.getModel();
    }

    /**
     * 获取序列号
     * @return SERIAL
     */
    public static String getSerial() {
        return android.os.Build.SERIAL;
    }

    /***
     * 获取屏幕尺寸
     * @param context context
     * @return 格式"1080,1920"(width,height)
     */
    public static String getScreenSize(Context context) {
        // A null context returns the placeholder without touching the cache, so a later call with
        // a real context still measures the screen.
        if (context == null) {
            return "unKonwn";
        }
        // If the window manager is unavailable, screenSize stays null, null is returned and the
        // next call retries. getRealSize includes system bars, giving e.g. "1080,1920".
        if (screenSize == null) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                Display dis = windowManager.getDefaultDisplay();
                Point point = new Point();
                dis.getRealSize(point);
                screenSize = point.x + "," + point.y;
            }
        }
        return screenSize;
    }

    /**
     * 获取app的版本名
     * @param context Context
     * @return 版本名
     */
    public static String getAppVersion(Context context) {
        if (context == null) {
            return "unKonwn";
        }
        // A failed lookup caches "unKnown", so the package manager is not queried again in this
        // process.
        if (appVersion == null) {
            try {
                appVersion=context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (Exception e) {
                e.printStackTrace();
                appVersion = "unKnown";
            }
        }
        return appVersion;
    }

    /**
     * 获取设备id
     * 采用的是imei拼imsi的值进行hash后获得的
     * @param context 上下文
     * @return 设备id
     */
    @SuppressWarnings("deprecation")
    public static String getDeviceId(Context context) {
        // Returns the cached id when one exists. A null context with nothing cached returns the
        // empty string.
        if (context == null || !TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }

        String imei = "";
        if (hasReadPhoneStatePermission(context)) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context
                    .TELEPHONY_SERVICE);

            // Builds the key from the IMEI followed by the IMSI, or by the SIM operator code when
            // the IMSI is empty. For example, IMEI "A" and IMSI "B" give "AB". Each read swallows
            // any Throwable, so an unavailable value simply contributes nothing.
            String key = "";
            try {
                imei = SystemUtil.getIMEI();
            } catch (Throwable e) {
            }

            if (!TextUtils.isEmpty(imei)) {
                key += imei;
            }

            String imsi = "";
            try {
                imsi = telephonyManager.getSubscriberId();
            } catch (Throwable e) {
            }

            if (!TextUtils.isEmpty(imsi)){
                key += imsi;
            }else {
                String simOperator = "";
                try {
                    simOperator = telephonyManager.getSimOperator();
                } catch (Throwable e) {
                }
                if (!TextUtils.isEmpty(simOperator)) {
                    key += simOperator;
                }
            }

            // When every telephony source produced nothing on API 23 or higher, the build serial
            // becomes the key.
            if (TextUtils.isEmpty(key) && android.os.Build.VERSION.SDK_INT >= 23) {
                key = android.os.Build.SERIAL;
            }

            imei = key;
        }

        // An empty key, or one beginning with this fixed prefix, is replaced by the user id from
        // CommonParams.
        if (TextUtils.isEmpty(imei) || imei.startsWith("012345678912345")) {
            imei = CommonParams.getInstance().getUserId();
        }

        // If no usable value remains (empty or "unknown"), a random UUID is hashed instead. The
        // result is cached in a static field, so it stays stable only for the life of the process.
        deviceId = HashUtil.hash(
                TextUtils.isEmpty(imei) || "unknown".equals(imei) ? UUID.randomUUID().toString() : imei);
        return deviceId;
    }

    /**
     * 是否有READ_PHONE_STATE权限
     * @param context context
     * @return true/false
     */
    private static boolean hasReadPhoneStatePermission(Context context) {
        // Only the first call queries the package manager. Later calls read the cache, so a
        // permission granted afterwards is not noticed until the process restarts.
        if (phoneStatePermission == -1) {
            boolean hasPermission = (Boolean) DeviceInfo2.checkPermissions(context, new String[]{Manifest.permission.READ_PHONE_STATE})[0];
            if (hasPermission) {
                phoneStatePermission = 1;
            } else {
                phoneStatePermission = 0;
            }
            return hasPermission;

        }
        return phoneStatePermission > 0;
    }

    /**
     * 检测基本权限（流量/SD卡）
     * @param context context
     * @return Object[0] 是否拥有全部权限，Object[1]当前缺失的权限
     */
    public static Object[] checkRequiredPermissions(Context context) {
        // Returns the same two-element array as checkPermissions.
        return DeviceInfo2.checkPermissions(context, requiredPermissions);
    }

    /**
     * 校验permissions中的权限是否已经拥有
     * @param context context
     * @param permissions 需要申请的权限
     * @return Object[0] 是否拥有该权限，Object[1]当前缺失的权限（只要有一个缺失就返回）
     */
    private static Object[] checkPermissions(Context context, String[] permissions) {
        // Result shape: index 0 is a Boolean, index 1 is either a reason string or the first
        // missing permission. It is "" when everything is granted.
        Boolean result = false;
        if (context == null) {
            return new Object[]{result, "context == null"};
        }
        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            return new Object[]{result, "pm == null"};
        }
        String packageName = context.getPackageName();
        boolean has = false;
        // Concurrent callers take turns on the class lock while checking.
        synchronized (DeviceInfo2.class) {
            for (String permission : permissions) {
                try {
                    // An exception counts as not granted. The loop stops at the first missing
                    // permission: lacking READ_EXTERNAL_STORAGE returns {false,
                    // READ_EXTERNAL_STORAGE} without checking WRITE_EXTERNAL_STORAGE.
                    has = pm.checkPermission(permission, packageName) == PackageManager.PERMISSION_GRANTED;
                } catch (Throwable e) {
                    has = false;
                }
                if (!has) {
                    return new Object[]{result, permission};
                }
            }
            return new Object[]{true, ""};
        }
    }

    /**
     * 获取运营商名称
     * @param context context
     * @return 运营商
     */
    public static String getOperatorName(Context context) {
        // UNKNOW is returned when there is no telephony manager, the operator code is null or
        // unlisted, or an exception occurs. Exceptions are also reported through EventController.
        String operatorName = MNC.UNKNOW.getValue();
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi;
            if (tm != null) {
                imsi = tm.getSimOperator();
            } else {
                return operatorName;
            }
            if (imsi == null) {
                return operatorName;
            }
            // Compares the SIM operator code against three fixed code lists, each mapped to one
            // MNC value. Any code not listed keeps UNKNOW.
            if (imsi.equals("46000") || imsi.equals("46002") || imsi.equals("46004") || imsi.equals("46007")) {
                operatorName = MNC.CMCC.getValue();
            } else if (imsi.equals("46001") || imsi.equals("46006") || imsi.equals("46009")) {
                operatorName = MNC.CUCC.getValue();
            } else if (imsi.equals("46003") || imsi.equals("46005") || imsi.equals("46011")) {
                operatorName = MNC.CTCC.getValue();
            }
        } catch (Exception e) {
            EventController.reportException(e.getMessage());
        }
        return operatorName;
    }

    /**
     * 获取网络类型
     * @param context context
     * @return wifi，2g，3g，4g...
     */
    public static String getNetworkType(Context context) {
        try {
            // Classification runs only up to API 28. Newer versions skip the block and return
            // NONE, as do a missing connectivity manager and having no active network.
            if (Build.VERSION.SDK_INT <= 28) {
                String netType = NetType.NONE.getValue();
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm == null) {
                    return netType;
                }
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                if (networkInfo == null) {
                    return netType;
                }
                int nType = networkInfo.getType();
                // Wi-Fi is decided from the active network alone. Every other connection type is
                // graded by the telephony radio type.
                if (nType == ConnectivityManager.TYPE_WIFI) {
                    netType = NetType.WIFI.getValue();
                } else {
                    netType = getMobileNetworkType(context);
                }
                return netType;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return NetType.NONE.getValue();
    }

    public static String getMobileNetworkType(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // XG is the default, used when there is no telephony manager or the radio type matches
        // none of the groups below.
        String netType = NetType.XG.getValue();
        if (telephonyManager == null) {
            return netType;
        }
        // Sorts the current radio technology into 2G (SECOND), 3G (THIRD) or 4G (FOURTH) buckets.
        switch (telephonyManager.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_GPRS: //2g
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                netType = NetType.SECOND.getValue();
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS://3g
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                netType = NetType.THIRD.getValue();
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN://4g
            case 19:
                netType = NetType.FOURTH.getValue();
                break;
            default:
                netType = NetType.XG.getValue();
        }
        return netType;
    }
}
