// Stand-in for the ad SDK's remote config service (com.tencent.ams.adcore.common.configservice),
// which no registry serves.
package com.tencent.ams.adcore.common.configservice;

public interface ConfigChangeListener {
    void onConfigChange();
}
