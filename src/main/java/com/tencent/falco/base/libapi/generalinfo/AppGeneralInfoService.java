/*
 * App facts for the SDK: the app id and the open SDK, Wns and RTC app ids, plus device, app and
 * host versions, channel and cloud values. It also has a test-environment switch, which is its one
 * setter.
 */
package com.tencent.falco.base.libapi.generalinfo;

import android.app.Application;

import com.tencent.falco.base.libapi.ServiceBaseInterface;

/** App and SDK facts: ids, versions, device and environment. */
public interface AppGeneralInfoService extends ServiceBaseInterface {
    Application getApplication();

    String getAppId();

    int getOpenSdkAppid();

    int getWnsAppid();

    String getWnsDebugIp();

    int getRTCAppId();

    int getClientType();

    String getDeviceID();

    int getVersionCode();

    String getVersionName();

    int getHostVersionCode();

    String getChannelID();

    boolean isDebug();

    boolean isSvrTestEnv();

    void setSvrTestEnv(boolean testEnv);

    String getTargetTestEnv();

    boolean isLiteSdk();

    boolean isHoldPlayerLog();

    String getTcloudId();

    String getTcloudLice();
}
