/*
 * Static device probes: log the OS release and model, read the CPU hardware name from
 * /proc/cpuinfo, and return the OpenGL ES version that the ActivityManager reports in the device
 * configuration.
 */
package com.tencent.qqlive.tvkplayer.monet;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.os.Build;

import com.tencent.qqlive.tvkplayer.tools.baseinfo.TVKCommParams;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKLogUtil;
import com.tencent.qqsports.common.util.SystemUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class TVKMonetUtils {
    private static String LOGTAG = "TVKMonetUtils";
    public TVKMonetUtils() {

    }


    /**
     * The value is Android's packed reqGlEsVersion, with the major version in the high 16 bits;
     * for example, 0x20000 means ES 2.0. The CPU name is only logged.
     */
    public static int checkSRAbility() {
        TVKLogUtil.i(LOGTAG, "[Aphone Information]:安卓版本: " + Build.VERSION.RELEASE);
        TVKLogUtil.i(LOGTAG, "[Aphone Information]:手机型号: " + SystemUtil.getModel());
        ActivityManager am =
                (ActivityManager)TVKCommParams.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo ci = am.getDeviceConfigurationInfo();
        String cpuName = getCpuName();
        TVKLogUtil.i(LOGTAG, "MonetCPU: " + cpuName);
        TVKLogUtil.i(LOGTAG, "OpenGL Version is: " + Integer.toHexString(ci.reqGlEsVersion));
        return ci.reqGlEsVersion;
    }

    /**
     * Scans /proc/cpuinfo for the first line that contains "Hardware". Returns null when no line
     * matches or an IOException occurs, and the finally block closes the reader either way.
     */
    public static String getCpuName() {
        String cpuInfo = null;
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String str;
            while ((str = br.readLine()) != null) {
                if (str.contains("Hardware")) {
                    // Index 1 is the text between the first and second colon, so leading
                    // whitespace is kept.
                    cpuInfo = str.split(":")[1];
                    break;
                }
            }
            return cpuInfo;
        } catch (IOException e) {
            TVKLogUtil.e("TVKPlayer[TVKPlayerUtils.java]", e);
            return cpuInfo;
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
            } catch (IOException e) {
                TVKLogUtil.e("TVKPlayer[TVKPlayerUtils.java]", e);
            }
        }
    }

}
