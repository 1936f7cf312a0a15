/*
 * Reads total device memory in kilobytes and the count of CPU cores, caching each in a static
 * field once it is positive. Memory comes from the first line of /proc/meminfo, with
 * ActivityManager as a fallback when that yields nothing. The CPU count comes from counting cpuN
 * entries under /sys/devices/system/cpu. Failures are logged and leave a cache at 0, so the next
 * call tries again.
 */
package com.lanvenex.aiagent.base.device;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.lanvenex.aiagent.base.log.ALog;
import com.lanvenex.aiagent.base.utils.AppContext;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Pattern;

public class DeviceUtil {
    private static long totalMemory = 0;

    public static long getTotalMemory() {
        if (totalMemory > 0L) {
            return totalMemory;
        }

        String m_strProcMemFilePath = "/proc/meminfo";
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            fileReader = new FileReader(m_strProcMemFilePath);
            bufferedReader = new BufferedReader(fileReader, 8192);
            String line;
            // Only the first line is read; on Linux it is the MemTotal line, such as "MemTotal:
            // 3887200 kB", which splits on whitespace so the second token is the size in
            // kilobytes.
            if ((line = bufferedReader.readLine()) != null && !TextUtils.isEmpty(line)) {
                final String[] array = line.split("\\s+");
                if (array.length >= 2 && !TextUtils.isEmpty(array[1])) {
                    // A non-numeric token throws NumberFormatException, which the catch logs,
                    // leaving the cache at 0.
                    totalMemory = Long.valueOf(array[1]);
                }
            }
        } catch (Exception ex) {
            ALog.error("DeviceUtil", "getTotalMemory Exception: " + ex.toString());
        } finally{
            try {
                if (fileReader != null) {
                    fileReader.close();
                }
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException ex2) {
                ALog.error("DeviceUtil", "getTotalMemory close IOException: " + ex2.toString());
            }
        }

        // The fallback runs only when parsing gave nothing and an app context exists; totalMem
        // needs API level 16 or later.
        if (totalMemory <= 0L) {
            Context context = AppContext.getContext();
            if (context != null) {
                ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                if (activityManager != null && Build.VERSION.SDK_INT >= 16) {
                    ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                    activityManager.getMemoryInfo(memoryInfo);
                    // totalMem is in bytes, so dividing by 1024 matches the kilobyte unit from
                    // meminfo, for example 4294967296 bytes becomes 4194304 KB.
                    totalMemory = memoryInfo.totalMem / 1024;
                }
            }
        }
        return totalMemory;
    }

    private static int cpuCount = 0;
    public static int getCpuCount() {
        if (cpuCount > 0) {
            return cpuCount;
        }

        try {
            File cpuInfoDir = new File("/sys/devices/system/cpu/");
            // listFiles returns null when the directory can't be listed, leaving the count at 0 so
            // a later call retries.
            File[] listFiles = cpuInfoDir.listFiles(new CpuFilter());
            if (listFiles != null) {
                ALog.debug("DeviceUtil", "CPU Count: " + listFiles.length);
                cpuCount = listFiles.length;
            }
        }
        catch (Exception ex) {
            ALog.error("DeviceUtil", "CPU Count: Failed. " + ex.toString());
        }

        return cpuCount;
    }

    static class CpuFilter implements FileFilter {
        @Override
        public boolean accept(final File file) {
            // The full name must be cpu plus exactly one digit, so cpu0 to cpu9 count while cpu10
            // or cpufreq do not, which caps the count at ten.
            return Pattern.matches("cpu[0-9]", file.getName());
        }
    }
}
