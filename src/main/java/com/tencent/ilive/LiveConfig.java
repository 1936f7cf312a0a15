package com.tencent.ilive;

import com.tencent.ilive.config.UIConfig;
import com.tencent.livesdk.servicefactory.ServiceConfig;

/** What the host starts the live SDK with: ids, versions, switches, its services and its UI changes. */
public class LiveConfig {
    public enum SDKType {
        AUDIENCE,
        ANCHOR
    }

    /** Business app id. */
    public String appid;
    public int wns_appid;
    public int clientType;
    public int opensdk_appid;
    public int rtcAppId;
    public SDKType sdkType = SDKType.ANCHOR;
    public int versionCode;
    public String versionName = "";
    public String channelID;
    public boolean isDebug;
    /** True: the native libraries are checked (and fetched) before the SDK reports ready. */
    public boolean isRelease;
    public boolean initTpplatform;
    public boolean isHoldPlayerLog;
    public String tCloudId;
    public String tCloudLice;
    public boolean isSvrTestEnv;
    public String deviceID;

    public final ServiceConfig serviceConfig = new ServiceConfig();
    public final UIConfig uiConfig = new UIConfig();
}
