package com.tencent.falco.utils;

import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public final class DeviceInfoUtil {
    private DeviceInfoUtil() {
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /** Total memory in kB, read from /proc/meminfo; 0 when unknown. */
    public static long getTotalMem() {
        return memInfo("MemTotal:");
    }

    /** Free memory in kB; 0 when unknown. */
    public static long getFreeMem() {
        return memInfo("MemFree:");
    }

    private static long memInfo(String key) {
        try (BufferedReader r = new BufferedReader(new FileReader("/proc/meminfo"))) {
            String line;
            while ((line = r.readLine()) != null) {
                if (line.startsWith(key)) {
                    String[] parts = line.substring(key.length()).trim().split("\\s+");
                    return Long.parseLong(parts[0]);
                }
            }
        } catch (IOException | NumberFormatException e) {
            return 0;
        }
        return 0;
    }

    /** True when this process runs 64-bit code, so 64-bit libraries are the ones to load. */
    public static boolean apkIs64SoLoad(Context context) {
        return Process.is64Bit();
    }
}
