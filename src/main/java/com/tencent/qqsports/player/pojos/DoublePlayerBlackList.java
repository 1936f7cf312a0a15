/*
 * Decides whether the current device is barred from a feature by checking its model, CPU hardware
 * string and Android SDK level against three sets of comma-separated entries. updateConfig fills
 * the sets from a map keyed "device", "cpu" and "osversion", or empties all three when the map is
 * null or empty. isDeviceInBlackList then reads the live device values and tests them against the
 * sets. The sets are instance state shared by these calls, so a check only reflects configs
 * applied before it.
 */
package com.tencent.qqsports.player.pojos;

import android.os.Build;

import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.logger.Loger;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

public class DoublePlayerBlackList {
    private static final String TAG = "DoublePlayerBlackList";
    private static final String COMMA = ",";
    private static final String MODEL = "device";
    private static final String CPU = "cpu";
    private static final String OS = "osversion";

    private final HashSet<String> mModelBlackList;
    private final HashSet<String> mCPUBlackList;
    private final HashSet<String> mOsVersionBlackList;

    public DoublePlayerBlackList() {
        mModelBlackList = new HashSet<>();
        mCPUBlackList = new HashSet<>();
        mOsVersionBlackList = new HashSet<>();
    }

    /**
     * A non-empty map adds to the existing sets without clearing them, so entries from earlier
     * calls stay, and a missing key leaves its set unchanged.
     */
    public void updateConfig(Map<String, String> map) {
        Loger.i(TAG, "updateConfig, map = " + map);
        if (map == null || map.size() <= 0) {
            clearBlackList();
        } else {
            addToHashSet(mModelBlackList, map.get(MODEL));
            addToHashSet(mOsVersionBlackList, map.get(OS));
            addToHashSet(mCPUBlackList, map.get(CPU));
        }
    }

    private void addToHashSet(HashSet<String> list, String string) {
        if (string != null && string.length() > 0) {
            // Entries are not trimmed, so "a, b" stores " b" with its leading space.
            String[] blackString = string.split(COMMA);
            if (blackString != null && blackString.length > 0) {
                list.addAll(Arrays.asList(blackString));
            }
        }
    }

    private void clearBlackList() {
        mModelBlackList.clear();
        mOsVersionBlackList.clear();
        mCPUBlackList.clear();
    }

    public boolean isDeviceInBlackList() {
        String model = SystemUtil.getModel();
        String cpu = CommonUtil.getCpuHardware();
        String os = String.valueOf(Build.VERSION.SDK_INT);
        Loger.d(TAG, "model = " + model + ", cpu = " + cpu + ", os = " + os);

        if (model != null) {
            if (mModelBlackList.contains(model)) {
                Loger.e(TAG, "not support [MODEL] for : " + model);
                return true;
            }
        }

        if (cpu != null) {
            // CPU entries match as substrings, so an entry "MT67" matches a cpu string "MT6765",
            // while model and OS need exact equality.
            for (String cpuHardware : mCPUBlackList) {
                if (cpu.contains(cpuHardware)) {
                    Loger.e(TAG, "not support [CPU] for : " + cpuHardware);
                    return true;
                }
            }
        }

        if (os != null) {
            if (mOsVersionBlackList.contains(os)) {
                Loger.e(TAG, "not support [OS_VERSION] for : " + os);
                return true;
            }
        }

        return false;
    }

    public boolean isEmpty() {
        return mCPUBlackList.isEmpty() && mOsVersionBlackList.isEmpty() && mModelBlackList.isEmpty();
    }
}
