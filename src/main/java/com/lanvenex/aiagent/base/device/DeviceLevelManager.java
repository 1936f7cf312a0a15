/*
 * Classifies the device into level 0, 1 or 2 from total memory and, in one memory band, CPU count,
 * both read through DeviceUtil. getLevel computes the level once and then returns the cached
 * field. The nested runnable only calls getLevel on the manager it holds.
 */
package com.lanvenex.aiagent.base.device;

import com.lanvenex.aiagent.base.log.ALog;

public class DeviceLevelManager {
    /**
     * -1 means not yet computed; every path in getLevel ends with 0, 1 or 2, so later calls return
     * this cached value.
     */
    private int level = -1;

    private static volatile DeviceLevelManager instance;

    public int getLevel() {
        if (level != -1) {
            return level;
        }

        long startTime = System.currentTimeMillis();
        long totalMemory = DeviceUtil.getTotalMemory();

        ALog.info("DeviceLevelManager", "totalMemory（MB): " + (totalMemory / 1024));
        if (totalMemory > 0L) {
            // Memory is in kilobytes: below 716800 (700 MB) gives 2; below 1048576 (1 GB) gives 1
            // with more than two CPUs and 2 otherwise; above 1572864 (1.5 GB) gives 0.
            if (totalMemory < 716800L) {
                level = 2;
            }
            else if (totalMemory < 1048576L) {
                int cpuCount = DeviceUtil.getCpuCount();
                if (cpuCount > 2) {
                    level = 1;
                }
                else {
                    level = 2;
                }
            }
            else if (totalMemory > 1572864L) {
                level = 0;
            }
        }

        // Memory from 1048576 to 1572864 KB inclusive, or memory that could not be read (0),
        // reaches here and becomes level 1.
        if (level == -1) {
            level = 1;
        }

        long endTime = System.currentTimeMillis();
        ALog.info("DeviceLevelManager", "getLevel: " + level + " take millis: " + (endTime - startTime));
        return level;
    }

    static class LevelPreloadRunnable implements Runnable {
        @Override
        public void run() {
            manager.getLevel();
        }

        DeviceLevelManager manager;
    }
}
