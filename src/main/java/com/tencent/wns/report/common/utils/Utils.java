/*
 * Static helpers for the report code: blank checks, date formatting, a cached device identifier
 * that is read only when Global privacy is enabled, two ways of finding a process name from a pid,
 * and URL-encoding of report values. Failures inside these helpers are caught and turned into
 * empty, null or placeholder results instead of exceptions.
 */
package com.tencent.wns.report.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tencent.base.Global;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.wns.report.common.SDKBaseInfo;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class Utils {

    /**
     * Unlike TextUtils.isEmpty, a string of only whitespace such as "  " also counts as empty.
     */
    public static boolean isEmpty(String sNullStr) {
        if (sNullStr == null) {
            return true;
        }

        if (sNullStr.trim().length() == 0) {
            return true;
        }
        return false;
    }

    public static boolean isEmpty(byte[] bytes) {
        if (bytes == null || bytes.length <= 0) {
            return true;
        }

        return false;
    }

    /**
     * An invalid pattern makes SimpleDateFormat throw, and the caller then gets "" instead of an
     * exception.
     */
    public static String getStringDate(long date, String formate) {
        try {
            SimpleDateFormat df = new SimpleDateFormat(formate);
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(date);
            String s = df.format(c.getTime());
            return s;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Cache for getIMEI; once it holds a non-blank value, that value is returned without further
     * lookups.
     */
    private static String sImei = "";

    public static String getIMEI() {
        if (isEmpty(sImei)) {
            String imei = "";
            try {
                if (Global.isEnablePrivacy()) {
                    TelephonyManager tm = (TelephonyManager) SDKBaseInfo.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
                    if (Build.VERSION.SDK_INT >= 26) {
                        imei = tm.getImei();
                    } else {
                        imei = SystemUtil.getIMEI();
                    }
                }

            } catch (Throwable e) {
            }
            if(!TextUtils.isEmpty(imei)) {
                sImei = imei;
            }
            // The placeholder is non-blank, so after one failed or privacy-disabled lookup getIMEI
            // keeps returning "UNKNOWN" for the life of the process.
            if (TextUtils.isEmpty(sImei)) {
                sImei = "UNKNOWN";
            }
        }
        return sImei;
    }

    public static String getProcessName(int pid) {
        String procName = null;
        BufferedReader reader = null;

        try {
            String cmdlinePath = "/proc/" + pid + "/cmdline";

            reader = new BufferedReader(new FileReader(cmdlinePath));
            // cmdline holds NUL-separated arguments; trim() strips characters up to U+0020, which
            // removes NUL padding at both ends.
            procName = reader.readLine();

            if (!TextUtils.isEmpty(procName)) {
                procName = procName.trim();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }

        // Null when the file cannot be opened or read, or when it is empty.
        return procName;
    }

    public static String getProcessName(Context context, int pid) {
        Object service = context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager am = null;
        if (service != null) {
            try {
                am = (ActivityManager) service;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        if (am == null) {
            return null;
        }

        // Only the process whose pid matches is used; null is returned when the list is null or
        // empty or has no match.
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null && processes.size() > 0) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info != null && info.pid == pid) {
                    return info.processName;
                }
            }
        }

        return null;
    }
    
    /**
     * Uses UTF-8 form encoding, so "a b" becomes "a+b". Null or empty input, and any encoding
     * failure, give "".
     */
    public static String changeStrToReport(String data){
        if (TextUtils.isEmpty(data)){
            return "";
        }
        try {
            return URLEncoder.encode(data, "UTF-8");
        }catch (Throwable e){
            return "";
        }
    }
}
