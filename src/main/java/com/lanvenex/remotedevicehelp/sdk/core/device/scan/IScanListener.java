/*
 * Receives host batches from the host scan and each port that accepted a connection.
 */
package com.lanvenex.remotedevicehelp.sdk.core.device.scan;

import java.util.List;

public interface IScanListener {
    void onDevicesFound(List<String> hosts);

    void onServiceFound(ServiceScanTask.Service service);
}
