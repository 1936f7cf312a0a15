package com.tencent.ilive.networkcomponent_interface;

import com.tencent.ilive.uicomponent.UIOuter;

/** The anchor room's network-quality indicator, polled while monitoring is on. */
public interface NetworkComponent extends UIOuter {
    void init(NetworkComponentAdapter adapter);

    void startMonitoringNetwork();

    void stopMonitoringNetwork();
}
