/*
 * Clears both device lists of the discovery field and stops DNS discovery and the IP scan;
 * discovery must be set before run.
 */
package com.lanvenex.remotedevicehelp.sdk.core.device;

import com.lanvenex.icsdk.common.ICLog;

/**
 * 停止搜索任务
 */
class StopTask implements Runnable {

    LanDiscovery discovery;

    @Override
    public void run() {
        discovery.devices.clear();
        discovery.pendingDevices.clear();
        discovery.dnsDiscovery.stop();
        discovery.lanScan.stopScan();
        ICLog.info("LanDiscovery", "stop end");
    }
}
