/*
 * Crash reporting service. An adapter given to init supplies version, device and app ids, plus a
 * hook called when crash handling starts.
 */
package com.tencent.falco.base.libapi.crash;

import com.tencent.falco.base.libapi.ServiceBaseInterface;

public interface CrashInterface extends ServiceBaseInterface {
    void init(CrashAdapter adapter);

    void start();

    void setUid(long uid);

    interface CrashAdapter {
        String getVersion();

        String getDeviceId();

        String liveAppId();

        String crashAppId();

        void onCrashHandleStart();
    }
}
